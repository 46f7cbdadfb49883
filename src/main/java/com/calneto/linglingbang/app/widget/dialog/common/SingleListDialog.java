/*
 * String list dialog in single-choice mode: rows become checkable and a tap only selects, while
 * the OK button reports the chosen index and text to ChoiceListener. Every constructor passes its
 * arguments straight on to StringListDialog.
 */
package com.calneto.linglingbang.app.widget.dialog.common;

import android.content.Context;

import java.util.List;

public class SingleListDialog extends StringListDialog {
    public SingleListDialog(Context context, List<String> data, ChoiceListener listener) {
        super(context, data, listener);
    }

    public SingleListDialog(Context context, String[] data, ChoiceListener listener) {
        super(context, data, listener);
    }

    public SingleListDialog(Context context, int arrayResId, ChoiceListener listener) {
        super(context, arrayResId, listener);
    }

    public SingleListDialog(Context context, int themeResId, CharSequence title, List<String> items, ChoiceListener listener) {
        super(context, themeResId, title, items, listener);
    }

    public SingleListDialog(Context context, CharSequence title, List<String> items, ChoiceListener listener) {
        super(context, title, items, listener);
    }


    public SingleListDialog(Context context, CharSequence title, String[] items, ChoiceListener listener) {
        super(context, title, items, listener);
    }

    public SingleListDialog(Context context, CharSequence title, int arrayResId, ChoiceListener listener) {
        super(context, title, arrayResId, listener);
    }

    @Override
    protected void setupList(Context context, CharSequence title, List<String> items, ChoiceListener listener) {
        // The mode is set after super.setupList, which resets it to normal. Every ListDialog
        // constructor calls setupList, so the mode is already single when onCreated reads it.
        super.setupList(context, title, items, listener);
        super.setMode(ListMode.MODE_SINGLE);
    }
}
