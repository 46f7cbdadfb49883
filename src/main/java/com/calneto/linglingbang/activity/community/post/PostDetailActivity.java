/*
 * Shows a community post with its replies in a refreshable list, and handles replying, adopting,
 * favoriting, praising and sharing. onCreate reads postId, relationId and a source code from the
 * intent. A positive relationId switches to single-comment mode, which fetches one comment by id
 * instead of paged comments. For source 1, initialize requests the post detail. bindPostCard
 * stores the PostCard, updates the bottom bar and pads an empty list with null header
 * placeholders. refreshOrShowEmpty then loads comments or shows the empty state. Comment positions
 * are offset by getHeaderCount, and favorite and praise change the UI at once and revert on
 * request failure.
 */
package com.calneto.linglingbang.activity.community.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.ShareHelper;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.Comment;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.postcard.PostCardItem;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BaseSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * 帖子详情及回帖列表
 */
public class PostDetailActivity extends BaseRecyclerViewRefreshActivity<Comment> {
    /**
     * Parsed from a string extra; stays 0 when the extra is missing or not a number.
     */
    private long postId;
    /**
     * Id of a single comment to show; a value above 0 turns off the full reply list.
     */
    private long relationId;

    @InjectView(R.id.reply_input_layout)
    ReplyInputLayout reply_input_layout;
    @InjectView(R.id.ll_reply_post)
    LinearLayout ll_reply_post;
    @InjectView(R.id.rl_reply_post)
    RelativeLayout rl_reply_post;
    @InjectView(R.id.tv_reply)
    TextView tv_reply;
    @InjectView(R.id.tv_reply_count)
    TextView tv_reply_count;
    @InjectView(R.id.iv_favorite)
    ImageView iv_favorite;
    @InjectView(R.id.iv_praise)
    ImageView iv_praise;
    @InjectView(R.id.iv_back_to_top)
    ImageView iv_back_to_top;
    @InjectView(R.id.tv_remind_user_adopt_answer)
    TextView tv_remind_user_adopt_answer;

    /**
     * Null until a detail request succeeds; while null, getHeaderCount and getPostCardPosition
     * both return 0.
     */
    private PostCard postCard;
    /**
     * True for the paged list of all replies; false when only the comment named by relationId is
     * shown. reloadComments sets it back to true.
     */
    private boolean showFullList = true;

    // 打开来源，取自 INTENT_EXTRA_FROM
    private int source;

