/*
 * Builds the rows of a post detail list in this order: an author header, one post header (plain or
 * car-buying-experience), one row per further image-and-text item, a summary row with counts and
 * the comment-empty area, then comment rows. getItemViewType maps each position to a type using
 * the post's image-text count. The two factory methods then turn that type into a layout and a
 * holder. All holders are inner classes that read the shared postCard at bind time and again at
 * click time. The summary row also reads the commentsLoading and allCommentsShown flags that the
 * hosting screen sets. Image taps and long presses on text route back to openImage and
 * showTextDialog with the item's index.
 */
package com.calneto.linglingbang.activity.community.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.community.CarBuyingExperienceFillInfoActivity;
import com.calneto.linglingbang.activity.community.post.PostOperations.PostOperationController;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.BitmapUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.FlowLayout;
import com.calneto.linglingbang.app.widget.dialog.ConfirmDialogs;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.Comment;
import com.calneto.linglingbang.model.postcard.ExperiencePostCar;
import com.calneto.linglingbang.model.postcard.ExperiencePostCarType;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.postcard.PostCardItem;
import com.calneto.linglingbang.model.postcard.PostLabel;
import com.calneto.linglingbang.model.user.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <b>功能描述：</b>帖子详情页适配器<br>
 */
@SuppressWarnings("unchecked")
class PostDetailNativeAdapter extends BaseListAdapter<Comment> {

    /**
     * The post being shown. Every holder reads it when bound and again inside its click handlers.
     * Replacing it through setPostCard changes what later clicks act on, even before the rows are
     * rebound.
     */
    private PostCard postCard;

    /**
     * 是否正在加载评论列表
     */
    private boolean commentsLoading;

    /**
     * 是否显示所有评论
     */
    private boolean allCommentsShown = true;

    /**
     * Holder for position 1. It is stored whenever a second-row holder, plain or experience, is
     * created. The author header's moderator menu reads it to pass that holder's elite badge to
     * the operation controller.
     */
    private PostDetailHeader2 headerTwo;

    /**
     * The comment list goes to the base adapter. postCard must be non-null and must have a
     * non-null image-text list, because getItemViewType reads that list's size for every position
     * without checks.
     */
    public PostDetailNativeAdapter(Context context, List<Comment> items, PostCard postCard) {
        super(context, items);
        this.postCard = postCard;
    }

    /**
     * Does not refresh the list. The new card shows only as rows are bound again, but existing
     * click handlers use it at once.
     */
    public void setPostCard(PostCard postCard) {
        this.postCard = postCard;
    }

    public PostCard getPostCard() {
        return postCard;
    }

    /**
     * Read by the summary row. While this is true, its empty area shows the loading text and
     * tapping that area does not start a reply.
     */
    public boolean getCommentsLoading() {
        return commentsLoading;
    }

    /**
     * Setting this does not rebind anything. The summary row shows the new state on its next bind.
     */
    public void setCommentsLoading(boolean commentsLoading) {
        this.commentsLoading = commentsLoading;
    }

    /**
     * Starts true, which keeps the load-all-comments link hidden. When it is false, the summary
     * row shows that link on bind, and tapping the link sets the flag back to true before
     * reloading.
     */
    public boolean getAllCommentsShown() {
        return allCommentsShown;
    }

    public void setAllCommentsShown(boolean allCommentsShown) {
        this.allCommentsShown = allCommentsShown;
    }

    /**
     * Holders for this adapter are built in createViewHolderWithViewType below; this single-type
     * factory returns none.
     */
    @Override
    protected BaseViewHolder<Comment> createViewHolder(View itemView) {
        return null;
    }

    /**
     * Picks the holder class for a view type; any type other than the five header types becomes a
     * comment holder. Both second-row types are also stored in headerTwo. The experience holder
     * extends PostDetailHeader2, so either one fits that field.
     */
    @Override
    protected BaseViewHolder<Comment> createViewHolderWithViewType(View itemView, int viewType) {
        BaseViewHolder h;

        if (viewType == PostDetailViewType.TYPE_HEADER_1) {
            h = new PostDetailHeader1(itemView);
        } else if (viewType == PostDetailViewType.TYPE_HEADER_2) {
            headerTwo = new PostDetailHeader2(itemView);
            h = headerTwo;
        } else if (viewType == PostDetailViewType.TYPE_HEADER_EXPERIENCE) {
            //下车体验
            headerTwo = new PostDetailExperienceHeader(itemView);
            h = headerTwo;
        } else if (viewType == PostDetailViewType.TYPE_HEADER_3) {
            h = new PostDetailHeader3(itemView);
        } else if (viewType == PostDetailViewType.TYPE_HEADER_4) {
            h = new PostDetailHeader4(itemView);
        } else {
            h = new PostDetailCommentViewHolder(this, itemView);
        }

        return h;
    }

