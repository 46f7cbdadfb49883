/*
 * Shares one progress dialog among overlapping callers by counting opens. Only the first show,
 * made while the count is zero, builds and displays a dialog; later shows just raise the count.
 * Each dismiss lowers it, and only the call that brings it back to zero closes the dialog and
 * clears the stored context. forceClose resets everything at once and notifies the close listener;
 * a second back press on the dialog also calls it.
 */
package com.calneto.linglingbang.app.widget;

import android.app.Activity;
import android.content.Context;

import com.calneto.linglingbang.R;

public class ProgressDialogManager {
	private static ProgressDialogManager instance;
	private int openCount = 0;
	private DialogRequestProgress progressDialog;
	private Context context;
	private CloseListener closeListener;
	
	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public static ProgressDialogManager getInstance() {
		if( instance == null ) {
			instance = new ProgressDialogManager();
		}
		return instance;
	}
	
	public void show(Context context,String msg) {
		
		// The context is cast to Activity, so callers must pass one; a finishing Activity gets no
		// dialog, but the count still rises.
		if( openCount == 0 && !((Activity)context).isFinishing()) {
			this.context = context;
			progressDialog = new DialogRequestProgress(context,R.style.Dialog);
			progressDialog.showWithMessage(msg);
			progressDialog.setBackPressListener(new DialogRequestProgress.BackPressListener() {
				@Override
				public void onBackPressedAgain() {
					forceClose();
				}
			});
		}
		openCount++;
	}

	public void dismiss() {
		// The count is clamped at zero, so extra dismiss calls cannot push it negative and block a
		// later show.
		if( openCount > 0 ) openCount--;
		if( openCount == 0 && context != null
				&& !((Activity)context).isFinishing()
				&& progressDialog != null
				&& progressDialog.isShowing()) {
			// 关闭时窗口可能已失效
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if( openCount == 0 ) {
			progressDialog = null;
			context = null;
		}
	}
	
	public void forceClose() {
		openCount = 0;
		// 强制关闭dialog
		if( context != null && !((Activity)context).isFinishing()
				&& progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		context = null;
		if(closeListener != null){
			closeListener.manualCloseDialog();
		}
	}
	public interface CloseListener{
		void manualCloseDialog();
	}
	
}
