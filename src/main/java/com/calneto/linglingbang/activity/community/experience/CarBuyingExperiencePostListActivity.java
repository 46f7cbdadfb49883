/*
 * Shows a paged list of car-buying experience posts and lets the user start writing one from the
 * toolbar. The base refresh activity drives paging through getListDataFormNet, and createAdapter
 * renders each page with the shared post card adapter. Tapping the toolbar's right text item opens
 * MyCarWebActivity only for a logged-in, verified user. If the stored profile is not verified, the
 * profile is fetched again and verification is re-checked before a verification prompt is shown.
 * Activity results are handed on to the post operation controller.
 */
package com.calneto.linglingbang.activity.community.experience;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.community.post.BasePostListFragment;
import com.calneto.linglingbang.activity.community.post.PostOperations;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.UserUtils;
import com.calneto.linglingbang.app.widget.dialog.PromptDialog;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.user.MyCarWebActivity;

import java.util.List;

import rx.Observable;

public class CarBuyingExperiencePostListActivity extends BaseRecyclerViewRefreshActivity<PostCard> {


    @Override
    public RecyclerView.Adapter createAdapter(List<PostCard> beans) {
        // Uses the two-argument constructor, so the finding and technician flags stay false for
        // these cards.
        return new BasePostListFragment.PostListAdapter(this, beans);
    }

    @Override
    public Observable<BaseResponse<List<PostCard>>> getListDataFormNet(L00bangService2 service,
                                                                       int pageNo, int pageSize) {
        // The base class supplies pageNo and pageSize, and the service call returns the experience
        // posts for that page.
        return service.getExperiencePostList(pageNo, pageSize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu must be built first, because the right text item edited below comes from
        // the toolbar's menu.
        super.onCreateOptionsMenu(menu);
        // The right text item gets this screen's title and is made visible. The method returns
        // true whether or not the toolbar or item was found, so the menu is still shown.
        if (mToolbar != null && mToolbar.getMenu() != null) {
            MenuItem writePost = mToolbar.getMenu().findItem(R.id.action_right_text);
            if (writePost != null) {
                writePost.setTitle(getString(R.string.menu_car_buying_experience_post));
                writePost.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_right_text:
                // The right text item is fully handled here and is not passed to the base class.
                checkAndWritePost();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void checkAndWritePost() {
        // When the user is not logged in, nothing more happens here.
        final boolean isLoggedIn = AppCommonUtil.checkLogin(this);
        if (isLoggedIn) {
            // The stored profile is checked first. Only when it is not verified does the code
            // fetch the profile from the server, so a verification done since the last save is
            // still seen.
            if (UserUtils.isCurrentUserVerified()) {
                // Request code 0 comes back through onActivityResult, which forwards it to
                // PostOperations.
                ActivityLauncher.startActivityForResult(this, MyCarWebActivity.class, 0);
            } else {
                fetchUserInfo();
            }
        }
    }

    private void fetchUserInfo() {
        ProgressSubscriber<User> subscriber = new ProgressSubscriber<User>(this) {
            @Override
            public void onSuccess(User user) {
                // onSuccess delegates to onUserLoaded, which calls the ProgressSubscriber's own
                // onSuccess before acting on the result.
                onUserLoaded(user);
            }

            public void onUserLoaded(User user){
                super.onSuccess(user);
                // A null user skips both the profile update and the re-check. The update has to
                // run before isCurrentUserVerified, so the check reads the fresh profile.
                if (user != null) {
                    User.updateUserShare(user);
                    if (UserUtils.isCurrentUserVerified()) {
                        ActivityLauncher.startActivityForResult(CarBuyingExperiencePostListActivity.this, MyCarWebActivity.class, 0);
                    } else {
                        showVerifyDialog();
                    }
                }
            }

        };
        // The getSelfInfo call is wrapped by setSchedulers before the progress subscriber is
        // attached.
        L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().getSelfInfo())
                .subscribe(subscriber);
    }

    private void showVerifyDialog() {
        BaseDialog dialog = new PromptDialog.PromptDialogBuilder(this)
                .setColors(Color.parseColor("#519BFE"))
                .setIcon(R.drawable.ic_dialog_car_owner_verify_fail)
                .setMessage("您还没有认证管家会员，不能发表提车作业帖哦！快去认证成为管家会员吧，享受更多会员权益～")
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button sends the user to the verification page chosen from the
                        // stored profile's check status.
                        navigateByCheckStatus(CarBuyingExperiencePostListActivity.this);
                    }
                }).create();
        dialog.show();
        // The message line limit is set on the dialog's message view after show() has been called.
        dialog.getController().getMessageView().setMaxLines(3);
    }

    private void navigateByCheckStatus(Context context) {
        // Login is checked again because this runs later, from a dialog button.
        boolean pass = AppCommonUtil.checkLogin(context);
        if (pass) {
            User user = User.getsUserInstance();
            if (user != null) {
                // Status 1 opens the type-three authentication page and status 3 opens the
                // type-four page. Every other value opens the owner authentication page, and a
                // null stored user opens nothing.
                int checkStatus = user.getCheckStatus();
                if (checkStatus == 1) {
                    PageNavigator.openAuthenticationWebTypeThree(context);
                } else if (checkStatus == 3) {
                    PageNavigator.openAuthenticationWebTypeFour(context);
                } else {
                    PageNavigator.openOwnerAuthenticationWeb(context);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, including request code 0 from MyCarWebActivity, goes to the post operation
        // controller after the base activity has handled it.
        PostOperations.PostOperationController.handleActivityResult(this, requestCode, resultCode, intent);
    }
}
