/*
 * Camera screen that photographs an identity card and returns the recognized person data to its
 * caller. Camera 0 is opened in onResume and released in onPause or when the surface is destroyed,
 * and the preview is attached through the SurfaceHolder callbacks. A shutter tap sends the JPEG to
 * a background task that downsamples, rotates and crops it before handing it to IdCardRecognizer.
 * The recognizer's callbacks then either set RESULT_OK with the data and finish, or show a failure
 * toast and restart the preview.
 */
package com.calneto.linglingbang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.ocr.IdCardCallback;
import com.calneto.linglingbang.ocr.IdCardRecognizer;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ExecutorManager;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.model.alibaba.PersonInfoEntity;
import com.calneto.linglingbang.model.request.retrofit2.progress.ProgressCancelListener;
import com.calneto.linglingbang.model.request.retrofit2.progress.ProgressDialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自定义相机界面，拍摄并识别身份证
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, IdCardCallback,
		ProgressCancelListener {

	@InjectView(R.id.surfaceView)
	SurfaceView mSurfaceView;

	@InjectView(R.id.ic_btn_light)
	ImageButton mIcBtnLight;

	@InjectView(R.id.img_take_photo)
	ImageButton mImgTakePhoto;

	private final int cameraId = 0;
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Mirrors the light button's icon. It flips on every tap whether or not the camera accepted
	 * the flash mode.
	 */
	private boolean flashOn;
	private IdCardRecognizer uploader;
	private ProgressDialogTool progressDialogTool;

	private Camera.Size previewSize;

    @Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_camera);
	}

    @Override
	protected void initialize() {
		surfaceHolder = mSurfaceView.getHolder();
		flashOn = false;
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.addCallback(this);
		uploader = new IdCardRecognizer(this);
		progressDialogTool = new ProgressDialogTool(this, this);
	}

	@OnClick({ R.id.img_take_photo, R.id.ic_btn_light, R.id.ic_btn_close })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_take_photo:
				if (camera != null) {
					// takePicture only reports whether the request was sent. The dialog and the
					// disabled button stay until a callback or failure path calls restartPreview
					// or the activity finishes.
					if (takePicture(camera)) {
						progressDialogTool.initProgressDialog();
						mImgTakePhoto.setEnabled(false);
					} else {
						MessageToast.showMessage(this, "拍照失败，请重试");
					}
				}
				break;

			case R.id.ic_btn_light:
				if (flashOn) {
					mIcBtnLight.setImageDrawable(getResources().getDrawable(R.drawable.light_close_img));
					turnFlashOff();
				} else {
					mIcBtnLight.setImageDrawable(getResources().getDrawable(R.drawable.light_open_img));
					turnFlashOn();
				}
				flashOn = !flashOn;
				break;
			case R.id.ic_btn_close:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with releaseCamera in onPause, so the camera is held only while the activity is
		// in the foreground; openCamera does nothing if a camera is already open.
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	/**
	 * 打开摄像头并开始预览
	 */
	private void openCamera() {
		if (camera == null) {
			try {
				camera = Camera.open(cameraId);
				startPreview(camera, surfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(" camera error :" + e.toString());
				MessageToast.showMessage(getBaseContext(), "相机正在被占用或没有权限，请检查后重试");
				finish();
			}
		}
	}

	/**
	 * 打开闪光灯
	 */
	public void turnFlashOn() {
		if (camera == null) {
			return;
		}

		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null) {
			return;
		}

		List<String> flashModes = parameters.getSupportedFlashModes();
		// Check if camera flash exists
		if (flashModes == null) {
			return;
		}
		String flashMode = parameters.getFlashMode();
		// Parameters are written back only when torch mode is supported and not already active,
		// which avoids a redundant setParameters call.
		if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
			// Turn on the flash
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
			}
		}
	}

	/**
	 * 关闭闪光灯
	 */
	public void turnFlashOff() {
		if (camera == null) {
			return;
		}

		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null) {
			return;
		}

		List<String> flashModes = parameters.getSupportedFlashModes();
		// Check if camera flash exists
		if (flashModes == null) {
			return;
		}

		String flashMode = parameters.getFlashMode();
		if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
			// Turn off the flash
			if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
			}
		}
	}

	/**
	 * 拍照，拍照请求发出成功时返回true
	 */
	private boolean takePicture(final Camera camera) {
		try {
			// The shutter and raw callbacks are null, so only the JPEG callback runs. Decoding and
			// recognition are moved off the callback thread through ExecutorManager.
			camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
				public void onPictureTaken(final byte[] data, Camera camera) {
					ExecutorManager.execute2(new Runnable() {
						@Override
						public void run() {
							int scale;
							Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

							// Worked example: 12,000,000 bytes of pixels gives scale 3 (the square
							// root of 11), and the image is decoded again with inSampleSize 3.
							if (bitmap.getByteCount() > 1000 * 1024) {

								scale = (int) Math.sqrt(bitmap.getByteCount() / (1000 * 1024));
								BitmapFactory.Options opts = new BitmapFactory.Options();
								// 返回原图1/n的大小,n为2的幂次方，非2的幂次方时以小于n的最大2的幂次方代替
								opts.inSampleSize = scale;
								bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
							}

							// The rotated, cropped bitmap goes to the recognizer, whose result
							// arrives through onPersonInfo or onMessage.
							Bitmap bitmap2 = rotateBitmap(cameraId, bitmap);
							uploader.recognize(bitmap2);
						}
					}, false, true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			restartPreview();
			return false;
		}
		return true;
	}

	public Bitmap rotateBitmap(int cameraId, Bitmap bitmap) {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		Matrix matrix = new Matrix();
		matrix.postRotate(cameraInfo.orientation);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int x = 0;
		int y = 0;

		// The crop keeps the middle half of the unrotated image along one axis. For sensor
		// orientation 90 or 270, a 1600-pixel width gives x 400 and width 800; otherwise the
		// height is cut the same way. The matrix then rotates by the sensor orientation.
		if (cameraInfo.orientation == 90 || cameraInfo.orientation == 270) {
			x = width / 4;
			width = width - 2 * x;
		} else {
			y = height / 4;
			height = height - 2 * y;
		}
		return Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
	}

	/**
	 * 开启预览
	 */
	private void startPreview(Camera camera, SurfaceHolder holder) {
		if (camera == null) {
			return;
		}

		try {
			// Parameters are set before the display is attached and the preview starts. Errors are
			// only printed, which leaves the preview off.
			configureParameters(camera);
			camera.setPreviewDisplay(holder);
			setCameraDisplayOrientation(0, camera);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void configureParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}

		// The size is picked once and reused each time the camera is reopened. Picture size is set
		// to that same size when the device supports it.
		if (previewSize == null) {
			previewSize = chooseOptimalSize(parameters.getSupportedPreviewSizes(), 720);
		}
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		// Camera.Size equality compares width and height, so this matches a supported picture size
		// with the same dimensions.
		if (parameters.getSupportedPictureSizes().contains(previewSize)) {
			parameters.setPictureSize(previewSize.width, previewSize.height);
		}
		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.setJpegQuality(100);
		camera.setParameters(parameters);
	}

	/**
	 * 处理预览图片显示时角度
	 * @param cameraId 摄像头id
	 * @param camera   摄像头
	 */
	public void setCameraDisplayOrientation(int cameraId, Camera camera) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		// Worked example: a back camera with sensor orientation 90 on an unrotated display gives
		// (90 - 0 + 360) % 360 = 90. A front camera with orientation 270 gives (360 - 270) % 360 =
		// 90, where the subtraction undoes the mirror.
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// compensate the mirror
			result = (360 - (degrees + info.orientation) % 360) % 360;
		} else {
			// back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	public Camera.Size chooseOptimalSize(List<Camera.Size> choices, int textureViewWidth) {
		// Sorts the caller's list in place, widest first, so the fallback choices.get(0) is the
		// widest size offered.
		Collections.sort(choices, new SizeComparator());
		// Screen height over width is compared with preview width over height, which treats
		// preview sizes as landscape.
		float targetRatio = (float) DeviceUtils.getSystemScreenHeight() / (float) DeviceUtils.getSystemScreenWidth();

		List<Camera.Size> sizeList = new ArrayList<>();//存放符合高宽比的尺寸
		for (Camera.Size size : choices) {
			float ratio = (float) size.width / size.height;
			// Exact float equality keeps only sizes whose ratio computes to the identical float.
			// For example, 1920x1080 matches a 1080x1920 screen because both give 1.7777778.
			if (targetRatio == ratio) {
				sizeList.add(size);
			}
		}

		if (sizeList.size() > 0) {
			Collections.sort(sizeList, new SizeComparator());

			// Walking from widest to narrowest, the first matching size whose height is at most
			// 720 wins; if every match is taller, the widest match is returned.
			for (int i = 0; i < sizeList.size(); i++) {
				if (sizeList.get(i).height <= textureViewWidth) {
					return sizeList.get(i);
				}
			}
			return sizeList.get(0);
		}

		return choices.get(0);
	}

	/**
	 * 按宽度从大到小排序
	 */
	public class SizeComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
		}

		public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
			if (lhs.width == rhs.width) {
				return 0;
			} else if (lhs.width < rhs.width) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	/**
	 * 释放camera对象
	 */
	private void releaseCamera() {
		try {
			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void onCancelProgress() {
	}

	public void dismissProgress() {
		if (progressDialogTool != null) {
			progressDialogTool.dismissProgressDialog();
		}
	}

    @Override
	public void onPersonInfo(final PersonInfoEntity info) {
		// Recognizer callbacks may come from a worker thread, so the UI work is posted to the main
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				// Success needs a non-null entity with a non-empty getIdcard() value; the entity
				// is returned to the caller as the "request_code_camera_string" extra.
				if (info != null && !TextUtils.isEmpty(info.getIdcard())) {
					Intent intent = new Intent();
					intent.putExtra("request_code_camera_string", info);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					MessageToast.showMessageRes(getBaseContext(), R.string.id_card_reconized_failed);
					restartPreview();
				}
			}
		});
	}

    @Override
	public void onMessage(final String message, final boolean showMessage) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (showMessage) {
					MessageToast.showMessage(getBaseContext(), message);
				}
				// The generic failure toast appears in every case, after the recognizer's own
				// message when showMessage is true.
				MessageToast.showMessageRes(getBaseContext(), R.string.id_card_reconized_failed);
				dismissProgress();
				restartPreview();
			}
		});
	}

	/**
	 * 重新开始预览
	 */
	private void restartPreview() {
		mImgTakePhoto.setEnabled(true);
		if (camera != null) {
			try {
				// The preview has to be started again because it stops after a picture is taken.
				// If the camera was released meanwhile, openCamera reopens and configures it.
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			openCamera();
		}
	}

    @Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(camera, holder);
	}

    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Checks the activity's own holder. The preview is stopped before startPreview runs again,
		// so the parameters and display orientation are reapplied for the changed surface.
		if (surfaceHolder.getSurface() == null) {
			return;
		}

		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		startPreview(camera, holder);
	}

    @Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here as well as in onPause means a destroyed surface never keeps the camera;
		// openCamera in onResume gets it back.
		releaseCamera();
	}
}
