/*
 * Shows one community post as a card inside a RelativeLayout. The constructor inflates the card
 * layout and has the injector fill the view fields. setObject then stores a PostCard, and bindData
 * copies its car info, pictures, author, text, counters and labels into those views. Click
 * handlers either pass the post to a PostCardListener or act directly. Praise changes the view at
 * once and then calls the server. The moderator popup leads through dialogs to top, notice, elite
 * and delete requests. postCard, images and callback are shared state, and every handler that
 * reads postCard relies on setObject having run first.
 */
package com.calneto.linglingbang.app.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.community.post.PostOperations;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.DisplayUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.ConfirmDialogs;
import com.calneto.linglingbang.app.widget.dialog.common.InputDialog;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.dialog.common.SingleListDialog;
import com.calneto.linglingbang.model.postcard.ExperiencePostCar;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.easemob.util.DensityUtil;

/**
 * The fields below are assigned by the generated injector from the inflated layout. They are
 * package-private so that class can write to them directly.
 */
public class CommunityCardView extends RelativeLayout {
    @InjectView(R.id.iv_user_icon)
    ImageView iv_user_icon;

    @InjectView(R.id.tv_username)
    TextView tv_username;

    @InjectView(R.id.tv_location)
    TextView tv_location;

    @InjectView(R.id.tv_description)
    TextView tv_description;

    @InjectView(R.id.tv_time)
    TextView tv_time;

    @InjectView(R.id.content)
    ExpressionTextView content;

    @InjectView(R.id.ll_from)
    LinearLayout ll_from;

    @InjectView(R.id.ll_reply)
    LinearLayout ll_reply;

    @InjectView(R.id.ll_praise)
    LinearLayout ll_praise;

    @InjectView(R.id.iv_authentication_sign)
    ImageView iv_authentication_sign;

    @InjectView(R.id.tv_from_channel_name)
    TextView tv_from_channel_name;

    @InjectView(R.id.tv_reply_count)
    TextView tv_reply_count;

    /**
     * A custom text view; doPraise uses its increaseCount to bump the shown count before the
     * server replies.
     */
    @InjectView(R.id.tv_praise_count)
    PraiseCountTextView tv_praise_count;

    @InjectView(R.id.iv_top_post)
    ImageView iv_top_post;

    @InjectView(R.id.iv_praise)
    ImageView iv_praise;

    @InjectView(R.id.btn_follow)
    Button btn_follow;

    @InjectView(R.id.rl_moderator_operation)
    RelativeLayout rl_moderator_operation;

    /**
     * Arrow icon on the moderator row. It points down while the popup is open and switches back to
     * up when the popup is dismissed.
     */
    @InjectView(R.id.iv_operation)
    ImageView iv_operation;

    @InjectView(R.id.tv_read_count)
    TextView tv_read_count;

    @InjectView(R.id.iv_is_question)
    ImageView iv_is_question;

    @InjectView(R.id.iv_is_elite)
    ImageView iv_is_elite;

    @InjectView(R.id.iv_is_recommend)
    ImageView iv_is_recommend;

    @InjectView(R.id.iv_is_adopt)
    ImageView iv_is_adopt;

    @InjectView(R.id.tv_delete)
    TextView tv_delete;

    @InjectView(R.id.ll_pic)
    LinearLayout ll_pic;

    /**
     * The three picture slots. bindData shows one slot per image, up to three, and picClick maps
     * them to indexes 0, 1 and 2 of images.
     */
    @InjectView(R.id.iv_one_of_three)
    ImageView iv_one_of_three;

    @InjectView(R.id.iv_two_of_three)
    ImageView iv_two_of_three;

    @InjectView(R.id.iv_three_of_three)
    ImageView iv_three_of_three;

    // 买车信息栏
    @InjectView(R.id.ll_buy_car_info)
    LinearLayout ll_buy_car_info;

    /** 有车信息 */
    @InjectView(R.id.tv_car_name)
    TextView tv_car_name;

    /** 购车时间 */
    @InjectView(R.id.tv_buy_car_time)
    TextView tv_car_buy_time;

    /** 购车商家 */
    @InjectView(R.id.tv_buy_car_shop)
    TextView tv_buy_car_shop;
    /**
     * The inflated card layout, added as a child in initView. The injected fields all live under
     * it.
     */
    private View contentView = null;

    /**
     * Decides whether the "from" channel row may appear. bindData reads it, so set it before
     * calling setObject.
     */
    private boolean isFinding = false;

    /** 帖子图片 */
    private String[] images = null;

    /**
     * Used for inflation, strings, dialogs, toasts and starting activities. showModeratorPopup and
     * the window dimming cast it to Activity, so the moderator menu needs the card to be built
     * with an Activity context.
     */
    private Context context;

    /** 是否以圈圈的方式显示 */
    private boolean isCircleStyle = false;

    /** 当前用户是否显示加关注按钮 */
    private boolean showFollowButton = false;

