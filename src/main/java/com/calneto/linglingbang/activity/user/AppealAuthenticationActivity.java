/*
 * Runs the appeal-authentication screen, where the user supplies an ID card photo and a
 * driving-license photo. Picking an ID photo decodes a downsampled bitmap, shows it, and sends it
 * to an IdCardRecognizer. The ID number recognized from it is kept in certificateNum. Submit needs
 * both image paths and a recognized number. It uploads both photos, then posts the resulting URLs
 * and number as a vehicle appeal. On success it marks the local user as pending review, broadcasts
 * the change and opens the home screen. recognizeSeq makes sure that only the newest recognition
 * run can update the state or the status banner.
 */
package com.calneto.linglingbang.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.ocr.IdCardCallback;
import com.calneto.linglingbang.ocr.IdCardRecognizer;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.receiver.UserStatusChangeReceiver;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ExecutorManager;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PhotoUploadTask;
import com.calneto.linglingbang.model.alibaba.PersonInfoEntity;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.AppealEntity;
import com.calneto.linglingbang.model.user.User;

import java.util.List;

/**
 * 申诉认证
 */
public class AppealAuthenticationActivity extends BaseActivity implements IdCardCallback {
    /**
     *  行驶证
     */
    @InjectView(R.id.iv_driving_license)
    ImageView mIvDrivingLicense;
    /**
     * 身份证
     */
    @InjectView(R.id.iv_id_license)
    ImageView mIvIdLicense;
    /**
     * 提交审核
     */
    @InjectView(R.id.bt_submit)
    Button mBtSubmit;

