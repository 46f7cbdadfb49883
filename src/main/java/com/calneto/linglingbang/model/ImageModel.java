/*
 * Holds an image's file path with its width and height in three mutable fields, each with a getter
 * and a setter and no checks on the values.
 */
package com.calneto.linglingbang.model;

/**
 * 压缩后的图片: 路径与尺寸
 */
public class ImageModel {
    private String path;
    /**
     * Width and height are primitive ints, so an unset size reads as 0 rather than as missing.
     */
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
