/*
 * Describes one hot column: its id, name, icon, order, layout, content type and more flag,
 * together with the posts or car circles listed under it. Both layout and type are compared with
 * the TYPE_ constants. layout starts at 0, which matches neither TYPE_EXPERIENCE_POST (1) nor
 * TYPE_POST_LIST (2) until it is set. An optional HotTypeItem can be linked through the relative
 * item accessors.
 */
package com.calneto.linglingbang.model.community;

import com.calneto.linglingbang.model.channel.Channel;

import java.io.Serializable;
import java.util.List;

public class HotType implements Serializable {
    /**
     * Fixed so that serialized columns stay loadable. Java serialization also writes posts and
     * carClubs, and their element types HotTypeItem and Channel are both Serializable.
     */
    private static final long serialVersionUID = -427916466207318154L;

    // 1.布局类型:普通
    public static final int TYPE_EXPERIENCE_POST = 1;
    // 2.布局类型:行列
    public static final int TYPE_POST_LIST = 2;

    /**
     * 显示布局：1 普通 行列
     */
    private int layout = 0;

    /**
     * 内容类型:1：贴子，2：车闻
     */
    private int contentType;

    /**
     * 热门标签 id
     */
    private String columnId;

    /**
     * 热门标签 名字
     */
    private String columnName;

    /**
     * 热门标签 图标
     */
    private String columnIcon;

    /**
     * 排序
     */
    private int ord;

    /**
     * 是否显示 更多：1.显示，0:不显示
     */
    private int more;

    // 帖子列表
    private List<HotTypeItem> posts;

    public List<HotTypeItem> getPosts() {
        return posts;
    }

    public void setPosts(List<HotTypeItem> posts) {
        this.posts = posts;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnIcon() {
        return columnIcon;
    }

    public void setColumnIcon(String columnIcon) {
        this.columnIcon = columnIcon;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Held alongside posts; nothing here requires that only one of the two lists be filled.
     */
    private List<Channel> carClubs;
    /**
     * 当前类型：TYPE_EXPERIENCE_POST 或 TYPE_POST_LIST
     */
    private int type;
    /**
     * 关联的，item显示
     */
    private HotTypeItem mRelativeHotTypeItem;

    public List<Channel> getCarClubs() {
        return carClubs;
    }

    public void setCarClubs(List<Channel> carClubs) {
        this.carClubs = carClubs;
    }

	/**
	 * Separate from layout, so setting one does not change the other.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

    /**
     * The field is named mRelativeHotTypeItem but the accessors drop the m, so JavaBeans tools see
     * the property as relativeHotTypeItem.
     */
    public HotTypeItem getRelativeHotTypeItem() {
        return mRelativeHotTypeItem;
    }

    public void setRelativeHotTypeItem(HotTypeItem mRelativeHotTypeItem) {
        this.mRelativeHotTypeItem = mRelativeHotTypeItem;
    }
}