    /**
     * Kept after sharing so onActivityResult can forward results to the helper that started the
     * share.
     */
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String postIdStr = getIntent().getStringExtra("postId");
        // Long.valueOf throws NumberFormatException on null or non-numeric text; the catch leaves
        // postId at 0.
        try {
            postId = Long.valueOf(postIdStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        relationId = getIntent().getLongExtra("relationId", 0);
        if (relationId > 0) {
            showFullList = false;
        }
        // Falls back to 0 when the bundle has no INTENT_EXTRA_FROM entry.
        this.source = (Integer) ActivityLauncher.getExtraFromBundle(getIntent().getExtras(), "INTENT_EXTRA_FROM", Integer.valueOf(0));

        super.onCreate(savedInstanceState);

        // The back-to-top button is wired up only for sources 1 and 2, after super.onCreate has
        // set up the refresh controller.
        if (source == 2 || source == 1) {
            getRefreshController().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The button shows once the list has scrolled more than 200 pixels from the
                    // top and hides again above that.
                    iv_back_to_top.setVisibility(recyclerView.computeVerticalScrollOffset() > 200 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }
            });
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_post_detail);
    }

    @Override
    protected void initialize() {
        super.initialize();

        // The reply input reports back here. Cancelling re-runs updateReplyEntry to restore the
        // bottom reply bar, and a successful reply is inserted into the list and counted.
        reply_input_layout.setReplyInputCallBack(new ReplyInputLayout.ReplyInputCallback() {
            @Override
            public void onCancel() {
                updateReplyEntry();
            }

            @Override
            public void onReplySuccess(Comment webComment, int parentPosition) {
                // 回帖成功，放到总回帖的第一条；-1 表示回复帖子本身
                if (parentPosition == -1) {
                    // Header rows come before the comments, so index getHeaderCount is the first
                    // comment slot. For example, 3 image/text items give 3 + 2 = 5, and the new
                    // reply goes to index 5.
                    int pos = getHeaderCount();

                    if (getRefreshController().getItems().size() > pos) {
                        Comment oldComment = getRefreshController().getItems().get(pos);
                        // An accepted answer (accept == 1) stays first, so the new reply goes one
                        // row below it.
                        if (oldComment != null && oldComment.getAccept() == 1) {
                            //  想要回复的第一条是采纳的，放在第二条
                            getRefreshController().getItems().add(pos + 1, webComment);
                            getRefreshController().getAdapter().notifyItemInserted(pos + 1);

                        } else {
                            //  直接放在第一条
                            getRefreshController().getItems().add(pos, webComment);
                            getRefreshController().getAdapter().notifyItemInserted(pos);
                        }
                    } else {
                        //  当前是暂无回复的状态
                        getRefreshController().getItems().add(pos, webComment);
                        getRefreshController().getAdapter().notifyItemInserted(pos);
                    }
                } else {
                    //  获取对应位置的父评论
                    List<Comment> list = getRefreshController().getItems();
                    // parentPosition is an index in the same items list the adapter shows.
                    // Out-of-range positions and null rows are skipped, and the count update below
                    // still runs.
                    if (list != null && parentPosition < list.size()) {
                        Comment parentComment = list.get(parentPosition);
                        if (parentComment != null) {
                            //  加入楼层新回复
                            List<Comment> tempList = parentComment.getSubWebComments();
                            if (tempList == null) {
                                tempList = new ArrayList<>();
                            }
                            // The new sub-reply is put at the front of the parent's sub-comment
                            // list, which is created if absent. Only that row is redrawn.
                            tempList.add(0, webComment);
                            parentComment.setSubWebComments(tempList);
                            getRefreshController().getAdapter().notifyItemChanged(parentPosition);
                        }
                    }
                }

                //  回帖成功，回帖总数+1
                postCard.setPostCommentCount(postCard.getPostCommentCount() + 1);
                // The current postCard is rebound with parentPosition, which is never -2 here, so
                // the reply count text updates and no scroll to the reply row happens.
                bindPostCard(postCard, parentPosition);
            }
        });

        // Only source 1 loads the detail on start, with a progress dialog; the base presenter
        // loads the list itself for source 2 (see shouldLoadOnInit).
        if (source == 1) {

            setLeftTitle("帖子详情");
            // 加载帖子详情
            loadPostDetail(true);
        }

        // The HTML spans color the words for adopt and the coin reward orange.
        tv_remind_user_adopt_answer.setText(Html.fromHtml("若已解决您的问题请<font color=\"#ff7000\">采纳</font>，采纳后返还您<font color=\"#ff7000\">20金币</font>"));
    }

    /**
     * Picks a ProgressSubscriber when showProgress is true and a NormalSubscriber otherwise. Both
     * bind the detail with parentPosition -2 and then load comments. A null result binds nothing
     * and starts no comment load.
     */
    private void loadPostDetail(boolean showProgress) {
        BaseSubscriber<PostCard> subscriber;
        if (showProgress) {
            subscriber = new ProgressSubscriber<PostCard>(this) {
                @Override
                public void onSuccess(PostCard content) {
                    handlePostDetail(content);
                }

                protected void handlePostDetail(PostCard content) {
                    super.onSuccess(content);
                    if (content != null) {
                        bindPostCard(content, -2);
                        refreshOrShowEmpty();
                    }
                }
            };
        } else {
            subscriber = new NormalSubscriber<PostCard>(this) {
                @Override
                public void onSuccess(PostCard content) {
                    handlePostDetail(content);
                }

                protected void handlePostDetail(PostCard content) {
                    super.onSuccess(content);
                    if (content != null) {
                        bindPostCard(content, -2);
                        refreshOrShowEmpty();
                    }
                }
            };
        }
        // setSchedulers is composed in before subscribing so the request uses the schedulers set
        // by L00bangRequestManager2 before results reach the subscriber.
        L00bangRequestManager2.getServiceInstance()
                .getPostDetails(postId)
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(subscriber);
    }

    /**
     * With at least one reply it loads the comment page. With zero replies it clears the loading
     * flag, redraws the header-only list, stops the refresh spinner and shows the reply entry. It
     * does nothing while postCard is null.
     */
    private void refreshOrShowEmpty() {
        if (postCard != null) {
            if (postCard.getPostCommentCount() > 0) {
                // 加载总回帖列表
                getRefreshController().loadPage(0);
            } else {
                // 加载状态
                ((PostDetailNativeAdapter) getRefreshController().getAdapter()).setCommentsLoading(false);
                // A full redraw is used because the loading flag affects how the header rows
                // render.
                getRefreshController().getAdapter().notifyDataSetChanged();
                // 刷新状态
                getRefreshController().getSwipeLayout().setRefreshing(false);

                updateReplyEntry();
            }
        }
    }

    /**
     * 绑定详情数据
     *
     * @param postCard
     * @param parentPosition 回复所在的父评论位置，-1 为回复帖子，-2 为加载详情后绑定
     */
    private void bindPostCard(PostCard postCard, int parentPosition) {
        // A null postCard leaves every view and the stored field unchanged.
        if (postCard != null) {
            this.postCard = postCard;
            // The reply count text is refreshed each time, including after a reply raises the
            // count.
            tv_reply_count.setText(getString(R.string.post_detail_input_reply_count, this.postCard.getPostCommentCount()));

            //  提问帖子回帖数量大于等于1，未采纳，才去判断
            if (String.valueOf(2).equals(this.postCard.getPostTypeId())
                    && this.postCard.getPostCommentCount() >= 1
                    && this.postCard.getIsAccept() == 0) {

                User postUser = this.postCard.getAuthor();
                if (postUser != null && !TextUtils.isEmpty(postUser.getUserIdStr())) {
                    User curUser = User.shareInstance();
                    if (curUser != null && !TextUtils.isEmpty(curUser.getUserIdStr())
                            && curUser.getUserIdStr().equals(postUser.getUserIdStr())) {
                        setAdoptTipVisibility(View.VISIBLE);
                    }
                }
            }

            // Each icon uses its selected drawable when the flag is 1 and the normal drawable for
            // any other value.
            iv_favorite.setImageResource(this.postCard.getIsFavorite() == 1 ? R.drawable.ic_post_details_favorite_s : R.drawable.ic_post_details_favorite_n);
            iv_praise.setImageResource(this.postCard.getIsPraise() == 1 ? R.drawable.ic_post_details_praise_s : R.drawable.ic_post_details_praise_n);

            // Only source 1 hands the card to the adapter; createAdapter builds a
            // PostDetailCommentAdapter for source 2 instead.
            if (source == 1) {
                ((PostDetailNativeAdapter) getRefreshController().getAdapter()).setPostCard(this.postCard);
            }

            // A leading item with neither image nor text is dropped. This lowers the image/text
            // count and so lowers getHeaderCount by one for every later position calculation.
            List<PostCardItem> tempList = this.postCard.getImgTexts();
            if (tempList != null && !tempList.isEmpty()) {
                PostCardItem firstItem = tempList.get(0);
                if (TextUtils.isEmpty(firstItem.getImg()) && TextUtils.isEmpty(firstItem.getText())) {
                    tempList.remove(0);
                    this.postCard.setImgTexts(tempList);
                }
            }

            // An empty list gets null rows standing in for the headers: one for source 2,
            // getHeaderCount for source 1, and none for other sources. For example, source 1 with
            // 3 items adds 5 nulls at index 0, so comments start at 5.
            if (getRefreshController().getItems() != null && getRefreshController().getItems().size() == 0) {
                // 内容为空，则填充占位的头部数量
                int count = 0;
                if (source == 2) {
                    // 占位一个
                    count = 1;
                } else if (source == 1) {
                    // 占位头部总数
                    count = getHeaderCount();
                }
                for (int i = 0; i < count; i++) {
                    getRefreshController().getItems().add(0, null);
                }
            }

            // The divider decoration may have been created with a count of 0 before the card
            // arrived, so it is updated to the current header count.
            if (decoration != null && this.postCard.getImgTexts() != null) {
                decoration.setItemCount(getHeaderCount());
            }

            getRefreshController().getAdapter().notifyDataSetChanged();
            // Only after a detail load in single-comment mode does the list jump to index
            // getHeaderCount() - 1, the last header row above the comment.
            if(parentPosition == -2 && !showFullList){
                // 加载详情后，只显示单条回帖时滚动到回帖位置
                getRefreshController().getRecyclerView().scrollToPosition(getHeaderCount() - 1);
            }
        }
    }

    /**
     * Source 2 gets a comment-only adapter keyed by postId. Every other source gets the native
     * adapter, which also draws the post and is told whether the list is full or single-comment.
     */
    @Override
    public RecyclerView.Adapter createAdapter(List<Comment> list) {
        if (source == 2) {
            return new PostDetailCommentAdapter(this, list, postId);
        }
        PostDetailNativeAdapter adapter = new PostDetailNativeAdapter(this, list, postCard);
        adapter.setAllCommentsShown(showFullList);
        return adapter;
    }

    /**
     * In single-comment mode pageNo and pageSize are ignored and only the comment with relationId
     * is fetched.
     */
    @Override
    public Observable<BaseResponse<List<Comment>>> getListDataFormNet(L00bangService2 service, int pageNo, int pageSize) {
        if (showFullList) {
            return service.getComments(
                    postId,
                    pageNo,
                    pageSize);
        }
        return service.getCommentById(relationId);
    }

    /**
     * Created once by createItemDecoration and reused. bindPostCard later corrects its item count
     * once the post is known.
     */
    private PostDetailDividerDecoration decoration;

    @Override
    public BaseListPresenter<Comment> createRefreshController() {
        // The presenter is customised so comment loading works with the header rows and with
        // single-comment mode.
        BaseListPresenter<Comment> presenter = new BaseListPresenter<Comment>(this) {
            @Override
            public void loadPage(int pageNo) {
                // Page numbers 0 and 1 count as a first load and turn on the adapter's loading
                // state. refreshOrShowEmpty calls loadPage(0).
                if(pageNo <= 1){
                    ((PostDetailNativeAdapter)getAdapter()).setCommentsLoading(true);
                }
                super.loadPage(pageNo);
            }

            @Override
            protected void handleLoadResult(int pageNo, List<Comment> list, int itemCount) {
                ((PostDetailNativeAdapter) getAdapter()).setCommentsLoading(false);
                // Only page 1 re-evaluates the reply entry, so loading more pages leaves the
                // bottom bar as it is.
                if (pageNo == 1) {
                    // 刷新，更新回帖状态
                    updateReplyEntry();
                }
                super.handleLoadResult(pageNo, list, itemCount);
                // After the single comment arrives, the list scrolls to the first comment slot,
                // and pull-to-refresh and load-more are turned off. reloadComments turns them back
                // on.
                if (!showFullList) {
                    // 滚动到回帖位置
                    getRecyclerView().scrollToPosition(getHeaderCount());
                    // 不允许下拉刷新
                    getRefreshController().setRefreshEnabled(false);
                    // 不允许加载更多
                    getRefreshController().setLoadMoreEnabled(false);
                }
            }

            // 空列表时，加入占位内容
            @Override
            protected int getPlaceholderCount() {
                // Matches the padding that bindPostCard adds, so an empty result keeps the same
                // number of header rows.
                return source == 2 ? 1 : getHeaderCount();
            }

            @Override
            protected boolean shouldLoadOnInit() {
                // Source 1 loads the list only after the post detail arrives, through
                // refreshOrShowEmpty.
                return source == 2;
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the detail without a dialog. On success,
                // refreshOrShowEmpty reloads page 0 of the comments when the post has replies.
                loadPostDetail(false);
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                // headerCount is always 0 here. Without a card or its items, the decoration starts
                // at 0 until bindPostCard sets the real count.
                if (decoration == null) {
                    int headerCount = 0;
                    if (postCard != null && postCard.getImgTexts() != null) {
                        decoration = new PostDetailDividerDecoration(context, postCard.getImgTexts().size());
                    } else {
                        decoration = new PostDetailDividerDecoration(context, headerCount);
                    }
                }
                return decoration;
            }
        };
        if (!showFullList) {
            // 不需要显示结束提示
            presenter.setShowEndToast(false);
        }
        return presenter;
    }

    /**
     * 这个头部条目总数包括：帖子图文列表总数、帖子信息、总回帖信息
     */
    public int getHeaderCount() {
        // Image/text rows plus two fixed rows. For example, 3 items give 5, 0 items give 2, and a
        // missing card or item list gives 0.
        return postCard == null || postCard.getImgTexts() == null ? 0 : postCard.getImgTexts().size() + 2;
    }

    /**
     * 获取帖子信息位置
     */
    private int getPostCardPosition() {
        // Index of the post info row, used to redraw the praise count. For example, 3 image/text
        // items give 4.
        return postCard == null || postCard.getImgTexts() == null ? 0 : postCard.getImgTexts().size() + 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the reply input and, when a share was started, to the share
        // helper.
        reply_input_layout.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPermissionResult(boolean succeed, int requestCode) {
        super.onPermissionResult(succeed, requestCode);
        // Request codes 103 and 104 are forwarded to the reply input as its photo permission
        // requests.
        if (requestCode == 103 || requestCode == 104) {
            reply_input_layout.onPhotoPermissionResult(succeed, requestCode);
        }
    }

    @OnClick({R.id.fl_praise, R.id.fl_favorite, R.id.iv_back_to_top, R.id.rl_reply_post})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_to_top:
                // Jumps straight to the top without animation.
                getRefreshController().getRecyclerView().scrollToPosition(0);
                break;
            case R.id.rl_reply_post:
                onReplyClick();
                break;
            case R.id.fl_favorite:
                // Favorite toggles on the current flag. The icon and flag change before the
                // request is sent and are restored in onFailure. Nothing happens when checkLogin
                // returns false.
                if (postCard.getIsFavorite() == 1) {// 取消收藏
                    if (AppCommonUtil.checkLogin(this)) {
                        postCard.setIsFavorite(0);
                        iv_favorite.setImageResource(R.drawable.ic_post_details_favorite_n);
                        L00bangRequestManager2.getServiceInstance()
                                .unCollectPost(postId)
                                .compose(L00bangRequestManager2.setSchedulers())
                                .subscribe(new NormalSubscriber<Object>(this) {
                                    @Override
                                    public void onSuccess(Object content) {
                                        super.onSuccess(content);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        super.onFailure(e);
                                        postCard.setIsFavorite(1);
                                        iv_favorite.setImageResource(R.drawable.ic_post_details_favorite_s);
                                    }
                                });
                    }
                } else {// 收藏
                    if (AppCommonUtil.checkLogin(this)) {
                        postCard.setIsFavorite(1);
                        iv_favorite.setImageResource(R.drawable.ic_post_details_favorite_s);
                        L00bangRequestManager2.getServiceInstance()
                                .collectPost(postId)
                                .compose(L00bangRequestManager2.setSchedulers())
                                .subscribe(new NormalSubscriber<Object>(this) {
                                    @Override
                                    public void onSuccess(Object content) {
                                        super.onSuccess(content);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        super.onFailure(e);
                                        postCard.setIsFavorite(0);
                                        iv_favorite.setImageResource(R.drawable.ic_post_details_favorite_n);
                                    }
                                });
                    }
                }
                break;
            case R.id.fl_praise:
                // A post can be praised once, with no un-praise path. When the flag is already 1,
                // only a toast is shown.
                if (postCard.getIsPraise() == 1) {// 点过赞
                    MessageToast.showMessage(this, "您已经赞过了");
                } else {
                    if (AppCommonUtil.checkLogin(this)) {
                        postCard.setIsPraise(1);
                        iv_praise.setImageResource(R.drawable.ic_post_details_praise_s);
                        // The count is raised locally and the post info row is redrawn before the
                        // request is sent. onFailure lowers it by one and resets the icon and
                        // flag.
                        int count = postCard.getPostPraiseCount() + 1;
                        postCard.setPostPraiseCount(count);
                        getRefreshController().getAdapter().notifyItemChanged(getPostCardPosition());
                        L00bangRequestManager2.getServiceInstance()
                                .praisedPostCard(postId)
                                .compose(L00bangRequestManager2.setSchedulers())
                                .subscribe(new NormalSubscriber<String>(this) {
                                    @Override
                                    public void onSuccess(String content) {
                                        onPraiseResult(content);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        super.onFailure(e);
                                        postCard.setIsPraise(0);
                                        iv_praise.setImageResource(R.drawable.ic_post_details_praise_n);
                                        int count = postCard.getPostPraiseCount() - 1;
                                        postCard.setPostPraiseCount(count);
                                        getRefreshController().getAdapter().notifyItemChanged(getPostCardPosition());
                                    }

                                    // Passes the result straight to the base subscriber's success
                                    // handling, with no extra local change.
                                    public void onPraiseResult(String content) {
                                        super.onSuccess(content);
                                    }
                                });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载帖子详情、总回帖根据完整模式
     */
    public void reloadComments() {
        // Switches from single-comment mode back to the full paged list. It re-enables refresh,
        // load-more and the end toast, then reloads the detail, which reloads the comments.
        showFullList = true;
        getRefreshController().setRefreshEnabled(true);
        getRefreshController().setLoadMoreEnabled(true);
        getRefreshController().setShowEndToast(true);
        loadPostDetail(false);
    }

    /**
     * 根据帖子状态显示回帖输入入口，并设置是否可回帖
     */
    private void updateReplyEntry() {
        // 回帖按钮是否显示
        ll_reply_post.setVisibility(View.VISIBLE);

        // 状态判断
        if (PostOperations.PostOperationController.canModerate(postCard)) {
            // canModerate on the current postCard decides whether the entry reads as reply, is
            // clickable and uses the open background. Otherwise it shows the cannot-reply text
            // with a filled, non-clickable background.
            tv_reply.setText(R.string.post_detail_input_reply);
            rl_reply_post.setClickable(true);
            rl_reply_post.setBackgroundResource(R.drawable.bg_corner_stroke_eaeaea);
        } else {
            tv_reply.setText(R.string.post_detail_input_can_not_reply);
            rl_reply_post.setClickable(false);
            rl_reply_post.setBackgroundResource(R.drawable.bg_corner_stroke_eaeaea_solid_f1f1f1);
        }
    }

    /**
     * 点击回帖
     */
    public void onReplyClick() {
        // Nothing happens when canModerate is false. Otherwise analytics event "63" is logged and
        // the input opens for a reply to the post itself.
        if (PostOperations.PostOperationController.canModerate(postCard)) {
            MobclickAgent.onEvent(this, "63");
            reply_input_layout.showForPost(postId);

            // 隐藏底部回帖按钮
            ll_reply_post.setVisibility(View.GONE);
        }
    }

    /**
     * 回复回帖
     *
     * @param webComment
     * @param parentPosition
     */
    public void replyToComment(Comment webComment, int parentPosition) {
        // Replying is blocked when canModerate is false or the comment has no user, and a toast
        // stops replies to the user's own comment. The thread parent is the comment itself for
        // top-level comments and its existing parent otherwise.
        if (PostOperations.PostOperationController.canModerate(postCard)) {
            if (webComment != null && webComment.getUser() != null) {
                if (User.getsUserInstance() != null && webComment.getUser().getUserIdStr().equals(User.getsUserInstance().getUserIdStr())) {
                    MessageToast.showMessage(this, "您不能回复自己的回复");
                } else {
                    String parentId = webComment.getCommentParentId();
                    // For example, comment 42 with parent "0" gives parentId "42", and comment 57
                    // with parent "42" also gives "42", so nested replies stay under one thread.
                    if (TextUtils.isEmpty(parentId) || parentId.equals("0")) {
                        //  如果父评论的parentId为空字符或者"0"，则将其commentId作为parentId
                        parentId = String.valueOf(webComment.getCommentId());
                    }
                    reply_input_layout.showInput(
                            postId,
                            parentPosition,
                            webComment.getCommentId(),
                            parentId,
                            webComment.getUser());
                    // 隐藏底部回帖按钮
                    ll_reply_post.setVisibility(View.GONE);
                }
            }
        }
    }

    //=-------------------分享功能逻辑--------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The toolbar's right-hand action is reused as a visible share icon, and true is returned
        // so the menu is shown.
        super.onCreateOptionsMenu(menu);
        if (mToolbar != null) {
            if (mToolbar.getMenu() != null) {
                MenuItem menuItem = mToolbar.getMenu().findItem(R.id.action_right_text);
                if (menuItem != null) {
                    menuItem.setIcon(R.drawable.community_share_post_icon);
                    menuItem.setVisible(true);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share action is handled here; other items go to the superclass and its result
        // is returned.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_right_text:
                if (postCard != null) {
                    String description = "";
                    if (postCard.getImgTexts() != null && postCard.getImgTexts().size() > 0) {
                        // The first image/text item's text is the share description; it stays
                        // empty when there are no items.
                        description = ((PostCardItem) postCard.getImgTexts().get(0)).getText();
                    }
                    // The share link is built by putting the post id into POST_SHARE_URL.
                    String url = String.format(Locale.getDefault(), UrlConstants.POST_SHARE_URL, postCard.getPostId());
                    sharePost(postCard.getImages(), description, url);
                }

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Logs analytics event "62" and fills in defaults: DEFAULT_SHARE_URL for a null url and empty
     * text for a null description. The description is cut to 50 chars, so an 80-char text keeps
     * chars 0 to 49. The image list is null when there are no image URLs.
     */
    private void sharePost(String[] imgUrls, String description, String url) {
        MobclickAgent.onEvent(this, "62");
        if (url == null) {
            url = UrlConstants.DEFAULT_SHARE_URL;
        }
        if (description == null) {
            description = "";
        }
        if (description.length() > 50) {
            description = description.substring(0, 50);
        }
        shareHelper = ShareHelper.newInstance();
        // Share id 3 is passed, and postId is put in the helper's user id slot.
        shareHelper.setShareId(3);
        shareHelper.setUserId(postId);
        List<String> imageList = null;
        if (imgUrls != null && imgUrls.length > 0) {
            imageList = Arrays.asList(imgUrls);
        }
        shareHelper.setup(this, url, description, imageList, "分享精彩 快来收看", true);
    }

    public void setAdoptTipVisibility(int visibility) {
        // The visibility is set only when it differs from the current state.
        if (tv_remind_user_adopt_answer.getVisibility() != visibility) {
            tv_remind_user_adopt_answer.setVisibility(visibility);
        }
    }

}
