/*
 * Builds the form for creating a live broadcast and turns it into a running broadcast. Tapping the
 * cover image opens an ImagePicker cropped to 16:9, which stores the chosen file path. The toolbar
 * publish action then runs the form validators in order, uploads the cover and, with the returned
 * URL, makes sure the Pelvador SDK is logged in. It then requests a webinar record and opens
 * BroadcastActivity2 with the token and id the server returns. Activity and permission results are
 * forwarded to the picker so its chooser flow can finish.
 */
package com.calneto.linglingbang.activity.pelvador.broadcast;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.pelvador.Param;
import com.calneto.linglingbang.activity.pelvador.pelvadorModel.CreateLiveVo;
import com.calneto.linglingbang.activity.pelvador.pelvadorModel.Live;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PhotoUploadTask;
import com.calneto.linglingbang.app.util.Validators;
import com.calneto.linglingbang.app.widget.item.ChooseDateTimeItem;
import com.calneto.linglingbang.app.widget.item.CommonItem;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateLiveActivity extends BaseActivity {
    private List<Validators.Validatable> mValidatorList;
    private ImagePicker mChooseImageController;
    private ImageView mIvCover;
    private CommonItem mItemTitle;
    private CommonItem mItemDescription;
    private ChooseDateTimeItem mItemStartTime;
    private CommonItem mItemCover;
    /**
     * Null or empty until the picker reports a file; the cover validator checks this field, and
     * the upload sends it.
     */
    private String mCoverPath;//封面路径

    private PhotoUploadTask mUploadImageController;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_create_live);
    }

    @Override
    protected void initialize() {

        setMiddleTitle(getString(R.string.live_create));//创建直播

        mChooseImageController = new ImagePicker(this, new ImagePicker.AddImageListener() {
            @Override
            public void onAddImage(String picPath) {
                // The path is stored before loading, so the cover validator passes as soon as an
                // image has been chosen.
                mCoverPath = picPath;
                // The ImageView is cleared first, so the previous cover is not left showing while
                // the new file loads.
                mIvCover.setImageURI(null);
                new ImageLoad(CreateLiveActivity.this, mIvCover, Uri.fromFile(new File(picPath)))
                        .setDiskCache(false)//无需磁盘缓存
                        .load();
            }
        }).setCropSize(16, 9);//固定裁剪比例

        //初始化控件
        mItemTitle = (CommonItem) findViewById(R.id.item_title);
        mItemStartTime = (ChooseDateTimeItem) findViewById(R.id.item_start_time);
        mItemCover = (CommonItem) findViewById(R.id.item_cover);
        mItemDescription = (CommonItem) findViewById(R.id.item_description);
        mIvCover = (ImageView) findViewById(R.id.iv_cover);

        // Focus goes to the title field so the user can start typing there.
        mItemTitle.getTvRight().requestFocus();
        mItemCover.getIvRight().setVisibility(View.INVISIBLE);
        // The start-time text is blanked; publishing never reads this item and always uses the
        // current server time.
        mItemStartTime.getTvRight().setText("");
        //检验
        mValidatorList = new ArrayList<>();
        mValidatorList.add(new Validators.ItemValidator(mItemTitle));
        mValidatorList.add(new Validators.ItemValidator(mItemDescription).setToast(getString(R.string.publish_car_club_activity_description_hint)));
        mValidatorList.add(new Validators.ToastValidator(this, getString(R.string.publish_car_club_activity_cover_prompt)) {
            @Override
            public boolean isValidInner() {
                return !TextUtils.isEmpty(mCoverPath);
            }
        });

        mIvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseImageController.showImageChooser();
            }
        });
    }

    //设置菜单选项名称
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Calling super first lets the base class inflate the toolbar menu, so the right-side text
        // item can be found and renamed.
        super.onCreateOptionsMenu(menu);

        if (mToolbar != null && mToolbar.getMenu() != null) {
            MenuItem menuItem = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (menuItem != null) {
                menuItem.setTitle(getString(R.string.title_publish_car_club_activity_publish));
                menuItem.setVisible(true);
            }
        }
        // Returning true keeps the menu displayed.
        return true;
    }

    //点击"发布"选项后 验证数据并跳转下一步
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the publish item is handled here; every other item falls through to the base class,
        // whose return value is passed on.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_right_text://点击"发布"

                if (AppCommonUtil.checkLogin(this)) {
                    onClickPublish();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void onClickPublish() {
        //表单验证
        for (Validators.Validatable validatable : mValidatorList) {
            if (!validatable.isValid()) {
                return;
            }
        }

        //合法,则上传图片之后生成 预直播
        if (mUploadImageController == null) {
            mUploadImageController = new PhotoUploadTask(this)
                    .setUploadImmediately(true)
                    .setResultListener(new PhotoUploadTask.SingleResultListener() {
                        @Override
                        public void onUploadSuccess(String urlPath) {
                            publish(urlPath);
                        }
                    });
        }
        // The upload runs asynchronously, and publish continues only from the success callback
        // with the uploaded URL.
        mUploadImageController.uploadPaths(new String[]{mCoverPath});
    }

    private void publish(String imagePath) {
        // Login is checked again because the upload finishes asynchronously, after the check made
        // when publish was tapped.
        if (AppCommonUtil.checkLogin(this)) {
            // The Pelvador session is separate from the app login; if it is missing, log in first and
            // continue only on success. A failure shows the SDK message and stops the publish.
            if (PelvadorSDK.isLogin()) {
                requestPreLive(imagePath);
            } else {
                PelvadorSDK.login(AppCommonUtil.getEnvPrefixedUserId(), "YOUR_PELVADOR_PASSWORD", new UserInfoDataSource.UserInfoCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        requestPreLive(imagePath);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The SDK's error text is appended to the failure message, and nothing is
                        // requested from the server.
                        MessageToast.showMessage(CreateLiveActivity.this, getString(R.string.live_login_fail) + s);
                    }
                });
            }

        }
    }

    private void requestPreLive(String imagePath) {

        CreateLiveVo createLiveVo = new CreateLiveVo();

        // The subject and introduction are copied from the validated fields as they read at this
        // moment, not as they read when publish was tapped.
        createLiveVo.setLayout(1);//布局方式
        createLiveVo.setSubject(mItemTitle.getTvRight().getText().toString());//活动主题
        createLiveVo.setCoverUrl(imagePath);//封面图片地址

        createLiveVo.setIntroduction(mItemDescription.getTvRight().getText().toString());//简介

        // The server clock is used instead of the device clock, so the start time matches the
        // server. Integer division turns milliseconds into whole seconds, for example 5,999 ms
        // becomes 5.
        long tStart = AppCommonUtil.getServerTimeMillis();
        createLiveVo.settStart(tStart / 1000);//开始时间 时间戳(秒)


        L00bangRequestManager2.getServiceInstance()
                .createWebinarRecord(createLiveVo)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<Live>(this) {
                    @Override
                    public void onSuccess(Live live) {
                        // super.onSuccess runs before the broadcast screen opens, so the progress
                        // handling in ProgressSubscriber completes first.
                        super.onSuccess(live);
                        startLive(live);
                    }
                });
    }

    private void startLive(Live live) {
        // The broadcast screen receives its connection details as a single Param extra under the
        // key "param", plus an orientation value under "ori".
        Intent intent = new Intent(this, BroadcastActivity2.class);
        Param param = new Param();

        param.broToken = live.getAccessToken();//广播token
        // The numeric webinar id is passed as a String because that is the type of Param.broId.
        param.broId = String.valueOf(live.getWebinarId());//广播ID

        intent.putExtra("param", param);
        intent.putExtra("ori", 0);//推流方向
        startActivity(intent);
        // Finishing removes this form from the back stack, so leaving the broadcast does not
        // return to an already used form.
        finish();
    }

    //重写onActivityResult,将结果回传给mChooseImageController
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mChooseImageController != null) {
            // Results from the camera or gallery reach the picker only through this forwarding;
            // without it, onAddImage is never called.
            mChooseImageController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPermissionResult(boolean isGranted, int requestCode) {
        super.onPermissionResult(isGranted, requestCode);
        if (mChooseImageController != null) {
            // Permission results are forwarded too, so the picker can continue after the user
            // grants access.
            mChooseImageController.onPermissionResult(isGranted, requestCode);
        }
    }
}
