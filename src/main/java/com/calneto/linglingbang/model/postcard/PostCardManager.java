/*
 * Keeps one shared set of image lists for posting: uploaded paths, paths not yet saved, PostImgTmp
 * entries and ImageModel entries. The instance is reached only through getInstance, and every
 * getter hands out the live list, so all callers read and change the same state.
 */
package com.calneto.linglingbang.model.postcard;

import com.calneto.linglingbang.model.ImageModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 上传的图片
 */

public class PostCardManager implements Serializable {

    private ArrayList<String> uploadImgs = new ArrayList<String>();
    private ArrayList<String> unSaveImgs = new ArrayList<String>();
    private ArrayList<PostImgTmp> imgs = new ArrayList<PostImgTmp>();
    private ArrayList<ImageModel> imageWithInfo = new ArrayList<>();


    private PostCardManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, under
     * class-initialisation locking.
     */
    private static class SingletonContainer {
        private static PostCardManager instance = new PostCardManager();
    }

    public ArrayList<PostImgTmp> getImgs() {
        return imgs;
    }

    public static PostCardManager getInstance() {
        return SingletonContainer.instance;
    }

    /**
     * Replaces the list reference, so later clear calls empty the caller's list.
     */
    public void setUploadImgs(ArrayList<String> uploadImgs) {
        this.uploadImgs = uploadImgs;
    }

    public ArrayList<String> getUploadImgs() {
        return uploadImgs;
    }

    public ArrayList<String> getUnSaveImgs() {
        return unSaveImgs;
    }

    public ArrayList<ImageModel> getImageWithInfo() {
        return imageWithInfo;
    }

    public void setImageWithInfo(ArrayList<ImageModel> imageWithInfo) {
        this.imageWithInfo = imageWithInfo;
    }

    /**
     * Empties three lists in place; imgs is left as it is.
     */
    public void clear(){
        uploadImgs.clear();
        unSaveImgs.clear();
        imageWithInfo.clear();
    }
}
