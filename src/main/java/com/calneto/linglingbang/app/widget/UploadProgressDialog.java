/*
 * Shows upload progress in a dialog that cannot be cancelled: updateProgress sets the text and
 * bar, and a back press or notifyCancel goes to the cancel listener.
 */
package com.calneto.linglingbang.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;

public class UploadProgressDialog extends AlertDialog {

	@InjectView(R.id.pb) ProgressBar pb;
	@InjectView(R.id.tv_progress) TextView tv_progress;
	private CancelListener listener;

	public UploadProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are bound only when onCreate runs, so updateProgress works only after the
		// dialog has been created or shown.
		setContentView(R.layout.dialog_progress_upload);
		ButterKnife.inject(this);
		setCancelable(false);
	}
	
	public void notifyCancel() {
		// Unlike onBackPressed, this does not check for null, so a listener must be set first.
		listener.onCancel();
	}
	
	public void setCancelListener(CancelListener l) {
		this.listener = l;
	}
	
	public void updateProgress(String text, int progress) {
		tv_progress.setText(text);
		pb.setProgress(progress);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so a back press never closes the dialog; only the listener reacts.
		if(listener!=null) {
			listener.onCancel();
		}
	}
	
	public interface CancelListener {
		void onCancel();
	}
}
