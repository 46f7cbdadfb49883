package com.calneto.linglingbang.model.technician;

/**
 * 技师生日奖励
 */
public class TechnicianBirthdayAward {
    private int isToday;
    private int isThisMonth;
    private int adoptTicketNum;

    public int getIsToday() {
        return isToday;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    public int getIsThisMonth() {
        return isThisMonth;
    }

    public void setIsThisMonth(int isThisMonth) {
        this.isThisMonth = isThisMonth;
    }

    public int getAdoptTicketNum() {
        return adoptTicketNum;
    }

    public void setAdoptTicketNum(int adoptTicketNum) {
        this.adoptTicketNum = adoptTicketNum;
    }
}
