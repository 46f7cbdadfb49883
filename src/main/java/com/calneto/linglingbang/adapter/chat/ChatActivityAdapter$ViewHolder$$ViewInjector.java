/*
 * Binds each view field of a chat row holder to the view with the matching id inside an inflated
 * row, and clears those fields again on reset. Every lookup goes through findOptionalView, so an
 * id that the chosen row layout lacks leaves its field null instead of failing. castView then
 * casts the found view to the field's declared type, using the field name in its error text.
 * inject runs when ButterKnife.inject is called with a holder and a row view, and reset nulls the
 * same seventeen fields that inject sets.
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

public class ChatActivityAdapter$ViewHolder$$ViewInjector<T extends ChatActivityAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * source is the row view handed to ButterKnife.inject, and finder decides how ids are searched
     * within it. Fields are filled independently of each other, so a layout may carry any subset
     * of these ids.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.tvSendTime = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_sendtime, null), R.id.tv_sendtime, "field 'tvSendTime'");
        target.tvContent = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_chatcontent, null), R.id.tv_chatcontent, "field 'tvContent'");
        target.post_Layout = (LinearLayout) finder.castView((View) finder.findOptionalView(source, R.id.post_Layout, null), R.id.post_Layout, "field 'post_Layout'");
        target.voice_layout = (RelativeLayout) finder.castView((View) finder.findOptionalView(source, R.id.voice_layout, null), R.id.voice_layout, "field 'voice_layout'");
        target.ivUserIcon = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.iv_userhead, null), R.id.iv_userhead, "field 'ivUserIcon'");
        target.tvAudioBt = (ImageButton) finder.castView((View) finder.findOptionalView(source, R.id.chat_audio_btn, null), R.id.chat_audio_btn, "field 'tvAudioBt'");
        target.ivAudioAnimImg = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.chat_audio_img, null), R.id.chat_audio_img, "field 'ivAudioAnimImg'");
        target.ivMsgImage = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.chat_image, null), R.id.chat_image, "field 'ivMsgImage'");
        target.ivShareImg = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.iv_share_img, null), R.id.iv_share_img, "field 'ivShareImg'");
        target.tvTile = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_title, null), R.id.tv_title, "field 'tvTile'");
        target.tvShareContent = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_share_content, null), R.id.tv_share_content, "field 'tvShareContent'");
        target.chat_audio_progress = (ProgressBar) finder.castView((View) finder.findOptionalView(source, R.id.chat_audio_progress, null), R.id.chat_audio_progress, "field 'chat_audio_progress'");
        target.chat_audio_error = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.chat_audio_error, null), R.id.chat_audio_error, "field 'chat_audio_error'");
        target.tvUserName = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_username, null), R.id.tv_username, "field 'tvUserName'");
        // msgcontent is declared as a plain View, so the found view is assigned without the
        // castView step that the typed fields need.
        target.msgcontent = (View) finder.findOptionalView(source, R.id.msgcontent, null);
        target.rl_time = (RelativeLayout) finder.castView((View) finder.findOptionalView(source, R.id.rl_time, null), R.id.rl_time, "field 'rl_time'");
        target.tv_location = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.tv_location, null), R.id.tv_location, "field 'tv_location'");
    }

    /**
     * Sets to null every field that inject assigns, so the holder stops referring to the row's
     * views. The fields stay null until inject is run again on a row.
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
        target.ivShareImg = null;
        target.tvTile = null;
        target.tvShareContent = null;
        target.chat_audio_progress = null;
        target.chat_audio_error = null;
        target.tvUserName = null;
        target.msgcontent = null;
        target.rl_time = null;
        target.tv_location = null;
    }
}
