/*
 * Shows a user's profile page: a header row built from the user's data, followed by a paged list
 * of that user's posts. A refresh first fetches the user. On success it stores the user, sets the
 * title, keeps a null placeholder at index 0 for the header, and starts the post list load through
 * the refresh controller. The toolbar starts transparent and fades in as the list scrolls. The
 * report menu lets a logged-in viewer complain about another user through a reason dialog.
 */
package com.calneto.linglingbang.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.adapter.user.UserInfoAdapter;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.app.widget.dialog.common.SingleListDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observable;

/**
 * -用户信息页
 */
public class UserInfoActivity extends BaseRecyclerViewRefreshActivity<PostCard> {

    @Override
    protected void initialize() {
        super.initialize();
        // The user id arrives as the intent's string extra and is used by every user and post
        // request here.
        userId = getIntentStringExtra();
        ButterKnife.inject(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_info);
    }

    /**
     * Running total of vertical scroll in pixels, summed from each onScrolled delta.
     */
    private int scrollY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置Toolbar背景色
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg_f5f5f5)+1);
        }

        //列表滚动监听，用于实现Toolbar渐变效果
        getRefreshController().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
              // The fade runs over the toolbar's bottom plus 30 px: with a bottom of 150,
              // scrollMax is 180, and scrollY 90 gives percentage 0.5 and background alpha
              // (int)(255 * 0.5) = 127.
              int scrollMax=mToolbar.getBottom()+30;

                if (scrollY <= scrollMax) {
                    float percentage = (scrollY * 1.0f) / scrollMax;

                    mToolbar.getBackground().setAlpha((int) (255 * percentage));
                    mToolbarTitle.setAlpha(percentage);
                } else {
                    // Past the fade range the background and title stay fully opaque.
                    mToolbar.getBackground().setAlpha(255);
                    mToolbarTitle.setAlpha(1);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from stacking duplicate menu items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_report, menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                MobclickAgent.onEvent(UserInfoActivity.this,"68");
             // The report dialog opens only when the login check passes; the click is consumed
             // either way.
             if (AppCommonUtil.checkLogin(UserInfoActivity.this)) {
                    showReportDialog();
                }
                return true;
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //重置透明度
        if (mToolbar != null) {
            // Each resume sets the background and title to fully transparent, the look of the top
            // of the list.
            mToolbar.getBackground().setAlpha(0);
            mToolbarTitle.setAlpha(0);
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter(final List<PostCard> postCards) {
        UserInfoAdapter adapter = new UserInfoAdapter(this, postCards, user);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Position 0 is the header placeholder, so only rows after it open a post's
                // detail.
                if (position > 0) {
                    PageNavigator.openPostDetail(getContext(), postCards.get(position).getPostId());
                }
            }
        });
        return adapter;
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 l00bangService, int page, int pageSize) {
        return l00bangService.getUserPost(page, pageSize, userId,1);
    }

    @Override
    public BaseListPresenter<PostCard> createRefreshController() {

        return new BaseListPresenter<PostCard>(this) {
            @Override
            protected void handleLoadResult(int page, List<PostCard> postCards, int totalCount) {
                //首页无数据时Toolbar背景透明
                if (page == 1 && postCards.size() == 0) {
                    mToolbar.getBackground().setAlpha(0);
                }
                super.handleLoadResult(page, postCards, totalCount);
                // At most one item means only the header placeholder remains, so the empty view is
                // shown.
                if (getItems().size() <= 1) {
                    showEmptyView();
                    View emptyView = getRecyclerView().getEmptyView();
                    if (emptyView != null) {
                        //修改上边距
                        RelativeLayout rlTop = (RelativeLayout) emptyView.findViewById(R.id.rl_top);
                        if (rlTop != null) {
                            View firstView = getRecyclerView().getChildAt(0);
                            if (firstView != null) {
                                // The empty view is pushed down by the header row's height so it
                                // appears below the header; the cast requires rl_top's parent to
                                // be a LinearLayout.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
                                params.topMargin = firstView.getHeight();
                                rlTop.setLayoutParams(params);
                            }
                        }

                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getRecyclerView().getEmptyView() != null) {
                        getRecyclerView().getEmptyView().setVisibility(View.GONE);
                      }
                 }
            }

            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                return null;
            }

            @Override
            protected int getPlaceholderCount() {
                // One leading slot is reserved for the header, matching the null item loadUserInfo
                // inserts.
                return 1;
            }

            @Override
            public void onRefresh() {
                // A refresh reloads the user first; the post list is loaded only after the user
                // request succeeds.
                loadUserInfo();
            }
        }.setEmptyTextRes(R.string.empty_user_info)
                .setEmptyIconRes(R.drawable.ic_empty_user_info);
    }

    /**
     * Fetches the user by userId. On a non-null result it starts the post load, stores the user
     * for the adapter and menu, updates the title and notifies the adapter. A null result changes
     * nothing.
     */
    private void loadUserInfo() {

        L00bangService2 service = L00bangRequestManager2.getServiceInstance();
        Observable<BaseResponse<User>> userModel = service.getUserInfo(userId);
        L00bangRequestManager2.setSchedulers(userModel)
                .subscribe(new NormalSubscriber<User>(this) {
                    @Override
                    public void onSuccess(User user) {
                        super.onSuccess(user);
                        if (user != null) {
                            getRefreshController().loadPage(0);
                            //加载数据
                            UserInfoActivity.this.user = user;

                            setLeftTitle(user.getNickname() + "的主页");

                            //空白项
                            if (getRefreshController().getItems().isEmpty()) {
                                // An empty list gets a null at index 0 so the adapter has a row to
                                // draw the header in before posts arrive.
                                getRefreshController().getItems().add(0, null);
                            }

                            //刷新
                            ((UserInfoAdapter) getRefreshController().getAdapter()).setUser(user);
                            updateMenuItemVisibility();

                            // The adapter received the fresh user just above, since the user it
                            // was built with may predate this response; the notify redraws the
                            // header with it.
                            getRefreshController().getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Shows the report item only when a user is logged in and the profile belongs to someone else;
     * when nobody is logged in, the item's visibility is left unchanged.
     */
    private void updateMenuItemVisibility() {

        if (User.shareInstance().hasLogin()) {
            MenuItem editMenuItem = mToolbar.getMenu().findItem(R.id.next_send);
            if (!User.shareInstance().getUserIdStr().equals(user.getUserIdStr())) {
                editMenuItem.setVisible(true);
            } else {
                editMenuItem.setVisible(false);
           }
        }
    }

    private void showReportDialog() {
        new SingleListDialog(this, R.array.dialog_report_person_reason_array, new ListDialog.ChoiceListener() {
            @Override
            public boolean onChoiceClick(int which, String text) {
                // which is -1 when no reason was picked; a toast asks for one.
                if (which == -1) {
                    MessageToast.showMessageRes(UserInfoActivity.this, R.string.report_person_reason_no_choice);
                    return true;
                } else {
                    L00bangService2 service = L00bangRequestManager2.getServiceInstance();
                    // Reason codes sent to the server are the zero-based array index plus one, so
                    // the first reason is sent as 1.
                    Observable<BaseResponse<User>> model = service.complaintUser(userId, which + 1);
                    L00bangRequestManager2.setSchedulers(model)
                            .subscribe(new NormalSubscriber<User>(UserInfoActivity.this) {
                                @Override
                                public void onSuccess(User user) {
                                    super.onSuccess(user);
                                    MessageToast.showMessageRes(UserInfoActivity.this, R.string.report_person_reason_success);
                                }
                            });
                    return false;
                }
            }
        }).show();
    }

    @Override
    protected void onBack() {
        super.onBack();
        if (mToolbar != null) {
            // Leaving restores a fully opaque toolbar background.
            mToolbar.getBackground().setAlpha(255);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mToolbar != null) {
            // On destroy the toolbar gets the plain resource color back, without the +1 added in
            // onCreate.
            mToolbar.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg_f5f5f5));
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // After logging in, the user is reloaded so the report item's visibility reflects the new
        // session.
        loadUserInfo();
    }


    /**
     * Null until loadUserInfo succeeds; read by the adapter, the title and
     * updateMenuItemVisibility.
     */
    private User user;
    private String userId;
}
