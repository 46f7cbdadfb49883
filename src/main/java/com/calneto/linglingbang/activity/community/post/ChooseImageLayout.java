/*
 * Custom view that collects up to three local photos from the album or the camera and shows them
 * as thumbnails with delete buttons. On submit it compresses the photos on a background thread and
 * then uploads them, passing a comma-joined key string to the listener. The host must be a
 * BaseActivity and must forward its activity and permission results to handleActivityResult and
 * handlePermissionResult. selectedPhotos is shared by the UI, the compression thread and the
 * upload. The compressed flag decides whether the next submit compresses first or uploads at once.
 */
package com.calneto.linglingbang.activity.community.post;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.postcard.StoreImgFolderActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.ImageUploader;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.UploadProgressDialog;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.model.postcard.PostCardManager;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChooseImageLayout extends FrameLayout {
	/**
	 * These request codes are passed to startActivityForResult, and the host hands them back
	 * through handleActivityResult.
	 */
	public static final int REQUEST_CODE_ALBUM = 0x15;
	public static final int REQUEST_CODE_CAMERA = 0x16;

	/**
	 * Passed to checkPermissions and expected again in handlePermissionResult, where they select
	 * between opening the album and opening the camera.
	 */
	public static final int PERMISSION_REQUEST_ALBUM = 103;
	public static final int PERMISSION_REQUEST_CAMERA = 104;
	
	/**
	 * The limit is checked in showChooseDialog and refreshPhotoViews and is used to work out the
	 * album's remaining count.
	 */
	private static final int MAX_PHOTO_COUNT = 3;
	
	@InjectView(R.id.photo_container)
	LinearLayout mSelPhotoView;

	private Uri cameraImageUri;                         // 拍照的图片存储路径
	private Dialog chooseDialog;                        // 选择dialog
	private List<String> selectedPhotos;                // 已选择的图片地址（在手机上的地址）
	/**
	 * Replaced on each submit. It receives either the image key string or a cancel.
	 */
	private ImageSelectListener listener;

	// 是否压缩过
	private boolean compressed = false;
	// 压缩图片进度条
	private UploadProgressDialog uploadDialog;

	/**
	 * 在主线程处理压缩完成、上传完成和压缩失败的消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Background compression finished and selectedPhotos now holds compressed paths,
				// so the progress dialog is closed and the upload begins.
				case 0x100:
					compressed = true;
					if (uploadDialog != null) {
						uploadDialog.dismiss();
					}
					compressImages();
					break;
				// Upload finished. The listener gets the key string, then the selection is cleared
				// and the refresh hides the view.
				case 0x101:
					String imagesParam = msg.getData().getString("imagesParam");
					if (listener != null) {
						listener.onImagesReady(imagesParam);
					}
					selectedPhotos.clear();
					refreshPhotoViews();
					break;
				// Compression threw an exception, so the listener is told to cancel and the
				// thumbnails are redrawn.
				case 0x1001:
					MessageToast.showMessage(getContext(), "图片压缩失败");
					if (listener != null) {
						listener.onCancel();
					}
					refreshPhotoViews();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * onImagesReady receives the uploaded keys joined by commas. onCancel is called when
	 * compression, upload or the empty-list check stops a submit.
	 */
	interface ImageSelectListener {
		void onImagesReady(String imagesParam);
		void onCancel();
	}

	public ChooseImageLayout(Context context) {
		super(context);
		initView();
	}

	public ChooseImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChooseImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// The layout is attached to this view before injection, so photo_container exists when
		// ButterKnife looks it up.
		LayoutInflater.from(getContext()).inflate(R.layout.view_get_photo, this, true);
		ButterKnife.inject(this);
		selectedPhotos = new ArrayList<String>();
	}

	public void showChooseDialog() {
		// Once three photos are chosen, a limit message is shown instead of the picker.
		if (selectedPhotos.size() >= MAX_PHOTO_COUNT) {
			MessageToast.showMessage(getContext(), getResources().getString(R.string.dynamic_choose_img_count_error, MAX_PHOTO_COUNT));
		} else {
			// The choice dialog is built on first use and reused after that.
			if (chooseDialog != null) {
				chooseDialog.show();
			} else {
				chooseDialog = ImagePicker.showChoiceDialog(getContext(), new ListDialog.ChoiceListener() {
					@Override
					public boolean onChoiceClick(int position, String itemName) {
						// The chosen item is matched against the label strings, and only the
						// matching permission check is started. The album or camera opens later,
						// in handlePermissionResult, and only if permission was granted.
						if (itemName.equals(getContext().getString(R.string.dialog_choose_image_from_album))) {
							((BaseActivity) getContext()).checkPermissions(PERMISSION_REQUEST_ALBUM,
									getContext().getString(R.string.permission_picture_pre),
									getContext().getString(R.string.permission_picture_setting),
									Manifest.permission.READ_EXTERNAL_STORAGE);
						} else if (itemName.equals(getContext().getString(R.string.dialog_choose_image_take_photo))) {
							((BaseActivity) getContext()).checkPermissions(PERMISSION_REQUEST_CAMERA,
									getContext().getString(R.string.permission_camera_pre),
									getContext().getString(R.string.permission_camera_setting),
									Manifest.permission.CAMERA,
									Manifest.permission.READ_EXTERNAL_STORAGE);
						}
						return false;
					}
				});
			}
		}
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		if (!DeviceUtils.isSdCardMounted()) {
			MessageToast.showMessage(getContext(), getResources().getString(R.string.no_sdcard));
			return;
		}
		// Inserting an empty image row returns a content Uri for the camera to write into. The Uri
		// is kept so the result handler can look up the file or remove the row.
		ContentValues values = new ContentValues();
		cameraImageUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		((Activity)getContext()).startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 从相册选取
	 */
	private void openAlbum() {
		Intent intent = new Intent(getContext(), StoreImgFolderActivity.class);
		intent.putExtra("fromType", "3");
		// The album is told how many more photos may be picked, for example 3 - 1 = 2 when one is
		// already selected.
		intent.putExtra("residuePic", MAX_PHOTO_COUNT - selectedPhotos.size());
		((Activity)getContext()).startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}

	/**
	 * 刷新所选图片列表显示
	 */
	public void refreshPhotoViews() {
		int imgCount = selectedPhotos.size();
		// A count above the limit only shows a message and leaves the current thumbnails
		// unchanged.
		if (imgCount > MAX_PHOTO_COUNT) {
			MessageToast.showMessage(getContext(), getResources().getString(R.string.dynamic_choose_img_count_error, MAX_PHOTO_COUNT));
		} else if (imgCount <= 0) {
			// An empty selection hides the whole view.
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			// 清空所有选择的图片
			mSelPhotoView.removeAllViews();

			// 长宽大小
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins given directly in LayoutParams are in pixels.
			lp.leftMargin = 7;
			lp.rightMargin = 7;

			LinearLayout horizontalLayout = null;
			for (int i = 0; i < imgCount; i++) {
				FrameLayout frameLayout;
				// A new horizontal row starts at every third index. With the limit at three, all
				// thumbnails fit in one row, so two photos give one row with two cells.
				if (i % 3 == 0) {
					horizontalLayout = new LinearLayout(getContext());
					horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
					horizontalLayout.setPadding(10, 10, 10, 10);
					mSelPhotoView.addView(horizontalLayout);
				}
				if (horizontalLayout != null) {
					frameLayout = (FrameLayout) LayoutInflater.from(getContext())
							.inflate(R.layout.item_select_photo, horizontalLayout, false);

					horizontalLayout.addView(frameLayout, lp);

					ImageView photoView = (ImageView) frameLayout.findViewById(R.id.iv_select_photo);
					String imgPath = "file://" + selectedPhotos.get(i);
					ImageLoader.getInstance().displayImage(imgPath, photoView, ImageOptions.getDisplayOptions());
					// 清除预览点击事件
					photoView.setOnClickListener(null);

					// 显示删除按钮
					ImageView deleteIcon = (ImageView) frameLayout.findViewById(R.id.delete_icon);
					deleteIcon.setVisibility(View.VISIBLE);
					// The tag records the index used in this build. Each deletion rebuilds every
					// cell, so the tags keep matching the list.
					deleteIcon.setTag(R.id.tag_position, i);
					deleteIcon.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Object positionObj = v.getTag(R.id.tag_position);
							if (positionObj != null && (positionObj instanceof Integer)) {
								int position = (Integer) positionObj;
								// The range check means a click with an out-of-range position
								// removes nothing.
								if (position > -1 && position < selectedPhotos.size()) {
									selectedPhotos.remove(position);
									refreshPhotoViews();
								}
							}
						}
					});
				}
			}
		}
	}

	/**
	 * 禁用第一行图片的删除按钮
	 */
	private void disableDeleteIcons() {
		if (mSelPhotoView != null) {
			// Only the first row is touched. While three or fewer thumbnails are shown, that row
			// holds all of them, so no photo can be deleted during a submit.
			View view = mSelPhotoView.getChildAt(0);
			if (view != null) {
				ViewGroup group = (ViewGroup) view;
				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {
					ViewGroup childLayout = (ViewGroup) group.getChildAt(i);
					ImageView deleteIcon = (ImageView) childLayout.findViewById(R.id.delete_icon);
					deleteIcon.setEnabled(false);
				}
			}
		}
	}

	/**
	 * 处理图片选择结果
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, except a cancelled camera request.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_ALBUM: // 相册
					if (data != null) {
						ArrayList<String> selectList = data.getStringArrayListExtra("selected_list");
						if (selectList != null) {
							// 这里调用addAll方法
							selectedPhotos.addAll(selectList);
							refreshPhotoViews();
						}
					}
					break;
				case REQUEST_CODE_CAMERA: // 拍照的结果
					ContentResolver cr = getContext().getContentResolver();
					if (cameraImageUri != null) {
						// Reads the DATA column of the row inserted in takePhoto to get the saved
						// photo's file path.
						Cursor cursor = cr.query(cameraImageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
						if (cursor != null) {
							if (cursor.moveToNext()) {
								// The data column of the first row is stored as the photo's local path.
								String imageId = cursor.getString(0);
								selectedPhotos.add(imageId);
								refreshPhotoViews();
							}
							cursor.close();
						}
						// The Uri is cleared after use, so a later cancel cannot delete a row that
						// holds a real photo.
						cameraImageUri = null;
					}
					break;
				default:
					break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CODE_CAMERA && cameraImageUri != null) {
			// A cancelled capture leaves an empty MediaStore row, which is deleted here.
			getContext().getContentResolver().delete(cameraImageUri, null, null);
			cameraImageUri = null;
		}
	}

	/**
	 * 处理选择图片的权限回调事件
	 */
	public void handlePermissionResult(boolean isPermissionGrated, int requestCode) {
		// A denied permission does nothing.
		if (isPermissionGrated) {
			if (requestCode == PERMISSION_REQUEST_ALBUM) {
				openAlbum();
			} else if (requestCode == PERMISSION_REQUEST_CAMERA) {
				takePhoto();
			}
		}
	}

	/**
	 * The delete icons are locked first, so the list cannot change during the work. Already
	 * compressed photos go straight to upload. Otherwise compression runs first and its completion
	 * message starts the upload.
	 */
	public void submit(ImageSelectListener listener) {
		this.listener = listener;
		disableDeleteIcons();
		if (compressed) {
			compressImages();
		} else {
			uploadImages();
		}
	}

	/**
	 * 上传已压缩的图片
	 */
	private void compressImages() {
		// With nothing selected, the submit is stopped: PostCardManager is cleared, the listener
		// is told to cancel and the flag is reset, so the next submit compresses again.
		if (selectedPhotos.size() == 0) {
			PostCardManager.getInstance().clear();
			MessageToast.showMessage(getContext(), "图片数量为空，请重试");
			refreshPhotoViews();
			//重新发表
			if (listener != null) {
				listener.onCancel();
			}
			compressed = false;
			return;
		}
		ImageUploader.uploadImages(getContext(), selectedPhotos, new ImageUploader.UploadCallback() {
			@Override
			public void onLoadingSuccess(ArrayList<String> keyList) {
				// A null key list means the upload result could not be used. PostCardManager is
				// cleared and an error message is shown.
				if (keyList == null) {
					PostCardManager.getInstance().clear();
					MessageToast.showMessage(getContext(),"网络传输出错，请重试");
				} else {
					StringBuilder builder = new StringBuilder();
					// The keys are joined with commas and no comma after the last one, so
					// ["a","b","c"] becomes "a,b,c" and an empty list gives "".
					if (keyList.size() > 0) {
						int imageCount = keyList.size();
						for (int i = 0; i < imageCount; i++) {
							if (i < imageCount - 1) {
								builder.append(keyList.get(i) + ',');
							} else {
								builder.append(keyList.get(i));
							}
						}
					}
					String imagesParam = builder.toString();
					Bundle data = new Bundle();
					data.putString("imagesParam", imagesParam);
					// The result goes through the handler, so the listener and the view refresh
					// run on the thread that created the handler.
					Message msg = handler.obtainMessage(0x101);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onLoadingFailure(HttpException exception, String message) {
				if (listener != null) {
					listener.onCancel();
				}
				refreshPhotoViews();
			}

			@Override
			public void onBackPress() {
				if (listener != null) {
					listener.onCancel();
				}
				refreshPhotoViews();
			}
		});
	}

	/**
	 * 第一次提交图片时，要先将图片压缩
	 */
	private void uploadImages() {
		// The paths are copied before the thread starts, because the thread replaces the contents
		// of selectedPhotos.
		final ArrayList<String> paths = new ArrayList<String>();
		paths.addAll(selectedPhotos);
		PostCardManager.getInstance().clear();
		if (uploadDialog == null) {
			// The progress dialog is created once and passed to AppCommonUtil.compressImages.
			uploadDialog = new UploadProgressDialog(getContext(), R.style.Dialog);
		}
		// An empty selection starts no thread and sends no message.
		if (paths.size() > 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ArrayList<String> compressedPaths = AppCommonUtil.compressImages(
								(Activity) getContext(), paths, uploadDialog,200);
						// The original paths are replaced with the compressed ones, which the
						// upload step then sends.
						selectedPhotos.clear();
						selectedPhotos.addAll(compressedPaths);
						handler.sendEmptyMessage(0x100);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0x1001);
					}

				}
			}).start();
		}
	}

	/**
	 * Lets the caller set whether the next submit skips compression.
	 */
	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}

	public List<String> getSelPhotoURLList() {
		// Returns the live list, so the caller sees later changes made by this view.
		return selectedPhotos;
	}
}