    /**
     * Chooses the layout to inflate for each type, matching the holder choice above one for one.
     * Each holder's binder requires its ids to exist in the layout chosen here.
     */
    @Override
    protected int getItemLayoutRes(int viewType) {
        int layoutId;

        if (viewType == PostDetailViewType.TYPE_HEADER_1) {
            layoutId = R.layout.item_post_detail_header_1;
        } else if (viewType == PostDetailViewType.TYPE_HEADER_2) {
            layoutId = R.layout.item_post_detail_header_2;
        } else if (viewType == PostDetailViewType.TYPE_HEADER_EXPERIENCE) {
            layoutId = R.layout.item_post_detail_header_2_experience;//下车体验
        } else if (viewType == PostDetailViewType.TYPE_HEADER_3) {
            layoutId = R.layout.item_post_detail_header_3;
        } else if (viewType == PostDetailViewType.TYPE_HEADER_4) {
            layoutId = R.layout.item_post_detail_header_4;
        } else {
            layoutId = R.layout.item_comment;
        }

        return layoutId;
    }

    /**
     * Position 0 is the author header and position 1 is the post header. Positions 2 up to the
     * image-text count are further image-text rows. The next position is the summary row, and
     * every later one is a comment. Position 1 shows image-text item 0 itself, because
     * PostDetailHeader2 extends PostDetailHeader3. Example with 3 items: 0 is header1, 1 is
     * header2, 2 and 3 are header3, 4 is header4, and 5 onward are comments.
     */
    @Override
    public int getItemViewType(int position) {
        int postPhotoCount = postCard.getImgTexts().size();

        if (position == 0) {
            return PostDetailViewType.TYPE_HEADER_1;
        } else if (position == 1) {
            // The post type id is a string, so the experience constant is compared as text. Any
            // other id, including null, gives the plain second header.
            if (String.valueOf(PostCard.PostType.CAR_BUYING_EXPERIENCE).equals(postCard.getPostTypeId())) {
                return PostDetailViewType.TYPE_HEADER_EXPERIENCE;//下车体验
            }
            return PostDetailViewType.TYPE_HEADER_2;
        } else if (position <= postPhotoCount) {
            return PostDetailViewType.TYPE_HEADER_3;
        } else if (position == postPhotoCount + 1) {
            return PostDetailViewType.TYPE_HEADER_4;
        } else {
            return PostDetailViewType.TYPE_COMMENT;
        }
    }

