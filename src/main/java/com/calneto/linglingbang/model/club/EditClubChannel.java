/*
 * Holds the values sent to edit a car club: its channel id, a new name and an icon.
 */
package com.calneto.linglingbang.model.club;

/**
 * 编辑车友会信息
 */
public class EditClubChannel {
    /**
     * Null until set. A null Long id cannot be unboxed without a NullPointerException.
     */
    private Long channelId;
    private String channelName;
    private String channelFavicon;

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelFavicon() {
        return channelFavicon;
    }

    public void setChannelFavicon(String channelFavicon) {
        this.channelFavicon = channelFavicon;
    }
}
