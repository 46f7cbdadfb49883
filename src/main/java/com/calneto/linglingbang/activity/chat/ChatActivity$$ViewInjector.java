/*
 * Binds the chat screen's widgets and click/touch handlers onto a ChatActivity once its layout
 * exists. `inject` handles each resource id in a fixed order: it looks the view up as required,
 * casts it into the target's field type, and attaches any listener that forwards to a target
 * method. Most click handlers are wrapped in Butter Knife's debouncing listener; the hold-to-talk
 * button gets a plain touch listener whose boolean comes from the target. `reset` drops the field
 * references again.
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

// Generated code from Butter Knife. Do not modify!
public class ChatActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.chat.ChatActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted string in each call only names the field or method for the error raised when an id
   * is missing or the cast fails. The target's content view must already hold every id listed
   * here, or injection stops at the first missing one.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference serves every lookup, so each view's listener must be attached before
    // the next findRequiredView call overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.chat_swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.chat_swipe_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    // This id and btn_audiomoresend further down both route to moreSendBtnOnClick, so a change to
    // that method affects both buttons.
    view = finder.findRequiredView(source, R.id.btn_moresend, "field 'moreButton' and method 'moreSendBtnOnClick'");
    target.moreButton = finder.castView(view, R.id.btn_moresend, "field 'moreButton'");
    // Butter Knife's debouncing listener collapses clicks that arrive in quick succession into a
    // single doClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.moreSendBtnOnClick(p0);
        }
      });
    // These views are only stored in fields; no listener is bound to them here.
    view = finder.findRequiredView(source, R.id.chat_selectoper, "field 'relSelectOpe'");
    target.relSelectOpe = finder.castView(view, R.id.chat_selectoper, "field 'relSelectOpe'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.page_select, "field 'selectLayout'");
    target.selectLayout = finder.castView(view, R.id.page_select, "field 'selectLayout'");
    view = finder.findRequiredView(source, R.id.btn_closemorebt, "field 'closeButton' and method 'closeBtnOnClick'");
    target.closeButton = finder.castView(view, R.id.btn_closemorebt, "field 'closeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closeBtnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chatting_voice_btn, "field 'chatting_voice_btn' and method 'chattingVoiceBtnOnClick'");
    target.chatting_voice_btn = finder.castView(view, R.id.chatting_voice_btn, "field 'chatting_voice_btn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.chattingVoiceBtnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chatting_keyboard_btn, "field 'keyboardBtn' and method 'keyboardBtnOnClick'");
    target.keyboardBtn = finder.castView(view, R.id.chatting_keyboard_btn, "field 'keyboardBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.keyboardBtnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_bottom_center, "field 'sendLayout'");
    target.sendLayout = finder.castView(view, R.id.chat_bottom_center, "field 'sendLayout'");
    view = finder.findRequiredView(source, R.id.ll_yuyin, "field 'voiceLayout'");
    target.voiceLayout = finder.castView(view, R.id.ll_yuyin, "field 'voiceLayout'");
    view = finder.findRequiredView(source, R.id.btn_audiomoresend, "field 'moreAudioButton' and method 'moreSendBtnOnClick'");
    target.moreAudioButton = finder.castView(view, R.id.btn_audiomoresend, "field 'moreAudioButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.moreSendBtnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'mEditTextContent'");
    target.mEditTextContent = finder.castView(view, R.id.et_sendmessage, "field 'mEditTextContent'");
    view = finder.findRequiredView(source, R.id.chatting_fasong_btn, "field 'sendButton' and method 'sendTextBtnOnClick'");
    target.sendButton = finder.castView(view, R.id.chatting_fasong_btn, "field 'sendButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendTextBtnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_yuyin, "field 'voiceButton' and method 'voicButtonOnTouch'");
    target.voiceButton = finder.castView(view, R.id.btn_yuyin, "field 'voiceButton'");
    // The touch listener is not debounced. Every MotionEvent reaches voicButtonOnTouch, and its
    // return value decides whether the button keeps receiving the rest of the gesture. MOVE and UP
    // only arrive after DOWN returned true.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          View p0,
          MotionEvent p1
        ) {
          return target.voicButtonOnTouch(p0, p1);
        }
      });
    // These recording-overlay views have no handlers; ChatActivity changes their text, visibility
    // and drawables while a voice clip is recorded.
    view = finder.findRequiredView(source, R.id.timelong, "field 'spanButton'");
    target.spanButton = finder.castView(view, R.id.timelong, "field 'spanButton'");
    view = finder.findRequiredView(source, R.id.recording_container, "field 'recordingLayout'");
    target.recordingLayout = finder.castView(view, R.id.recording_container, "field 'recordingLayout'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.mic, "field 'mic'");
    target.mic = finder.castView(view, R.id.mic, "field 'mic'");
    view = finder.findRequiredView(source, R.id.alert, "field 'alert'");
    target.alert = finder.castView(view, R.id.alert, "field 'alert'");
    view = finder.findRequiredView(source, R.id.chat_explain, "field 'chat_explain'");
    target.chat_explain = finder.castView(view, R.id.chat_explain, "field 'chat_explain'");
    // This view and the two after it bind only a method and set no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.chat_selfacebtn, "method 'emojiOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.emojiOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_selcolbtn1, "method 'sendCollectionOnClick1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendCollectionOnClick1(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.chat_selpicbtn, "method 'selectPicOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectPicOnClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled. Listeners attached in inject stay on the views and still
   * hold the target.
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
  }
}
