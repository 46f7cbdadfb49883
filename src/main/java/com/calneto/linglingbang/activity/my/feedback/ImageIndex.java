/*
 * Mutable holder for a single int index, with a getter and setter.
 */
package com.calneto.linglingbang.activity.my.feedback;

public class ImageIndex {
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
