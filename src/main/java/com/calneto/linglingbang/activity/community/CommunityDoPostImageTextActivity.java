/*
 * Builds a community post as an ordered column of rows in ll_content; each row is a
 * TextAndImageView holding a PostCardItem and an integer tag taken from itemTagCounter. initialize
 * picks the mode from the launch extra's post type: draft modes reload rows saved in the local
 * PostCardItem table, edit modes load an existing post, and the two ask modes add car and question
 * pickers. Picked or captured images are spliced in at the cursor of the focused row. Publishing
 * runs validateBeforePost and publish; when local images exist it then runs compression on a
 * thread, handler message 256, upload and finally submitPost, and the submitting flag blocks
 * re-entry until a success or failure path clears it. In draft modes rows are also auto-saved
 * every six seconds while the screen is started.
 */
package com.calneto.linglingbang.activity.community;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.club.CarClubDetailActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.community.post.QuestionTypeDialog.QuestionTypePicker;
import com.calneto.linglingbang.activity.community.post.QuestionTypeDialog.QuestionTypeSelectListener;
import com.calneto.linglingbang.activity.postcard.StoreImgFolderActivity;
import com.calneto.linglingbang.app.log.Logger;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.BitmapUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ExecutorManager;
import com.calneto.linglingbang.app.util.FileUtil;
import com.calneto.linglingbang.app.util.ImageUploader;
import com.calneto.linglingbang.app.util.LogUtils;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.NetworkUtil;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.app.widget.ExpressionViewPager;
import com.calneto.linglingbang.app.widget.SoftKeyboardObserver;
import com.calneto.linglingbang.app.widget.TextAndImageView;
import com.calneto.linglingbang.app.widget.UploadProgressDialog;
import com.calneto.linglingbang.app.widget.dialog.CarTypeDialog;
import com.calneto.linglingbang.app.widget.dialog.common.AlertController;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.item.CommonItem;
import com.calneto.linglingbang.database.DatabaseManager;
import com.calneto.linglingbang.greendao.PostCardItemDao;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.model.ImageModel;
import com.calneto.linglingbang.model.postcard.EditPostCard;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.postcard.PostCardItem;
import com.calneto.linglingbang.model.postcard.PostCardManager;
import com.calneto.linglingbang.model.postcard.QuestionType;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.web.user.MyCarWebActivity;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 帖子类型的创建，
 */
