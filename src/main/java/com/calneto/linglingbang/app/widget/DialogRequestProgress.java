/*
 * Loading dialog that inflates its own layout in onCreate, binds the spinner image and message
 * text, and starts the image's frame animation. The views exist only after onCreate, which the
 * first show triggers, so showWithMessage shows before setting text. The dialog cannot be
 * cancelled. A back press shows a hint toast, and a second press within one second calls
 * BackPressListener.
 */
package com.calneto.linglingbang.app.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.MessageToast;

/**
 * 统一的loading dialog
 */
public class DialogRequestProgress extends ProgressDialog {
	private Context context;

	private BackPressListener backPressListener;
	public void setBackPressListener(BackPressListener backPressListener) {
		this.backPressListener = backPressListener;
	}

	@InjectView(R.id.iv_loading)
	protected ImageView mIvLoading;
	@InjectView(R.id.tv_progress_content)
	protected TextView mTvProgressContent;

	private String message;

	private int style;

	private Animation animation;

	private long lastBackPressTime = 0;

	public DialogRequestProgress(Context context) {
		super(context);
		this.context = context;
	}

	public DialogRequestProgress(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public DialogRequestProgress(Context context, String message,int style) {
		super(context);
		this.context = context;
		this.message = message;
		this.style = style;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_request_progress);
		ButterKnife.inject(this);
		// The cast requires the iv_loading view's background in the layout to be an
		// AnimationDrawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getBackground();
		animationDrawable.start();
		// Because the dialog is not cancelable, super.onBackPressed does nothing, and the timing
		// logic below is the only response to back.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void showWithMessage(String message){
		// show comes first because it runs onCreate on first display, which binds
		// mTvProgressContent; setting text earlier would hit a null field.
		super.show();
		if(message != null){
			mTvProgressContent.setText(message);
		}else{
			mTvProgressContent.setText("正在加载中");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		long now = SystemClock.elapsedRealtime();
		// Example: presses at 5000 and 5600 ms make the second call the listener. Presses at 5000
		// and 6200 ms show the toast again and restart the window.
		if (now - lastBackPressTime > 1000) {
			MessageToast.showMessageRes(context, R.string.click_to_exit_request);
			lastBackPressTime = now;
		} else if (backPressListener != null) {
			backPressListener.onBackPressedAgain();
		}
	}
	public interface BackPressListener {
		void onBackPressedAgain();
	}
}
