/*
 * A base dialog without default buttons whose positive button text can be recoloured. The builder
 * stores the colour and copies it onto each dialog it creates. onCreated applies the colour after
 * the controller has bound its buttons.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.widget.Button;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;

/**
 * 提示框: 图标, 提示文字和一个按钮, 没有默认的确定/取消按钮.
 */
public class PromptDialog extends BaseDialog {
    /**
     * Colour of the positive button text, 0 keeps the default.
     */
    private int colors;

    public PromptDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected boolean hasDefaultButtons() {
        return false;
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        Button button = getController().getButton(BUTTON_POSITIVE);
        // Skipped when no colour was set or the layout has no positive button.
        if (colors != 0 && button != null)
            button.setTextColor(colors);
    }

    public static class PromptDialogBuilder extends BaseDialog.Builder {
        private int colors;

        public PromptDialogBuilder(Context context) {
            // Every builder dialog uses the R.style.Dialog theme.
            super(context, R.style.Dialog);
        }

        public PromptDialogBuilder setColors(int colors) {
            this.colors = colors;
            return this;
        }

        @Override
        protected BaseDialog createDialog(Context context, int themeRes) {
            PromptDialog dialog = new PromptDialog(context, themeRes);
            // Written straight into the new dialog's field, so onCreated reads it when the dialog
            // is created.
            dialog.colors = colors;
            return dialog;
        }
    }
}
