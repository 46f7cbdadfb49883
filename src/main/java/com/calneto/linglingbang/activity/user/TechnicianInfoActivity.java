/*
 * Shows a technician's profile screen: a header card with avatar, name, weekly rank, work age,
 * specialty, shop and a follow toggle, above a three-tab pager of post lists. initialize reads the
 * technician id from the intent, sets up the tabs and fetches the profile, and showTechnicianInfo
 * fills the header when the response arrives. The three nested fragments page their own lists from
 * the server using the id passed in their arguments. Each fragment's list and the hover layout
 * report scrolling back here, so the activity can answer whether the group or the current list is
 * at the top and can switch the toolbar between expanded and collapsed styles. Follow and unfollow
 * requests flip isAttended and the follow icon only after the server answers.
 */
package com.calneto.linglingbang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.ScanImageActivity;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseViewPagerActivity;
import com.calneto.linglingbang.activity.basic.RadioTabPagerHelper;
import com.calneto.linglingbang.activity.community.post.BasePostListFragment;
import com.calneto.linglingbang.activity.my.technician.TechnicianRankActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.ShareHelper;
import com.calneto.linglingbang.app.util.StatusBarUtil;
import com.calneto.linglingbang.app.widget.hoverview.HoverGroupLayout;
import com.calneto.linglingbang.app.widget.hoverview.HoverRecyclerView;
import com.calneto.linglingbang.app.widget.hoverview.OnChildScrollListener;
import com.calneto.linglingbang.app.widget.hoverview.OnGroupScrollListener;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.technician.TechnicianInfo;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * 技师主页
 */
public class TechnicianInfoActivity extends BaseViewPagerActivity<Fragment> implements OnGroupScrollListener, OnChildScrollListener {

    /**
     * Shared key for the technician id, used both in the launch intent and in each fragment's
     * argument bundle.
     */
    private static final String HIS_USER_ID_KEY = "hisUserIdStr";

    /* 回答数量 */
    @InjectView(R.id.tv_technician_answer_count)
    TextView mTvAnswerCount;
    /* 被采纳回答数量 */
    @InjectView(R.id.tv_technician_answer_accept_count)
    TextView mTvAnswerAcceptCount;
    /* 技师擅长项目 */
    @InjectView(R.id.btn_technician_good_at)
    Button mBtnGoodAt;
    /* 技师周排名 */
    @InjectView(R.id.tv_technician_week_rank)
    TextView mTvWeekRank;
    /* 技师姓名 */
    @InjectView(R.id.tv_technician_name)
    TextView mTvTechnicianName;
    /* 技师工作年数 */
    @InjectView(R.id.tv_years_of_working)
    TextView mTvWorkingYears;
    /* 技师所在店铺 */
    @InjectView(R.id.tv_technician_shop_name)
    TextView mTvTechnicianShopName;
    /* 关注技师 */
    @InjectView(R.id.tv_attention_technician)
    TextView mTvAttentionTechnician;
    /* 返回顶部 */
    @InjectView(R.id.iv_back_to_top)
    ImageView mIvBackToTop;
    /* Collapsed状态下 技师头像Bar */
    @InjectView(R.id.ll_technician_bar)
    RelativeLayout mLlTechnicianBar;
    /* Collapsed状态下 技师头像 */
    @InjectView(R.id.iv_toolbar_technician_avator)
    ImageView mIvToolbarAvator;
    /* Collapsed状态下 技师姓名 */
    @InjectView(R.id.tv_toolbar_technician_name)
    TextView mTvToolbarName;
    /* 悬停布局 */
    @InjectView(R.id.hoverlayout)
    HoverGroupLayout mHoverGroupLayout;
    /* 技师简介卡片 */
    @InjectView(R.id.ll_technician_card)
    LinearLayout mLlTechnicianCard;
    /**
     * Avatar in the header card; tapping it opens the full image.
     */
    @InjectView(R.id.iv_technician_photo)
    ImageView mIvPhoto;
    /* 周排名 */
    @InjectView(R.id.ll_last_week_rank)
    LinearLayout mLlWeekRank;