public class CommunityDoPostImageTextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request types passed to checkPermissions and matched again in onPermissionResult, which
     * decides whether to open the picker or the camera.
     */
    private static final int PERMISSION_PICTURE = 0;
    private static final int PERMISSION_CAMERA = 1;
    /**
     * Bundle key for the pending camera uri. onSaveInstanceState writes the uri's string form
     * under it and onCreate parses it back, so a capture started before the activity is recreated
     * can still be read in onActivityResult.
     */
    private static final String IMAGE_FILE_PATH_KEY = "ImageFilePath";

    /**
     * Media-store entry created by openCamera for the camera to write into. onActivityResult reads
     * it on success, deletes it on cancel and nulls it in both cases.
     */
    private Uri imageUri = null;
    private IntentExtra intentExtra;
    private PostCardItemDao itemDao;
    /**
     * Row items collected by publish. uploadSelectedImages later writes the uploaded urls and
     * sizes onto these same objects before they are sent.
     */
    private List<PostCardItem> postCardItems;
    /**
     * Characters held by every row except the focused one, set on each focus change.
     * validateBeforePost also treats a nonzero value as proof that the post has text.
     */
    private int residueOffset;
    /**
     * Focused field and the tag of its row. addImageItems splits this field's text at the cursor
     * and uses the tag to find where to insert.
     */
    private EditText currentEditText;
    /**
     * Set just before publish runs and cleared by every failure, cancel and success path, so a
     * second tap on publish only shows a toast.
     */
    private boolean submitting = false;
    private UploadProgressDialog progressDialog;
    private int currentItemTag;
    /**
     * Source of row tags. It only grows, except when onRestoreInstanceState resets it, so tags
     * stay unique among rows. When it is zero, no row has been added yet.
     */
    private int itemTagCounter = 0;
    /**
     * Text total recomputed in onEditTextFocused. hasUnsavedContent reads this stored value
     * instead of recounting.
     */
    private int totalTextLength = 0;
    @InjectView(R.id.ll_content)
    LinearLayout ll_content;
    /**
     * Images currently in the post. Picker and camera callers add to it, and deletions and publish
     * cleanup subtract. openImagePicker and openCamera cap new images at 20 minus this count.
     */
    private int imageCount = 0;
    private CommonItem carTypeItem, questionTypeItem;
    private CarType selectedCarType;
    private QuestionType selectedQuestionType;
    private CarTypeDialog.CarTypeDialogLauncher carTypeDialog;
    private QuestionTypePicker questionTypeDialog;
    @InjectView(R.id.vs_car_buying_experience)
    ViewStub mVsCarBuying;
    @InjectView(R.id.ll_do_post_zone)
    LinearLayout mLlDoPostZone;
    @InjectView(R.id.rl_choose_community_zone)
    RelativeLayout mRlChooseCommunityZone;

    @InjectView(R.id.expression_view_pager)
    ExpressionViewPager expression_view_pager;
    @InjectView(R.id.tv_select_community)
    TextView tv_select_community;
    @InjectView(R.id.tv_post_by_computer)
    TextView tv_post_by_computer;
    @InjectView(R.id.radio_group_reward)
    RadioGroup radio_group_reward;
    @InjectView(R.id.tv_reward_tip)
    TextView tv_reward_tip;
    /**
     * Working mode. It starts as the launch type, but initialize maps NEW_VEHICLE_ZONE_IMAGE_TEXT
     * to IMAGE_TEXT, so it can differ from intentExtra.getPostType().
     */
    private int postType;
    /**
     * setupRewardRadios gives radio i the id i, so submitPost can index this array directly with
     * the checked id.
     */
    private PostCard.RewardType[] rewardTypes = PostCard.RewardType.values();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists live in a shared singleton, so images from an earlier visit to this screen
        // would otherwise carry into this post.
        PostCardManager.getInstance().getUploadImgs().clear();//每次重新打开清空图片
        PostCardManager.getInstance().getImageWithInfo().clear();
        // Restores the camera uri when the activity is recreated while the camera app is in front.
        if (savedInstanceState != null) {
            imageUri = Uri.parse(savedInstanceState
                    .getString(IMAGE_FILE_PATH_KEY));
        }
        progressDialog = new UploadProgressDialog(this, R.style.Dialog);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // Showing the keyboard hides the emoji pager so the two panels never take the bottom of
        // the screen at the same time.
        SoftKeyboardObserver.register(this, new SoftKeyboardObserver.SoftKeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (expression_view_pager.getVisibility() == View.VISIBLE)
                    expression_view_pager.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
            }
        });

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_community_do_post_image_text);
    }

    @Override
    public void initialize() {
        // DAO for the local draft table, used by loadDraftItems, saveDraftInBackground and
        // deletePostItems.
        itemDao = DatabaseManager.getInstance().getDaoSession().getPostCardItemDao();
        intentExtra = (IntentExtra) getIntentExtra(null);// 获取类型
        if (intentExtra == null) {
            onIntentExtraError();
        }
        //类型11按普通图文帖处理
        postType = intentExtra.getPostType();
        if (postType == PostCard.PostType.NEW_VEHICLE_ZONE_IMAGE_TEXT) {
            postType = PostCard.PostType.IMAGE_TEXT;
        }
        // Each branch sets the title and fills the first rows. QUESTION, CAR_BUYING_EXPERIENCE and
        // the final default branch restore a stored draft. ASK_TECHNICIAN also adds reward radios
        // and may show the early-hours notice. EDIT_POST_CARD loads rows only when a channel id
        // was given. SHARE_GAME adds a tip text and the game picture.
        if (postType == PostCard.PostType.QUESTION) {
            setLeftTitle(getString(R.string.title_post_type_question));
            loadDraftItems();
        } else if (postType == PostCard.PostType.ASK_TECHNICIAN) {
            setLeftTitle(getString(R.string.title_post_type_ask_technician));
            setupRewardRadios();
            addEmptyItem();
            showRestTimeDialog();
        } else if (postType == PostCard.PostType.ASK_SOPHISTICATED_DRIVER) {
            setLeftTitle(getString(R.string.title_post_type_ask_sophisticated_driver));
            addEmptyItem();
        }  else if (postType == PostCard.PostType.EDIT_POST_CARD) {//编辑帖子
            setLeftTitle("编辑帖子");
            if(!TextUtils.isEmpty(intentExtra.getChannelId())){
                loadPostForEdit();
            }
        }else if(postType == PostCard.PostType.SHARE_GAME){
            setLeftTitle(getString(R.string.title_post_type_image_text));
            tv_post_by_computer.setVisibility(View.VISIBLE);
            tv_post_by_computer.getPaint().setUnderlineText(true);
            addTextItem(getString(R.string.share_game_tips));
            addWebResImage();
        } else if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE) {
            setLeftTitle(getString(R.string.title_post_type_car_buying_experience));
            inflateCarBuyingZone();
            loadDraftItems();
        } else if (postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD) {
            setLeftTitle(getString(R.string.title_post_type_edit_car_buying));
            inflateCarBuyingZone();
            PostCard postCard = intentExtra.getPostCard();
            // With no PostCard in the extra this branch adds no rows; with a card that has no
            // items it adds one empty row to type into.
            if (postCard != null) {
                List<PostCardItem> postCardItems = postCard.getImgTexts();
                if (postCardItems != null && postCardItems.size() > 0) {
                    addPostItems(postCardItems);
                } else {
                    addEmptyItem();
                }
            }
        } else {
            setLeftTitle(getString(R.string.title_post_type_image_text));
            tv_post_by_computer.setVisibility(View.VISIBLE);
            tv_post_by_computer.getPaint().setUnderlineText(true);
            loadDraftItems();
        }
        //频道选择区域是否隐藏
        if (postType == PostCard.PostType.ASK_TECHNICIAN
                || postType == PostCard.PostType.ASK_SOPHISTICATED_DRIVER
                || postType == PostCard.PostType.EDIT_POST_CARD
                || postType == PostCard.PostType.CAR_BUYING_EXPERIENCE
                || postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD
                || !TextUtils.isEmpty(intentExtra.getChannelId())) {
            tv_select_community.setVisibility(View.GONE);
        } else {
            tv_select_community.setVisibility(View.VISIBLE);
        }
    }

    private void showRestTimeDialog() {
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(AppCommonUtil.getServerTimeMillis());
        // Minutes since midnight in server time. For example, 06:30 gives 390, which is at most
        // 420, so the notice shows; 07:01 gives 421, so it does not.
        int totalMins = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        if (totalMins <= 7 * 60 && totalMins >= 0) {//当前时间不晚于7点
            MessageDialog dialog = new MessageDialog(this,
                    getString(R.string.technician_rest_time_message),
                    getString(R.string.feedback_dialog_success_button),
                    null,null,null);
            AlertController alertController = dialog.getController();
            if (alertController != null) {
                alertController.setTitle(getString(R.string.technician_rest_time_title));
            }
            // The message text size is changed after show(), and only when the controller returns
            // both itself and a message view.
            dialog.show();
            if (alertController != null && alertController.getMessageView() != null) {
                alertController.getMessageView().setTextSize(TypedValue.COMPLEX_UNIT_PX
                        , getResources().getDimension(R.dimen.activity_set_text_36));
            }
        }
    }

    private void inflateCarBuyingZone() {
        // A ViewStub can be inflated only once, so this is called only from the two car-buying
        // branches of initialize.
        mVsCarBuying.inflate();
        mLlDoPostZone.setBackgroundColor(Color.WHITE);
        mRlChooseCommunityZone.setVisibility(View.GONE);
    }

    private void loadDraftItems() {
        // Reads only the rows saved for the current type, in their saved order, so each mode keeps
        // its own draft.
        List<PostCardItem> items = itemDao.queryBuilder()
                .where(PostCardItemDao.Properties.type.eq(postType))
                .orderAsc(PostCardItemDao.Properties.index)
                .list();
        if (items != null && items.size() > 0) {
            addPostItems(items);
        } else {
            addEmptyItem();
        }
    }

    private void addTextItem(String text) {
        // Builds a row whose item carries ready text; the tag is assigned and the counter advanced
        // exactly as for every other row.
        TextAndImageView textAndImageView = TextAndImageView.createWithType(CommunityDoPostImageTextActivity.this, intentExtra.getPostType());
        PostCardItem postCardItem = new PostCardItem();
        postCardItem.setText(text);
        textAndImageView.setTag(itemTagCounter);
        textAndImageView.setObject(postCardItem);
        ll_content.addView(textAndImageView);
        itemTagCounter++;
        bindItemListener(textAndImageView);
    }

    /**
     * 小游戏图片分享
     */

    private void addWebResImage() {
        String webRes = intentExtra.getWebRes();
        if (!TextUtils.isEmpty(webRes)) {
            // A time-based name keeps each share a new file. The loop below removes earlier
            // share_game_ files from the same tmp directory first.
            String saveName = "share_game_" + System.currentTimeMillis() + ".jpg";
            String path1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/linglingbang/tmp/";
            String path = path1 + saveName;
            File userDir = new File(path1);
            if (userDir.exists()) {
                File file[] = userDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.startsWith("share_game_");
                    }
                });
                for (File f : file) {
                    f.delete();
                }
            }
            // Drops a data-url header: for a value "data:image/png;base64,AAAA" everything after
            // the first comma, "AAAA", is decoded; a value without "base64" is decoded whole.
            String noBaseString = webRes.contains("base64") ? webRes.substring(webRes.indexOf(",") + 1) : webRes;
            Bitmap bitmap = BitmapUtil.decodeBase64(noBaseString);
            if (bitmap != null) {
                FileUtil.saveBitmapPng(bitmap, saveName);
            }
            // The row's path is the tmp directory plus saveName, the same name handed to
            // saveBitmapPng. The row and the image count are added even when decoding returned
            // null.
            TextAndImageView textAndImageView = TextAndImageView.createWithType(CommunityDoPostImageTextActivity.this, postType);
            PostCardItem postCardItem = new PostCardItem();
            postCardItem.setPath(path);
            textAndImageView.setTag(itemTagCounter);
            textAndImageView.setObject(postCardItem);
            ll_content.addView(textAndImageView);
            itemTagCounter++;
            imageCount++;
            bindItemListener(textAndImageView);
            textAndImageView.focusEditText();
            Logger.log("--------小游戏图片分享-------->");
        }
    }

    /**
     * 根据悬赏金币，生成单选按钮
     */
    private void setupRewardRadios() {
        // Moves the community label to the right so the reward radios have room.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_select_community.getLayoutParams();
        params.gravity = Gravity.RIGHT;
        tv_select_community.setLayoutParams(params);
        tv_reward_tip.setVisibility(View.VISIBLE);
        radio_group_reward.setVisibility(View.VISIBLE);
        radio_group_reward.removeAllViews();
        for (int i = 0; i < rewardTypes.length; i++) {
            RadioButton radio = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_community_do_post_reward,
                    radio_group_reward, false);
            // The id equals the array index; submitPost relies on this to map the checked id back
            // to a RewardType.
            radio.setId(i);
            radio.setText(getString(R.string.community_do_post_radio_button_reward, rewardTypes[i].getGoldCoin()));
            radio_group_reward.addView(radio);
        }
        // check(0) selects the first reward because the first radio was given id 0.
        radio_group_reward.check(0);//默认选择悬赏金币第一项

    }

    private void addEmptyItem() {
        // The two ask modes first inflate the car/question picker rows, attached directly to
        // ll_content, so they sit above the text row added below. ASK_SOPHISTICATED_DRIVER hides
        // the car picker because only the question type is required there.
        if (postType == PostCard.PostType.ASK_TECHNICIAN
                || postType == PostCard.PostType.ASK_SOPHISTICATED_DRIVER) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.layout_post_ask_technician_choice, ll_content, true);
            carTypeItem = (CommonItem) view.findViewById(R.id.item_cart_type);
            // The activity itself is the click listener; onClick dispatches on the item ids to the
            // two picker dialogs.
            carTypeItem.setOnClickListener(this);
            questionTypeItem = (CommonItem) view.findViewById(R.id.item_question_type);
            questionTypeItem.setOnClickListener(this);
            if (postType == PostCard.PostType.ASK_SOPHISTICATED_DRIVER) {
                carTypeItem.setVisibility(View.GONE);
            }
        }
        TextAndImageView textAndImageView = TextAndImageView.createWithType(CommunityDoPostImageTextActivity.this, intentExtra.getPostType());
        PostCardItem postCardItem = new PostCardItem();
        textAndImageView.setTag(itemTagCounter);
        textAndImageView.setObject(postCardItem);
        ll_content.addView(textAndImageView);
        itemTagCounter++;
        bindItemListener(textAndImageView);
    }

    private void addImageItems(ArrayList<String> pathPath) {
        // When no field has focus, both halves stay empty, so the first image sets the current
        // row's text to an empty string.
        String textBefore = "";
        String textAfter = "";
        if (currentEditText != null) {// 图片从中间插入，拆分现有字符串
            String restString = currentEditText.getText().toString();
            // Splits at the cursor: text "abcdef" with the cursor at 3 gives before "abc" and
            // after "def".
            textBefore = restString.substring(0, currentEditText.getSelectionStart());
            textAfter = restString.substring(currentEditText.getSelectionStart());
        }
        for (int i = 0; i < pathPath.size(); i++) {
            TextAndImageView textAndImageView = TextAndImageView.createWithType(
                    CommunityDoPostImageTextActivity.this, intentExtra.getPostType());
            PostCardItem postCardItem = new PostCardItem();
            postCardItem.setPath(pathPath.get(i));
            textAndImageView.setTag(itemTagCounter);
            textAndImageView.setObject(postCardItem);
            itemTagCounter++;
            bindItemListener(textAndImageView);
            lableOut:
            for (int j = 0; j < ll_content.getChildCount(); j++) {// 遍历current
                View child = ll_content.getChildAt(j);
                if (child instanceof TextAndImageView
                        && (Integer) child.getTag() == currentItemTag) {// 找到当前正在输字的view
                    PostCardItem oldCardItem = ((TextAndImageView) ll_content
                            .getChildAt(j)).getObject();
                    // Only the first image trims the current row to the text before the cursor,
                    // and only the last image takes the text after it and gets focus. Two images
                    // inserted into "abc|def" give rows "abc", image1, image2 with "def".
                    if (i == 0) {
                        oldCardItem.setText(textBefore);
                        ((TextAndImageView) ll_content.getChildAt(j)).refresh();
                    }
                    if (i == pathPath.size() - 1) {
                        postCardItem.setText(textAfter);
                        textAndImageView.refresh();
                        textAndImageView.focusEditText();
                    }
                    if (j >= ll_content.getChildCount()) {
                        ll_content.addView(textAndImageView, j);
                        currentItemTag = (Integer) ll_content
                                .getChildAt(j).getTag();
                    } else {
                        ll_content.addView(textAndImageView, j + 1);
                        currentItemTag = (Integer) ll_content
                                .getChildAt(j + 1).getTag();
                    }
                    break lableOut;
                }
            }
        }
    }

    private void addPostItems(List<PostCardItem> postCardItems) {
        // Runs only when no row exists yet. If the first stored item is an image (a local image
        // file outside edit modes, an http url in edit modes) or has empty text, an empty text row
        // is put on top so there is a place to type above it.
        if (itemTagCounter == 0) {
            // 如果列表第一个是图片，则给插入文字行便于操作
            if (postType != PostCard.PostType.EDIT_POST_CARD
                    && postType != PostCard.PostType.EDIT_CAR_BUYING_POST_CARD
                    && !TextUtils.isEmpty(postCardItems.get(0).getPath())
                    && FileUtil.isImageFile(postCardItems.get(0).getPath())) {
                addEmptyItem();
            } else if ((postType == PostCard.PostType.EDIT_POST_CARD
                    || postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD)
                    && !TextUtils.isEmpty(postCardItems.get(0).getImg())
                    && postCardItems.get(0).getImg().startsWith("http")) {
                addEmptyItem();
            } else if (TextUtils.isEmpty(postCardItems.get(0).getText())) {
                addEmptyItem();
            }
        }

        for (int i = 0; i < postCardItems.size(); i++) {
            boolean notToAdd = false;
            // Counts images by the same rule, local files outside edit modes and http urls inside
            // them. Items with neither an image nor text are skipped, so blank stored entries do
            // not become rows.
            if (postType != PostCard.PostType.EDIT_POST_CARD
                    && postType != PostCard.PostType.EDIT_CAR_BUYING_POST_CARD
                    && !TextUtils.isEmpty(postCardItems.get(i).getPath())
                    && FileUtil.isImageFile(postCardItems.get(i).getPath())) {
                imageCount++;
            } else if ((postType == PostCard.PostType.EDIT_POST_CARD
                    || postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD)
                    && !TextUtils.isEmpty(postCardItems.get(i).getImg())
                    && postCardItems.get(i).getImg().startsWith("http")) {
                imageCount++;
            } else if (TextUtils.isEmpty(postCardItems.get(i).getText())) {
                notToAdd = true;
            }
            if (!notToAdd) {
                TextAndImageView textAndImageView = TextAndImageView
                        .createWithType(CommunityDoPostImageTextActivity.this, postType);
                textAndImageView.setTag(itemTagCounter);
                textAndImageView.setObject(postCardItems.get(i));
                bindItemListener(textAndImageView);
                ll_content.addView(textAndImageView);
                // Only the final item takes focus, and only if it was added, which puts the cursor
                // at the end of the restored content.
                if (i == postCardItems.size() - 1) {
                    textAndImageView.focusEditText();
                }
                itemTagCounter++;
            }
        }
    }

    private void bindItemListener(final TextAndImageView textAndImageView) {
        textAndImageView.setOnListener(new TextAndImageView.TextAndImageListener() {
            @Override
            public void onEditTextFocused(final EditText editText) {
                // Total text across all rows. For example, with rows of 1000 and 200 characters
                // and the 200 one focused, residueOffset is 1000 and the focused field may hold up
                // to 3000 - 1000 = 2000 characters. The same limit goes to the emoji pager and the
                // row's counter.
                totalTextLength = 0;
                totalTextLength = countTextLength();
                residueOffset = totalTextLength - editText.getText().toString().length();
                int count = 3000 - residueOffset;
                expression_view_pager.setVisibility(View.GONE);
                expression_view_pager.setEditText2(editText, count);
                textAndImageView.setResidueCount(count);
                currentEditText = editText;
                currentItemTag = Integer
                        .parseInt(textAndImageView.getTag().toString());
                // Focusing a row restarts the auto-save chain, which saves at once and then every
                // six seconds.
                if (isDraftMode()) scheduleAutoSave();
                // The keyboard is requested 200 ms later through a posted runnable rather than at
                // once.
                editText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) editText
                                .getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                    }
                }, 200);

            }

            @Override
            public void onTextLengthChanged(int textLength) {
            }

            @Override
            public void onEmptyContent(View view) {
                // Finds the emptied row by tag and moves focus to the child just before it when
                // that child is also a row, then removes the view the callback passed in.
                int tag = Integer.parseInt(textAndImageView.getTag().toString());
                for (int i = 0; i < ll_content.getChildCount(); i++) {
                    View v = ll_content.getChildAt(i);
                    if (v.getTag() != null) {
                        int tagI = Integer.parseInt(v.getTag().toString());
                        if ((v instanceof TextAndImageView) && tagI == tag) {
                            if (ll_content.getChildAt(i - 1) instanceof TextAndImageView) {
                                ((TextAndImageView) ll_content.getChildAt(i - 1)).focusEditText();
                            }
                        }
                    }
                }
                ll_content.removeView(view);
            }

            @Override
            public void onPathDeleted(String path) {
                // Keeps the count in step when the user removes a row's picture, so the 20-image
                // cap and validation use the current number.
                imageCount--;
            }

        });
    }

    /**
     * Sums the text stored on each row's PostCardItem; picker rows and other non-row children are
     * skipped.
     */
    public int countTextLength() {
        int countTextLength = 0;
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            View view = ll_content.getChildAt(i);
            if (view instanceof TextAndImageView) {
                PostCardItem cardItem = ((TextAndImageView) ll_content.getChildAt(i)).getObject();
                if (!TextUtils.isEmpty(cardItem.getText())) {
                    String text = cardItem.getText();
                    if (text != null) {
                        countTextLength += text.length();
                    }
                }
            }
        }
        return countTextLength;
    }


    /**
     * 发布帖子
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so that repeated prepare calls do not stack
        // duplicate publish items.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_publish, menu);
        mToolbar.setOnMenuItemClickListener(toolbarMenuListener);
        return true;
    }

    protected Toolbar.OnMenuItemClickListener toolbarMenuListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                // 保存->发布
                case R.id.next_step:
                    // A publish already in progress only shows a toast; submitting is set before
                    // publish so a second tap during compression or upload is rejected.
                    if (submitting) {
                        MessageToast.showMessage(CommunityDoPostImageTextActivity.this
                                , getString(R.string.community_do_post_toast_is_committing));
                        break;
                    }
                    boolean passValidate = validateBeforePost();
                    if (passValidate) {
                        if (NetworkUtil.isNetworkAvailable(CommunityDoPostImageTextActivity.this)) {
                            submitting = true;
                            publish();
                        } else {
                            MessageToast.showMessage(CommunityDoPostImageTextActivity.this, getString(R.string.common_network_unavailable));
                        }
                    }
                    break;
            }
            return true;
        }
    };

    private boolean validateBeforePost() {
        boolean passValidate = false;
        // Mode checks come first, and each failure shows its own toast and returns false.
        // Car-buying posts need at least 300 characters and two images. Every mode not named here,
        // edit posts included, needs a channel id.
        if (postType == PostCard.PostType.ASK_TECHNICIAN) {
            if (selectedCarType == null) {
                MessageToast.showMessageRes(this, R.string.community_do_post_item_choose_car_type);
                return passValidate;
            }
            if (selectedQuestionType == null) {
                MessageToast.showMessageRes(this, R.string.community_do_post_item_choose_question_type);
                return passValidate;
            }
        } else if (postType == PostCard.PostType.ASK_SOPHISTICATED_DRIVER) {
            if (selectedQuestionType == null) {
                MessageToast.showMessageRes(this, R.string.community_do_post_item_choose_question_type);
                return passValidate;
            }
        } else if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE
                || postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD) {
            int textLength = countTextLength();
            if (textLength < 300) {
                MessageToast.showMessageRes(this, R.string.car_buying_do_post_input_more_word_toast);
                return passValidate;
            }
            if (imageCount < 2) {
                MessageToast.showMessageRes(this, R.string.car_buying_do_post_add_more_picture_toast);
                return passValidate;
            }
        } else if (TextUtils.isEmpty(intentExtra.getChannelId())) {
            MessageToast.showMessage(this, getString(R.string.community_do_post_toast_no_channel_id));
            return passValidate;
        }
        // Content check: any image or any text outside the focused row passes. Otherwise the
        // focused field must hold text; for example, a single row with typed text has
        // residueOffset 0 but passes on the second test.
        if (imageCount != 0 || residueOffset != 0) {
            passValidate = true; // 有文字或者图片就可以保存或发布？
        } else if (currentEditText != null && currentEditText.getText() != null
                && !TextUtils.isEmpty(currentEditText.getText().toString())) {
            passValidate = true; // 有文字或者图片就可以保存或发布？
        } else {
            MessageToast.showMessage(this, getString(R.string.community_do_post_toast_no_content));
        }
        return passValidate;
    }

    private boolean hasUnsavedContent() {
        // totalTextLength is only as fresh as the last focus change; typing in the current field
        // is caught by the third test instead.
        return imageCount != 0 || totalTextLength != 0 ||
                currentEditText != null && currentEditText.getText() != null
                        && !TextUtils.isEmpty(currentEditText.getText().toString());
    }

    /**
     * Saves and then reposts itself, so once started it repeats every 6000 ms until
     * removeCallbacks stops it (in scheduleAutoSave, onStop or cancelAutoSave).
     */
    private Runnable autoSaveRunnable = new Runnable() {
        @Override
        public void run() {
            saveDraftInBackground();
            uiHandler.postDelayed(this, 6000);
        }
    };

    private void scheduleAutoSave() {
        // Removing any pending run first keeps a single chain alive, so repeated focus changes do
        // not multiply the saves.
        uiHandler.removeCallbacks(autoSaveRunnable);
        uiHandler.postDelayed(autoSaveRunnable, 0);
    }

    private void saveDraftInBackground() {
        // The snapshot is taken on the UI thread, where the views live. Only the database work
        // moves to the new thread.
        final List<PostCardItem> draftItems = new ArrayList<PostCardItem>();
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            View view = ll_content.getChildAt(i);
            if (view instanceof TextAndImageView) {
                PostCardItem cardItem = ((TextAndImageView) ll_content.getChildAt(i)).getObject();
                if (!TextUtils.isEmpty(cardItem.getPath()) || !TextUtils.isEmpty(cardItem.getText())) {
                    cardItem.setType(postType);
                    // index is the child position in ll_content, picker rows included;
                    // loadDraftItems sorts by it to restore the order.
                    cardItem.setIndex(i);
                    draftItems.add(cardItem);
                }
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty snapshot leaves the stored draft as it is. Otherwise the delete and
                // insert for this type run under a class-wide lock, so overlapping save threads do
                // not interleave their delete and insert steps.
                if (draftItems.size() > 0) {
                    synchronized (CommunityDoPostImageTextActivity.class) {// 同步块
                        deletePostItems(postType);
                        itemDao.insertInTx(draftItems);// 先清空后插入
                    }
                }
            }
        }).start();
    }


    private void deletePostItems(int type) {
        // Loads every stored row of the given type and deletes them in one transaction.
        List<PostCardItem> items = itemDao.queryBuilder()
                .where(PostCardItemDao.Properties.type.eq(type))
                .list();
        itemDao.deleteInTx(items);
    }

    /**
     * 第一步：获取要发布的数据，保存在postCardItems中，同时看是否包含未上传的图片
     * 第二步：包含则去上传; 不包含则直接发布帖子
     */
    private void publish() {
        ArrayList<String> pathPath = new ArrayList<String>();// 保存图片路径
        boolean hasValidText = false;
        postCardItems = new ArrayList<PostCardItem>();
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            View view = ll_content.getChildAt(i);
            if (view instanceof TextAndImageView) {
                PostCardItem cardItem = ((TextAndImageView) ll_content.getChildAt(i)).getObject();
                // Rows with a local path but no uploaded url still need an upload. Paths that are
                // real images are queued in row order, which uploadSelectedImages depends on when
                // it hands out urls.
                if (cardItem.getPath() != null && cardItem.getImg() == null) { //存在本地图片,且没有图片地址
                    if (FileUtil.isImageFile(cardItem.getPath())) {//判断是否为真正的图片
                        pathPath.add(cardItem.getPath());
                    } else {
                        String text = ((TextAndImageView) ll_content.getChildAt(i)).getObject().getText();
                        // A non-image path on a row that has text loses only its picture. A row
                        // with no text is removed, and i is stepped back so the child that shifts
                        // into this slot is not skipped.
                        if (text != null && !"".equals(text)) {
                            ((TextAndImageView) ll_content.getChildAt(i)).getObject().setPath(null);
                            ((TextAndImageView) ll_content.getChildAt(i)).refresh();
                        } else {
                            ll_content.removeView(view);
                            i--;
                        }
                        imageCount--;
                        hasValidText = true;
                    }
                }
                postCardItems.add(cardItem);
            }
        }
        // When any row was cleaned, nothing is sent yet. The dialog's confirm button runs publish
        // again on the cleaned rows, and submitting is cleared so that run is not blocked.
        if (hasValidText) {
            new MessageDialog(this, R.string.community_do_post_dialog_delete_image_post_confirm
                    , R.string.community_do_post_dialog_delete_image_post_yes
                    , new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    publish();
                }
            }).show();
            submitting = false;
            return;
        }
        if (pathPath.size() > 0) {
            uploadImages(pathPath);
        } else {
            PostCard postCard;
            // Car-buying modes reuse the PostCard from the launch extra, so fields already on it
            // travel with the new items; other modes start from an empty card.
            if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE
                    || postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD) {
                postCard = intentExtra.getPostCard();
            } else {
                postCard = null;
            }
            if (postCard == null) postCard = new PostCard();
            postCard.setImgTexts(postCardItems);
            submitPost(postCard);
        }
    }

    // 弹出加载对话框
    private void uploadImages(final ArrayList<String> pathPath) {
        final ArrayList<String> pathList = new ArrayList<String>();
        // Copies the paths before handing them to the worker thread so the caller's list is not
        // shared.
        pathList.addAll(pathPath);
        final int corpSize = 200;
        PostCardManager.getInstance().clear();
        if (pathList.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Compression runs off the UI thread with the progress dialog passed in.
                        // Its models are appended to the shared list, and the result is reported
                        // to the main thread as message 256 on success or 257 on any exception.
                        ArrayList<ImageModel> models = AppCommonUtil.compressImagesToModels(CommunityDoPostImageTextActivity.this
                        , pathList, progressDialog, corpSize);
                        PostCardManager.getInstance().getImageWithInfo().addAll(models);
                        uiHandler.sendEmptyMessage(256);
                    } catch (Exception e) {
                        e.printStackTrace();
                        uiHandler.sendEmptyMessage(257);
                    }
                }
            }).start();

        }
    }


    /**
     * Created during activity construction, so it handles messages on the main thread. Besides the
     * compression results it also carries the auto-save runnable.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 256:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // On success the dialog is closed and the upload starts from the compressed
                    // models; on failure a toast is shown and submitting is cleared so the user
                    // can try again.
                    super.handleMessage(msg);
                    uploadSelectedImages();
                    break;
                case 257:
                    MessageToast.showMessage(CommunityDoPostImageTextActivity.this
                            , getString(R.string.community_do_post_toast_compress_image_fail));
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    submitting = false;
                    break;
            }
        }
    };

    private void uploadSelectedImages() {
        List<String> pathList = new ArrayList<String>();
        // Uploads the compressed files, read from the shared model list that uploadImages filled,
        // rather than the original paths.
        final ArrayList<ImageModel> models = PostCardManager.getInstance().getImageWithInfo();
        if (models != null) {
            for (ImageModel model : models) {
                pathList.add(model.getPath());
            }
        }
        ImageUploader.uploadImages(CommunityDoPostImageTextActivity.this, pathList, new ImageUploader.UploadCallback() {
            @Override
            public void onLoadingSuccess(ArrayList<String> uploadedUrlList) {
                PostCard postCard = null;
                if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE
                        || postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD) {
                    postCard = intentExtra.getPostCard();
                }
                if (postCard == null) postCard = new PostCard();
                if (uploadedUrlList != null && uploadedUrlList.size() > 0) {
                    // Hands out urls in order to the items still waiting for upload. For example,
                    // rows text, A, text, B with urls u0 and u1 give A u0 plus models[0]'s size
                    // and B u1. index advances even for a null url, so later items stay matched to
                    // their own url and model.
                    int index = 0;
                    for (PostCardItem item : postCardItems) {
                        if (item.getPath() != null && item.getImg() == null) {// 存在本地图片
                            if (index < uploadedUrlList.size() && uploadedUrlList.get(index) != null) {
                                item.setImg(uploadedUrlList.get(index));
                                if (models != null && index < models.size()) {
                                    item.setHeight(String.valueOf(models.get(index).getHeight()));
                                    item.setWidth(String.valueOf(models.get(index).getWidth()));
                                }
                            }
                            index++;
                        }
                    }
                }
                postCard.setImgTexts(postCardItems);
                submitPost(postCard);
            }

            @Override
            public void onLoadingFailure(HttpException e, String errorMsg) {
                String toast;
                // A timeout gets its own network message; any other error is logged before the
                // generic upload-failed toast. Either way submitting is cleared.
                if (errorMsg.contains("timed out") || errorMsg.contains("SocketTimeoutException")) {
                    toast = getString(R.string.community_do_post_toast_upload_image_fail_because_of_network_unavailable);
                } else {
                    LogUtils.saveLog(3, "error", "上传图片失败", errorMsg);
                    toast = getString(R.string.community_do_post_toast_upload_image_fail);
                }
                MessageToast.showMessage(CommunityDoPostImageTextActivity.this, toast);
                submitting = false;
            }

            @Override
            public void onBackPress() {
                submitting = false;
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                expression_view_pager.setVisibility(View.GONE);
            }
        });
    }


    private void submitPost(final PostCard postCard) {
        postCard.setChannelId(intentExtra.getChannelId());
        // Game shares are sent with type id 0; every other mode sends its own normalized type.
        if (postType == PostCard.PostType.SHARE_GAME) {//小游戏图片分享
            postCard.setPostTypeId(String.valueOf(0));
        } else {
            postCard.setPostTypeId(String.valueOf(postType));
        }

        if (postType == PostCard.PostType.ASK_TECHNICIAN) {
            //悬赏类型
            int checkedRadioButtonId = radio_group_reward.getCheckedRadioButtonId();
            // -1 means no radio is checked. Otherwise the id is the array index given in
            // setupRewardRadios.
            if (checkedRadioButtonId != -1) {
                PostCard.RewardType rewardType = rewardTypes[checkedRadioButtonId];
                postCard.setRewardTypeId(String.valueOf(rewardType.getTypeId()));
            }
            if (selectedCarType != null) {
                postCard.setCarTypeId(String.valueOf(selectedCarType.getCarTypeId()));
            }
            if (selectedQuestionType != null) {
                postCard.setPostLabelId(String.valueOf(selectedQuestionType.getPostLabelId()));
            }
        } else if (postType == PostCard.PostType.ASK_SOPHISTICATED_DRIVER) {
            if (selectedQuestionType != null)//没有悬赏类型，只选择问题类型
                postCard.setPostLabelId(String.valueOf(selectedQuestionType.getPostLabelId()));
        }

        // Four ways to submit. A general edit sends an EditPostCard with type id 0 and opens the
        // post detail. A car-buying edit is sent with the CAR_BUYING_EXPERIENCE type. A new
        // car-buying post also drops its draft and the "labelDraft" preference. Every other mode
        // uses the normal publish call. Each failure clears submitting so publishing can be
        // retried.
        if (postType == PostCard.PostType.EDIT_POST_CARD) {// 提交编辑帖子
            EditPostCard editPostCard = new EditPostCard();
            editPostCard.setPostId(Long.valueOf(intentExtra.getPostId()));
            editPostCard.setChannelId(intentExtra.getChannelId());
            editPostCard.setPostTypeId(String.valueOf(0));
            editPostCard.setImgTexts(postCard.getImgTexts());
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().editPost(editPostCard))
                    .subscribe(new ProgressSubscriber<PostCard>(this) {
                        @Override
                        public void onSuccess(PostCard result) {
                            super.onSuccess(postCard);
                            submitting = false;
                            PostCardManager.getInstance().getUploadImgs().clear();
                            PostCardManager.getInstance().getImageWithInfo().clear();
                            if (intentExtra.getPostId() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("postId", intentExtra.getPostId());
                                intent.putExtra("INTENT_EXTRA_FROM", 1);
                                // CLEAR_TOP returns to an existing detail screen in the task when
                                // there is one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(context, PostDetailActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            submitting = false;
                        }
                    });
        } else if (postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD) {// 提交编辑用车心得
            postCard.setPostTypeId(String.valueOf(PostCard.PostType.CAR_BUYING_EXPERIENCE));
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().editPostCarByUser(postCard))
                    .subscribe(new ProgressSubscriber<PostCard>(this) {
                        @Override
                        public void onSuccess(PostCard postCard) {
                            super.onSuccess(postCard);
                            submitting = false;
                            PostCardManager.getInstance().getUploadImgs().clear();
                            PostCardManager.getInstance().getImageWithInfo().clear();
                            handlePostSuccess(postCard);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            submitting = false;
                        }
                    });
        } else if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE) {// 发布用车心得
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().pubCarPosting(postCard))
                    .subscribe(new ProgressSubscriber<PostCard>(this) {
                        @Override
                        public void onSuccess(PostCard postCard) {
                            super.onSuccess(postCard);
                            submitting = false;
                            PostCardManager.getInstance().getUploadImgs().clear();
                            PostCardManager.getInstance().getImageWithInfo().clear();
                            cancelAutoSave();
                            PreferenceUtils.remove(CommunityDoPostImageTextActivity.this, "labelDraft");
                            handlePostSuccess(postCard);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            submitting = false;
                        }
                    });
        } else {
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().pubPost(postCard))
                    .subscribe(new ProgressSubscriber<PostCard>(this) {
                        @Override
                        public void onSuccess(PostCard result) {
                            super.onSuccess(postCard);
                            submitting = false;
                            PostCardManager.getInstance().getUploadImgs().clear();
                            PostCardManager.getInstance().getImageWithInfo().clear();
                            // Only draft modes drop the stored draft here. The jump flag from
                            // launch picks the next screen: 1 opens the community list and 2 the
                            // car club page, whose channel id must parse as a long or the jump is
                            // skipped.
                            if (isDraftMode()) {
                                cancelAutoSave();
                                if (intentExtra.isJumpAfterSuccess() == 1) {//跳转原生社区列表页面
                                    Intent intent = new Intent(CommunityDoPostImageTextActivity.this, CommunityDetailActivity.class);
                                    intent.putExtra("channelId", intentExtra.getChannelId());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                } else if (intentExtra.isJumpAfterSuccess() == 2) {//跳转原生车友会详情页面
                                    try {
                                        Intent intent = new Intent(CommunityDoPostImageTextActivity.this, CarClubDetailActivity.class);
                                        intent.putExtra("channelId", Long.valueOf(intentExtra.getChannelId()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            MessageToast.showMessageRes(CommunityDoPostImageTextActivity.this, R.string.community_do_post_post_success);
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            submitting = false;
                        }
                    });
        }

    }

    private void cancelAutoSave() {
        // Stops the auto-save chain first so it cannot write the draft back, then deletes the
        // stored rows for this type off the main thread.
        uiHandler.removeCallbacks(autoSaveRunnable);
        ExecutorManager.execute2(new Runnable() {
            @Override
            public void run() {
                deletePostItems(postType);
            }
        }, false, true);
    }

    private void handlePostSuccess(final PostCard postCard) {
        int addedRewardMoney = 0;
        if (postCard != null) {
            // The operation value is the reward shown to the user. With 0 the screen moves on at
            // once; otherwise a dialog that cannot be cancelled shows the amount, and its button
            // continues.
            addedRewardMoney = postCard.getOperationValue();
        }
        if (addedRewardMoney == 0) {
            finishPost(postCard);
        } else {
            String title = getString(R.string.car_buying_do_post_success);
            String message = getString(R.string.car_buying_do_post_success_reward, addedRewardMoney);
            String btnTxt = getString(R.string.common_ok_haode);
            MessageDialog messageDialog = new MessageDialog(this, message, btnTxt, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishPost(postCard);
                }
            }, null);
            messageDialog.getController().setTitle(title);
            messageDialog.setCancelable(false);
            messageDialog.show();
            TextView title1 = messageDialog.getController().getTitleView();
            // The title view is centered after show().
            title1.setGravity(Gravity.CENTER);
        }
    }

    private void finishPost(PostCard postCard) {
        Intent intent;
        // A car-buying edit returns to the post's detail screen when the result has a post id.
        // Every other result opens MyCarWebActivity. The activity finishes in all cases.
        if (postType == PostCard.PostType.EDIT_CAR_BUYING_POST_CARD) {// 编辑用车心得，跳转帖子详情
            if (postCard != null && !TextUtils.isEmpty(postCard.getPostId())) {
                intent = new Intent(CommunityDoPostImageTextActivity.this, PostDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("postId", postCard.getPostId());
                intent.putExtra("INTENT_EXTRA_FROM", 1);
                startActivity(intent);
            }
        } else {// 提交帖子
            intent = new Intent(CommunityDoPostImageTextActivity.this, MyCarWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 512 is the camera started by openCamera. Any result other than cancel reads the
        // second column of the first row of the media entry as the file path. A cancel deletes the
        // empty entry that openCamera created.
        if (requestCode == 512) {// 拍照时添加的图片
            if (resultCode != 0) { // 0 : RESULT_CANCELED
                ContentResolver cr = this.getContentResolver();
                if (imageUri != null) {
                    Cursor cursor = cr.query(imageUri, null, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            String path = cursor.getString(1);
                            ArrayList<String> pathPath = new ArrayList<>();
                            pathPath.add(path);
                            addImageItems(pathPath);
                            // Counted after insertion; the picker path in onNewIntent counts
                            // before inserting, and both end at the same total.
                            imageCount += 1;
                        }
                        cursor.close();
                    }
                    imageUri = null;
                }
            } else if (imageUri != null) {
                getContentResolver().delete(imageUri, null, null);
                imageUri = null;
            }
        } else if (requestCode == 2048 && resultCode == Activity.RESULT_OK) {
            BaseCommunityListActivity.IntentExtra intentExtra = (BaseCommunityListActivity.IntentExtra) ActivityLauncher.getExtraFromIntent(data, null);
            if (intentExtra != null) {
                tv_select_community.setText(intentExtra.getName());
                tv_select_community.setTextColor(getResources().getColor(R.color.orange_ff7000));
                tv_select_community.setBackgroundResource(R.drawable.bg_rectangle_circle_stroke_orange_ff7000);
                this.intentExtra.setChannelId(intentExtra.getId());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // A non-empty "data" string list on a new intent is taken as picked image paths:
            // copied into the shared upload list, counted, and spliced in at the cursor.
            ArrayList<String> imgs = intent.getStringArrayListExtra("data");
            if (imgs != null && imgs.size() > 0) {
                PostCardManager.getInstance().getUploadImgs().clear();
                PostCardManager.getInstance().getUploadImgs().addAll(imgs);
                imageCount += imgs.size();
                addImageItems(imgs);
            }
        }

    }

    /**
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Concatenating with "" stores the uri's string form even when it is null; onCreate parses
        // it back.
        outState.putString(IMAGE_FILE_PATH_KEY, "" + this.imageUri);
    }

    @Override
    protected void onDestroy() {
        // Dismissing is wrapped in a try so an exception from it cannot stop super.onDestroy from
        // running.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 处理返回按钮行为
     */
    protected void handleBack() {
        // Car-buying posts save silently and leave. For other modes with unsaved content, draft
        // modes ask to save or discard, where discard also deletes the stored draft, and the other
        // modes ask to leave or keep editing. Without unsaved content the screen simply closes.
        if (hasUnsavedContent()) {
            if (postType == PostCard.PostType.CAR_BUYING_EXPERIENCE) {
                saveDraftInBackground();
                finish();
            } else {
                String message;
                String yes;
                String no;
                if (isDraftMode()) {
                    message = getString(R.string.community_do_post_dialog_save_confirm);
                    yes = getString(R.string.community_do_post_dialog_save_yes);
                    no = getString(R.string.community_do_post_dialog_save_no_exit);
                } else {
                    message = getString(R.string.community_do_post_dialog_exit_confirm);
                    yes = getString(R.string.community_do_post_dialog_exit_yes_exit);
                    no = getString(R.string.community_do_post_dialog_exit_no_continue);
                }
                new MessageDialog(this
                        , message, yes, no
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isDraftMode()) saveDraftInBackground();
                        finish();
                    }
                }
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isDraftMode()) {
                            cancelAutoSave();
                            finish();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        } else {
            finish();
        }
    }

    @OnClick(R.id.tv_select_community)
    protected void ocClickSelectCommunity() {
        // Result code 2048 is matched in onActivityResult, which stores the chosen channel.
        ActivityLauncher.startActivityForResult(this, ChooseCommunityActivity.class
                , 2048);
    }

    @OnClick(R.id.tv_post_by_computer)
    protected void onClickPostByComputer() {
        ActivityLauncher.startActivity(this, CommunityPostByComputerActivity.class);
    }

    /**
     * 点击图片
     */
    @OnClick(R.id.ll_add_photo)
    protected void onClickChooseImage() {
        // The picker opens only after onPermissionResult reports the storage permission as
        // granted.
        checkPermissions(PERMISSION_PICTURE, getString(R.string.permission_picture_pre)
                , getString(R.string.permission_picture_setting)
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * 点击拍照
     */
    @OnClick(R.id.iv_camera)
    protected void onClickCamera() {
        // The camera needs both permissions because the capture is written to external media
        // storage.
        checkPermissions(PERMISSION_CAMERA, getString(R.string.permission_camera_pre)
                , getString(R.string.permission_camera_setting)
                , Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 点击键盘
     */
    @OnClick(R.id.iv_key_control)
    protected void onClickKeyControl() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard and always hides the emoji pager.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        expression_view_pager.setVisibility(View.GONE);
    }

    /**
     * 点击表情
     */
    @OnClick(R.id.ll_expression)
    protected void onClickExpression() {
        // Swaps the two input panels, so the keyboard and the emoji pager are never shown
        // together.
        if (expression_view_pager.getVisibility() == View.VISIBLE) {
            showKeyboard();
            expression_view_pager.setVisibility(View.GONE);
        } else {
            hideKeyboard();
            expression_view_pager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPermissionResult(boolean granted, int type) {
        // A denied request does nothing here beyond the base class handling.
        super.onPermissionResult(granted, type);
        if (granted) {
            if (type == PERMISSION_PICTURE) {
                openImagePicker();
            } else if (type == PERMISSION_CAMERA) {
                openCamera();
            }
        }
    }

    private void openImagePicker() {
        PostCardManager.getInstance().getUploadImgs().clear();
        // Remaining room under the 20-image cap: with 17 images, 3 more may be picked; with 20 or
        // more, a toast is shown and the picker is not opened.
        int count = 20 - imageCount;
        if (count < 1) {
            MessageToast.showMessage(this, getString(R.string.community_do_post_toast_image_count_limit, 20));
            return;
        }
        Intent intent = new Intent();
        // Started with startActivity, not for a result. The choices come back through onNewIntent.
        intent.putExtra("fromType", "2");
        intent.putExtra("residuePic", count);// 剩余可添加图片数量
        intent.setClass(this, StoreImgFolderActivity.class);
        startActivity(intent);
    }

    private void openCamera() {
        PostCardManager.getInstance().getUploadImgs().clear();
        if (!DeviceUtils.isSdCardMounted()) {
            MessageToast.showMessage(this, getResources().getString(R.string.no_sdcard));
            return;
        }
        int count = 20 - imageCount;
        if (count < 1) {
            MessageToast.showMessage(this, getString(R.string.community_do_post_toast_image_count_limit, 20));
            return;
        }
        ContentValues values = new ContentValues();
        // An empty media-store entry is created first so the camera has a content uri to write
        // into; onActivityResult then reads the path from it.
        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 512);
    }

    /**
     * 显示键盘
     */
    protected void showKeyboard() {
        // Both helpers do nothing until a row has taken focus, because they need a field to attach
        // the keyboard to.
        if (currentEditText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(currentEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        if (currentEditText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two picker rows inflated in addEmptyItem register this listener.
        switch (v.getId()) {
            case R.id.item_cart_type:
                showChooseCarTypeDialog();
                break;
            case R.id.item_question_type:
                showQuestionDialog();
                break;
        }
    }

    private void showChooseCarTypeDialog() {
        // Created on first use and reused after that. The chosen car is kept for validation and
        // submitPost and shown on the item's right-hand text.
        if (carTypeDialog == null) {
            carTypeDialog = new CarTypeDialog.CarTypeDialogLauncher(this, new CarTypeDialog.OnCarTypeChosenListener() {
                @Override
                public boolean onCarTypeChosen(CarType car) {
                    selectedCarType = car;
                    if (selectedCarType != null) {
                        carTypeItem.getTvRight().setText(selectedCarType.getFullName());
                    }
                    return false;
                }
            });
        }
        carTypeDialog.show();
    }

    private void showQuestionDialog() {
        // Created once for the current post type; loadQuestionTypes runs on every open, and the
        // chosen label id is sent in submitPost.
        if (questionTypeDialog == null) {
            questionTypeDialog = new QuestionTypePicker(this, postType
                    , new QuestionTypeSelectListener() {
                @Override
                public boolean onSelect(QuestionType questionType) {
                    selectedQuestionType = questionType;
                    if (selectedQuestionType != null) {
                        questionTypeItem.getTvRight().setText(selectedQuestionType.getLabelName());
                    }
                    return false;
                }
            });
        }
        questionTypeDialog.loadQuestionTypes();
    }


    /**
     * jumpAfterSuccess is read in submitPost: 1 opens the community list and 2 the car club page
     * after publishing.
     */
    public static void launch(Context context, int postType, String channelId, String postId, int jumpAfterSuccess) {
        IntentExtra intentExtra = new IntentExtra(postType, channelId, postId);
        intentExtra.setJumpAfterSuccess(jumpAfterSuccess);
        ActivityLauncher.startActivityWithExtra(context
                , CommunityDoPostImageTextActivity.class, intentExtra);
    }

    public static void launch(Context context, int postType, String channelId, int jumpAfterSuccess) {
        launch(context, postType, channelId, null, jumpAfterSuccess);
    }

    /**
     * Carries the base64 picture that addWebResImage decodes in SHARE_GAME mode.
     */
    public static void start(Context context, int postType, String url) {
        ActivityLauncher.startActivityWithExtra(context
                , CommunityDoPostImageTextActivity.class, new IntentExtra(postType, url));
    }

    /**
     * Carries an existing PostCard for the car-buying modes; its items fill the rows in edit mode,
     * and it is the card that gets submitted.
     */
    public static void launch(Context context, int postCarBuyingExperienceType, PostCard postCard) {
        ActivityLauncher.startActivityWithExtra(context
                , CommunityDoPostImageTextActivity.class, new IntentExtra(postCarBuyingExperienceType, postCard));
    }

    /**
     * 自动保存：定时保存草稿
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the six-second auto-save chain each time the screen becomes visible, in draft
        // modes only.
        if (isDraftMode()) scheduleAutoSave();
    }

    /**
     * 自动保存: 进入后台就保存
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isDraftMode()) {
            // Saves right away only when the whole app went to the background, then stops the
            // chain until onStart.
            if (!AppCommonUtil.isAppInForeground(this)) {
                saveDraftInBackground();
            }
            uiHandler.removeCallbacks(autoSaveRunnable);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // In draft modes, rebuilds the rows from the stored draft with fresh tags starting at 0.
        if (isDraftMode()) {
            ll_content.removeAllViews();// 必须清空以方便重新add
            itemTagCounter = 0;
            // The image count is cleared too, so addPostItems counts images from the reloaded
            // draft instead of adding to the old total.
            imageCount = 0;
            loadDraftItems();
        }
    }

    /**
     * Only these three types keep a local draft; since postType is already normalized, the
     * new-vehicle-zone type counts as IMAGE_TEXT here.
     */
    private boolean isDraftMode() {
        return postType == PostCard.PostType.IMAGE_TEXT
                || postType == PostCard.PostType.QUESTION
                || postType == PostCard.PostType.CAR_BUYING_EXPERIENCE;
    }

    /** 加载要编辑的帖子 */
    private void loadPostForEdit(){
        // Fetches the post by id, which must parse as a long. Rows are added only when the post
        // has items, through addPostItems in edit mode, so image rows are recognized by http urls.
        if(intentExtra.getPostId() != null){
            L00bangRequestManager2.getServiceInstance()
                    .getPostDetails(Long.valueOf(intentExtra.getPostId()))
                    .compose(L00bangRequestManager2.setSchedulers())
                    .subscribe(new ProgressSubscriber<PostCard>(this){
                        @Override
                        public void onSuccess(PostCard postCard) {
                            super.onSuccess(postCard);
                            List<PostCardItem> imgTexts = postCard.getImgTexts();
                            if(imgTexts != null && imgTexts.size() > 0){
                                addPostItems(imgTexts);
                            }
                        }
                    });
        }
    }



    /**
     * Serializable launch data passed through ActivityLauncher. Each constructor fills the fields
     * for one entry path: channel and post id, web picture, or a PostCard. The jump flag stays 0,
     * meaning no jump after publishing, unless it is set.
     */
    private static class IntentExtra implements Serializable {
        private static final long serialVersionUID = -9169028055201531402L;
        private int mPostType;
        private String mChannelId;
        private String mWebRes;
        private String mPostId;
        private int mJumpAfterSuccess;
        /** 编辑帖子*/
        private PostCard mPostCard;

        public IntentExtra(int postType, String channelId, String postId) {
            this.mPostType = postType;
            this.mChannelId = channelId;
            this.mPostId = postId;
        }

        public IntentExtra(int postType, String webRes) {
            this.mPostType = postType;
            this.mWebRes = webRes;
        }

        public IntentExtra(int postType, PostCard postCard) {
            this.mPostType = postType;
            this.mPostCard = postCard;
        }

        public String getChannelId() {
            return mChannelId;
        }

        public void setChannelId(String channelId) {
            this.mChannelId = channelId;
        }


        public int getPostType() {
            return mPostType;
        }

        public void setPostType(int postType) {
            this.mPostType = postType;
        }


        public String getPostId() {
            return mPostId;
        }

        public void setPostId(String postId) {
            this.mPostId = postId;
        }

        public String getWebRes() {
            return mWebRes;
        }

        public void setWebRes(String mWebRes) {
            this.mWebRes = mWebRes;
        }

        public int isJumpAfterSuccess() {
            return mJumpAfterSuccess;
        }

        public void setJumpAfterSuccess(int jumpAfterSuccess) {
            this.mJumpAfterSuccess = jumpAfterSuccess;
        }

        public PostCard getPostCard() {
            return mPostCard;
        }

        public void setPostCard(PostCard postCard) {
            this.mPostCard = postCard;
        }

    }
}
