/*
 * Pairs a local image path with a TAG value, PIC or CAMERA, both fixed at construction since there
 * are no setters.
 */
package com.calneto.linglingbang.model.postcard;

/**
 * Description: 上传的图片
 */

public class PostImgTmp {
    public PostImgTmp(String local_url, TAG tag) {
        this.local_url = local_url;
        this.tag = tag;
    }

    private String local_url;
    private TAG tag;

    public String getLocal_url() {
        return local_url;
    }

    public enum TAG{
        PIC, CAMERA
    }
}
