/*
 * Message dialog variant whose layout has two optional extra text lines. Every constructor passes
 * its arguments to MessageDialog, and only the eight-argument constructor sets the extra lines.
 * onCreated reveals each line only when its text is non-empty.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;

public class SpecialMessageDialog extends MessageDialog {
    /**
     * Both lines stay null unless the eight-argument constructor sets them.
     */
    private String firstMessage;
    private String secondMessage;

    public SpecialMessageDialog(Context context, String message) {
        super(context, message);
    }

    public SpecialMessageDialog(Context context, int messageId, DialogInterface.OnClickListener positiveListener) {
        super(context, messageId, positiveListener);
    }

    public SpecialMessageDialog(Context context, String message, DialogInterface.OnClickListener positiveListener) {
        super(context, message, positiveListener);
    }

    public SpecialMessageDialog(Context context, int messageId, int positiveButtonTextId, DialogInterface.OnClickListener positiveListener) {
        super(context, messageId, positiveButtonTextId, positiveListener);
    }

    public SpecialMessageDialog(Context context, String message, String positiveButtonText, DialogInterface.OnClickListener positiveListener) {
        super(context, message, positiveButtonText, positiveListener);
    }

    public SpecialMessageDialog(Context context, int messageId, int positiveButtonTextId, int negativeButtonTextId,
                                DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        super(context, messageId, positiveButtonTextId, negativeButtonTextId, positiveListener, negativeListener);
    }

    public SpecialMessageDialog(Context context, String message, String positiveButtonText, String negativeButtonText,
                                DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        super(context, message, positiveButtonText, negativeButtonText, positiveListener, negativeListener);
    }

    protected SpecialMessageDialog(Context context) {
        super(context);
    }

    protected SpecialMessageDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * @param firstMessage 第一行内容
     * @param secondMessage 第二行内容
     */
    public SpecialMessageDialog(Context context, String message, String firstMessage, String secondMessage,
                                String positiveButtonText, String negativeButtonText,
                                DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Delegates to the six-argument String constructor, then stores the lines, which onCreated
        // reads later when it builds the views.
        this(context, message, positiveButtonText, negativeButtonText, positiveListener, negativeListener);
        this.firstMessage = firstMessage;
        this.secondMessage = secondMessage;
    }

    @Override
    protected int getLayoutRes() {
        // Used by every constructor, so this layout must contain both special-message ids.
        return R.layout.dialog_technician_accept_double;
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        TextView firstMessageView = (TextView) findViewById(R.id.tv_special_message_1);
        TextView secondMessageView = (TextView) findViewById(R.id.tv_special_message_2);

        // Null or empty text leaves the view with the visibility defined in the layout.
        if (!TextUtils.isEmpty(firstMessage)) {
            firstMessageView.setVisibility(View.VISIBLE);
            firstMessageView.setText(firstMessage);
        }

        if (!TextUtils.isEmpty(secondMessage)) {
            secondMessageView.setVisibility(View.VISIBLE);
            secondMessageView.setText(secondMessage);
        }
    }
}