    /**
     * position is an index into getImgTexts, not an adapter position. The method looks for the
     * entry in the post's images array whose URL equals this item's image URL exactly, then opens
     * the viewer there. Example: if the item's URL equals images[2], the viewer starts at index 2.
     * A null array or no match opens nothing.
     */
    public void openImage(int position) {
        PostCardItem photoAndText = postCard.getImgTexts().get(position);
        String url = photoAndText.getImg();
        String[] images = postCard.getImages();

        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                String s = images[i];
                // break stops at the first match, so when a URL appears twice the viewer opens at
                // the earlier entry.
                if (s.equals(url)) {
                    startImageScanner(images, i);
                    break;
                }
            }
        }
    }

    /**
     * A null list, or an index outside 0 to size - 1, returns quietly. An empty or null text shows
     * no dialog.
     */
    public void showTextDialog(int position) {
        if (postCard.getImgTexts() == null || (position <= -1 || position >= postCard.getImgTexts().size())) {
            return;
        }

        PostCardItem photoAndText = postCard.getImgTexts().get(position);
        String content = photoAndText.getText();

        if (!TextUtils.isEmpty(content)) {
            ConfirmDialogs.showCopyTextConfirm(mContext, content);
        }
    }

    /**
     * Passes the whole URL array and the tapped index as two extras, then starts the viewer from
     * the adapter's context.
     */
    private void startImageScanner(String[] imageUrls, int index) {
        Intent intent = new Intent(mContext, ScanImageActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        mContext.startActivity(intent);
    }

    /**
     * View-type ids returned by getItemViewType, with comments using 0. Both factory methods
     * compare them with ==, so the values only need to be distinct.
     */
    class PostDetailViewType {

        public static final int TYPE_COMMENT = 0;

        public static final int TYPE_HEADER_1 = 1;

        public static final int TYPE_HEADER_2 = 2;

        public static final int TYPE_HEADER_3 = 3;

        public static final int TYPE_HEADER_4 = 4;

        public static final int TYPE_HEADER_EXPERIENCE = 5;

    }

    /**
     * Author row: avatar, verification badge, name, location, car type, and the post operation
     * menu for moderators.
     */
    class PostDetailHeader1 extends BaseViewHolder<Comment> {

        @InjectView(R.id.iv_user_icon)
        ImageView iv_user_icon;
        @InjectView(R.id.iv_authentication_sign)
        ImageView iv_authentication_sign;
        @InjectView(R.id.tv_user_name)
        TextView tv_user_name;
        @InjectView(R.id.tv_location)
        TextView tv_location;
        @InjectView(R.id.tv_car_type)
        TextView tv_car_type;
        @InjectView(R.id.rl_moderator_operation)
        RelativeLayout rl_moderator_operation;

        public PostDetailHeader1(View itemView) {
            super(itemView);
        }

        /**
         * Runs the ButterKnife binder for this holder's class, so the annotated fields are set
         * before bindTo uses them.
         */
        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Ignores item and position; all data comes from postCard. The listeners are replaced on
         * each bind. Each one looks up the author at tap time, so on a card without an author the
         * taps do nothing.
         */
        @Override
        public void bindTo(Comment item, int position) {
            super.bindTo(item, position);

            iv_user_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (postCard != null && postCard.getAuthor() != null) {
                        PageNavigator.openUserOrTechnicianInfo(mContext,
                                postCard.getAuthor().getUserIdStr(), postCard.getAuthor().getTechUser());
                    }
                }
            });
            tv_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (postCard != null && postCard.getAuthor() != null) {
                        PageNavigator.openUserOrTechnicianInfo(mContext,
                                postCard.getAuthor().getUserIdStr(), postCard.getAuthor().getTechUser());
                    }
                }
            });

            if (postCard != null) {
                if (postCard.getAuthor() != null) {
                    User author = postCard.getAuthor();
                    //用户头像
                    if (author.getPhoto() != null) {
                        // The avatar is requested as a 120x120 thumbnail URL. A missing photo sets
                        // the default head image directly instead of starting a load, which
                        // replaces any avatar left from an earlier bind.
                        String userIcon = AppCommonUtil.appendThumbnailSuffix(author.getPhoto(), "_120x120");
                        new ImageLoad(mContext, iv_user_icon, userIcon, ImageLoad.LoadMode.URL)
                                .setPlaceholder(R.drawable.user_head_default_130x130)
                                .setError(R.drawable.user_head_default_130x130)
                                .setTransform(true).load();
                    } else {
                        iv_user_icon.setImageResource(R.drawable.user_head_default_130x130);
                    }
                    //是否认证车主或认证技师
                    if (author.getTechUser() == 1) {
                        // Technician is checked first, so a user flagged as both technician and
                        // car owner gets only the technician badge. When neither flag is 1, the
                        // badge is hidden, so a recycled row does not keep an old badge.
                        iv_authentication_sign.setVisibility(View.VISIBLE);
                        iv_authentication_sign.setImageResource(R.drawable.authentication_technician_small);
                    } else if (author.getCarOwner() == 1) {
                        iv_authentication_sign.setVisibility(View.VISIBLE);
                        iv_authentication_sign.setImageResource(R.drawable.authentication_car_ower_small);

                    } else {
                        iv_authentication_sign.setVisibility(View.GONE);
                    }
                    //用户昵称
                    tv_user_name.setText(author.getNickname());

                    //用户地址
                    tv_location.setText(AppCommonUtil.joinNonEmpty(author.getProvinceStr(), author.getCityStr()));

                    //车型
                    tv_car_type.setText(author.getCarTypeStr());
                }
                //如果是版主，会显示隐藏的对帖子的操作菜单,否则隐藏
                rl_moderator_operation.setVisibility(postCard.getIsChief() == 1 ? View.VISIBLE : View.GONE);
                // The menu controller is built on each tap from the current card, the moderator
                // row and the second header's elite badge. headerTwo is set when the second row's
                // holder is created.
                rl_moderator_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostOperationController controller = new PostOperationController(mContext, postCard, rl_moderator_operation, headerTwo.iv_is_elite);
                        controller.setModerator(true).showOperationMenu();
                    }
                });
            }


        }
    }

    /**
     * Post header: the first image-text item, bound through the inherited PostDetailHeader3 code
     * at position 1. It adds recommend, elite and type badges, and for type 2 a car-type label.
     */
    class PostDetailHeader2 extends PostDetailHeader3 {

        /**
         * 车型，询问技师类型的帖子会显示该标签，普通帖子不显示
         */
        @Optional
        @InjectView(R.id.tv_car_type)
        TextView tv_car_type;

        @InjectView(R.id.iv_is_recommend)
        ImageView iv_is_recommend;

        @InjectView(R.id.iv_is_elite)
        ImageView iv_is_elite;

        @InjectView(R.id.iv_is_question)
        ImageView iv_is_question;

        public PostDetailHeader2(View itemView) {
            super(itemView);
        }

        /**
         * ButterKnife.inject picks the binder from the holder's runtime class. That binder also
         * binds the inherited picture and content fields.
         */
        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Runs the image-text binding first, which gives index 0 at position 1, then sets the
         * badges. Each badge is explicitly shown or hidden, so recycled rows do not keep old badge
         * state.
         */
        @Override
        public void bindTo(Comment item, int position) {
            super.bindTo(item, position);

            //是否推荐
            iv_is_recommend.setVisibility(postCard.getIsRecommend() == 1 ? View.VISIBLE : View.GONE);
            //是否为精帖
            iv_is_elite.setVisibility(postCard.getIsElite() == 1 ? View.VISIBLE : View.GONE);

            //帖子类型
            int type = -1;
            // A non-numeric or null type id makes parseInt throw. The catch leaves type at -1,
            // which falls to the last branch and hides the type badge.
            try {
                type = Integer.parseInt(postCard.getPostTypeId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type == 1) {
                //提问类型
                iv_is_question.setVisibility(View.VISIBLE);
                iv_is_question.setImageResource(R.drawable.ic_post_label_question);
            } else if (type == 2) {
                //技师询问类型
                iv_is_question.setVisibility(View.VISIBLE);
                iv_is_question.setImageResource(R.drawable.ic_post_label_ask_technician);
                // The car-type label only appears for type 2. It needs a non-empty car type on the
                // card and the optional view in the layout, which is null when the layout lacks
                // it.
                if (!TextUtils.isEmpty(postCard.getCarTypeStr()) && tv_car_type != null) {
                    tv_car_type.setVisibility(View.VISIBLE);
                    tv_car_type.setText(mContext.getString(R.string.post_detail_question_car_type, postCard.getCarTypeStr()));
                }
            } else if (type == 3) {
                iv_is_question.setVisibility(View.VISIBLE);
                iv_is_question.setImageResource(R.drawable.ic_post_label_ask_sophisticated_driver);
            } else if (type == 4) {
                //下车体验
                iv_is_question.setVisibility(View.VISIBLE);
                iv_is_question.setImageResource(R.drawable.ic_post_label_experience);
            } else {
                iv_is_question.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 下车体验贴
     */
    class PostDetailExperienceHeader extends PostDetailHeader2 {

        //购车车型
        private TextView tvCarName;
        //购车时间
        private TextView tvBuyCarTime;
        //购车经销店
        private TextView tvBuyCarShop;
        //购车目的
        private FlowLayout flowPurpose;
        //满意点
        private FlowLayout flowSatisfied;
        //需改善之处
        private FlowLayout flowImprovable;
        //其它心仪车型
        private LinearLayout llConsiderationCars;

        public PostDetailExperienceHeader(View itemView) {
            super(itemView);
        }

        /**
         * Looks these views up by id after the parent binding. A missing id leaves its field null,
         * and bindTo would then fail when it uses that field.
         */
        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            tvCarName = (TextView) itemView.findViewById(R.id.tv_car_name);
            tvBuyCarTime = (TextView) itemView.findViewById(R.id.tv_buy_car_time);
            tvBuyCarShop = (TextView) itemView.findViewById(R.id.tv_buy_car_shop);
            flowPurpose = (FlowLayout) itemView.findViewById(R.id.flow_layout_purpose);
            flowSatisfied = (FlowLayout) itemView.findViewById(R.id.flow_layout_satisfied);
            flowImprovable = (FlowLayout) itemView.findViewById(R.id.flow_layout_improvable);
            llConsiderationCars = (LinearLayout) itemView.findViewById(R.id.ll_consideration_cars);
        }

        /**
         * Adds the buying details, the selected labels and the other considered cars below the
         * standard post header. Each container is emptied before it is refilled, so rebinding does
         * not duplicate children.
         */
        @Override
        public void bindTo(Comment item, int position) {
            super.bindTo(item, position);

            if (postCard != null) {
                ExperiencePostCar postCarVo = postCard.getPostCarVo();
                // With no car record, the whole car-info block is hidden instead of showing empty
                // fields. The block is made visible again when a record exists.
                if (postCarVo == null) {
                    itemView.findViewById(R.id.ll_car_info).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.ll_car_info).setVisibility(View.VISIBLE);
                    //购车车型
                    tvCarName.setText(mContext.getString(R.string.item_post_my_car, postCarVo.getCarTypeName()));
                    //购车时间
                    tvBuyCarTime.setText(DateFormat.format(mContext.getString(R.string.item_post_buy_car_time), postCarVo.getPurchaseDateMillis()));
                    //购车经销店
                    String shopName = mContext.getString(R.string.item_post_buy_car_shop, postCarVo.getShopName());
                    // The shop line becomes clickable text. The span runs from character 6 of the
                    // formatted string to its end, so only that tail is drawn blue without an
                    // underline and reacts to taps.
                    SpannableString spannable = new SpannableString(shopName);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(mContext.getResources().getColor(R.color.blue_006cee));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            // The card's car record is read again at tap time, so the link follows
                            // the current postCard. An empty shop number does nothing. Otherwise
                            // the shop page URL is formatted with that number and opened through
                            // PageNavigator.openWebPage.
                            ExperiencePostCar postCarVo = postCard.getPostCarVo();
                            if (postCarVo != null) {
                                String storeNum = postCarVo.getShopNum();
                                if (!TextUtils.isEmpty(storeNum)) {
                                    PageNavigator.openWebPage(mContext, String.format(Locale.getDefault(), UrlConstants.SHOP_PAGE_URL, storeNum));
                                }
                            }
                        }
                    };
                    // The formatted text must be at least 6 characters long, or setSpan throws.
                    spannable.setSpan(clickableSpan, 6, shopName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView does not pass taps to the
                    // ClickableSpan, so the shop link would not respond.
                    tvBuyCarShop.setMovementMethod(LinkMovementMethod.getInstance());
                    tvBuyCarShop.setText(spannable);
                }

                // Labels are grouped by integer key. Keys 3, 4 and 5 hold the purpose, satisfied
                // and improvable groups read below. Only labels whose isSelected is 1 become tags.
                Map<Integer, List<PostLabel>> labelListMap = postCard.getLabelMap();
                if (labelListMap != null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    //购车目的
                    flowPurpose.removeAllViews();
                    List<PostLabel> labelListPurpose = labelListMap.get(3);
                    if (labelListPurpose != null && !labelListPurpose.isEmpty()) {
                        for (PostLabel postLabel : labelListPurpose) {
                            // isSelected is an Integer, so it is null-checked before the
                            // comparison to avoid unboxing a null.
                            if (postLabel.getIsSelected() != null && postLabel.getIsSelected() == 1) {
                                // The tag is inflated with the flow layout as parent but not
                                // attached, so it gets that layout's params and is added exactly
                                // once by addView.
                                Button tvTag = (Button) inflater.inflate(R.layout.item_car_buying_experience_label_blue, flowPurpose, false);
                                tvTag.setText(postLabel.getLabelName());
                                flowPurpose.addView(tvTag);
                            }
                        }
                    }

                    //满意点
                    flowSatisfied.removeAllViews();
                    List<PostLabel> labelListSatisfied = labelListMap.get(4);
                    if (labelListSatisfied != null && !labelListSatisfied.isEmpty()) {
                        for (PostLabel postLabel : labelListSatisfied) {
                            if (postLabel.getIsSelected() != null && postLabel.getIsSelected() == 1) {
                                Button tvTag = (Button) inflater.inflate(R.layout.item_car_buying_experience_label_orange, flowSatisfied, false);
                                tvTag.setText(postLabel.getLabelName());
                                flowSatisfied.addView(tvTag);
                            }
                        }
                    }

                    //需改善之处
                    flowImprovable.removeAllViews();
                    List<PostLabel> labelListFlaw = labelListMap.get(5);
                    // Counts only the tags actually added, so a list with no selected labels still
                    // gives zero.
                    int flawCount = 0;
                    if (labelListFlaw != null && !labelListFlaw.isEmpty()) {
                        for (PostLabel postLabel : labelListFlaw) {
                            if (postLabel.getIsSelected() != null && postLabel.getIsSelected() == 1) {
                                Button tvTag = (Button) inflater.inflate(R.layout.item_car_buying_experience_label_blue, flowImprovable, false);
                                tvTag.setText(postLabel.getLabelName());
                                flowImprovable.addView(tvTag);
                                ++flawCount;
                            }
                        }
                    }

                    // With nothing selected, the improvable area shows a grey placeholder text
                    // instead of staying empty. The text size is given in pixels from a dimen
                    // resource.
                    if (flawCount == 0) {
                        TextView tvNoFlaw = new TextView(mContext);
                        tvNoFlaw.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.activity_set_text_26));
                        tvNoFlaw.setTextColor(mContext.getResources().getColor(R.color.black_c_c2c2c2));
                        tvNoFlaw.setText(mContext.getString(R.string.item_post_experience_need_improve_nothing));
                        flowImprovable.addView(tvNoFlaw);
                    }
                }

                //其它心仪车型
                llConsiderationCars.removeAllViews();
                // The other considered cars are listed whether or not the label map exists. Null
                // entries are skipped, and the numbering counts only the cars shown. Example: [A,
                // null, B] gives "1 A" and "2 B".
                List<ExperiencePostCarType> carTypeList = postCard.getAttentionCarTypeList();
                if (carTypeList != null && !carTypeList.isEmpty()) {
                    int carTypeIndex = 0;
                    for (ExperiencePostCarType carType : carTypeList) {
                        if (carType != null) {
                            TextView tvCarType = new TextView(mContext);
                            tvCarType.setTextColor(mContext.getResources().getColor(R.color.black_a_2f2f2f));
                            tvCarType.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.activity_set_text_28));
                            tvCarType.setText(mContext.getString(R.string.item_post_experience_consideration_car_index
                                    , ++carTypeIndex, carType.getAttentionCarBrandName(), carType.getAttentionCarTypeName()));
                            llConsiderationCars.addView(tvCarType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Row for one image-and-text item of the post, at list index position - 1. It shows the image,
     * the text or both, and hides whichever is empty.
     */
    class PostDetailHeader3 extends BaseViewHolder<Comment> {

        @InjectView(R.id.iv_picture)
        ImageView ivPicture;
        @InjectView(R.id.tv_content)
        TextView tvContent;

        public PostDetailHeader3(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            ButterKnife.inject(this, itemView);
        }

        /**
         * Example of the index mapping: adapter position 2 binds item 1, matching getItemViewType,
         * where position 1 is the second header showing item 0.
         */
        @Override
        public void bindTo(Comment item, int position) {
            super.bindTo(item, position);

            int index = position - 1;

            List<PostCardItem> imgTextList = postCard.getImgTexts();
            // A null list, or an index past the end, returns before touching the views, so they
            // keep whatever an earlier bind left.
            if (imgTextList == null || index >= imgTextList.size()) {
                return;
            }

            PostCardItem imgText = imgTextList.get(index);
            if (imgText == null) {
                return;
            }

            if (TextUtils.isEmpty(imgText.getImg())) {
                // The drawable is cleared as well as hidden, so the view holds no picture from an
                // earlier bind.
                ivPicture.setImageDrawable(null);
                ivPicture.setVisibility(View.GONE);
            } else {
                ivPicture.setVisibility(View.VISIBLE);

                String imageUrl = AppCommonUtil.appendThumbnailSuffix(imgText.getImg(), null);

                // Options for the fallback loader: memory and disk caching, the post placeholder
                // while loading and on failure, and RGB_565 decoding, which uses two bytes per
                // pixel instead of four.
                DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.drawable.post_pic)
                        .showImageOnFail(R.drawable.post_pic)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                //是否以指定宽和高的图片进行加载
                boolean loadByGlide = false;

                //指定了帖子图片的宽和高时使用Glide加载
                if (!TextUtils.isEmpty(imgText.getWidth()) && !TextUtils.isEmpty(imgText.getHeight())) {
                    // The sizes may be decimal strings, so they are parsed as floats and
                    // truncated; for example "750.6" becomes 750. A parse failure leaves 0, which
                    // falls back to the other loader.
                    int picWidth = 0;
                    int picHeight = 0;

                    try {
                        picWidth = (int) Float.parseFloat(imgText.getWidth());
                        picHeight = (int) Float.parseFloat(imgText.getHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both sizes must be positive. The view is resized to them before the load, so
                    // the row takes its final size at once. Any pending Universal Image Loader
                    // task on this view is cancelled, so it cannot overwrite the Glide result.
                    if (picWidth > 0 && picHeight > 0) {
                        loadByGlide = true;
                        ImageLoader.getInstance().cancelDisplayTask(ivPicture);
                        BitmapUtil.resizeImageView(ivPicture, picWidth, picHeight);
                        Glide.with(mContext)
                                .load(imageUrl)
                                .placeholder(R.drawable.post_pic)
                                .override(picWidth, picHeight)
                                .fitCenter()
                                .into(ivPicture);
                    }
                }

                // Without a usable size, any Glide request on this recycled view is cleared first,
                // so it cannot overwrite this load. The view is then sized from the bitmap once it
                // arrives.
                if (!loadByGlide) {
                    Glide.clear(ivPicture);
                    ImageLoader.getInstance().displayImage(imageUrl, ivPicture, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Uses the decoded bitmap's size, which IN_SAMPLE_INT scaling may have
                            // reduced by an integer factor from the source image.
                            int width = loadedImage.getWidth();
                            int height = loadedImage.getHeight();
                            ImageView imageView = (ImageView) view;
                            BitmapUtil.resizeImageView(imageView, width, height);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }

                // The tag holds the item index, not the adapter position, because openImage
                // indexes getImgTexts. The listener reads the index back from the tag at tap time.
                ivPicture.setTag(R.id.tag_position, index);
                ivPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag(R.id.tag_position);
                        if (tag != null && tag instanceof Integer) {
                            int position = (Integer) tag;
                            openImage(position);
                        }
                    }
                });
            }

            // Empty text hides the view and clears its text. Otherwise the text is shown and
            // tagged with the same item index that the long press passes to showTextDialog.
            if (TextUtils.isEmpty(imgText.getText())) {
                tvContent.setVisibility(View.GONE);
                tvContent.setText("");
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(imgText.getText());
                tvContent.setTag(R.id.tag_position, index);
                tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Object tag = v.getTag(R.id.tag_position);
                        if (tag != null && tag instanceof Integer) {
                            int position = (Integer) tag;
                            showTextDialog(position);
                        }
                        // Returning false leaves the long press unconsumed, so the view can still
                        // treat the touch as a normal click when released.
                        return false;
                    }
                });
            }

        }
    }

    /**
     * Summary row below the post: time, delete and edit links for the author, praise, view and
     * reply counts, the comment-empty area and the load-all-comments link.
     */
    class PostDetailHeader4 extends BaseViewHolder<Comment> {

        @InjectView(R.id.tv_time)
        TextView tv_time;
        @InjectView(R.id.tv_delete)
        TextView tv_delete;
        @InjectView(R.id.tv_edit)
        TextView tv_edit;
        @InjectView(R.id.tv_praise_count)
        TextView tv_praise_count;
        @InjectView(R.id.tv_browse_count)
        TextView tv_browse_count;
        @InjectView(R.id.tv_reply_count)
        TextView tv_reply_count;
        @InjectView(R.id.ll_empty)
        LinearLayout ll_empty;
        @InjectView(R.id.tv_empty)
        TextView tv_empty;
        @InjectView(R.id.tv_load_all_comments)
        TextView tv_load_all_comments;

        public PostDetailHeader4(View itemView) {
            super(itemView);
        }

        /**
         * These listeners are attached once per holder here, not in bindTo, and they read adapter
         * state when tapped. Both cast mContext to PostDetailActivity, so the adapter must be
         * created with that activity as its context.
         */
        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            ButterKnife.inject(this, itemView);

            ll_empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while comments load. Otherwise the tap calls the activity's
                    // onReplyClick.
                    if (!getCommentsLoading()) {
                        ((PostDetailActivity) mContext).onReplyClick();
                    }
                }
            });

            tv_load_all_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the flag and the views directly, showing the loading text in the
                    // empty area right away. Because the flag is now true, later binds keep the
                    // link hidden.
                    allCommentsShown = true;
                    tv_load_all_comments.setVisibility(View.GONE);
                    tv_empty.setText(R.string.post_detail_comment_is_loading);
                    ll_empty.setVisibility(View.VISIBLE);
                    ((PostDetailActivity) mContext).reloadComments();
                }
            });
        }

        @Override
        public void bindTo(Comment item, int position) {
            super.bindTo(item, position);


            if (postCard.getCreationDate() != null) {
                //发帖时间
                String timeString = AppCommonUtil.formatTimeAgo(postCard.getCreationDate());
                tv_time.setText(timeString);
            }

            if (postCard.getAuthor() != null) {
                User author = postCard.getAuthor();
                // Delete is offered only when a logged-in user's id string equals the author's.
                // The null check on the current id keeps equals from being called on null.
                User currentUser = User.getsUserInstance();
                //判断是否是当前用户的帖子，是的话显示删除按钮
                if (currentUser != null && currentUser.getUserIdStr() != null && currentUser.getUserIdStr().equals(author.getUserIdStr())) {
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PostOperationController controller = new PostOperationController(mContext, postCard);
                            // The controller for the delete dialog gets only the context and the
                            // card, with moderator mode set.
                            controller.setModerator(true).showDeleteDialog();
                        }
                    });

                    // Type id "0" opens the post editor with mode 9 and the card's channel and
                    // post ids. The experience type opens its fill-in screen with mode 8. Other
                    // types get no edit listener.
                    if (String.valueOf(0).equals(postCard.getPostTypeId())) {//编辑图文帖
                        tv_edit.setVisibility(View.VISIBLE);
                        tv_edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageNavigator.openCommunityPost(mContext, 9, postCard.getChannelId(), String.valueOf(postCard.getPostId()));
                            }
                        });
                    } else if (String.valueOf(PostCard.PostType.CAR_BUYING_EXPERIENCE).equals(postCard.getPostTypeId())) {//编辑下车体验
                        tv_edit.setVisibility(View.VISIBLE);
                        tv_edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CarBuyingExperienceFillInfoActivity.start(mContext, 8, postCard);
                            }
                        });
                    }
                }
            }

            //赞数
            String praiseCountStr = String.format(mContext.getString(R.string.post_detail_label_praise_count), postCard.getPostPraiseCount());
            // Both counts fill their resource pattern through String.format. The reply count below
            // passes its count to getString instead.
            String browseCountStr = String.format(mContext.getString(R.string.post_detail_label_browse_count), postCard.getPostShowCount());
            tv_praise_count.setText(praiseCountStr);
            tv_browse_count.setText(browseCountStr);

            //"回复1234"
            tv_reply_count.setText(mContext.getString(R.string.post_detail_label_reply_count, postCard.getPostCommentCount()));


            // The empty area has three states. Loading shows the loading text and leaves
            // visibility as it was. Zero comments shows a tip and makes the area visible.
            // Otherwise the area is hidden. Example: loading with 5 comments keeps the loading
            // text until a later bind finds loading false and hides the area.
            if (getCommentsLoading()) {
                //评论正在加载中
                tv_empty.setText(R.string.post_detail_comment_is_loading);
            } else if (postCard.getPostCommentCount() == 0) {
                //如果评论数为零，显示第一个回复的提示消息
                int tip = R.string.post_detail_no_comment;

                //版主可回复第一
                if (PostOperationController.canModerate(postCard)) {
                    // When PostOperationController.canModerate allows it for this card, the tip
                    // invites the user to reply first.
                    tip = R.string.post_detail_no_comment_you_can_reply_first;
                }

                tv_empty.setText(tip);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                //否则，隐藏第一个回复的提示消息
                ll_empty.setVisibility(View.GONE);
            }

            //控制是否显示加载全部评论的按钮
            tv_load_all_comments.setVisibility(!allCommentsShown ? View.VISIBLE : View.GONE);


        }
    }


}
