/*
 * A bottom list dialog whose items come from either an array resource or a string array. Each
 * constructor nulls the positive button after the superclass has set it up.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;

import com.calneto.linglingbang.app.widget.dialog.common.StringListDialog;

/**
 * 底部列表选择框, 只有取消按钮.
 */
public class BottomCancelListDialog extends StringListDialog {

    public BottomCancelListDialog(Context context, int arrayResId, ChoiceListener listener) {
        super(context, arrayResId, listener);
        // Must come after super, which builds the dialog. Both constructors repeat this step
        // because they call different superclass constructors.
        getController().setButton(BUTTON_POSITIVE, null, null);
    }

    public BottomCancelListDialog(Context context, String[] items, ChoiceListener listener) {
        super(context, items, listener);
        getController().setButton(BUTTON_POSITIVE, null, null);
    }
}
