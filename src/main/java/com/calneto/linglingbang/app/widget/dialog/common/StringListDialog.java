/*
 * ListDialog specialized to String items, so each row and each reported text is the string itself
 * through toString(). Constructors taking an array resource id load it with getStringArray before
 * passing it on; the others forward lists or arrays unchanged, and ListDialog wraps arrays with
 * Arrays.asList.
 */
package com.calneto.linglingbang.app.widget.dialog.common;

import android.content.Context;

import java.util.List;

public class StringListDialog extends ListDialog<String> {

    public StringListDialog(Context context, int arrayResId, ChoiceListener listener) {
        // The array resource is read with the caller's context while the arguments are evaluated,
        // before ListDialog's constructor runs.
        super(context, context.getResources().getStringArray(arrayResId), listener);
    }

    public StringListDialog(Context context, CharSequence title, int arrayResId, ChoiceListener listener) {
        super(context, title, context.getResources().getStringArray(arrayResId), listener);
    }

    public StringListDialog(Context context, List<String> data, ChoiceListener listener) {
        super(context, data, listener);
    }

    public StringListDialog(Context context, String[] data, ChoiceListener listener) {
        super(context, data, listener);
    }
    public StringListDialog(Context context, int themeResId, CharSequence title, List<String> items, ChoiceListener listener) {
        super(context, themeResId, title, items, listener);
    }

    public StringListDialog(Context context, CharSequence title, List<String> items, ChoiceListener listener) {
        super(context, title, items, listener);
    }


    public StringListDialog(Context context, CharSequence title, String[] items, ChoiceListener listener) {
        super(context, title, items, listener);
    }

}