    /**
     * These values are used as the picker tag, so the shared picker callback knows which slot a
     * picked image fills.
     */
    private static final int PICK_ID_CARD = 1;
    private static final int PICK_DRIVING_LICENSE = 2;
    /**
     * Created lazily on the first pick, then shared by both kinds of photo.
     */
    private ImagePicker imagePicker;
    /**
     * Built on the first submit that passes checkInputs and reused afterwards, so its result
     * listener is attached once.
     */
    private PhotoUploadTask imageUploader;
    /**
     * 身份证路径
     */
    private String idCardPath;
    /**
     * 行驶证路径
     */
    private String drivingLicensePath;
    /**
     * 提示文字信息显示
     */
    @InjectView(R.id.tv_id_tips)
    TextView mTvIdTips;
    /**
     * 身份证文字状态icon展示
     */
    @InjectView(R.id.iv_id_icon)
    ImageView mIvIdIcon;
    /**
     * 显示身份证照片识别成功或者失败的
     */
    @InjectView(R.id.rl_sfd_recognize_status)
    RelativeLayout mRlSfdRecognizeStatus;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_appeal_authentication);
    }

    @Override
    protected void initialize() {
        setLeftTitle("申诉认证");
        // The activity is its own callback here. recognizeBitmap replaces this recognizer with one
        // whose callbacks are filtered by sequence number.
        idCardRecognizer = new IdCardRecognizer(this);
    }

    /**
     * 0 隐藏，1 识别中，2 识别成功，3 识别失败
     */
    private void updateRecognizeStatus(final int status) {
        // Posting to the UI thread lets callers use this method from any thread. Any status other
        // than 0 to 3 leaves the banner unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 0) {
                    mRlSfdRecognizeStatus.setVisibility(View.GONE);
                } else if (status == 1) {
                    mRlSfdRecognizeStatus.setVisibility(View.VISIBLE);
                    mTvIdTips.setText(R.string.recognize_picture);
                    mIvIdIcon.setImageResource(R.drawable.ssrz_sbz_icon);
                } else if (status == 2) {
                    mRlSfdRecognizeStatus.setVisibility(View.VISIBLE);
                    mTvIdTips.setText(R.string.recognize_picture_success);
                    mIvIdIcon.setImageResource(R.drawable.ssrz_ok_icon);
                } else if (status == 3) {
                    mRlSfdRecognizeStatus.setVisibility(View.VISIBLE);
                    mTvIdTips.setText(R.string.reload_picture);
                    mIvIdIcon.setImageResource(R.drawable.ssrz_sb_icon);
                }
            }
        });
    }

    @OnClick({R.id.btn_upload_id_card, R.id.btn_upload_driver_card, R.id.bt_submit})
    void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_upload_id_card:
                // Clears any earlier number so a new ID photo cannot be submitted with the old
                // photo's result. Submit stays blocked until recognition succeeds again.
                certificateNum = null;
                pickImage(PICK_ID_CARD);
                break;
            case R.id.btn_upload_driver_card:
                pickImage(PICK_DRIVING_LICENSE);
                break;
            case R.id.bt_submit:
                if (checkInputs()) {
                    // The listener is created once. Later submits only call uploadPaths again.
                    if (imageUploader == null) {
                        imageUploader = new PhotoUploadTask(this)
                                .setUploadImmediately(true)
                                .setResultListener(new PhotoUploadTask.ListResultListener() {
                                    @Override
                                    public void onResults(List<String> urls) {
                                        submitAppeal(urls);
                                    }
                                });
                    }
                    // submitAppeal reads the first URL as the ID card image and the second as the
                    // driving license, matching the order of the paths here.
                    imageUploader.uploadPaths(idCardPath, drivingLicensePath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片上传
     */
    private void pickImage(int pickType) {
        // The listener reads the tag when the image arrives, so the slot is decided by the most
        // recent pickImage call.
        if (imagePicker == null) {
            imagePicker = new ImagePicker(this, new ImagePicker.AddImageListener() {
                @Override
                public void onAddImage(String imagePath) {
                    Object tag = imagePicker.getTag();
                    if (tag != null && tag instanceof Integer) {
                        int type = (Integer) tag;
                        Bitmap currentBmp = decodeSampledBitmap(imagePath);
                        if (type == PICK_ID_CARD) {
                            idCardPath = imagePath;
                            // Shows the "recognizing" banner before the photo is displayed and
                            // before recognition starts.
                            updateRecognizeStatus(1);
                            mIvIdLicense.setImageBitmap(currentBmp);
                            recognizeBitmap(currentBmp);
                        } else if (type == PICK_DRIVING_LICENSE) {
                            drivingLicensePath = imagePath;
                            mIvDrivingLicense.setImageBitmap(currentBmp);
                        }
                    }
                }
            });
        }
        imagePicker.setTag(Integer.valueOf(pickType));
        imagePicker.showImageChooser();
    }

    /**
     * imagePicker is null until the first pick. Once it exists, it receives the activity results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results go to the picker as well, once it exists.
     */
    @Override
    protected void onPermissionResult(boolean isOk, int action) {
        super.onPermissionResult(isOk, action);
        if (imagePicker != null) {
            imagePicker.onPermissionResult(isOk, action);
        }
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the size. The second
     * decodes pixels with a sample size chosen from the ratio of photo size to screen size.
     */
    private Bitmap decodeSampledBitmap(String imageFilePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imageFilePath, options);

        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;
        // Landscape photos are compared against the swapped screen sides. Example on a 1080x1920
        // screen: a 6000x8000 photo gives max(6000/1080=5, 8000/1920=4)=5. A 4000x3000 photo gives
        // max(4000/1920=2, 3000/1080=2)=2. Photos inside both bounds keep the default sample size.
        if (photoWidth >= DeviceUtils.getSystemScreenWidth() || photoHeight > DeviceUtils.getSystemScreenHeight()) {
            int ratio;
            if (photoWidth > photoHeight) {
                ratio = Math.max(photoWidth / DeviceUtils.getSystemScreenHeight(),
                        photoHeight / DeviceUtils.getSystemScreenWidth());
            } else {
                ratio = Math.max(photoWidth / DeviceUtils.getSystemScreenWidth(),
                        photoHeight / DeviceUtils.getSystemScreenHeight());
            }
            // A ratio of 2 or less gives inSampleSize 2. A larger ratio gives one more than the
            // ratio, so 5 becomes 6.
            options.inSampleSize = (ratio > 2) ? ratio + 1 : 2;
        }

        options.inJustDecodeBounds = false;
        options.inDither = true;

        return BitmapFactory.decodeFile(imageFilePath, options);
    }

    private IdCardRecognizer idCardRecognizer;
    private String certificateNum; // 身份证号
    /**
     * Incremented once per recognition run. Each callback compares its captured value with this
     * field, and results from a superseded photo are dropped.
     */
    private int recognizeSeq;

    private void recognizeBitmap(final Bitmap bitmap) {
        final int seq = ++recognizeSeq;
        // Cleared up front so submit is blocked while this run is pending.
        certificateNum = null;
        final IdCardRecognizer recognizer = new IdCardRecognizer(new IdCardCallback() {
            @Override
            public void onPersonInfo(final PersonInfoEntity entity) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, so this compare and recognizeSeq's increment
                        // happen on the same thread.
                        if (seq == recognizeSeq) {
                            AppealAuthenticationActivity.this.onPersonInfo(entity);
                        }
                    }
                });
            }

            @Override
            public void onMessage(final String error, final boolean certFace) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq == recognizeSeq) {
                            AppealAuthenticationActivity.this.onMessage(error, certFace);
                        }
                    }
                });
            }
        });
        idCardRecognizer = recognizer;
        // The recognize call is handed to ExecutorManager. Its results come back through the
        // callbacks above, which re-post to the UI thread.
        ExecutorManager.execute2(new Runnable() {
            @Override
            public void run() {
                recognizer.recognize(bitmap);
            }
        }, false, true);
    }

    /**
     * Checks run in order, and the first missing item is toasted. Returns true only when both
     * paths and the recognized number are present.
     */
    private boolean checkInputs() {
        boolean can = false;
        if (TextUtils.isEmpty(idCardPath)) {
            MessageToast.showMessage(getApplicationContext(), "请添加身份证照片");
        } else if (TextUtils.isEmpty(drivingLicensePath)) {
            MessageToast.showMessage(getApplicationContext(), "请添加行驶证照片");
        } else if (TextUtils.isEmpty(certificateNum)) {
            // An empty number means recognition failed, is still running, or the ID photo was
            // picked again.
            MessageToast.showMessage(getApplicationContext(), "身份证照片识别失败，请重新上传");
        } else {
            can = true;
        }
        return can;
    }

    private void submitAppeal(List<String> urls) {
        // Exactly two URLs are required. Any other result, including null, shows the upload
        // failure toast instead of submitting.
        if (urls != null && urls.size() == 2) {
            AppealEntity entity = new AppealEntity();
            entity.setIdNumberImg(urls.get(0));
            entity.setDriverLicenseImg(urls.get(1));
            entity.setCertificateNum(certificateNum);
            L00bangRequestManager2
                    .setSchedulers(
                            L00bangRequestManager2.getInstance().getService().vehicleAppeal(entity))
                    .subscribe(new ProgressSubscriber<String>(this) {

                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            MessageToast.showMessage(getApplicationContext(), "提交成功，请您耐心等待");
                            /*
                            用户正式确认用户已经获得了认证或者进入了待审核的状态等待审核的处理，主要作用是用来修改本地用户信息，以及更新界面。
                             */
                            User.shareInstance().setCheckStatus(1);
                            // Persists the updated check status to storage.
                            User.save();
                            Intent intentAudit = UserStatusChangeReceiver.createChangeUserIntent(2);
                            // Sent through LocalBroadcastManager, so only receivers inside this
                            // app process get the user status change.
                            LocalBroadcastManager.getInstance(AppealAuthenticationActivity.this).sendBroadcast(intentAudit);

                            Intent intent = new Intent(AppealAuthenticationActivity.this, HomeActivity.class);
                            intent.putExtra("step_to_home", true);
                            startActivity(intent);
                        }
                    });

        } else {
            MessageToast.showMessage(this, "上传图片失败,请重试");
        }
    }


    @Override
    public void onPersonInfo(PersonInfoEntity entity) {
        // A null entity or an empty ID number marks recognition as failed. certificateNum stays
        // null, so submit remains blocked.
        if (entity == null) {
            updateRecognizeStatus(3);
            return;
        }
        String idcard = entity.getIdcard();
        if (TextUtils.isEmpty(idcard)) {
            updateRecognizeStatus(3);
            return;
        }
        certificateNum = idcard;
        updateRecognizeStatus(2);
    }

    @Override
    public void onMessage(String error, boolean certFace) {
        // Every error maps to the failure banner. The message text and certFace flag are not used.
        updateRecognizeStatus(3);
    }

}
