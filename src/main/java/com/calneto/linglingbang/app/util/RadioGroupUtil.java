/*
 * Maps a radio button's view id to its position among the RadioGroup's children.
 */
package com.calneto.linglingbang.app.util;

import android.view.View;
import android.widget.RadioGroup;

/**
 * 根据view id获取radioGroup各个选项的下标
 */
public class RadioGroupUtil {

    /**
     * Returns -1 when the id is not found or the view is not a direct child, since indexOfChild
     * only looks one level down.
     */
    public static int indexOfRadioButton(RadioGroup group, int viewId) {
        View radioButton = group.findViewById(viewId);
        return group.indexOfChild(radioButton);
    }
}
