/*
 * Mutable holder for the settings of a live session to be created: subject, start time,
 * introduction, layout and cover image URL, each read and written through its own accessor pair.
 */
package com.calneto.linglingbang.activity.pelvador.pelvadorModel;

public class CreateLiveVo {
    private String subject;

    /**
     * Boxed Long, so the start time stays null until settStart is called, and getTStart can return
     * null.
     */
    private Long tStart;

    private String introduction;

    private int layout = 1;

    private String coverUrl;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Long getTStart() {
        return tStart;
    }

    public void settStart(Long tStart) {
        this.tStart = tStart;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