    /**
     * The last object given to setObject. bindData casts it to PostCard when it is non-null.
     */
    private Object data;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    /**
     * Receiver for card events. clickContent, doReply, doFollowPost and both delete paths skip it
     * when it is null. setTop, cancelTop, setNotice and cancelNotice call it directly, so
     * moderator actions need a listener to be set.
     */
    private PostCardListener callback;
    /**
     * Holds the moderator popup only while it is open; the popup's dismiss listener sets it back
     * to null.
     */
    private PopupWindow moderatorPopup;
    /**
     * The post currently bound. Handlers and request callbacks read it, and the praise and elite
     * callbacks update it in place.
     */
    private PostCard postCard;

    /** 当前用户是否是技工用户 */
    private boolean isTechnician;

    /**
     * Constructor for code use. It has no attributes, so isCircleStyle and showFollowButton stay
     * false.
     */
    public CommunityCardView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Used when the card is inflated from XML. initView runs first so the views exist, then the
     * attributes set the style and follow-button flags that bindData later reads.
     */
    public CommunityCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        parseAttributes(attrs);
    }

    /**
     * Does not call parseAttributes, so both attribute flags keep their false defaults.
     */
    public CommunityCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * Reads the circle_card_view styleable by position: index 0 sets circle style and index 1 sets
     * the follow button, each defaulting to false. With null attrs nothing changes. recycle hands
     * the TypedArray back to the platform once both values are read.
     */
    private void parseAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.circle_card_view);
            isCircleStyle = typedArray.getBoolean(0, false);
            showFollowButton = typedArray.getBoolean(1, false);
            typedArray.recycle();
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes the null-checking handlers do nothing.
     */
    public void setICallbackListener(PostCardListener callback){
        this.callback = callback;
    }

    /**
     * Only bindData uses this for the channel row, so it takes effect at the next setObject.
     */
    public void setIsFinding(boolean isFinding){
        this.isFinding = isFinding;
    }

    /**
     * bindData uses this to decide whether the reward prefix and the adoption label appear, so set
     * it before setObject.
     */
    public void setIsTechnician(boolean isTechnician) {
        this.isTechnician = isTechnician;
    }

    /**
     * Inflates with no parent, so the child gets its layout params from addView. Injection runs
     * before anything touches the fields, and every field is non-null from this point on.
     */
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_community_card, null);
        ButterKnife.inject(this,contentView);
        addView(contentView);
        if(isFinding){
            ll_from.setVisibility(VISIBLE);
        }else {
            ll_from.setVisibility(GONE);
        }
    }

    /**
     * Stores the object and rebinds every view at once. A null argument leaves the views showing
     * whatever they had before.
     */
    public void setObject(Object data){
        this.data=data;
        bindData();
    }

    private void bindData() {
        // Non-null data must be a PostCard, because the cast below throws for any other type.
        if (data != null) {
            postCard = (PostCard) data;
            ExperiencePostCar postCarVo = postCard.getPostCarVo();
            // The car-info row appears only when the post carries a car record. When it does, the
            // purchase time is formatted from epoch millis with a date pattern taken from a string
            // resource.
            if (postCarVo == null) {
                // 隐藏 买车信息栏
                ll_buy_car_info.setVisibility(View.GONE);
            } else {
                ll_buy_car_info.setVisibility(View.VISIBLE);
                tv_car_name.setText(context.getString(R.string.item_post_my_car, postCarVo.getCarTypeName()));
                tv_car_buy_time.setText(DateFormat.format(context.getString(R.string.item_post_buy_car_time), postCarVo.getPurchaseDateMillis()));
                tv_buy_car_shop.setText(context.getString(R.string.item_post_buy_car_shop, postCarVo.getShopName()));
            }

            // 帖子图片
            images = postCard.getImages();
            // A null or empty image array hides the whole picture row.
            if (images != null && images.length > 0) {
                // The row's usable width is the full screen width less the row's own left and
                // right padding, so it assumes the card spans the screen.
                float layoutWith = DeviceUtils.getSystemScreenWidth() - ll_pic.getPaddingLeft() - ll_pic.getPaddingRight();
                // Caps the number of shown slots at three even when the post has more images.
                int imageSize = images.length > 3 ? 3 : images.length;
                // 每个图片的宽度由布局宽度减去图片间距后均分
                float imageWidth = (layoutWith -
                        getResources().getDimension(R.dimen.normal_20) * (imageSize - 1)) / (imageSize == 3? 3 : 2);
                // 图片的高等于宽的2/3
                float imageHeight = imageWidth * 2 / 3;
                // Worked example with a 1080 px wide screen, no padding and normal_20 at 20 px.
                // Three images give (1080 − 40) / 3 ≈ 346.7 wide and 231 high after the int cast.
                // Two images give (1080 − 20) / 2 = 530 wide and 353 high. One image gives 1080 /
                // 2 = 540 wide, because the divisor is 2 for any count below three. The row height
                // is set to that height.
                ViewGroup.LayoutParams lp = ll_pic.getLayoutParams();
                lp.height = (int) imageHeight;
                ll_pic.setLayoutParams(lp);
                ll_pic.setVisibility(View.VISIBLE);

                // With one image the second slot is INVISIBLE rather than GONE, so it still takes
                // up space, while the third slot is removed.
                if (imageSize == 1){
                    iv_one_of_three.setVisibility(VISIBLE);
                    iv_two_of_three.setVisibility(INVISIBLE);
                    iv_three_of_three.setVisibility(GONE);
                } else if (imageSize == 2){
                    iv_one_of_three.setVisibility(VISIBLE);
                    iv_two_of_three.setVisibility(VISIBLE);
                    iv_three_of_three.setVisibility(GONE);
                } else {
                    iv_one_of_three.setVisibility(VISIBLE);
                    iv_two_of_three.setVisibility(VISIBLE);
                    iv_three_of_three.setVisibility(VISIBLE);
                }

                // Three images ask for the smaller thumbnail suffix and one or two ask for the
                // larger one. appendThumbnailSuffix adds it to each image URL.
                String imageSuffix = imageSize == 3? "_220X165" : "_330X200";

                // 加载图片
                final int RES = imageSize == 3? R.drawable.card_three_pic_bg : R.drawable.card_two_pic_bg;
                // The cases fall through on purpose: three images load slots 3, 2 and 1, two
                // images load slots 2 and 1, and one loads slot 1. Each slot takes the image at
                // the matching index, with a placeholder chosen by layout size.
                switch (imageSize) {
                    case 3:
                        new ImageLoad(context, iv_three_of_three,
                                AppCommonUtil.appendThumbnailSuffix(images[2], imageSuffix), ImageLoad.LoadMode.URL)
                                .setPlaceholder(RES)
                                .load();
                    case 2:
                        new ImageLoad(context, iv_two_of_three,
                                AppCommonUtil.appendThumbnailSuffix(images[1], imageSuffix), ImageLoad.LoadMode.URL)
                                .setPlaceholder(RES)
                                .load();
                    case 1:
                        new ImageLoad(context, iv_one_of_three,
                                AppCommonUtil.appendThumbnailSuffix(images[0], imageSuffix), ImageLoad.LoadMode.URL)
                                .setPlaceholder(RES)
                                .load();
                        // The only break, placed after slot 1, so every entry point ends after
                        // loading the first image.
                        break;
                }

            } else {
                ll_pic.setVisibility(View.GONE);
            }
            // With no author, the avatar, name, location, car type, sign and delete views are not
            // touched in this pass.
            User author = postCard.getAuthor();
            if (author != null) {
                // Stays null when the author has no photo, so only a non-null photo URL gets the
                // 120x120 suffix.
                String userIcon = null;
                if (author.getPhoto() != null) {
                    userIcon = AppCommonUtil.appendThumbnailSuffix(author.getPhoto(), "_120x120");
                }
                // 加载用户头像
                new ImageLoad(context, iv_user_icon, userIcon, ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.user_head_default_130x130)
                        .setError(R.drawable.user_head_default_130x130)
                        .setTransform(true)
                        .load();

                tv_username.setText(author.getNickname());
                // 车型
                tv_description.setText(author.getCarTypeStr());
                tv_location.setText(author.getCityStr());
                // The delete text is hidden on every bind that has an author. Nothing in this
                // class shows it again.
                tv_delete.setVisibility(View.GONE);// 默认不能删除

                // The technician badge wins over the car-owner badge when both flags are 1. The
                // sign is hidden only when neither is set.
                if (author.getTechUser() == 1){
                    iv_authentication_sign.setVisibility(View.VISIBLE);
                    iv_authentication_sign.setImageResource(R.drawable.authentication_technician_small);

                } else if (author.getCarOwner() == 1){
                    iv_authentication_sign.setVisibility(View.VISIBLE);
                    iv_authentication_sign.setImageResource(R.drawable.authentication_car_ower_small);
                } else {
                    iv_authentication_sign.setVisibility(View.GONE);
                }
            }
            // 发帖时间
            if (postCard.getCreationDate() != null) {
                tv_time.setText(AppCommonUtil.formatTimeAgo(postCard.getCreationDate()));
            }

            // Joins the text pieces with newlines between them but not after the last one. For
            // example, ["a", "b"] becomes "a\nb".
            if (postCard.getTexts() != null && postCard.getTexts().length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < postCard.getTexts().length; i++) {
                    sb.append(postCard.getTexts()[i]);
                    if (i < postCard.getTexts().length - 1) sb.append("\n");
                }

                // 技工用户显示悬赏金币
                if (isTechnician && postCard.getRewardValue() != 0) {
                    // The formatted reward string is put in front of the joined text. The colour
                    // span covers only that prefix: a five-character prefix colours characters 0
                    // to 4. Inclusive-exclusive means text typed at the start would pick up the
                    // colour.
                    String rewardValue = context.getString(R.string.reward_coin, postCard.getRewardValue());
                    sb.insert(0, rewardValue);

                    SpannableString s = new SpannableString(sb.toString());
                    s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_ff7000)), 0,
                            rewardValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    content.setText(s);
                } else {
                    content.setText(sb.toString());
                }

                content.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, replacing the previous one, and it reads
                // postCard when the press happens.
                content.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Rebuilds the copy text from the raw pieces, so the reward prefix is
                        // never copied. Each piece is followed by a newline and the last one is
                        // then removed; an empty array gives an empty string.
                        String[] texts = postCard.getTexts();
                        StringBuilder sb = new StringBuilder();
                        for (String s : texts) {
                            sb.append(s).append('\n');
                        }
                        if (sb.length() > 0) {
                            sb.delete(sb.length() - 1, sb.length());
                        }
                        final String copyText = sb.toString();

                        ConfirmDialogs.showCopyTextConfirm(context, copyText);
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            } else {
                content.setVisibility(View.GONE);
            }

            // '来自'栏
            if (isFinding && !TextUtils.isEmpty(postCard.getChannelName())) {
                // The row appears only when finding mode is on and the post names a channel;
                // otherwise it is hidden.
                ll_from.setVisibility(View.VISIBLE);
                tv_from_channel_name.setText(postCard.getChannelName());
            } else {
                ll_from.setVisibility(View.GONE);
            }
            // isPraise equal to 1 picks the pressed icon and orange text; any other value shows
            // the idle look.
            iv_praise.setImageResource(postCard.getIsPraise() == 1 ? R.drawable.num_of_praise_press : R.drawable.num_of_praise);
            tv_praise_count.setTextColor(postCard.getIsPraise() == 1 ? getResources().getColor(R.color.orange_f58700) : getResources().getColor(R.color.black_b_8d8d8d));
            // 点赞数，互动数，围观数显示
            if (postCard.getPostPraiseCount() == 0){
                // A zero praise count shows the "点赞" label instead of a number.
                tv_praise_count.setText("点赞");
            } else {
                tv_praise_count.setText(AppCommonUtil.formatCountWithSign(postCard.getPostPraiseCount()));
            }

            // This read count is overwritten by the zero check at the end of bindData, so only
            // that later value remains for a zero count.
            tv_read_count.setText(AppCommonUtil.formatCountWithSign(postCard.getPostShowCount()));

            // 是否是精华帖
            if (postCard.getIsElite() == 1) {
                iv_is_elite.setVisibility(View.VISIBLE);
            } else {
                iv_is_elite.setVisibility(View.GONE);
            }

            // 是否被官方推荐
            if (postCard.getIsRecommend() == 1) {
                iv_is_recommend.setVisibility(View.VISIBLE);
            } else {
                iv_is_recommend.setVisibility(View.GONE);
            }

            // 帖子类型(1 提问 2 找技工 3 找老司机 4 经验贴)
            int postTypeId = -1;
            // A null or non-numeric type id throws; the exception is caught and logged, and the id
            // stays −1, which hides the label.
            try {
                postTypeId = Integer.parseInt(postCard.getPostTypeId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Types 1 to 4 each pick a different small label image into the same view. Any other
            // value hides it.
            if (postTypeId == 1) {
                iv_is_question.setVisibility(View.VISIBLE);
                iv_is_question.setImageResource(R.drawable.ic_post_label_question_small);
            } else if (postTypeId == 2) {
                iv_is_question.setVisibility(View.VISIBLE);
                iv_is_question.setImageResource(R.drawable.ic_post_label_ask_technician_small);
            } else if (postTypeId == 3) {
                iv_is_question.setVisibility(View.VISIBLE);
                iv_is_question.setImageResource(R.drawable.ic_post_label_ask_sophisticated_driver_small);
            } else if (postTypeId == 4) {
                iv_is_question.setVisibility(View.VISIBLE);
                iv_is_question.setImageResource(R.drawable.ic_post_label_experience_small);
            } else {
                iv_is_question.setVisibility(View.GONE);
            }

            // 是否采纳过(答案)
            if (isTechnician && postCard.getIsAccept() == 1){
                // Only technicians see the adoption label, and only when the post has an accepted
                // answer. An iAdopt value of 1 chooses the "my adopt" icon over the "other adopt"
                // icon.
                iv_is_adopt.setVisibility(View.VISIBLE);
                if (postCard.getiAdopt() == 1){
                    iv_is_adopt.setImageResource(R.drawable.ic_post_label_my_adopt_small);
                } else {
                    iv_is_adopt.setImageResource(R.drawable.ic_post_label_other_adopt_small);
                }
            } else {
                iv_is_adopt.setVisibility(View.GONE);
            }

            // Comes only from the XML attribute, so cards built in code never show the follow
            // button.
            if (showFollowButton) {
                btn_follow.setVisibility(View.VISIBLE);
            } else {
                btn_follow.setVisibility(View.GONE);
            }

            // 当前用户是否是圈主
            if (postCard.getIsChief() == 1){
                // The moderator row appears only when the current user is the channel's chief.
                rl_moderator_operation.setVisibility(View.VISIBLE);
            } else {
                rl_moderator_operation.setVisibility(View.GONE);
            }

            // 版主操作
            rl_moderator_operation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is attached even when the row is hidden, so it is active
                    // whenever the row is visible.
                    showModeratorPopup();
                }
            });

            // Permission comes from the moderation check. It enables the reply row and also
            // decides whether the row shows when there are no replies.
            boolean canReply = PostOperations.PostOperationController.canModerate(postCard);
            ll_reply.setEnabled(canReply);
            // 回复数，互动数，围观数显示
            if (postCard.getPostCommentCount() == 0){
                // With zero replies the row shows the "回复" label and is hidden unless replying is
                // allowed. With any replies it always shows the count, even when disabled.
                if (canReply) {
                    ll_reply.setVisibility(VISIBLE);
                } else {
                    ll_reply.setVisibility(GONE);
                }
                tv_reply_count.setText("回复");
            } else {
                ll_reply.setVisibility(VISIBLE);
                tv_reply_count.setText(AppCommonUtil.formatCountWithSign(postCard.getPostCommentCount()));
            }

            // 回复数，互动数，围观数显示
            if (postCard.getPostShowCount() == 0){
                // Zero views replaces the count set earlier with the "围观" label.
                tv_read_count.setText("围观");
            } else {
                tv_read_count.setText(AppCommonUtil.formatCountWithSign(postCard.getPostShowCount()));
            }
        }
    }

    /**
     * Starts the image viewer with the images field as the URL array, plus the tapped index.
     */
    public void openImageViewer(String[] files, int location) {
        Intent intent = new Intent(context, ScanImageActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", location);
        context.startActivity(intent);
    }

    /**
     * 点击帖子内容
     */
    @OnClick(R.id.content)
    public void clickContent(){
        // Forwards the bound post. Without a listener a content tap does nothing.
        if (callback != null) {
            callback.onContentClick(postCard);
        }
    }
    @OnClick(R.id.ll_praise)
    public void doPraise(View view){

        // Nothing happens unless checkLogin reports a logged-in user.
        if (AppCommonUtil.checkLogin(context)) {
            // 只能点一次赞
            if (postCard.getIsPraise() == 0) {
                // Optimistic update: icon, animation, colour and count change before the request
                // is sent. praisePost restores the old look if the request fails.
                iv_praise.setImageResource(R.drawable.num_of_praise_press);
                // 播放动画
                Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.post_praise_anim);
                iv_praise.startAnimation(shakeAnim);
                tv_praise_count.setTextColor(getResources().getColor(R.color.orange_f58700));
                // Passes the count as stored before the praise, since postCard is updated only
                // when the server reports success.
                tv_praise_count.increaseCount(postCard.getPostPraiseCount());

                // 请求服务器点赞
                praisePost();
            } else {
                MessageToast.showMessage(context, "已点过赞！");
            }
        }
    }

    @OnClick({R.id.iv_user_icon, R.id.tv_username})
    public void iconOnClick(View v){
        // Opens the author's page, passing the tech flag so the navigator can choose between user
        // and technician views; a post with no author is ignored.
        if (postCard.getAuthor() != null) {
            PageNavigator.openUserOrTechnicianInfo(context, postCard.getAuthor().getUserIdStr(), postCard.getAuthor().getTechUser());
        }
    }

    @OnClick({ R.id.iv_one_of_three, R.id.iv_two_of_three, R.id.iv_three_of_three })
    public void picClick(View v) {
        // Slot ids map to image indexes 0, 1 and 2. Only the middle slot checks the array length
        // before opening the viewer.
        switch (v.getId()) {
            case R.id.iv_one_of_three:
                openImageViewer(images, 0);
                break;
            case R.id.iv_two_of_three:
                if (images.length > 1) {
                    openImageViewer(images, 1);
                }
                break;
            case R.id.iv_three_of_three:
                openImageViewer(images, 2);
                break;
        }
    }

    /**
     * 点击围观
     */
    @OnClick(R.id.ll_read_count)
    public void onClickReadCount(View view){
        // The read-count row behaves like a tap on the post body.
        clickContent();
    }
    @OnClick(R.id.ll_reply)
    public void doReply(View view){
        // Forwards only when a listener exists. A disabled reply row does not receive clicks at
        // all.
        if (callback != null) {
            callback.onReplyClick(postCard);
        }

    }

    @OnClick(R.id.btn_follow)
    public void doFollowPost(View view) {
        // Both login and a listener are required before the follow event is sent.
        if (AppCommonUtil.checkLogin(context)) {
            if (callback != null) {
                callback.onFollowClick(postCard);
            }
        }
    }

    /**
     * 删除帖子确认
     */
    @OnClick(R.id.tv_delete)
    public void doDeleteDialog(){

        // The confirm dialog's positive action runs deletePost on the bound post.
        if (AppCommonUtil.checkLogin(context)){
            new MessageDialog(context, R.string.post_dialog_delete_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePost(postCard);
                        }
                    }).show();
        }
    }

    private void deletePost(final PostCard postCard) {
        // On success the card does not change itself. It passes the post captured as a parameter
        // to the listener's delete and skips that step when there is no listener.
        final ProgressSubscriber<PostCard> subscriber = new ProgressSubscriber<PostCard>(context){
            @Override
            public void onSuccess(PostCard result) {
                super.onSuccess(result);
                if (callback != null){
                    callback.delete(postCard);
                }
            }
        };

        // The post id is converted to a Long for the request, and setSchedulers sets up the
        // threading before subscribing.
        L00bangRequestManager2.setSchedulers(
                L00bangRequestManager2.getInstance().getService().deletePostCard(Long.valueOf(postCard.getPostId()))).subscribe(subscriber);
    }

    /**
     * 点赞
     */
    private void praisePost(){
        // Disables the praise row while the request is in flight, so repeated taps cannot send a
        // second praise. Both callbacks make it clickable again.
        ll_praise.setClickable(false);

        NormalSubscriber<String> subscriber = new NormalSubscriber<String>(context) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ll_praise.setClickable(true);

                // The model is updated only on success, so a later bindData shows the praised
                // state and the new count.
                postCard.setIsPraise(1);
                postCard.setPostPraiseCount(postCard.getPostPraiseCount() + 1);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ll_praise.setClickable(true);

                // Reverts to the idle look using the unchanged model count. For example, a stored
                // count of 0 shows the "点赞" label again.
                tv_praise_count.setTextColor(getResources().getColor(R.color.black_b_8d8d8d));
                iv_praise.setImageResource(R.drawable.num_of_praise);
                if (postCard.getPostPraiseCount() == 0){
                    tv_praise_count.setText("点赞");
                } else {
                    tv_praise_count.setText(AppCommonUtil.formatCountWithSign(postCard.getPostPraiseCount()));
                }
            }
        };

        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                .praisedPostCard(Long.valueOf(postCard.getPostId()).longValue())).subscribe(subscriber);
    }

    @OnClick(R.id.ll_from)
    protected void intoCircle(View v) {
        // Posts without a channel id ignore the tap. channelClass 0 opens the community channel
        // page, and any other class opens the car club page.
        if (postCard.getChannelId() != null) {
            if (postCard.getChannelClass() == 0) {
                // 圈子首页
                PageNavigator.openCommunityChannel(context, postCard.getChannelId());
            } else {
                PageNavigator.openCarClubDetail(context, postCard.getChannelId());
            }
        }
    }

    /**
     * 版主相关操作
     */
    private void showModeratorPopup() {
        // Builds a new popup each time. The open/close arrow, the window dimming and the
        // moderatorPopup field are all restored by the dismiss listener.
        iv_operation.setImageResource(R.drawable.down_operation_icon);
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_window_moderator_operation, null);
        // Measuring with zero specs yields the content's natural size. That measured height
        // decides later whether the popup fits below the row.
        popupView.measure(0, 0);
        moderatorPopup = new PopupWindow(popupView);
        // Posts that are public, topped or elite get the wider 130 dp popup, others 100 dp.
        if (postCard.getIsPublic() == 1 || postCard.getIsTop() == 1 || postCard.getIsElite() == 1) {
            moderatorPopup.setWidth(DensityUtil.dip2px(context, 130));
        } else {
            moderatorPopup.setWidth(DensityUtil.dip2px(context, 100));
        }
        moderatorPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        moderatorPopup.setFocusable(true);
        // The popup is focusable and has a non-null background, which lets it receive key events
        // and close on outside touches.
        moderatorPopup.setBackgroundDrawable(new BitmapDrawable());
        // Sets the host window's alpha to 0.7 to dim it. The dismiss listener puts it back to 1.0.
        WindowManager.LayoutParams layoutParams = ((Activity)context).getWindow().getAttributes();
        layoutParams.alpha = 0.7f;

        LinearLayout ll_top = (LinearLayout) popupView.findViewById(R.id.ll_top);
        ImageView iv_top_icon = (ImageView) popupView.findViewById(R.id.iv_top_icon);
        TextView tv_top = (TextView) popupView.findViewById(R.id.tv_top);
        View view_1 = popupView.findViewById(R.id.view_1);
        LinearLayout ll_elite = (LinearLayout) popupView.findViewById(R.id.ll_elite);
        ImageView iv_elite = (ImageView) popupView.findViewById(R.id.iv_elite);
        TextView tv_elite = (TextView) popupView.findViewById(R.id.tv_elite);
        View view_2 = popupView.findViewById(R.id.view_2);
        LinearLayout ll_notice = (LinearLayout) popupView.findViewById(R.id.ll_notice);
        ImageView iv_notice = (ImageView) popupView.findViewById(R.id.iv_notice);
        TextView tv_notice = (TextView) popupView.findViewById(R.id.tv_notice);
        View view_3 = popupView.findViewById(R.id.view_3);
        LinearLayout ll_all = (LinearLayout) popupView.findViewById(R.id.ll_all);
        LinearLayout ll_delete = (LinearLayout) popupView.findViewById(R.id.ll_delete);
        ((Activity)context).getWindow().setAttributes(layoutParams);

        // The screen position of the moderator row, used to place the popup next to it.
        int location[] = new int[2];
        rl_moderator_operation.getLocationOnScreen(location);
        int screenHeight = DeviceUtils.getScreenHeight((Activity) context);
        // If the space below the row's top is less than the popup height plus the row height, the
        // popup opens above the row with the upward background. Example: screen 1920, row top
        // 1700, popup 300, row 60 gives 220 < 360, so the popup is drawn at y = 1400. Otherwise it
        // is drawn just under the row.
        if (screenHeight - location[1] < moderatorPopup.getContentView().getMeasuredHeight()
                + rl_moderator_operation.getHeight()){
            ll_all.setBackgroundResource(R.drawable.pop_apply_up_bg);
            moderatorPopup.showAtLocation(rl_moderator_operation, Gravity.NO_GRAVITY, location[0], location[1] - moderatorPopup.getContentView().getMeasuredHeight());
        } else {
            moderatorPopup.showAtLocation(rl_moderator_operation, Gravity.NO_GRAVITY, location[0], location[1] +
                    rl_moderator_operation.getHeight());
        }

        // 显示后重新设置宽度
        if (postCard.getIsPublic() == 1 || postCard.getIsTop() == 1 || postCard.getIsElite() == 1) {
            // Reapplies the same width rule after the popup is shown, using the app's own dp
            // conversion.
            moderatorPopup.setWidth(DisplayUtil.dip2px(context, 130));
        } else {
            moderatorPopup.setWidth(DisplayUtil.dip2px(context, 100));
        }

        // 公告的帖子不能置顶，置顶的帖子不能设为公告
        if (postCard.getIsPublic() == 1){
            // A public post hides the top option and its divider, and turns the notice entry into
            // "取消公告".
            ll_top.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);
            tv_notice.setText("取消公告");
            iv_notice.setImageResource(R.drawable.community_notice_delete_icon);

        } else if (postCard.getIsTop() == 1){
            // A topped post hides the notice option instead and turns the top entry into "取消置顶".
            ll_notice.setVisibility(View.GONE);
            view_3.setVisibility(View.GONE);
            tv_top.setText("取消置顶");
            iv_top_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.community_delete_top_icon));

        } else {
            // A post with neither flag shows both options in their "set" form. Views hidden on an
            // earlier run do not matter, because each popup is inflated fresh.
            ll_notice.setVisibility(View.VISIBLE);
            view_3.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.VISIBLE);
            view_1.setVisibility(View.VISIBLE);
            tv_notice.setText("公告");
            iv_notice.setImageDrawable(context.getResources().getDrawable(R.drawable.community_notice_icon));
            tv_top.setText("置顶");
            iv_top_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.community_top_icon));
        }

        // The elite entry is always shown and toggles between "取消加精" and "加精" based on the current
        // flag.
        if (postCard.getIsElite() == 1){
            iv_elite.setImageDrawable(context.getResources().getDrawable(R.drawable.community_elite_delete_icon));
            tv_elite.setText("取消加精");
        } else {
            iv_elite.setImageDrawable(context.getResources().getDrawable(R.drawable.community_elite_icon));
            tv_elite.setText("加精");
        }

        // Each menu action closes the popup first and then opens the matching dialog. The flag is
        // read at tap time.
        ll_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moderatorPopup.dismiss();
                if (postCard.getIsTop() == 1){
                    confirmCancelTop();
                } else {
                    showTopDialog();
                }
            }
        });

        ll_elite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moderatorPopup.dismiss();
                if (postCard.getIsElite() == 1){
                    confirmCancelElite();
                } else {
                    setElite();
                }
            }
        });

        ll_notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moderatorPopup.dismiss();
                if (postCard.getIsPublic() == 1){
                    confirmCancelNotice();
                } else {
                    showNoticeDialog();
                }
            }
        });

        ll_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moderatorPopup.dismiss();
                showReportDialog();
            }
        });

        // Restores the window alpha, clears moderatorPopup and resets the arrow icon, so later
        // code can check the field to know if the popup is open.
        moderatorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = ((Activity)context).getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                ((Activity)context).getWindow().setAttributes(layoutParams);
                moderatorPopup = null;
                iv_operation.setImageResource(R.drawable.up_operation_icon);
            }
        });
    }

    /**
     * 选择原因后删除帖子
     */
    private void showReportDialog() {
        // Deletion from the moderator menu asks for a reason from a single-choice list and then
        // runs a delete request that carries that reason.
        new SingleListDialog(context, R.array.dialog_report_person_reason_array,
                new ListDialog.ChoiceListener() {
                    @Override
                    public boolean onChoiceClick(int which, String item) {
                        // −1 means nothing was chosen. A toast asks for a choice and the callback
                        // returns true instead of sending anything.
                        if (which == -1) {
                            MessageToast.showMessageRes(context, R.string.report_person_reason_no_choice);
                            return true;
                        } else {
                            ProgressSubscriber<PostCard> subscriber = new ProgressSubscriber<PostCard>(context){
                                @Override
                                public void onSuccess(PostCard postCard) {
                                    super.onSuccess(postCard);
                                    if (callback != null){
                                        callback.delete(CommunityCardView.this.postCard);
                                    }
                                }
                            };

                            // The reason sent is the list index plus one, so the first item is
                            // sent as 1.
                            L00bangRequestManager2.setSchedulers(
                                    L00bangRequestManager2.getServiceInstance().deletePostCard(Long.valueOf(postCard.getPostId()), which + 1)).subscribe(subscriber);
                            // Returns false once the request has been sent.
                            return false;
                        }
                    }
                }).show();
    }

    /**
     * 让输入公告的名字
     */
    private void showNoticeDialog() {
        String message = context.getString(R.string.post_dialog_set_a_title_for_notice_or_top);
        // Asks for a title and passes whatever text is entered straight to setNotice.
        new InputDialog(context, message, 20, new InputDialog.InputCallback() {
            @Override
            public boolean onInput(String input) {
                setNotice(input);
                // Returns false after handing the title to setNotice.
                return false;
            }
        }).show();
    }

    /**
     * 确认取消公告
     */
    private void confirmCancelNotice() {
        // 弹窗关闭时 moderatorPopup 已被置空
        if (moderatorPopup != null) {
            moderatorPopup.dismiss();
        }
        new MessageDialog(context, R.string.post_dialog_cancel_notice_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelNotice();
            }
        }).show();
    }

    /**
     * 让输入置顶的名字
     */
    private void showTopDialog() {
        String message = context.getString(R.string.post_dialog_set_a_title_for_notice_or_top);
        // Same input dialog as for a notice, but the entered title goes to setTop.
        new InputDialog(context, message, 20, new InputDialog.InputCallback() {
            @Override
            public boolean onInput(String input) {
                setTop(input);
                return false;
            }
        }).show();
    }

    /**
     * 确认取消置顶
     */
    private void confirmCancelTop() {
        // On confirmation, cancelTop sends the untop request.
        new MessageDialog(context, R.string.post_dialog_cancel_top_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelTop();
            }
        }).show();
    }

    /**
     * 置顶
     */
    private void setTop(final String input){
        // On success the entered title is stored on the bound post, and the listener is told
        // through onTopped so it can reorder or refresh.
        ProgressSubscriber<PostCard> subscriber = new ProgressSubscriber<PostCard>(context){
            @Override
            public void onSuccess(PostCard postCard) {
                super.onSuccess(postCard);
                // The parameter hides the field, so the outer card's post is named explicitly
                // here.
                CommunityCardView.this.postCard.setPostOperateTitle(input);
                callback.onTopped(CommunityCardView.this.postCard);
            }
        };

        L00bangRequestManager2.setSchedulers(
                L00bangRequestManager2.getInstance().getService().topPost(Long.valueOf(postCard.getPostId()), input)).subscribe(subscriber);
    }

    /**
     * 取消置顶
     */
    private void cancelTop(){
        // Success shows a toast and passes the bound post to onUntopped. Nothing in the card
        // changes locally.
        ProgressSubscriber<PostCard> subscriber = new ProgressSubscriber<PostCard>(context){
            @Override
            public void onSuccess(PostCard postCard) {
                super.onSuccess(postCard);
                MessageToast.showMessage(context, "删除置顶成功！");
                callback.onUntopped(CommunityCardView.this.postCard);
            }
        };

        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                .unTopPost(Long.valueOf(postCard.getPostId()))).subscribe(subscriber);
    }

    /**
     * 公告
     */
    private void setNotice(final String input){
        // Like setTop, but calls publicPost and reports through onNoticed.
        ProgressSubscriber<PostCard> subscriber = new ProgressSubscriber<PostCard>(context){
            @Override
            public void onSuccess(PostCard postCard) {
                super.onSuccess(postCard);
                CommunityCardView.this.postCard.setPostOperateTitle(input);
                callback.onNoticed(CommunityCardView.this.postCard);
            }
        };

        L00bangRequestManager2.setSchedulers(
                L00bangRequestManager2.getInstance().getService().publicPost(Long.valueOf(postCard.getPostId()), input)).subscribe(subscriber);
    }

    /**
     * 取消公告
     */
    private void cancelNotice(){
        // No request is sent here; cancelling the notice is left entirely to the listener.
        callback.onNoticeCancelled(postCard);
    }

    /**
     * 加精
     */
    private void setElite(){
        // On success the elite badge appears and the model flag becomes 1, so the next popup
        // offers "取消加精".
        ProgressSubscriber<PostCard> subscriber = new ProgressSubscriber<PostCard>(context){
            @Override
            public void onSuccess(PostCard postCard) {
                super.onSuccess(postCard);
                iv_is_elite.setVisibility(View.VISIBLE);
                CommunityCardView.this.postCard.setIsElite(1);
            }
        };

        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                .elitePost(Long.valueOf(postCard.getPostId()))).subscribe(subscriber);
    }

    /**
     * 确认取消加精
     */
    private void confirmCancelElite() {
        // On confirmation, cancelElite sends the un-elite request.
        new MessageDialog(context, R.string.post_dialog_cancel_elite_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelElite();
            }
        }).show();
    }


    /**
     * 取消加精
     */
    private void cancelElite(){
        // Mirrors setElite: success hides the badge and sets the flag to 0.
        ProgressSubscriber<PostCard> subscriber = new ProgressSubscriber<PostCard>(context){
            @Override
            public void onSuccess(PostCard postCard) {
                super.onSuccess(postCard);
                iv_is_elite.setVisibility(View.GONE);
                CommunityCardView.this.postCard.setIsElite(0);
            }
        };

        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                .unElitePost(Long.valueOf(postCard.getPostId()))).subscribe(subscriber);
    }

    /**
     * Events the card passes to its host, each with the bound PostCard. Top, notice and delete
     * results report through this interface and leave it to the host to update lists or rebind.
     */
    public interface PostCardListener {
        public void onFollowClick(PostCard postCard);

        public void onReplyClick(PostCard postCard);

        public void onContentClick(PostCard postCard);

        public void onTopped(PostCard postCard);

        public void onUntopped(PostCard postCard);

        public void delete(PostCard postCard);

        public void onNoticed(PostCard postCard);

        public void onNoticeCancelled(PostCard postCard);
    }
}
