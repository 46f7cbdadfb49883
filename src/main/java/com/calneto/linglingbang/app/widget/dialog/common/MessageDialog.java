/*
 * Two-button message dialog using the dialog_common_alert layout and the default theme. Each
 * constructor resolves resource ids to strings and leads to the six-argument one, filling in the
 * OK label, the cancel label and null listeners where they are left out. That constructor sets the
 * message and calls setButton again for both buttons with the given labels and listeners, after
 * BaseDialog installed its defaults.
 */
package com.calneto.linglingbang.app.widget.dialog.common;

import android.content.Context;

import com.calneto.linglingbang.R;

/**
 * Dialog with simple message text and positive/negative buttons.
 */
public class MessageDialog extends BaseDialog {

    /**
     * Simple constructor.
     */
    public MessageDialog(Context context, String message) {
        this(context, message, null);
    }

    public MessageDialog(Context context, int messageId, OnClickListener onClickListener) {
        this(context, context.getString(messageId), onClickListener);
    }

    public MessageDialog(Context context, String message, OnClickListener onClickListener) {
        this(context, message, context.getString(R.string.common_ok_queren), onClickListener);
    }

    public MessageDialog(Context context, int messageId, int positiveButtonId, OnClickListener onClickListener) {
        this(context, context.getString(messageId), context.getString(positiveButtonId), onClickListener);
    }

    public MessageDialog(Context context, String message, String positiveButton, OnClickListener onClickListener) {
        this(context, message, positiveButton, context.getString(R.string.common_cancel_quxiao), onClickListener, null);
    }

    public MessageDialog(Context context, int messageId, int positiveButtonId, int negativeButtonId, OnClickListener callback, OnClickListener callback2) {
        this(context, context.getString(messageId), context.getString(positiveButtonId), context.getString(negativeButtonId), callback, callback2);
    }

    /**
     * callback goes to the positive button and callback2 to the negative one; the shorter
     * constructors pass null for either.
     */
    public MessageDialog(Context context, String message, String positiveButton, String negativeButton, OnClickListener callback, OnClickListener callback2) {
        this(context);
        AlertController controller = getController();
        controller.setMessage(message);
        controller.setButton(BUTTON_POSITIVE, positiveButton, callback, null);
        controller.setButton(BUTTON_NEGATIVE, negativeButton, callback2, null);
    }

    /**
     * Protected, so subclasses can reuse the theme and layout without the message and button
     * setup.
     */
    protected MessageDialog(Context context) {
        this(context, R.style.Dialog);
    }

    protected MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_common_alert;
    }
}
