/*
 * Text-entry dialog. The constructor sets the title, length limit and OK and cancel buttons.
 * onCreated finds the EditText in the dialog_common_input layout, applies the limit, replaces the
 * OK button's click listener and opens the keyboard. On each OK tap, InputCallback decides whether
 * the dialog stays open.
 */
package com.calneto.linglingbang.app.widget.dialog.common;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.KeyboardUtil;

/**
 * Dialog with input field.
 */
public class InputDialog extends BaseDialog {

    protected EditText inputView;
    /**
     * A value of 0 or less means no length filter is installed.
     */
    private int maxLength;
    protected InputCallback callback;

    public InputDialog(Context context, String title, InputCallback callback) {
        this(context, title, 0, callback);
    }

    public InputDialog(Context context, String title, int maxLength, InputCallback callback) {
        super(context);
        AlertController controller = getController();
        controller.setTitle(title);
        this.maxLength = maxLength;
        controller.setButton(BUTTON_POSITIVE, context.getString(R.string.common_ok_queren), null, null);
        controller.setButton(BUTTON_NEGATIVE, context.getString(R.string.common_cancel_quxiao), null, null);
        this.callback = callback;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_common_input;
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        inputView = (EditText) findViewById(R.id.et_input);
        if (maxLength > 0)
            inputView.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
        getController().getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // If onInput returns true the dialog stays open, for example so the user can
                    // correct the text; false dismisses it. Without a callback, OK always
                    // dismisses.
                    if (!callback.onInput(inputView.getText().toString()))
                        dismiss();
                } else {
                    dismiss();
                }
            }
        });
        KeyboardUtil.showKeyboard(inputView);
    }

    public static interface InputCallback {
        boolean onInput(String input);
    }
}
