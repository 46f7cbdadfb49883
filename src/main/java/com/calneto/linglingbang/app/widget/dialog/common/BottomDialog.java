/*
 * A BaseDialog that always reports bottom style, so onCreate pins its window full width to the
 * screen bottom; the one-argument constructor uses R.style.Dialog_bottom.
 */
package com.calneto.linglingbang.app.widget.dialog.common;

import android.content.Context;

import com.calneto.linglingbang.R;

public class BottomDialog extends BaseDialog {

    public BottomDialog(Context context) {
        super(context, R.style.Dialog_bottom);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }
}
