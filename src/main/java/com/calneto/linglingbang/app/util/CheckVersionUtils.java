/*
 * Asks the server whether the installed build, identified by its package version code, is the
 * latest one, and reacts to the answer. checkVersion sends the request with either a background or
 * a progress subscriber, depending on silent. On success, handleVersion records the result in
 * ApplicationLLB's static fields and then shows an UpdateDialog or a toast. The dialog is created
 * only after checkVersion succeeds, so handleDialogResult does nothing until then, and the host
 * must call it from its own result callback.
 */
package com.calneto.linglingbang.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.app.widget.dialog.UpdateDialog;
import com.calneto.linglingbang.model.Version;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BaseSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;

import rx.Observable;

/**
 * 检查版本,并根据版本结果处理
 * 注意:如果需要处理对话框的onResult,请在Activity/Fragment的onResult里调用CheckVersionUtils的handleDialogResult方法
 */
public class CheckVersionUtils
{
	/**
	 * Assigned only when the server reports that an update is needed, and always with an
	 * UpdateDialog; otherwise it stays null.
	 */
	private Dialog dialog;

	/**
	 * When non-null, the update dialog is built from this fragment instead of from the activity.
	 */
	Fragment fragment;

	private Activity activity;
	/**
	 * Chooses BackgroundSubscriber or ProgressSubscriber, and also suppresses the "no upgrade
	 * needed" toast.
	 */
	private boolean silent;

	public CheckVersionUtils(Activity activity, boolean silent)
	{
		this.activity = activity;
		this.silent = silent;
	}

	public CheckVersionUtils(Fragment fragment, boolean silent)
	{
		this.activity = fragment.getActivity();
		this.silent = silent;
		this.fragment = fragment;
	}

	public static CheckVersionUtils create(Activity activity, boolean silent)
	{
		return new CheckVersionUtils(activity, silent);
	}

	public static CheckVersionUtils create(Fragment fragment, boolean silent)
	{
		return new CheckVersionUtils(fragment, silent);
	}

	/**
	 * 检查版本
	 */
	public void checkVersion()
	{
		// If reading the package info throws, the request still goes out, with version code 0.
		int versionCode = 0;
		try
		{
			versionCode = getVersionCode();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Observable<BaseResponse<Version>> observable = L00bangRequestManager2.getServiceInstance()
		                                                                     .getAndroidVersionByVersionCode(String.valueOf(versionCode));
		BaseSubscriber<Version> subscriber;
		if (silent)//不显示加载框,静默操作
		{
			subscriber = new BackgroundSubscriber<Version>(activity)
			{
				@Override
				public void onSuccess(Version version)
				{
					super.onSuccess(version);
					handleVersion(version);
				}
			};
		}
		else//显示加载框
		{
			subscriber = new ProgressSubscriber<Version>(activity)
			{
				@Override
				public void onSuccess(Version version)
				{
					super.onSuccess(version);
					handleVersion(version);
				}
			};
		}
		// handleVersion runs only from onSuccess, after the subscriber's own success handling; a
		// failed request never reaches it.
		L00bangRequestManager2.setSchedulers(observable).subscribe(subscriber);
	}

	private void handleVersion(Version version)
	{
		// A null version or a null flag leaves ApplicationLLB's fields untouched and shows
		// nothing.
		if (version != null && version.getIsLastVersion() != null)
		{
			// Only 0 means outdated; any other non-null value is treated as up to date.
			if (version.getIsLastVersion() == 0)//需要升级
			{
				ApplicationLLB.hasNewVersion = true;
				ApplicationLLB.newVersion = version;
				if (fragment != null)
				{
					dialog = new UpdateDialog(fragment, version);
				}
				else
				{
					dialog = new UpdateDialog(activity, version);
				}
				dialog.show();
			}
			else//已是最新版本
			{
				ApplicationLLB.hasNewVersion = false;
				if (!silent)
				{
					MessageToast.showMessage(activity, "您的软件不需要升级！");
				}
			}
		}
	}

	/**
	 * 获取本应用的版本号
	 */
	private int getVersionCode() throws Exception
	{
		PackageManager packageManager = activity.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
		return packageInfo.versionCode;
	}

	/**
	 * 处理Dialog的onPermissionResult回调
	 */
	public void handleDialogResult(boolean result, int requestCode)
	{
		// Only request code 106 is forwarded, and only after an update dialog exists; the cast
		// holds because dialog is never assigned anything else.
		if (requestCode == 106 && dialog != null)
		{
			((UpdateDialog) dialog).onPermissionResult(result, requestCode);
		}
	}
}
