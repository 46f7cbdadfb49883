/*
 * Supplies the icons and titles for a three-choice blur dialog that picks the kind of question to
 * post. The superclass pairs them by index, so both arrays must keep the same order and length.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.app.Activity;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.dialog.blur.ChooseTypeBlurDialog;

/**
 * 选择提问类型: 社区提问, 问技师, 问老司机.
 */
public class ChoosePostQuestionTypeDialog extends ChooseTypeBlurDialog {

    public ChoosePostQuestionTypeDialog(Activity context, ItemChooseListener listener) {
        super(context, listener);
    }

    @Override
    protected int[] provideIconIds() {
        // Index 0 is the community question, 1 is ask a technician and 2 is ask an experienced
        // driver; provideTitles must follow this order.
        return new int[]{
                R.drawable.ic_dialog_choose_post_question_type_question_n,
                R.drawable.ic_dialog_choose_post_question_type_ask_technician_n,
                R.drawable.ic_dialog_choose_post_question_type_ask_sophisticated_driver_n};
    }

    @Override
    protected CharSequence[] provideTitles() {
        // Titles are read from string resources each time this is called, so they follow the
        // current locale.
        return new CharSequence[]{
                getContext().getString(R.string.post_question_type_community),
                getContext().getString(R.string.post_question_type_ask_technician),
                getContext().getString(R.string.post_question_type_ask_sophisticated_driver)};
    }
}
