/*
 * Plays chat voice messages from a URL with one MediaPlayer per instance. Starting a new message
 * first releases the previous player and restores that message's views. The views to restore are
 * kept until playback finishes, fails or is stopped.
 */
package com.calneto.linglingbang.app.util.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.calneto.linglingbang.adapter.chat.ChatActivityAdapter;

import java.io.IOException;

/**
 * 语音消息播放，同一时间只播放一条；播放结束或停止时还原该条消息的播放动画
 */
public class VoicePlayer implements MediaPlayer.OnCompletionListener {
    private static VoicePlayer instance;
    private MediaPlayer mPlayer;
    private ImageView mAnimView;
    private View mPlayButton;

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void play(String url, ChatActivityAdapter.ViewHolder holder) {
        play(url, holder.ivAudioAnimImg, holder.tvAudioBt);
    }

    protected void play(String url, ImageView animView, View playButton) {
        // Restores the previous message's animation and button before taking over the new views.
        stop2();
        mAnimView = animView;
        mPlayButton = playButton;
        mPlayer = new MediaPlayer();
        // Completion goes through onCompletion to stop2, which releases the player and restores
        // the views.
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mPlayer.setDataSource(url);
            // Preparation is asynchronous, so the prepared listener starts playback. play returns
            // before any sound starts.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // When the data source can't be set, the views that were just stored are restored at
            // once.
            stop2();
        }
    }

    /**
     * Can be called when nothing is playing; each part checks for null first. mPlayButton is set
     * together with mAnimView, so it is not null whenever mAnimView is not.
     */
    public void stop2() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mAnimView != null) {
            if (mAnimView.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) mAnimView.getBackground()).stop();
            }
            // The message goes back to its idle look: the animation is hidden and the play button
            // is shown.
            mAnimView.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.VISIBLE);
            mAnimView = null;
            mPlayButton = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop2();
    }
}
