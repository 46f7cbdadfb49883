/*
 * Describes one album folder: its name and path, a count of images, and the path of the image
 * shown on top.
 */
package com.calneto.linglingbang.model.postcard;

/**
 * 相册文件夹
 */
public class ImgFolder {
    private String folderName;
    private String folderPath;
    /**
     * The caller sets imageCounts. It is not derived from the folder, so it can drift from the
     * folder's real contents unless updated.
     */
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
