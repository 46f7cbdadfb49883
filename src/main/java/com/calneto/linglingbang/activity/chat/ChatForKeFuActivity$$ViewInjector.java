/*
 * Binds the views and click handlers of ChatForKeFuActivity from an inflated layout, and clears
 * those bindings again. inject looks up each id through the supplied Finder, casts the view to its
 * field's type and stores it on the target. For ids that also carry a handler, it attaches a
 * listener that forwards to the target's method. reset nulls the same fields, so the target holds
 * no view references after unbinding. reset leaves the listeners on the views.
 */
package com.calneto.linglingbang.activity.chat;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

/**
 * Writes the target's fields directly, so those fields must be visible from this package. The type
 * parameter lets the injector accept ChatForKeFuActivity or any subclass of it.
 */
public class ChatForKeFuActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.chat.ChatForKeFuActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so the layout in source must contain every id listed here.
   * If an id is missing, the lookup fails and the description string, such as "field 'mListView'",
   * is put in the error. castView fails the same way when a view is not of the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Ids without a handler are bound in one expression: find the view, then cast it to the
    // field's type.
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.chat_swipe_layout, "field 'mSwipeRefreshLayout'"), R.id.chat_swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
    // Holds the found view for each id that gets both a field and a listener, so the cast and the
    // listener apply to the same view.
    View view;
    view = finder.findRequiredView(source, R.id.btn_moresend, "field 'moreButton' and method 'moreSendBtnOnClick'");
    target.moreButton = (ImageButton) finder.castView(view, R.id.btn_moresend, "field 'moreButton'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.moreSendBtnOnClick(p0);
        }
      });
    target.relSelectOpe = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.chat_selectoper, "field 'relSelectOpe'"), R.id.chat_selectoper, "field 'relSelectOpe'");
    target.viewPager = (ViewPager) finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
    target.selectLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.page_select, "field 'selectLayout'"), R.id.page_select, "field 'selectLayout'");
    view = finder.findRequiredView(source, R.id.btn_closemorebt, "field 'closeButton' and method 'closeBtnOnClick'");
    target.closeButton = (ImageButton) finder.castView(view, R.id.btn_closemorebt, "field 'closeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeBtnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chatting_voice_btn, "field 'chatting_voice_btn' and method 'chattingVoiceBtnOnClick'");
    target.chatting_voice_btn = (ImageButton) finder.castView(view, R.id.chatting_voice_btn, "field 'chatting_voice_btn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.chattingVoiceBtnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chatting_keyboard_btn, "field 'keyboardBtn' and method 'keyboardBtnOnClick'");
    target.keyboardBtn = (ImageButton) finder.castView(view, R.id.chatting_keyboard_btn, "field 'keyboardBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.keyboardBtnOnClick(p0);
        }
      });
    target.sendLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.chat_bottom_center, "field 'sendLayout'"), R.id.chat_bottom_center, "field 'sendLayout'");
    target.voiceLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_yuyin, "field 'voiceLayout'"), R.id.ll_yuyin, "field 'voiceLayout'");
    // btn_audiomoresend and btn_moresend share moreSendBtnOnClick, so both buttons run the same
    // handler.
    view = finder.findRequiredView(source, R.id.btn_audiomoresend, "field 'moreAudioButton' and method 'moreSendBtnOnClick'");
    target.moreAudioButton = (ImageButton) finder.castView(view, R.id.btn_audiomoresend, "field 'moreAudioButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.moreSendBtnOnClick(p0);
        }
      });
    target.mEditTextContent = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_sendmessage, "field 'mEditTextContent'"), R.id.et_sendmessage, "field 'mEditTextContent'");
    view = finder.findRequiredView(source, R.id.chatting_fasong_btn, "field 'sendButton' and method 'sendTextBtnOnClick'");
    target.sendButton = (Button) finder.castView(view, R.id.chatting_fasong_btn, "field 'sendButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sendTextBtnOnClick(p0);
        }
      });
    // The voice button gets a plain OnTouchListener, which is not debounced. Every DOWN, MOVE, UP
    // and CANCEL reaches voicButtonOnTouch, and its return value decides whether the view keeps
    // receiving the gesture.
    view = finder.findRequiredView(source, R.id.btn_yuyin, "field 'voiceButton' and method 'voicButtonOnTouch'");
    target.voiceButton = (Button) finder.castView(view, R.id.btn_yuyin, "field 'voiceButton'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(View p0, MotionEvent p1) {
          return target.voicButtonOnTouch(p0, p1);
        }
      });
    target.spanButton = (Button) finder.castView(finder.findRequiredView(source, R.id.timelong, "field 'spanButton'"), R.id.timelong, "field 'spanButton'");
    target.recordingLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.recording_container, "field 'recordingLayout'"), R.id.recording_container, "field 'recordingLayout'");
    target.progressBar = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.progress, "field 'progressBar'"), R.id.progress, "field 'progressBar'");
    target.mic = (ImageView) finder.castView(finder.findRequiredView(source, R.id.mic, "field 'mic'"), R.id.mic, "field 'mic'");
    target.alert = (TextView) finder.castView(finder.findRequiredView(source, R.id.alert, "field 'alert'"), R.id.alert, "field 'alert'");
    target.chat_explain = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.chat_explain, "field 'chat_explain'"), R.id.chat_explain, "field 'chat_explain'");
    target.ll_face = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_face, "field 'll_face'"), R.id.ll_face, "field 'll_face'");
    target.ll_chat_position = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_chat_position, "field 'll_chat_position'"), R.id.ll_chat_position, "field 'll_chat_position'");
    // chat_selfacebtn and chat_selpicbtn are bound only to handlers and have no fields, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.chat_selfacebtn, "method 'emojiOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.emojiOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_selpicbtn, "method 'selectPicOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectPicOnClick(p0);
        }
      });
  }

  /**
   * Nulls the same 23 fields that inject assigns, in the same order. The listeners stay attached
   * to their views.
   */
  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.moreButton = null;
    target.relSelectOpe = null;
    target.viewPager = null;
    target.selectLayout = null;
    target.closeButton = null;
    target.chatting_voice_btn = null;
    target.keyboardBtn = null;
    target.sendLayout = null;
    target.voiceLayout = null;
    target.moreAudioButton = null;
    target.mEditTextContent = null;
    target.sendButton = null;
    target.voiceButton = null;
    target.spanButton = null;
    target.recordingLayout = null;
    target.progressBar = null;
    target.mic = null;
    target.alert = null;
    target.chat_explain = null;
    target.ll_face = null;
    target.ll_chat_position = null;
  }
}
