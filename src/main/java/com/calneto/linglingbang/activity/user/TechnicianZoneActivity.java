/*
 * Shows the signed-in technician's name and photo, plus a list of rows leading to the technician
 * screens. loadInfo fetches the profile and keeps it in mInfo. Tapping the photo opens the image
 * picker, but only once mInfo is set. The chosen file is uploaded right away, and updatePhoto
 * sends the returned URL, reloading the info on success. Activity results and permission results
 * are forwarded to the picker so it can complete its flow.
 */
package com.calneto.linglingbang.activity.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.fragment.MyFragment;
import com.calneto.linglingbang.activity.my.technician.HotQuestionsActivity;
import com.calneto.linglingbang.activity.my.technician.TechnicianQuestionAnswerActivity;
import com.calneto.linglingbang.activity.my.technician.TechnicianQuickAnswerActivity;
import com.calneto.linglingbang.activity.my.technician.TechnicianRankActivity;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PhotoUploadTask;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.technician.TechnicianInfo;
import com.calneto.linglingbang.model.technician.UpdateTechnicianEntity;
import com.calneto.linglingbang.model.user.User;

/**
 * 帅师傅专区：技师照片（点击更换）与技师入口
 */
public class TechnicianZoneActivity extends BaseActivity {
    private ImageView mIvPhoto;
    private TextView mTvName;
    /**
     * Null until the first successful loadInfo and never cleared afterwards; updatePhoto reads its
     * shopStaffId, which is why the photo click checks it first.
     */
    private TechnicianInfo mInfo;
    /**
     * Created in initialize and used by both lifecycle callbacks at the end, so those callbacks
     * expect initialize to have run.
     */
    private ImagePicker mImagePicker;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_technician_zone);
    }

    @Override
    protected void initialize() {
        setMiddleTitle("帅师傅专区");
        mIvPhoto = (ImageView) findViewById(R.id.iv_technician_photo);
        mTvName = (TextView) findViewById(R.id.tv_technician_name);
        ViewGroup items = (ViewGroup) findViewById(R.id.ll_technician_items);
        // Each row gets a label and a listener from open, which starts the given activity class
        // through ActivityLauncher.
        MyFragment.addItem(items, getString(R.string.technician_quick_answer), open(TechnicianQuickAnswerActivity.class));
        MyFragment.addItem(items, getString(R.string.technical_answer_record), open(TechnicianQuestionAnswerActivity.class));
        MyFragment.addItem(items, "热门问题", open(HotQuestionsActivity.class));
        MyFragment.addItem(items, "技师排行", open(TechnicianRankActivity.class));
        // This row has to pass the current user's id, so it uses its own listener instead of open.
        MyFragment.addItem(items, "我的主页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TechnicianInfoActivity.start(TechnicianZoneActivity.this, User.shareInstance().getUserIdStr());
            }
        });

        // New-photo pipeline: the picker returns a local path, PhotoUploadTask uploads it at once,
        // and the uploaded URL goes to updatePhoto; 150 is the crop size given to the picker.
        mImagePicker = new ImagePicker(this, new ImagePicker.AddImageListener() {
            @Override
            public void onAddImage(String path) {
                new PhotoUploadTask(TechnicianZoneActivity.this).setUploadImmediately(true)
                        .setResultListener(new PhotoUploadTask.SingleResultListener() {
                            @Override
                            public void onUploadSuccess(String url) {
                                // updatePhoto runs only on upload success, so a failed upload
                                // sends no update to the server.
                                updatePhoto(url);
                            }
                        }).uploadPaths(path);
            }
        }).setCropSize(150);
        mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the info has loaded are ignored, since without mInfo there is no
                // shopStaffId to update.
                if (mInfo != null) {
                    mImagePicker.showImageChooser();
                }
            }
        });
        // Runs last, so the name view and photo view it fills already exist.
        loadInfo();
    }

    /**
     * Returns a new listener on each call; target is captured as final, so each row launches its
     * own class.
     */
    private View.OnClickListener open(final Class<?> target) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(TechnicianZoneActivity.this, target);
            }
        };
    }

    /**
     * Shared by initialize and updatePhoto: on success it stores the info and refreshes the name
     * and photo, with the default head image set as placeholder for the URL load.
     */
    private void loadInfo() {
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().getTechnicianInfo())
                .subscribe(new BackgroundSubscriber<TechnicianInfo>(this) {
                    @Override
                    public void onSuccess(TechnicianInfo info) {
                        super.onSuccess(info);
                        mInfo = info;
                        mTvName.setText(info.getFullName());
                        new ImageLoad(TechnicianZoneActivity.this, mIvPhoto, info.getImage(), ImageLoad.LoadMode.URL)
                                .setPlaceholder(R.drawable.user_head_default_130x130).load();
                    }
                });
    }

    private void updatePhoto(String url) {
        UpdateTechnicianEntity entity = new UpdateTechnicianEntity();
        // The staff id comes from the loaded info and the image from the upload; no other fields
        // of the entity are set.
        entity.setShopStaffId(mInfo.getShopStaffId());
        entity.setImage(url);
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().updateTechnicianInfo(entity))
                .subscribe(new ProgressSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        MessageToast.showMessage(TechnicianZoneActivity.this, "修改成功");
                        // Re-fetching, rather than showing the uploaded URL directly, makes the
                        // name and photo reflect what the server now holds.
                        loadInfo();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the picker receives the results of the intents it launched.
        mImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPermissionResult(boolean isOk, int requestCode) {
        super.onPermissionResult(isOk, requestCode);
        // Permission answers are forwarded the same way, since the picker's chooser may need them
        // before it can open.
        mImagePicker.onPermissionResult(isOk, requestCode);
    }
}
