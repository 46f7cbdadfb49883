/*
 * Carries two arrays, one of column ids and one of column names, for the new-vehicle area. The
 * setters store the given arrays by reference.
 */
package com.calneto.linglingbang.model;

/**
 * 新车专区的栏目
 */
public class NewVehicleColumnInfo {
    /**
     * Nothing here keeps the two arrays the same length, so code that pairs them by index must
     * check both lengths.
     */
    private Long[] columnIdArray;
    private String[] columnNameArray;

    public Long[] getColumnIdArray() {
        return columnIdArray;
    }

    public void setColumnIdArray(Long[] columnIdArray) {
        this.columnIdArray = columnIdArray;
    }

    public String[] getColumnNameArray() {
        return columnNameArray;
    }

    public void setColumnNameArray(String[] columnNameArray) {
        this.columnNameArray = columnNameArray;
    }
}
