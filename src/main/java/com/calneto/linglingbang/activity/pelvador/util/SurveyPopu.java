/*
 * A full-width popup that shows a survey title above a text field and a submit button. setSurvey
 * loads a survey and clears any earlier input; tapping submit hands the stored survey and the
 * typed text to the registered listener. The popup does not dismiss itself, so submission and
 * closing are left to the listener.
 */
package com.calneto.linglingbang.activity.pelvador.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvador.business.data.Survey;

/**
 * 直播问卷：显示问卷标题，填写后提交
 */
public class SurveyPopu extends PopupWindow {
    private final TextView mTvTitle;
    private final EditText mEtContent;
    private Survey survey;
    private OnSubmitClickListener listener;

    public SurveyPopu(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        mTvTitle = new TextView(context);
        mEtContent = new EditText(context);
        Button submit = new Button(context);
        submit.setText("提交");
        layout.addView(mTvTitle);
        layout.addView(mEtContent);
        layout.addView(submit);
        setContentView(layout);
        // Focusable so the EditText can receive the soft keyboard inside the popup.
        setFocusable(true);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the survey set most recently and the raw text, which may be empty, since
                // nothing is checked here.
                listener.onSubmitClick(survey, mEtContent.getText().toString());
            }
        });
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
        mTvTitle.setText(survey.title);
        // Clearing the field keeps an answer to an earlier survey from being submitted with a new
        // one.
        mEtContent.setText("");
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.listener = listener;
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(Survey survey, String content);
    }
}
