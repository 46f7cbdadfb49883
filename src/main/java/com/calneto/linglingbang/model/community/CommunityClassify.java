/*
 * Holds a community category as three strings: a type id, a type name and an icon.
 */
package com.calneto.linglingbang.model.community;

/**
 * 社区分类
 */
public class CommunityClassify {
    /**
     * The id is a String, so unless parsed it sorts as text: "10" comes before "9".
     */
    private String channelTypeId;
    private String channelTypeName;
    private String icon;

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getChannelTypeName() {
        return channelTypeName;
    }

    public void setChannelTypeName(String channelTypeName) {
        this.channelTypeName = channelTypeName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
