/*
 * Plain data holder for one live list item, read only through getters.
 */
package com.calneto.linglingbang.activity.pelvador.pelvadorModel;

import com.calneto.linglingbang.model.user.User;

/**
 * 直播（活动）列表项。type: 1 直播, 3/5 回放; webinarMode 2 表示只能网页观看。
 */
public class Live {
    /**
     * Boxed, so a missing id stays null instead of becoming 0.
     */
    private Long webinarId;
    private int type;
    private int webinarMode;
    private String subject;
    private String coverUrl;
    private String introduction;
    private long hitCount;
    private String accessToken;
    private User author;

    public Long getWebinarId() {
        return webinarId;
    }

    public int getType() {
        return type;
    }

    public int getWebinarMode() {
        return webinarMode;
    }

    public String getSubject() {
        return subject;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public long getHitCount() {
        return hitCount;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public User getAuthor() {
        return author;
    }
}
