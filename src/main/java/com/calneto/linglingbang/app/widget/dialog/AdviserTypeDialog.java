/*
 * Reuses the post-question type chooser for adviser types by overriding its icon source and its
 * title source, and keeps the parent's item listener.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.app.Activity;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.dialog.blur.ChooseTypeBlurDialog;

public class AdviserTypeDialog extends ChoosePostQuestionTypeDialog {
    public AdviserTypeDialog(Activity context, ChooseTypeBlurDialog.ItemChooseListener itemChooseListener) {
        super(context, itemChooseListener);
    }

    @Override
    protected int[] provideIconIds() {
        // Six icon drawables in a fixed order; a new array is built on each call.
        return new int[]{
                R.drawable.ic_dialog_function_entrance_buy_car_expert_n,
                R.drawable.ic_dialog_function_entrance_customer_service_n,
                R.drawable.ic_dialog_function_entrance_financial_adviser_n,
                R.drawable.ic_dialog_choose_post_question_type_ask_technician_n,
                R.drawable.ic_dialog_choose_post_question_type_ask_sophisticated_driver_n,
                R.drawable.ic_dialog_choose_post_question_type_question_n};
    }

    @Override
    protected CharSequence[] provideTitles() {
        // Titles come from a string-array resource, read on each call through the dialog's
        // context.
        return getContext().getResources().getTextArray(R.array.store_home_almighty_adviser_type_array);
    }
}
