/*
 * Represents one piece of a post, either text or an image, with its draft type, its position, a
 * remote image address, a local path and a size. Width and height are kept as strings. Two
 * constructors are provided: one sets every field and one sets none.
 */
package com.calneto.linglingbang.model.postcard;

/**
 * 帖子的一段图文: 文字或图片 (img 为网址, path 为本地路径); 草稿存在本地数据库 (表 post_card_item)
 */
public class PostCardItem {
    /**
     * Boxed Long, null for an item that has not yet been given an id.
     */
    private Long id;
    /** 草稿所属的发帖类型 */
    private int type;
    /** 在帖子中的位置 */
    private int index;
    /**
     * text, img and path are independent fields. Nothing here forces a text item to leave img
     * empty, or an image item to leave text empty.
     */
    private String text;
    private String img;
    private String path;
    /**
     * Width and height are Strings, unlike the ints in ImageModel, so they must be parsed before
     * any arithmetic: Integer.parseInt turns "1080" into 1080.
     */
    private String width;
    private String height;

    /**
     * Parameters follow the field order. text, img, path, width and height are all Strings, so
     * swapping any two still compiles.
     */
    public PostCardItem(Long id, int type, int index, String text, String img, String path, String width, String height) {
        this.id = id;
        this.type = type;
        this.index = index;
        this.text = text;
        this.img = img;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public PostCardItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
