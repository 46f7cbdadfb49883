/*
 * Shows a camera preview in an OpenGL surface view backed by GPUImage: the inner CameraLoader
 * opens and configures a Camera and passes it to GPUImage with a rotation and a mirror flag.
 * Callers first call init(pixelType, activity), which stores the activity and sets the preview and
 * surface sizes; resume then opens the camera at that size, and pause releases it. setDrawMode,
 * setPixel_type, makeMarkView and setCameraParameter all read the activity's requested
 * orientation, and the first three swap the preview width and height when it is not landscape.
 * Filter, flash and publish calls are forwarded to GPUImage or to the open Camera.
 */
package com.pelvador.vhalllive.pushlive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvador.gpuimage.GPUImage;
import com.pelvador.gpuimage.a.a_2;
import com.pelvador.gpuimage.b.b_2;
import com.pelvador.gpuimage.b.f;
import com.pelvador.gpuimage.e;
import com.pelvador.vhalllive.common.CGRectUtil;
import com.pelvador.vhalllive.common.Constants;
import com.pelvador.vhalllive.common.LiveParam;
import com.pelvador.vhalllive.common.LogManager;
import com.pelvador.vhalllive.common.NativeLiveHelper;

import java.util.List;

/**
 *CameraView 是vhallsdk提供的视频采集模块
 * 有摄像头、前后置切换、闪光灯等一些功能 。
 * 目前支持的分辨率 有标清、高清、超清
 */
public class CameraFilterView extends GLSurfaceView implements Constants,CameraInterface {
    private static final String TAG = "CameraFilterView";
	private GPUImage mGPUImage;
	private b_2 mFilter;
	private e mFilterAdjuster;
	private a_2 mCameraHelper;
	private CameraLoader mCamera;
	private int mCameraId;
	/**
	 * Holds 1, 2 or 3; setPixel_type maps any other requested value to 1.
	 */
	private int pixel_type= 1;

    /**
     * Sizes in landscape order; the 640x480 defaults hold only until setPixel_type replaces them
     * with LiveParam values.
     */
    protected int mPreviewWidth = 640;
    protected int mPreviewHeight = 480;
	/**
	 * Last measured parent size recorded by setDrawMode.
	 */
	private int mPWidth = 0;
	private int mPHeight = 0;

	public boolean mIsPreviewing = false;
	private boolean publishing = false;
	/**
	 * True only while camera id 0 is selected, as set by setCurrentCamerId or switchCamera; while
	 * false, changeFlash leaves the flash and mFlashLightOn untouched.
	 */
	private boolean mFlashEnbale = true;



	protected Activity mActivity = null;
    private boolean mFlashLightOn = false;
	private boolean isFirstFrameSaved = false;
	private ViewGroup mParentViewGroup;

	private int[] supportPreFrameRange = null;
	protected int deviation = 10;

	public CameraFilterView(Context context) {
		super(context);
		init();
	}

	public CameraFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public int getPixel_type() {
		return pixel_type;
	}

