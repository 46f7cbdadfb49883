package com.calneto.linglingbang.model.technician;

import java.util.List;

/**
 * 技师排行榜: 本人与列表
 */
public class TechnicianRankEntity {
    private TechnicianRankInfo staff;
    private List<TechnicianRankInfo> list;

    public TechnicianRankInfo getStaff() {
        return staff;
    }

    public void setStaff(TechnicianRankInfo staff) {
        this.staff = staff;
    }

    public List<TechnicianRankInfo> getList() {
        return list;
    }

    public void setList(List<TechnicianRankInfo> list) {
        this.list = list;
    }
}
