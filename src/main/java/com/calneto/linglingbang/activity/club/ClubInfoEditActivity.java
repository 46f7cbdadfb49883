/*
 * Edits a club's avatar and name. start passes the current header, name and id as extras, and
 * initialize shows them. Tapping the header opens an ImagePicker, which records a local file path.
 * The done menu item calls submit, which uploads any newly picked image through PhotoUploadTask
 * before modifyChannel sends only the changed fields and returns to CarClubDetailActivity.
 * headerPath and uploadedHeader carry state between these steps: a pending local file versus an
 * image that has already been uploaded.
 */
package com.calneto.linglingbang.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageOptions;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PhotoUploadTask;
import com.calneto.linglingbang.model.club.EditClubChannel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Description : 编辑俱乐部信息
 */

public class ClubInfoEditActivity extends BaseActivity {
    /**
     * These extra keys are shared by start and initialize. EXTRA_CHANNEL_ID is also reused in the
     * intent that returns to CarClubDetailActivity.
     */
    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_CHANNEL_HEADER = "channelHeader";
    public static final String EXTRA_CHANNEL_NAME = "channelName";
    @InjectView(R.id.iv_header)
    ImageView mIvHeader;
    @InjectView(R.id.et_channel_name)
    EditText mEtChannelName;
    private String originalHeader;
    /**
     * Compared with the trimmed input, both to detect a change and to decide whether the name goes
     * into the request.
     */
    private String originalChannelName;
    private Long channelId;
    private ImagePicker imagePicker;
    private PhotoUploadTask uploader;
    /**
     * Local path of a picked image that has not been uploaded yet. It is set to null once the
     * upload succeeds.
     */
    private String headerPath;
    /**
     * Result of a successful upload, kept so a later submit can reuse it without uploading again.
     */
    private String uploadedHeader;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_club_info_edit);
    }

    @Override
    protected void initialize() {
        setMiddleTitle(getString(R.string.club_info_edit));
        originalHeader = getIntent().getStringExtra(EXTRA_CHANNEL_HEADER);
        originalChannelName = getIntent().getStringExtra(EXTRA_CHANNEL_NAME);
        // Falls back to 0 when the extra is missing.
        channelId = getIntent().getLongExtra(EXTRA_CHANNEL_ID, 0);
        // Asks for a 200x200 thumbnail of the existing header by adding the suffix to its URL.
        String thumbnailUrl = AppCommonUtil.appendThumbnailSuffix(originalHeader, "_200x200");
        ImageLoader.getInstance().displayImage(thumbnailUrl, mIvHeader, ImageOptions.getHeaderImageOptions());
        if (originalChannelName != null) {
            mEtChannelName.setText(originalChannelName);
        }
    }

    @OnClick(R.id.iv_header)
    protected void headerOnclick(View view) {
        // The picker is created once and reused for later taps, with its crop size fixed at 150.
        if (imagePicker == null) {
            imagePicker = new ImagePicker(this, new ImagePicker.AddImageListener() {
                @Override
                public void onAddImage(String s) {
                    headerPath = s;
                    // ImageView skips reloading when given the same Uri, so clearing it first
                    // makes a newly picked file at the same path show up.
                    mIvHeader.setImageURI(null);
                    mIvHeader.setImageURI(Uri.fromFile(new File(s)));
                }
            }).setCropSize(150);
        }
        imagePicker.showImageChooser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the picker exists, because only the picker starts these
        // requests.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onPermissionResult(boolean granted, int requestCode) {
        super.onPermissionResult(granted, requestCode);
        if (imagePicker != null) {
            imagePicker.onPermissionResult(granted, requestCode);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating stops repeated prepare calls from adding the done item more
        // than once.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // Any menu item click goes to submit.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submit();
                return true;
            }
        });
        return true;
    }

    /**
     * Names are compared trimmed. An empty name is rejected, and an unchanged name with no new
     * image is reported as no change. A new image is uploaded before the edit request is sent;
     * otherwise the name is sent with any image already uploaded.
     */
    private void submit() {
        // For example, with an original name "Club A", input " Club A " and no image picked, the
        // no-change toast is shown. Once an image has been uploaded, the same name still goes on
        // to modifyChannel.
        if (mEtChannelName.getText() != null) {
            if (TextUtils.isEmpty(mEtChannelName.getText().toString().trim())) {
                MessageToast.showMessage(ClubInfoEditActivity.this, getString(R.string.club_input_channel_name));
            } else if (headerPath == null && uploadedHeader == null && mEtChannelName.getText().toString().trim().equals(originalChannelName)) {
                MessageToast.showMessage(ClubInfoEditActivity.this, getString(R.string.club_no_change));
            } else if (headerPath != null) {
                uploadHeader();
            } else {
                modifyChannel(uploadedHeader);
            }
        }
    }

    private void uploadHeader() {
        // The uploader and its success listener are built once, and later submits reuse them.
        if (uploader == null) {
            uploader = new PhotoUploadTask(this)
                    .setUploadImmediately(true)
                    .setResultListener(new PhotoUploadTask.SingleResultListener() {
                        @Override
                        public void onUploadSuccess(String s) {
                            // Clearing headerPath means that if the edit request fails, the next
                            // submit takes the modifyChannel(uploadedHeader) branch instead of
                            // uploading again.
                            headerPath = null;
                            uploadedHeader = s;
                            modifyChannel(s);
                        }
                    });
        }
        uploader.uploadPaths(new String[]{headerPath});
    }


    private void modifyChannel(String header) {
        // Records an analytics event each time an edit request is about to be sent.
        MobclickAgent.onEvent(this, "316");
        EditClubChannel clubChannel = new EditClubChannel();
        // The favicon is set only when there is a header, and the name only when it differs from
        // the original, so the request carries the id plus only the changed fields.
        if (header != null) {
            clubChannel.setChannelFavicon(header);
        }

        if (!mEtChannelName.getText().toString().trim().equals(originalChannelName)) {
            clubChannel.setChannelName(mEtChannelName.getText().toString().trim());
        }
        clubChannel.setChannelId(channelId);
        L00bangRequestManager2.getServiceInstance().modifyCarClub(clubChannel)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        MessageToast.showMessage(ClubInfoEditActivity.this, getString(R.string.club_commit_to_check));
                        Intent intent = new Intent(ClubInfoEditActivity.this, CarClubDetailActivity.class);
                        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
                        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                        // CarClubDetailActivity, this one included, and hands the intent to that
                        // instance instead of creating a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });


    }

    /**
     * Entry point that packs the three extras read by initialize.
     */
    public static void start(Activity activity, String header, String channelName, Long channelId) {
        Intent intent = new Intent(activity, ClubInfoEditActivity.class);
        intent.putExtra(EXTRA_CHANNEL_NAME, channelName);
        intent.putExtra(EXTRA_CHANNEL_HEADER, header);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);

        activity.startActivity(intent);
    }
}
