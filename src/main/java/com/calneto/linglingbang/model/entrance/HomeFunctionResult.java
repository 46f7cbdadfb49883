/*
 * Holds one category of function entrances with its grid rows and columns, and turns the stored
 * FunctionEntranceBean list into FunctionEntrance objects. The POSITION_ and CATEGORY_TYPE_
 * constants are not read within this class.
 */
package com.calneto.linglingbang.model.entrance;

import java.util.ArrayList;
import java.util.List;

public class HomeFunctionResult {
    /**
     * 首页
     */
    public static final int POSITION_HOME = 1;
    /**
     * 社区最新
     */
    public static final int POSITION_COMMUNITY_LATEST = 2;
    /**
     * 购车体验
     */
    public static final int POSITION_CAR_BUYING_EXPERIENCE = 3;
    /**
     * 功能来源：留存客户-品牌ICON
     */
    public static final int CATEGORY_TYPE_RETENTIVE_CUSTOMER = 1;
    /**
     * 功能来源：潜在客户-品牌ICON
     */
    public static final int CATEGORY_TYPE_POTENTIAL_CUSTOMER = 2;
    /**
     * 功能来源：店端首页使用
     */
    public static final int CATEGORY_TYPE_STORE_HOME = 3;
    /**
     * 功能来源: 新车专区
     */
    public static final int CATEGORY_TYPE_NEW_VEHICLE_ZONE = 4;


    private String categoryName;

    private int rows;

    private int columns;

    private List<FunctionEntranceBean> appFunctionIcons;

    public String getCategoryName() {
        return categoryName;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Returns a new list on each call, in stored order, and an empty list when appFunctionIcons is
     * null.
     */
    public List<FunctionEntrance> getFunctionEntranceList() {
        List<FunctionEntrance> entranceList = new ArrayList<>();

        if (appFunctionIcons != null) {
            for (FunctionEntranceBean entranceBean: appFunctionIcons) {
                entranceList.add(FunctionEntrance.create(entranceBean));
            }
        }

        return entranceList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() comparison means a subclass instance never equals a HomeFunctionResult.
        if (o == null || getClass() != o.getClass()) return false;

        HomeFunctionResult that = (HomeFunctionResult) o;

        // Null-safe field comparison; list equality relies on FunctionEntranceBean.equals, which
        // is not overridden, so lists match only when they hold the same bean objects.
        return rows == that.rows
                && columns == that.columns
                && !(categoryName != null ? !categoryName.equals(that.categoryName) : that.categoryName != null)
                && !(appFunctionIcons != null ? !appFunctionIcons.equals(that.appFunctionIcons) : that.appFunctionIcons != null);

    }

    @Override
    public int hashCode() {
        // Example: null name, rows 2, columns 4 and a null list give 0, then 2, then 66, then
        // 2046.
        int result = categoryName != null ? categoryName.hashCode() : 0;
        result = 31 * result + rows;
        result = 31 * result + columns;
        result = 31 * result + (appFunctionIcons != null ? appFunctionIcons.hashCode() : 0);
        return result;
    }
}