	public int getCurrentCamerId()
	{
		// Returns 0 when there is no loader, but init() creates one in every constructor.
		return mCamera !=null ? mCamera.mCurrentCameraId :0 ;
	}
	private int mDrawMode = 0;
	public void setDrawMode(final int mode) {
		// The parent is looked up lazily, so a call made before the view is attached does nothing.
		if(mParentViewGroup==null) {
			mParentViewGroup = (ViewGroup) getParent();
		}
		if(mParentViewGroup == null)
			return;
		// Runs later on the UI thread through the parent's queue and reads the parent's measured
		// size at that time.
		mParentViewGroup.post(new Runnable() {
			@Override
			public void run() {
				int width = mParentViewGroup.getMeasuredWidth();
				int height = mParentViewGroup.getMeasuredHeight();
				mDrawMode = mode;
				mPWidth = width;
				mPHeight = height;
				int w=0,h=0;
				// The content size is the preview turned to screen orientation, e.g. a 640x480
				// preview in portrait gives w=480, h=640.
				if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					w = mPreviewWidth;
					h = mPreviewHeight;
				}else {
					w = mPreviewHeight;
					h = mPreviewWidth;
				}
				CGRectUtil.CGRect targetRect;
				// Fit and fill rects come from CGRectUtil from the content size and the parent
				// size; any other mode makes the view fill the parent.
				if(mode == DrawMode.kPelvaDorDrawModeAspectFit.getValue()) {
					targetRect = CGRectUtil.adjustFitScreenFrame(new CGRectUtil.CGRect(0,0,w,h), new CGRectUtil.CGRect(0,0,width,height));
				}
				else if(mode == DrawMode.kPelvaDorDrawModeAspectFill.getValue()) {
					targetRect = CGRectUtil.adjustFullScreenFrame(new CGRectUtil.CGRect(0,0,w,h), new CGRectUtil.CGRect(0,0,width,height));
				}
				else {
					targetRect = new CGRectUtil.CGRect(0,0,width,height);
				}
				ViewGroup.LayoutParams params = getLayoutParams();

				// Only RelativeLayout, FrameLayout and LinearLayout params are replaced; under any
				// other parent the layout is left as it was. The rect's x and y are used as the
				// margins on both sides, together with centering.
				if(params instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)targetRect.width, (int)targetRect.height);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					layoutParams.setMargins((int)targetRect.x,(int)targetRect.y,(int)targetRect.x,(int)targetRect.y);
					setLayoutParams(layoutParams);

				}else if(params instanceof FrameLayout.LayoutParams) {
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)targetRect.width, (int)targetRect.height);
					layoutParams.setMargins((int)targetRect.x,(int)targetRect.y,(int)targetRect.x,(int)targetRect.y);
					layoutParams.gravity = Gravity.CENTER;
					setLayoutParams(layoutParams);

				}else if(params instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)targetRect.width, (int)targetRect.height);
					layoutParams.setMargins((int)targetRect.x,(int)targetRect.y,(int)targetRect.x,(int)targetRect.y);
					layoutParams.gravity = Gravity.CENTER;
					setLayoutParams(layoutParams);
				}

			}
		});
	}

	/**
	 * Only records the id; the camera is reopened with it on the next resume, because onResume
	 * opens mCurrentCameraId.
	 */
	public void setCurrentCamerId(int cameraId)
	{
		if(mCamera !=null ) {
			mCamera.mCurrentCameraId = cameraId;
			if (cameraId == 0) {
				mFlashEnbale = true;
			} else {
				mFlashEnbale = false;
			}
		}
	}
	public Activity getActivity()
	{
		return mActivity;
	}
	public static int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	/**
	 * 分辨率设置 。
	 * 不支持的类型按默认值 1 处理。
	 * @param nPixel_type 分辨率类型
	 */
	private void setPixel_type(int nPixel_type)
	{
		switch (nPixel_type) {
		case 1:
		case 2:
		case 3:
			pixel_type = nPixel_type;
			break;
		default:
			pixel_type = 1;
			break;
		}
		// The preview size comes from LiveParam for the requested type.
		mPreviewWidth = LiveParam.getVideoWidth(nPixel_type);
		mPreviewHeight= LiveParam.getVideoHeight(nPixel_type);

		// The surface buffer takes the screen-oriented size, e.g. 640x480 becomes 480x640 in
		// portrait. mActivity must already be set, which init(pixelType, activity, params)
		// ensures.
		if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			getHolder().setFixedSize(mPreviewWidth, mPreviewHeight);
		}else{
			getHolder().setFixedSize(mPreviewHeight, mPreviewWidth);
		}
	}

	/**
	 * Runs from both constructors, so GPUImage, the camera helper and the loader exist before any
	 * public method is called.
	 */
	private void init() {
		mGPUImage = new GPUImage(getContext());
		mGPUImage.a(NativeLiveHelper.getNativeLivePush());
		mGPUImage.a(this);

        mCameraHelper = new a_2(getContext());
		mCamera = new CameraLoader();
    }

	/**
	 * 设置分辨率和activity
	 * @param pixelType
	 * @param activity
	 */
	public void init(int pixelType,Activity activity) {
		init(pixelType, activity, null);
	}

	/**
	 * 初始化并设置分辨率和activity
	 * @param pixelType 分辨率
	 * @param activity  当前activity
	 * @param params 布局参数，当前未使用
	 */
	private void init(int pixelType,Activity activity,ViewGroup.LayoutParams params) {
		// The activity is assigned before setPixel_type because that method reads its orientation.
		this.mActivity = activity;
		mIsPreviewing = false;
		publishing = false;
		mFlashLightOn = false;
        setPixel_type(pixelType);
		// May still be null if the view is not attached yet; setDrawMode looks it up again.
		mParentViewGroup = (ViewGroup) getParent();
	}

	public void setAutoCloseFilterCallback(final com.pelvador.gpuimage.a_2.a_3 callback) {
		if (mGPUImage != null) {
			mGPUImage.a(callback);
		}
	}

	@Override
	public void startPublish() {
	    // Sets the flag and then calls GPUImage's a(); stopPublish mirrors this with b().
	    publishing = true;
		mGPUImage.a();
	}
	@Override
	public void stopPublish() {
		publishing = false;
		mGPUImage.b();
	}

	/**
	 * 切换前、后摄像头。
	 * 注意：切换摄像头后闪光灯会关闭，但 mFlashLightOn 不会被重置。
	 */
    public  void changeCamera() {
		mCamera.switchCamera();
    }

	/**
     * 设置闪光灯
     * @return 闪光灯是否开启
     */
    public boolean changeFlash() {
        return  mCamera.changeFlash();
    }

    /**
     * 停止预览
     */
	public void pause() {
		mCamera.onPause();
    }

    /**
     * 恢复预览
     */
    public boolean resume() {
		return mCamera.onResume();
	}

    /**
	 * 设置当前滤镜
	 */
	public void setFilter(final b_2 filter) {
		setFilter(filter, null, false);
	}

	/**
	 * 设置当前滤镜并替换掉当前rgb存储的图片
	 * @param filter 待设置滤镜
	 * @param bitmap 待替换掉当前rgb存储的图片
	 * @param isForce 与当前滤镜同类时是否强制重置
	 */
    public void setFilter(final b_2 filter, final Bitmap bitmap, final boolean isForce) {
        // A null filter is ignored. If the new filter has the same class as the current one and
        // isForce is false, nothing changes and the bitmap is dropped. The bitmap is only applied
        // to instances of com.pelvador.gpuimage.b.a_2.
        if(null != filter){
            if(null == mFilter)
            {
                mFilter = filter;
                if(mFilter instanceof com.pelvador.gpuimage.b.a_2 && null != bitmap)
                {
                    ((com.pelvador.gpuimage.b.a_2)mFilter).a(bitmap);
                }
            }
            else{
                if(mFilter.getClass().equals(filter.getClass()) && !isForce){
                    return;
                }
                else{
                    mFilter = filter;
                    if(mFilter instanceof com.pelvador.gpuimage.b.a_2 && null != bitmap)
                    {
                        ((com.pelvador.gpuimage.b.a_2)mFilter).a(bitmap);
                    }
                }
            }
            mGPUImage.a(mFilter);
            // A new adjuster is made for every filter that is applied, so it always refers to the
            // current filter.
            mFilterAdjuster = new e(mFilter);
		}
	}

	/**
	 * 调整当前滤镜参数
	 * @param percentage 调整值
	 */
    public void setFilterAdjuster(int percentage){
        if(null != mFilterAdjuster && null != mFilter){
            // The value is forwarded only when the current filter is an instance of f.
            if(mFilter instanceof f)
                mFilterAdjuster.a(percentage);
        }
    }

	/**
	 * 是否可调整滤镜
	 * @return true可调整false不支持
	 */

	public boolean canFilterAdjuster() {
		// Becomes true once any filter has been applied and never resets, whatever the filter's
		// type.
		return mFilterAdjuster == null ? false : true;
	}

	/**
	 * 首帧回调
	 * @param callback 回调事件
	 */
	public void setFirstFrameCallback(com.pelvador.gpuimage.a_2.b_2 callback) {
		mGPUImage.a(callback);
	}

	/**
	 * 获取系统状态栏高度
	 * @param context 上下文
	 * @return 状态栏高度，获取不到时为0
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the dimension by name in the android package; an id of 0 means it was not
		// found, and the result stays 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 设置水印滤镜
	 * 两张图片都会被缩成100*100
	 * @param srcShowImg 原图
	 * @param dstMarkImg 水印图
	 * @param text 旁白文字
	 */
	public void changeFilterWithBitmap(Bitmap srcShowImg,Bitmap dstMarkImg,String text) {
        // Forced, because every overlay uses the same filter class and a repeat call would
        // otherwise keep the old image.
        this.setFilter(new com.pelvador.gpuimage.b.a_2(),makeMarkView(srcShowImg,dstMarkImg,text),true);
	}
	private Bitmap makeMarkView(Bitmap srcShowImg,Bitmap dstMarkImg,String text) {
		int widthSrc = 100;
		int heightSrc = 100;
		int widthDst = widthSrc;
		int heightDst = heightSrc;
		int pWidth = mPreviewWidth;
		int pHeight = mPreviewHeight;
		// extractThumbnail scales and center-crops each image to 100x100.
		srcShowImg = ThumbnailUtils.extractThumbnail(srcShowImg, widthSrc, heightSrc);
		dstMarkImg = ThumbnailUtils.extractThumbnail(dstMarkImg, widthDst, heightDst);

		// The canvas uses the screen-oriented preview size, e.g. 480x640 for a 640x480 preview in
		// portrait.
		if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			pWidth = mPreviewWidth;
			pHeight = mPreviewHeight;
		}else {
			pWidth = mPreviewHeight;
			pHeight = mPreviewWidth;
		}
		Bitmap bmOverlay = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawBitmap(srcShowImg, 0, 0, paint);
		// The mark is drawn at the top-right, at x = pWidth-100, e.g. 380 on a 480-wide canvas.
		canvas.drawBitmap(dstMarkImg, (pWidth-100), 0, paint);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(50);

		// The text is centered horizontally on pWidth/2, e.g. 240, with its baseline 50 px from
		// the top at size 50.
		canvas.drawText(text, (pWidth)>>1, 50, paint);
		return bmOverlay;
	}


	/**
	 * Owns the open Camera and the selected id; mCameraInstance is null while no camera is held.
	 */
	private class CameraLoader {

        private int mCurrentCameraId = 0;
        private Camera mCameraInstance;
		/**
		 * Time of the last accepted switch, in milliseconds; starting at 0 lets the first switch
		 * through.
		 */
		private long preTS = 0;
        public boolean onResume() {
			return setCameraParameter(mCurrentCameraId);
        }

        public void onPause() {
            releaseCamera();
        }

        /**
         * 切换前后相机，2秒内的重复调用会被忽略
         */
        public void switchCamera() {
			long ts = System.currentTimeMillis();
			// Accepted only after more than 2000 ms or if the clock went backwards, e.g. with
			// preTS=10000 a call at 11500 is ignored and one at 12001 switches.
			if(ts-preTS>2000 || ts - preTS<0)
			{
				releaseCamera();
				// The id wraps modulo the value returned by mCameraHelper.a(), e.g. with 2 the ids
				// go 0, 1, 0.
				mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.a();
				if(mCurrentCameraId==0){
					mFlashEnbale = true;
				}else {
					mFlashEnbale = false;
				}
				setCameraParameter(mCurrentCameraId);
				preTS = ts;
			}
        }

        /**
         * 切换闪光灯
         * @return 闪光灯开启状态
         */
		public boolean changeFlash() {
			if(mFlashLightOn)
			{
				// Torch mode is used for on; with no open camera, or with flash disabled, the
				// state stays as it is and is returned unchanged.
				if(mCameraInstance != null && mFlashEnbale) {
					Camera.Parameters  parameters = mCameraInstance.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					mCameraInstance.setParameters(parameters);
					mFlashLightOn = false;
				}
			}else {
				if(mCameraInstance != null && mFlashEnbale) {
					Camera.Parameters  parameters = mCameraInstance.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					mCameraInstance.setParameters(parameters);
					mFlashLightOn = true;
				}
			}

			return mFlashLightOn;
		}

        private boolean setCameraParameter(int cameraID) {
            // Any exception while opening the camera or setting its size returns false before
            // focus and orientation are touched. This includes a null camera from
            // getCameraInstance, which fails at getParameters.
            boolean success = false ;
            Camera.Parameters parameters = null;
            try{
				mCameraInstance = getCameraInstance(cameraID);
				parameters = mCameraInstance.getParameters();

				// 设置预览大小
				parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);

				// 设置白平衡
				parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

				success = true ;
			}catch(Exception e){

			}

            if( ! success ) return  success;

            // 设置连续对焦
            List<String> supportFocusModes = parameters.getSupportedFocusModes();
            LogManager.d("pelvadorSDK","supportFocusModes --> " + supportFocusModes);
            // Continuous video focus is requested only if the camera lists it as supported.
            if(supportFocusModes != null && supportFocusModes
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            // 设置parameters
            try {
                // Camera.setParameters throws RuntimeException for rejected values, which makes
                // the whole call fail; other exceptions are printed and setup goes on.
                mCameraInstance.setParameters(parameters);
            } catch (RuntimeException e){
                LogManager.e("pelvadorSDK","Camera parameters is failed");
                return false;
            }catch (Exception e){
				e.printStackTrace();
			}

            // 设置旋转角度
            int rotation = mCameraHelper.a(mActivity,mCurrentCameraId);
            a_2.b_2 info = new a_2.b_2();
            mCameraHelper.a(mCurrentCameraId, info);
            boolean flipHorizontal = info.a == Camera.CameraInfo.CAMERA_FACING_FRONT;
            boolean flipVertical = mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            if(flipVertical && flipHorizontal){
                rotation = 180;
            }


			Log.d(TAG, "cameraid: " + mCurrentCameraId + " flipHorizontal: " + flipHorizontal + " flipVertical: " + flipVertical + " orientation: " + rotation);
			// 打开相机预览
            mGPUImage.a(mCameraInstance, rotation, flipHorizontal, false);
            return success ;
        }


        /**
         * 安全获取摄像头实例
         */
        private Camera getCameraInstance(final int id) {
            Camera camera = null;
            try {
				camera = mCameraHelper.a(id);
            } catch (Exception e) {
				e.printStackTrace();
			}
            return camera;
        }

        /**
         * 释放摄像头
         */
        private void releaseCamera() {
            // Frame callbacks are detached before the preview stops and the camera is released.
            // Clearing the field makes a second release a no-op and lets changeFlash see that no
            // camera is open.
            if (mCameraInstance != null){
                mCameraInstance.setPreviewCallbackWithBuffer(null);
                mCameraInstance.setPreviewCallback(null);
                mCameraInstance.stopPreview();
                mCameraInstance.release();
                mCameraInstance = null;
            }
        }
    }
}
