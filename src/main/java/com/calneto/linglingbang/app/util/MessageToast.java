/*
 * Shows toast messages by posting each request to the main looper and reusing one static Toast
 * under a shared lock, so a new message replaces the text of the toast on screen instead of
 * queuing another one. The String, resource and centered variants all write the same sToast.
 * resetToast drops it, so the next call builds a fresh one from its own context. Custom-styled
 * messages go to ToastWidget instead.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.calneto.linglingbang.app.widget.ToastWidget;

/**
 * 消息Toast,在主线程中复用同一个Toast显示消息.
 */
public class MessageToast extends Toast {
	/**
	 * Posting through a main-looper Handler lets callers use these methods from any thread.
	 */
	private static Handler sHandler = new Handler(Looper.getMainLooper());
	private static Toast sToast = null;
	private static final Object sLock = new Object();

	public MessageToast(Context context) {
		super(context);
	}

	public static void showMessage(final Context context, final String message) {
		showMessageWithDuration(context, message, Toast.LENGTH_SHORT);
	}

	public final static int NO_VALUE = -99999;

	public static void showMessageRes(final Context context, final int resId) {
		showMessageResWithDuration(context, resId, Toast.LENGTH_SHORT);
	}

    public static void showCustomMessage(Context context, String strMsg) {
        ToastWidget.showMessage(context, strMsg);
    }

    public static void showLongMessage(final Context context, final String message) {
        // Centered, with Toast.LENGTH_LONG passed to setDuration.
        showCenteredMessage(context, message, Toast.LENGTH_LONG);
    }

	public static void showMessageWithDuration(final Context context,
                                               final String message, final int duration) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (sLock) {
					// A null message leaves the toast as it is; an empty message updates the text
					// but is not shown.
					if (sToast != null && message != null) {
						sToast.setText(message);
						sToast.setDuration(duration);
					} else if (message != null) {
						sToast = Toast
								.makeText(context, message, duration);
					}
					if (!TextUtils.isEmpty(message)) {
						sToast.show();
					}
				}
			}
		});
	}

	public static void showMessageResWithDuration(final Context context,
                                                  final int resId, final int duration) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (sLock) {
					if (sToast != null) {
						sToast.setText(resId);
						sToast.setDuration(duration);
					} else {
						sToast = Toast.makeText(context, resId,
								duration);
					}
					sToast.show();
				}
			}
		});
	}

	/**
	 * The gravity is set on the shared toast and never reset, so messages later shown through the
	 * other methods stay centered until resetToast.
	 */
	private static void showCenteredMessage(final Context context, final String message,
                                            final int duration) {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (sLock) {
					if (sToast != null && message != null) {
						sToast.setText(message);
						sToast.setDuration(duration);
					} else if (message != null) {
						sToast = Toast
								.makeText(context, message, duration);
					}
					if (!TextUtils.isEmpty(message)) {
						sToast.setGravity(Gravity.CENTER, 0, 0);
					}
					if (sToast != null && !TextUtils.isEmpty(message)) {
						sToast.show();
					}
				}
			}
		});
	}

	/**
	 * After this, the next show call builds a new Toast with its own context and the default
	 * gravity.
	 */
	public static void resetToast() {
		sToast = null;
	}

}
