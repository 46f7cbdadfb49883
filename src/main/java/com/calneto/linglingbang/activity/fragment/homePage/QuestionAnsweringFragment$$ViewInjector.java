/*
 * Wires the fragment's header views and buttons for ButterKnife. inject looks up each required
 * view in source by id and casts four of them into the target's fields. It attaches debouncing
 * click listeners to three others, which call askQuestion, gotoRankList and gotoHotQuestions.
 * reset only nulls the four fields; the listeners stay on the views.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.textview.NumberIncreaseTextView;

public class QuestionAnsweringFragment$$ViewInjector<T extends QuestionAnsweringFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted description names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_count, "field 'mTvAnsweredQuestionCount'");
    target.mTvAnsweredQuestionCount = finder.castView(view, R.id.tv_count, "field 'mTvAnsweredQuestionCount'");
    view = finder.findRequiredView(source, R.id.tv_accept_count, "field 'mTvAnsweredAcceptCount'");
    target.mTvAnsweredAcceptCount = finder.castView(view, R.id.tv_accept_count, "field 'mTvAnsweredAcceptCount'");
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'mTvAnswer'");
    target.mTvAnswer = finder.castView(view, R.id.tv_answer, "field 'mTvAnswer'");
    view = finder.findRequiredView(source, R.id.tv_accept, "field 'mTvAccept'");
    target.mTvAccept = finder.castView(view, R.id.tv_accept, "field 'mTvAccept'");
    view = finder.findRequiredView(source, R.id.tv_ask_question, "method 'askQuestion'");
    // DebouncingOnClickListener drops repeat taps that arrive before the previous click is
    // handled, so one fast double tap opens the chooser once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.askQuestion();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_technician_rank_list, "method 'gotoRankList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.gotoRankList();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_hot_questions, "method 'gotoHotQuestions'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.gotoHotQuestions();
        }
      });
  }

  /**
   * Only the injected fields are cleared; the click listeners set in inject are not removed here.
   */
  @Override public void reset(T target) {
    target.mTvAnsweredQuestionCount = null;
    target.mTvAnsweredAcceptCount = null;
    target.mTvAnswer = null;
    target.mTvAccept = null;
  }
}
