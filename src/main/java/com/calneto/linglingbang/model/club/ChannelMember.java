/*
 * Carries parameters for querying or appointing car club members: a channel id, a member level, a
 * string of user ids to assign, an int flag, paging values and a nickname.
 */
package com.calneto.linglingbang.model.club;

/**
 * 车友会成员查询/任命参数
 */
public class ChannelMember {
    /**
     * Boxed Long, so it is null when unset, unlike the int fields, which read 0.
     */
    private Long channelId;
    private int memberLevel;
    /**
     * Several user ids travel in one String rather than a list, and the caller decides the
     * separator.
     */
    private String assignUserIdStr;
    /**
     * assginFlag is an int code, and nothing here checks its range.
     */
    private int assginFlag;
    /**
     * pageNo and pageSize default to 0 and nothing here supplies other defaults, so set both
     * before a paged query.
     */
    private int pageNo;
    private int pageSize;
    private String nickName;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getAssignUserIdStr() {
        return assignUserIdStr;
    }

    public void setAssignUserIdStr(String assignUserIdStr) {
        this.assignUserIdStr = assignUserIdStr;
    }

    public int getAssginFlag() {
        return assginFlag;
    }

    public void setAssginFlag(int assginFlag) {
        this.assginFlag = assginFlag;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
