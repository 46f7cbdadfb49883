/*
 * Wraps the base input dialog so callers give a confirm listener instead of an input callback, and
 * can optionally turn the negative button into a delete action. The constructor only relabels that
 * button; onCreated attaches the delete handler once the buttons exist. Each listener's boolean
 * result decides whether the dialog stays open.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.view.View;

import com.calneto.linglingbang.app.widget.dialog.common.InputDialog;

/**
 * 自定义输入框. 给出删除监听时, 取消按钮变为删除按钮.
 */
public class CustomInputDialog extends InputDialog {
    /**
     * Null keeps the negative button's normal behaviour and label.
     */
    private OnInputDeleteListener deleteListener;

    public CustomInputDialog(Context context, String title, OnInputConfirmListener confirmListener) {
        this(context, title, confirmListener, null);
    }

    public CustomInputDialog(Context context, String title, final OnInputConfirmListener confirmListener,
                             OnInputDeleteListener deleteListener) {
        // The confirm listener's result is returned unchanged as the callback's result.
        super(context, title, new InputCallback() {
            @Override
            public boolean onInput(String input) {
                return confirmListener.onConfirm(input);
            }
        });
        this.deleteListener = deleteListener;
        // Only the label changes here; the click handler is attached in onCreated.
        if (deleteListener != null)
            getController().setButtonText(BUTTON_NEGATIVE, "删除");
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        if (deleteListener != null) {
            // Replaces the button's existing click listener, so dismissal here depends only on
            // onDelete: false closes the dialog, true keeps it open.
            getController().getButton(BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current text is passed as typed, without trimming.
                    if (!deleteListener.onDelete(inputView.getText().toString()))
                        dismiss();
                }
            });
        }
    }

    /**
     * Call after show(), when the input view exists.
     */
    public void setInitialText(String text) {
        inputView.setText(text);
        // Puts the cursor after the last character of the new text.
        inputView.setSelection(inputView.getText().length());
    }

    /**
     * @return true to keep the dialog open
     */
    public interface OnInputConfirmListener {
        boolean onConfirm(String input);
    }

    /**
     * @return true to keep the dialog open
     */
    public interface OnInputDeleteListener {
        boolean onDelete(String input);
    }
}