    /**
     * Null until onCreateOptionsMenu finds the item; showTechnicianInfo and onHoverScroll both use
     * it after that.
     */
    private MenuItem shareMenuItem;
    private String hisUserId;

    /**
     * Mirrors the server's follow state and decides whether a tap on the follow button follows or
     * unfollows.
     */
    private boolean isAttended;
    /**
     * True while the collapsed toolbar style is applied, so the expanded style is restored only
     * once when scrolling back.
     */
    private boolean isToolbarScrolled;
    /**
     * True only when a logged-in user is viewing their own page; it hides the follow button and
     * selects the own-page tab labels.
     */
    private boolean isOwnPage;
    private ShareHelper shareManager;

    /**
     * Kept from the last profile load: the avatar for the image viewer, the rank text for the
     * share link, and shopNum and serviceCode to gate the shop page link.
     */
    private String avatorUrl;
    private String weekRank;
    /**
     * Header card height in pixels, measured after layout; it stays 0 until the posted measurement
     * runs.
     */
    private int cardHeight;
    private String shopNum;
    private String serviceCode;
    // 菜单创建前已获取到排名时，用于在创建菜单时显示分享按钮
    private boolean hasRank;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_technician_info);
    }

    @Override
    public RadioTabPagerHelper<Fragment> createTabController(RadioGroup radioGroup, View selector, ViewPager viewPager) {
        return new RadioTabPagerHelper<Fragment>(this, radioGroup, selector, viewPager) {
            @Override
            protected int getTabLayoutRes(int position) {
                return R.layout.item_radio_button_technician;
            }
        };
    }

    @Override
    protected void initialize() {

        // getRadioButtonTextArray and createAdapterData read hisUserId and isOwnPage, so both are
        // set before super.initialize().
        hisUserId = getIntent().getStringExtra(HIS_USER_ID_KEY);
        isOwnPage = isOwnTechnician();
        super.initialize();
        StatusBarUtil.setStatusBarColor(this, R.color.tool_bar_technician_color_41382a);
        setToolbarLeftIcon(R.drawable.ic_back_white);
        setToolbarBackground(R.color.tool_bar_technician_color_41382a);
        setLeftTitle("");
        mHoverGroupLayout.setOnGroupScrollListener(this);
        // With three pages, a limit of 3 keeps every tab's fragment alive, so the back-to-top and
        // at-top checks can reach all three lists.
        getTabController().getViewPager().setOffscreenPageLimit(3);
        // Measured in a posted runnable because getMeasuredHeight returns 0 until the card has
        // been laid out.
        mLlTechnicianCard.post(new Runnable() {
            @Override
            public void run() {
                cardHeight = mLlTechnicianCard.getMeasuredHeight();
            }
        });
        loadTechnicianInfo();
    }

    private void loadTechnicianInfo() {
        // The profile is fetched under a ProgressSubscriber; a null body leaves the header as it
        // was.
        L00bangRequestManager2.getServiceInstance().getTechnicianInfo(hisUserId).compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber<TechnicianInfo>(this) {
                    @Override
                    public void onSuccess(TechnicianInfo technicianInfo) {
                        super.onSuccess(technicianInfo);
                        if (null != technicianInfo) {
                            showTechnicianInfo(technicianInfo);
                        }
                    }
                });
    }

    private boolean isOwnTechnician() {
        String userId = User.shareInstance().getUserIdStr();
        // All three checks must pass: logged in, non-empty own id, and equal to the viewed id. A
        // logged-out user never counts as the owner.
        return User.shareInstance().hasLogin() && !TextUtils.isEmpty(userId) && userId.equals(hisUserId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The share item comes from the toolbar menu; if the profile already reported a rank,
        // hasRank makes it visible here.
        if (null != mToolbar && null != mToolbar.getMenu()) {
            shareMenuItem = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (null != shareMenuItem) {
                shareMenuItem.setIcon(R.drawable.ic_white_share);
                shareMenuItem.setVisible(hasRank);
                shareMenuItem.setEnabled(hasRank);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; other items fall through to the base class and its
        // result.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_right_text:
                MobclickAgent.onEvent(this, "500");
                String title = getString(R.string.technician_share_title);
                String content = getString(R.string.technician_share_content);
                // The rank text is Base64-encoded before it goes into the share link, alongside
                // the technician id. The item only becomes visible after a nonzero rank has been
                // stored.
                String weekRankCode = AppCommonUtil.encodeBase64(weekRank);
                String wapUrl = String.format(Locale.getDefault(), UrlConstants.TECHNICIAN_SHARE_URL, hisUserId, weekRankCode);
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(UrlConstants.TECHNICIAN_SHARE_IMAGE_URL);
                shareManager = ShareHelper.newInstance();
                // The share target, link, text, one fixed image and title are passed to
                // ShareHelper; the helper is kept so onActivityResult can forward results to it.
                shareManager.setShareId(0);
                shareManager.setup(this, wapUrl, content, imageUrls, title, true);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public String[] getRadioButtonTextArray() {
        // Tab labels depend on whether the viewer owns the page; showTechnicianInfo relabels them
        // after login if ownership changes.
        String[] radioArray = isOwnPage ? getResources().getStringArray(R.array.technician_own_answer_accept_post) :
                getResources().getStringArray(R.array.technician_answer_accept_post);
        return radioArray;
    }

    @Override
    public PagerAdapter createViewPagerAdapter(List<Fragment> fs) {
        return RadioTabPagerHelper.createFragmentPagerAdapter(this, fs);
    }

    /**
     * Kept as fields so that back-to-top and isChildAtTop can reach each tab's list directly.
     */
    TechnicianAnswerPostListFragment answerFragment;
    TechnicianAcceptPostListFragment acceptFragment;
    TechnicianOwnPostListFragment ownFragment;

    @Override
    public List<Fragment> createAdapterData() {
        // The order of the list fixes the tab indices: 0 answers, 1 accepted answers, 2 own posts.
        // isChildAtTop's switch relies on this.
        List<Fragment> fl = new ArrayList<>();
        answerFragment = new TechnicianAnswerPostListFragment();
        acceptFragment = new TechnicianAcceptPostListFragment();
        ownFragment = new TechnicianOwnPostListFragment();

        fl.add(answerFragment);
        fl.add(acceptFragment);
        fl.add(ownFragment);

        // One bundle is shared by all three fragments; each reads only HIS_USER_ID_KEY from it.
        Bundle bundle = new Bundle();
        bundle.putString(HIS_USER_ID_KEY, hisUserId);

        for (Fragment fragment : fl) {
            fragment.setArguments(bundle);
        }
        return fl;
    }

    private void showTechnicianInfo(TechnicianInfo technicianInfo) {
        avatorUrl = technicianInfo.getAvator();
        new ImageLoad(this, mIvPhoto, avatorUrl, ImageLoad.LoadMode.URL)
                .setDiskCache(true)
                .setPlaceholder(R.drawable.user_header_default_ring)
                .setTransform(true).load();


        new ImageLoad(this, mIvToolbarAvator, avatorUrl, ImageLoad.LoadMode.URL)
                .setDiskCache(true)
                .setPlaceholder(R.drawable.user_head_default_100x100)
                .setTransform(true).load();

        mTvTechnicianName.setText(technicianInfo.getNickname());
        mTvToolbarName.setText(technicianInfo.getNickname());
        // A rank of 0 leaves the rank row hidden and the share item unset. Any other value shows
        // the row, makes the share item visible and stores the rank text for the share link.
        if (technicianInfo.getRankings() != 0) {
            mLlWeekRank.setVisibility(View.VISIBLE);
            mLlWeekRank.setClickable(true);
            // If the menu is not built yet, hasRank defers the share item's visibility to
            // onCreateOptionsMenu.
            if (null != shareMenuItem) {
                shareMenuItem.setVisible(true);
                shareMenuItem.setEnabled(true);
            } else {
                hasRank = true;
            }
            weekRank = String.valueOf(technicianInfo.getRankings());
            mTvWeekRank.setText(weekRank);
        }
        // The work age is filled into a formatted string resource.
        mTvWorkingYears.setText(getString(R.string.technician_years_of_working, technicianInfo.getWorkAge()));
        // With no specialty text, a fixed fallback label is shown instead.
        if (TextUtils.isEmpty(technicianInfo.getSpecialtyStr())) {
            mBtnGoodAt.setText(R.string.technician_other_good_at);
        } else {
            mBtnGoodAt.setText(technicianInfo.getSpecialtyStr());
        }
        // With no shop name, the shop line is hidden altogether, which also removes its click
        // target.
        if (!TextUtils.isEmpty(technicianInfo.getFullName())) {
            mTvTechnicianShopName.setText(technicianInfo.getFullName());
        } else {
            mTvTechnicianShopName.setVisibility(View.GONE);
        }
        shopNum = technicianInfo.getShopNum();
        serviceCode = technicianInfo.getServiceCode();
        mTvAnswerCount.setText(String.valueOf(technicianInfo.getCommentCount()));
        mTvAnswerAcceptCount.setText(String.valueOf(technicianInfo.getAcceptCount()));

        // The owner cannot follow themselves, so the button is hidden and the tab labels switch to
        // the own-page set. The loop assumes the radio group holds at least as many RadioButton
        // children as the array has labels.
        if (isOwnPage) {
            mTvAttentionTechnician.setVisibility(View.GONE);
            String[] radioArray = getResources().getStringArray(R.array.technician_own_answer_accept_post);
            RadioGroup radioGroup = getTabController().getRadioGroup();
            for (int i = 0; i < radioArray.length; i++) {
                ((RadioButton) radioGroup.getChildAt(i)).setText(radioArray[i]);
            }
        } else {
            mTvAttentionTechnician.setVisibility(View.VISIBLE);
            // The follow icon is the top compound drawable; pressed means followed, normal means
            // not followed.
            if (technicianInfo.isFocus()) {
                isAttended = true;
                mTvAttentionTechnician.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_attention_technician_pressed, 0, 0);
            } else {
                isAttended = false;
                mTvAttentionTechnician.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_attention_technician_normal, 0, 0);
            }
        }
    }

    @OnClick({R.id.iv_back_to_top, R.id.tv_attention_technician, R.id.tv_technician_shop_name, R.id.ll_last_week_rank, R.id.iv_technician_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_to_top:
                // Each list is scrolled to its first item before the hover layout scrolls to the
                // top, so the header and every tab show their top again. A fragment whose
                // controller is still null is skipped.
                if (null != answerFragment) {
                    if (null != answerFragment.getRefreshController()) {
                        answerFragment.getRefreshController().getRecyclerView().scrollToPosition(0);
                    }
                }
                if (null != acceptFragment) {
                    if (null != acceptFragment.getRefreshController()) {
                        acceptFragment.getRefreshController().getRecyclerView().scrollToPosition(0);
                    }
                }
                if (null != ownFragment) {
                    if (null != ownFragment.getRefreshController()) {
                        ownFragment.getRefreshController().getRecyclerView().scrollToPosition(0);
                    }
                }
                mHoverGroupLayout.scrollToTop();
                break;
            case R.id.tv_attention_technician:
                MobclickAgent.onEvent(this, "502");
                // checkLogin decides whether the toggle runs; when it returns false, no request is
                // sent.
                if (AppCommonUtil.checkLogin(this)) {
                    // The button is disabled until the follow or unfollow request returns, so a
                    // second tap cannot send a duplicate request; both callbacks re-enable it.
                    mTvAttentionTechnician.setClickable(false);
                    if (isAttended) {
                        cancelAttention();
                    } else {
                        attentionTechnician();
                    }
                }
                break;
            case R.id.tv_technician_shop_name:
                // Both shopNum and serviceCode must be non-empty, although only shopNum is
                // formatted into the shop page URL.
                if (!TextUtils.isEmpty(shopNum) && !TextUtils.isEmpty(serviceCode)) {
                    PageNavigator.openWebPage(this, String.format(Locale.getDefault(), UrlConstants.SHOP_PAGE_URL, shopNum));
                }
                break;
            case R.id.ll_last_week_rank:
                MobclickAgent.onEvent(this, "503");
                ActivityLauncher.startActivity(this, TechnicianRankActivity.class);
                break;
            case R.id.iv_technician_photo:
                MobclickAgent.onEvent(this, "505");
                // With no avatar URL a toast is shown; otherwise the image viewer opens on a
                // one-item array at index 0.
                if (TextUtils.isEmpty(avatorUrl)) {
                    MessageToast.showMessageRes(this, R.string.technician_has_not_upload_avator);
                } else {
                    Intent intent = new Intent(this, ScanImageActivity.class);
                    intent.putExtra("image_urls", new String[]{avatorUrl});
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                }
                break;
        }
    }

    private void attentionTechnician() {
        L00bangRequestManager2.getServiceInstance().collectUser(hisUserId).compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber<Object>(this) {

                    @Override
                    public void onSuccess(Object myCommentNoticeEntity) {
                        super.onSuccess(myCommentNoticeEntity);
                        // State and icon change only after the server confirms the follow, so a
                        // failed request leaves the old state shown.
                        isAttended = true;
                        mTvAttentionTechnician.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_attention_technician_pressed, 0, 0);
                        mTvAttentionTechnician.setClickable(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        MessageToast.showMessageRes(TechnicianInfoActivity.this, R.string.technician_attention_failure);
                        // On failure only a toast is shown and the button is re-enabled;
                        // isAttended is unchanged.
                        mTvAttentionTechnician.setClickable(true);
                    }
                });
    }

    private void cancelAttention() {
        L00bangRequestManager2.getServiceInstance().unCollectUser(hisUserId).compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object myCommentNoticeEntity) {
                        super.onSuccess(myCommentNoticeEntity);
                        // Unfollow mirrors the follow request: on success the state and icon
                        // change; on failure the old state stays.
                        isAttended = false;
                        mTvAttentionTechnician.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_attention_technician_normal, 0, 0);
                        mTvAttentionTechnician.setClickable(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        MessageToast.showMessageRes(TechnicianInfoActivity.this, R.string.technician_unattention_failure);
                        mTvAttentionTechnician.setClickable(true);
                    }
                });
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Logging in may make this the viewer's own page, so ownership is recomputed before the
        // profile is fetched again.
        isOwnPage = isOwnTechnician();
        loadTechnicianInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareManager is null until the share item has been used once; only then are results
        // forwarded to it.
        if (null != shareManager) {
            shareManager.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isChildAtTop() {

        // The case order matches the tab order set in createAdapterData. Each break sits inside
        // its null checks, so a list that is not ready lets control run into the next case. For
        // example, current item 2 with ownFragment's controller still null reaches default and
        // returns false.
        boolean atTop = true;

        // 当前页的列表尚未就绪时落入下一项，最终视为不在顶部
        switch (getTabController().getViewPager().getCurrentItem()) {
            case 0:
                if (null != answerFragment) {
                    if (null != answerFragment.getRefreshController()) {
                        HoverRecyclerView recyclerView = (HoverRecyclerView) answerFragment.getRefreshController().getRecyclerView();
                        // A null recycler view counts as not at top.
                        atTop = (null != recyclerView && recyclerView.isScrolledToTop());
                        break;
                    }
                }
            case 1:
                if (null != acceptFragment) {
                    if (null != acceptFragment.getRefreshController()) {
                        HoverRecyclerView recyclerView = (HoverRecyclerView) acceptFragment.getRefreshController().getRecyclerView();
                        atTop = (null != recyclerView && recyclerView.isScrolledToTop());
                        break;
                    }
                }
            case 2:
                if (null != ownFragment) {
                    if (null != ownFragment.getRefreshController()) {
                        HoverRecyclerView recyclerView = (HoverRecyclerView) ownFragment.getRefreshController().getRecyclerView();
                        atTop = (null != recyclerView && recyclerView.isScrolledToTop());
                        break;
                    }
                }
            // Any index outside 0 to 2 counts as not at top.
            default:
                atTop = false;
                break;
        }

        return atTop;
    }

    @Override
    public void onHoverScroll(int deltaX, int deltaY) {
        // collapsed 状态
        if (deltaY >= cardHeight) {
            // deltaY at or beyond the card height applies the collapsed style: light toolbar and
            // status bar, dark icons, the avatar bar and back-to-top button. Before the card is
            // measured cardHeight is 0, so any deltaY of 0 or more counts as collapsed.
            mIvBackToTop.setVisibility(View.VISIBLE);
            mLlTechnicianBar.setVisibility(View.VISIBLE);
            StatusBarUtil.setStatusBarColor(this, R.color.tool_bar_bg_f5f5f5);
            setToolbarLeftIcon(R.drawable.ic_back);
            setToolbarBackground(R.color.tool_bar_bg_f5f5f5);
            shareMenuItem.setIcon(R.drawable.ic_black_share);
            isToolbarScrolled = true;
        } else {
            // Below the card height the expanded style is restored only if the collapsed style was
            // applied. For example, with cardHeight 300, a deltaY of 299 after having been
            // collapsed reverts once, and later values below 300 do nothing.
            if (isToolbarScrolled) {
                mIvBackToTop.setVisibility(View.GONE);
                mLlTechnicianBar.setVisibility(View.GONE);
                StatusBarUtil.setStatusBarColor(this, R.color.tool_bar_technician_color_41382a);
                setToolbarLeftIcon(R.drawable.ic_back_white);
                setToolbarBackground(R.color.tool_bar_technician_color_41382a);
                shareMenuItem.setIcon(R.drawable.ic_white_share);
                isToolbarScrolled = false;
            }
        }
    }

    @Override
    public boolean isGroupAtTop() {
        // False while the hover layout is not yet bound.
        return null != mHoverGroupLayout && mHoverGroupLayout.isAtTop();
    }

    /**
     * Any caller opens the page through this method, which puts the technician id into the intent
     * under HIS_USER_ID_KEY for initialize to read.
     */
    public static void start(Context context, String hisUserId) {
        Intent intent = new Intent(context, TechnicianInfoActivity.class);
        intent.putExtra(HIS_USER_ID_KEY, hisUserId);
        context.startActivity(intent);
    }

    /**
     * Lists the technician's answers. All three fragments share the same layout and differ only in
     * their empty text and request.
     */
    public static class TechnicianAnswerPostListFragment extends BasePostListFragment {

        @Override
        public BaseListPresenter<PostCard> createRefreshController() {
            return new BaseListPresenter<PostCard>(this).setEmptyTextRes(R.string.technician_no_answer_tips);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.fragment_base_refresh_technician;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            HoverRecyclerView recyclerView = (HoverRecyclerView) getRefreshController().getRecyclerView();
            // The hosting context is cast to TechnicianInfoActivity so it receives this list's
            // scroll events, so these fragments work only inside this activity.
            recyclerView.setOnChildScrollListener((TechnicianInfoActivity) getContext());
        }

        @Override
        public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
            // Pages are requested by page and size for the id from the shared arguments bundle.
            return service.getTechnicianAnswerRecord("tech", page, pageSize, getArguments().getString(HIS_USER_ID_KEY));
        }

    }

    public static class TechnicianAcceptPostListFragment extends BasePostListFragment {

        @Override
        public BaseListPresenter<PostCard> createRefreshController() {
            return new BaseListPresenter<PostCard>(this).setEmptyTextRes(R.string.technician_no_accept_tips);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.fragment_base_refresh_technician;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            HoverRecyclerView recyclerView = (HoverRecyclerView) getRefreshController().getRecyclerView();
            recyclerView.setOnChildScrollListener((TechnicianInfoActivity) getContext());
        }

        @Override
        public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
            // Same paging as the answers tab, but requests the accepted-answer records.
            return service.getTechnicianAcceptRecord("tech", page, pageSize, getArguments().getString(HIS_USER_ID_KEY));
        }

    }

    public static class TechnicianOwnPostListFragment extends BasePostListFragment {

        @Override
        public BaseListPresenter<PostCard> createRefreshController() {
            return new BaseListPresenter<PostCard>(this).setEmptyTextRes(R.string.empty_user_info);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.fragment_base_refresh_technician;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            HoverRecyclerView recyclerView = (HoverRecyclerView) getRefreshController().getRecyclerView();
            recyclerView.setOnChildScrollListener((TechnicianInfoActivity) getContext());

        }

        @Override
        public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service, int page, int pageSize) {
            // The own-posts tab uses the user post request rather than a technician-specific one.
            return service.getUserPost(page, pageSize, getArguments().getString(HIS_USER_ID_KEY), 1);
        }

    }

}
