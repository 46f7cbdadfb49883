/*
 * Fills the optional view fields of a ChatActivityForKeFuAdapter.ViewHolder from a chat row, and
 * clears them again. inject looks up each id with findOptionalView, so a row layout that lacks an
 * id leaves that field null instead of failing. It then casts each found view to the field's
 * declared type. reset sets all thirteen fields back to null. The adapter calls ButterKnife.inject
 * with the holder and the freshly inflated row, which ends up here.
 */
package com.calneto.linglingbang.adapter.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class ChatActivityForKeFuAdapter$ViewHolder$$ViewInjector<T extends ChatActivityForKeFuAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes null as the description because a missing view is allowed. castView then
    // casts a found view to the field's type, and the quoted field name is only used in the error
    // it raises if that cast fails.
    target.tvSendTime = finder.castView(finder.findOptionalView(source, R.id.tv_sendtime, null), R.id.tv_sendtime, "field 'tvSendTime'");
    target.tvContent = finder.castView(finder.findOptionalView(source, R.id.tv_chatcontent, null), R.id.tv_chatcontent, "field 'tvContent'");
    target.post_Layout = finder.castView(finder.findOptionalView(source, R.id.post_Layout, null), R.id.post_Layout, "field 'post_Layout'");
    target.voice_layout = finder.castView(finder.findOptionalView(source, R.id.voice_layout, null), R.id.voice_layout, "field 'voice_layout'");
    target.ivUserIcon = finder.castView(finder.findOptionalView(source, R.id.iv_userhead, null), R.id.iv_userhead, "field 'ivUserIcon'");
    target.tvAudioBt = finder.castView(finder.findOptionalView(source, R.id.chat_audio_btn, null), R.id.chat_audio_btn, "field 'tvAudioBt'");
    target.ivAudioAnimImg = finder.castView(finder.findOptionalView(source, R.id.chat_audio_img, null), R.id.chat_audio_img, "field 'ivAudioAnimImg'");
    target.ivMsgImage = finder.castView(finder.findOptionalView(source, R.id.chat_image, null), R.id.chat_image, "field 'ivMsgImage'");
    target.chat_audio_progress = finder.castView(finder.findOptionalView(source, R.id.chat_audio_progress, null), R.id.chat_audio_progress, "field 'chat_audio_progress'");
    target.chat_audio_error = finder.castView(finder.findOptionalView(source, R.id.chat_audio_error, null), R.id.chat_audio_error, "field 'chat_audio_error'");
    target.tvUserName = finder.castView(finder.findOptionalView(source, R.id.tv_username, null), R.id.tv_username, "field 'tvUserName'");
    // msgcontent is declared as a plain View, so the found view, or null, is assigned without a
    // cast. The binders that need a RelativeLayout do that cast themselves.
    view = finder.findOptionalView(source, R.id.msgcontent, null);
    target.msgcontent = view;
    target.rl_time = finder.castView(finder.findOptionalView(source, R.id.rl_time, null), R.id.rl_time, "field 'rl_time'");
  }

  /**
   * Clears every field that inject set, so the holder stops keeping references to the row's views.
   */
  @Override public void reset(T target) {
    target.tvSendTime = null;
    target.tvContent = null;
    target.post_Layout = null;
    target.voice_layout = null;
    target.ivUserIcon = null;
    target.tvAudioBt = null;
    target.ivAudioAnimImg = null;
    target.ivMsgImage = null;
    target.chat_audio_progress = null;
    target.chat_audio_error = null;
    target.tvUserName = null;
    target.msgcontent = null;
    target.rl_time = null;
  }
}
