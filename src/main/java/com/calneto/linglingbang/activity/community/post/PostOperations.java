/*
 * Drives moderator actions on a post: PostOperationController owns a PostModeratorMenu and
 * registers itself as its callback, so a choice flows from a popup, through a confirmation or
 * title dialog, to a server request whose success calls back into the controller. The controller
 * then changes the flags on the PostCard it holds, shows a toast and updates the elite badge or
 * the operation arrow icon. Both objects work on that same PostCard instance, so flags changed
 * after one request decide what the popup offers the next time. A deleted post reaches the calling
 * screen as an activity result that handleActivityResult consumes.
 */
package com.calneto.linglingbang.activity.community.post;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.RefreshListView;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.InputDialog;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.dialog.common.SingleListDialog;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.calneto.linglingbang.model.user.User;
import com.calneto.linglingbang.web.BaseWebViewActivity;
import com.easemob.util.DensityUtil;

/**
 * Post 操作类
 */
public class PostOperations {
    /**
     * Holds one post's moderator state for a screen and serves as the menu's callback;
     * operationLayout and eliteBadge are optional, and each view update is skipped when they are
     * null.
     */
    public static class PostOperationController implements PostModeratorMenu.PostModeratorCallback {
        private Context context;
        private PostCard postCard;
        private RelativeLayout operationLayout;
        private ImageView operationIcon;
        private ImageView eliteBadge;
        private PostModeratorMenu menu;
        /**
         * Only decides whether delete closes the screen; it does not limit which menu actions are
         * offered.
         */
        private boolean moderator;
        /**
         * The screen that may delete a post should be started with REQUEST_DELETE, and delete sets
         * RESULT_DELETED; handleActivityResult acts only when both codes match these.
         */
        public static final int REQUEST_DELETE = 20;
        public static final int REQUEST_EDIT = 21;
        public static final int RESULT_DELETED = 20;

        public PostOperationController(Context context, PostCard card) {
            // Without an operation layout showOperationMenu does nothing, so this form serves
            // showDeleteDialog and the callbacks only.
            this(context, card, null, null);
        }

        public PostOperationController(Context context, PostCard card, RelativeLayout operationLayout, ImageView eliteBadge) {
            this.context = context;
            this.postCard = card;
            this.operationLayout = operationLayout;
            if (this.operationLayout != null) {
                operationIcon = (ImageView) this.operationLayout.findViewById(R.id.iv_operation);
            }
            this.eliteBadge = eliteBadge;
            // One menu per controller, reporting back to this instance.
            menu = new PostModeratorMenu(context);
            menu.setCallback(this);
        }

        public void showOperationMenu() {
            // The popup is anchored beneath the operation layout; showAt is private to the menu
            // but reachable here because both classes are nested in PostOperations.
            if (operationLayout != null) {
                // 弹出版主操作菜单
                menu.showAt(operationLayout, postCard);
            }
        }

        public void showDeleteDialog() {
            menu.confirmDelete(postCard);
        }

        public boolean getModerator() {
            return moderator;
        }

        /**
         * Returns this so the flag can be set in the same expression that builds the controller.
         */
        public PostOperationController setModerator(boolean moderator) {
            this.moderator = moderator;
            return this;
        }

        @Override
        public void delete(PostCard card) {
            MessageToast.showMessage(context, "删除帖子成功");
            // The toast always appears, but the screen is closed with the deleted card attached as
            // its result only when the moderator flag is set and the context is an Activity.
            if (getModerator() && context instanceof Activity) {
                Intent data = new Intent();
                data.putExtra("INTENT_EXTRA_COMMON", card);
                ((Activity) context).setResult(RESULT_DELETED, data);
                ((Activity) context).finish();
            }
        }

        @Override
        public void onSetTop(PostCard card) {
            // Each flag callback changes the card this controller was built with and ignores its
            // card argument, so the stored card is updated even when the menu passes the server's
            // returned card.
            postCard.setIsTop(1);
            MessageToast.showMessage(context, "置顶帖子成功");
        }

        @Override
        public void onUnsetTop(PostCard card) {
            postCard.setIsTop(0);
            MessageToast.showMessage(context, "取消置顶成功");
        }

        @Override
        public void onSetPublic(PostCard card) {
            postCard.setIsPublic(1);
            MessageToast.showMessage(context, "设置公告成功");
        }

        @Override
        public void onUnsetPublic(PostCard card) {
            postCard.setIsPublic(0);
            MessageToast.showMessage(context, "取消公告成功");
        }

        @Override
        public void onSetElite(PostCard card) {
            postCard.setIsElite(1);
            MessageToast.showMessage(context, "加精帖子成功");
            // With no badge view, only the card flag and the toast change.
            if (eliteBadge != null) {
                eliteBadge.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onUnsetElite(PostCard card) {
            postCard.setIsElite(0);
            MessageToast.showMessage(context, "取消加精成功");
            if (eliteBadge != null) {
                eliteBadge.setVisibility(View.GONE);
            }
        }

        @Override
        public void onMenuShown() {
            // The operation arrow switches to the down icon while the popup is open and back to
            // the up icon in onMenuDismissed.
            if (operationIcon != null) {
                operationIcon.setImageResource(R.drawable.down_operation_icon);
            }
        }

        @Override
        public void onMenuDismissed() {
            if (operationIcon != null) {
                operationIcon.setImageResource(R.drawable.up_operation_icon);
            }
        }

        /**
         * Meant to be called from the caller's onActivityResult; any pair other than
         * REQUEST_DELETE with RESULT_DELETED is ignored.
         */
        public static void handleActivityResult(Object object, int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_DELETE || resultCode != RESULT_DELETED) {
                return;
            }
            if (object instanceof RefreshListView) {
                // The deleted card comes back through the extra that delete put into the result
                // intent; without it nothing changes.
                PostCard card = (PostCard) ActivityLauncher.getExtraFromIntent(data, null);
                if (card == null) {
                    return;
                }
                BaseListPresenter refreshController = ((RefreshListView) object).getRefreshController();
                if (refreshController == null || refreshController.getItems() == null) {
                    return;
                }
                // indexOf relies on PostCard equality, so a card matching no list item leaves the
                // list untouched; a match is removed and the adapter told which row left, e.g.
                // index 3 removes the fourth row.
                int index = refreshController.getItems().indexOf(card);
                if (index >= 0 && index < refreshController.getItems().size()) {
                    refreshController.getItems().remove(index);
                    refreshController.getAdapter().notifyItemRemoved(index);
                }
            } else if (object instanceof BaseWebViewActivity) {
                ((BaseWebViewActivity) object).reload();
            }
        }

        /**
         * Decides who may moderate a post; a null card gives false. A post type id that is null or
         * not a number stays -1 and is treated like any type other than 2, giving true. Type 2
         * gives true only to its author, matched by user id string, or to a user whose tech flag
         * is 1.
         */
        public static boolean canModerate(PostCard card) {
            boolean moderator = false;
            if (card != null) {
                int postTypeId = -1;
                try {
                    postTypeId = Integer.parseInt(card.getPostTypeId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 类型为2的帖子只有作者或技术用户可以操作，其他类型都可操作
                if (postTypeId == 2) {
                    User postAuthor = card.getAuthor();
                    if (postAuthor != null
                            && User.getsUserInstance() != null
                            && User.getsUserInstance().getUserIdStr() != null
                            && User.getsUserInstance().getUserIdStr().equals(postAuthor.getUserIdStr())) {
                        moderator = true;
                    }
                    if (User.getsUserInstance() != null && User.getsUserInstance().getTechUser() == 1) {
                        moderator = true;
                    }
                } else {
                    moderator = true;
                }
            }
            return moderator;
        }
    }

    /**
     * Builds the moderator popup and the dialogs and requests behind each choice; results go to
     * the single callback set through setCallback, and nothing is reported while none is set.
     */
    public static class PostModeratorMenu {
        private Context context;
        /**
         * Set while the popup is open and cleared on dismiss; every row's click listener dismisses
         * through it.
         */
        private PopupWindow popupWindow;
        private PostModeratorCallback callback;

        /**
         * Each set or unset method is called only after its server request succeeds; onMenuShown
         * and onMenuDismissed bracket the popup being on screen.
         */
        public interface PostModeratorCallback {
            void onSetTop(PostCard card);

            void onUnsetTop(PostCard card);

            void onSetPublic(PostCard card);

            void onUnsetPublic(PostCard card);

            void delete(PostCard card);

            void onSetElite(PostCard card);

            void onUnsetElite(PostCard card);

            void onMenuShown();

            void onMenuDismissed();
        }

        public PostModeratorMenu(Context context) {
            this.context = context;
        }

        /**
         * The context must be an Activity, since the window is dimmed through it. The card's flags
         * are read here to lay out the rows and again on each click to decide what the click does.
         */
        private void showAt(View anchor, final PostCard postCard) {
            View contentView = LayoutInflater.from(context)
                    .inflate(R.layout.pop_window_moderator_operation, null);
            popupWindow = new PopupWindow(contentView);
            //设置弹出窗口的高宽
            if (postCard.getIsTop() != 1
                    && postCard.getIsPublic() != 1
                    && postCard.getIsElite() != 1) { // 弹出框显示置顶、公告、加精、举报
                // With no flag set the popup is 100dp wide; if any of top, notice or elite is set
                // it is 130dp.
                popupWindow.setWidth(DensityUtil.dip2px(context, 100));
            } else { // 弹出框只显示取消置顶或取消公告或取消加精或举报
                popupWindow.setWidth(DensityUtil.dip2px(context, 130));
            }
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // 此行代码是点击屏幕其他地方popupwindow会消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            //设置屏幕透明度
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            // The dim is only stored here and applied just before the popup shows; onDismiss sets
            // the alpha back to 1.
            params.alpha = 0.7f;

            LinearLayout llTop = (LinearLayout) contentView.findViewById(R.id.ll_top);
            ImageView ivTop = (ImageView) contentView.findViewById(R.id.iv_top_icon);
            TextView tvTop = (TextView) contentView.findViewById(R.id.tv_top);
            View view_1 = contentView.findViewById(R.id.view_1);
            LinearLayout llElite = (LinearLayout) contentView.findViewById(R.id.ll_elite);
            ImageView ivElite = (ImageView) contentView.findViewById(R.id.iv_elite);
            TextView tvElite = (TextView) contentView.findViewById(R.id.tv_elite);
            View view_2 = contentView.findViewById(R.id.view_2);
            LinearLayout llNotice = (LinearLayout) contentView.findViewById(R.id.ll_notice);
            ImageView ivNotice = (ImageView) contentView.findViewById(R.id.iv_notice);
            TextView tvNotice = (TextView) contentView.findViewById(R.id.tv_notice);
            View view_3 = contentView.findViewById(R.id.view_3);
            LinearLayout llDelete = (LinearLayout) contentView.findViewById(R.id.ll_delete);
            // Notice takes precedence: a card that is both public and top hides the top row, so
            // cancelling top is not offered until the notice is removed.
            if (postCard.getIsPublic() == 1) { // 显示取消公告
                llTop.setVisibility(View.GONE);
                view_1.setVisibility(View.GONE);
                tvNotice.setText("取消公告");
                ivNotice.setImageResource(R.drawable.community_notice_delete_icon);
            } else if (postCard.getIsTop() == 1) { // 显示取消置顶
                llNotice.setVisibility(View.GONE);
                view_3.setVisibility(View.GONE);
                tvTop.setText("取消置顶");
                ivTop.setImageResource(R.drawable.community_delete_top_icon);
            } else {
                // With neither flag set, both the top and notice rows show, with their plain set
                // labels and icons.
                llNotice.setVisibility(View.VISIBLE);
                view_3.setVisibility(View.VISIBLE);
                llTop.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);
                tvNotice.setText("公告");
                ivNotice.setImageResource(R.drawable.community_notice_icon);
                tvTop.setText("置顶");
                ivTop.setImageResource(R.drawable.community_top_icon);
            }
            // Elite is independent of the other two flags and only switches its row between add
            // and cancel.
            if (postCard.getIsElite() == 1) {
                ivElite.setImageResource(R.drawable.community_elite_delete_icon);
                tvElite.setText("取消加精");
            } else {
                ivElite.setImageResource(R.drawable.community_elite_icon);
                tvElite.setText("加精");
            }

            // 置顶操作
            llTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The flag is read at click time from the shared card, so a change made after
                    // an earlier request is respected.
                    if (postCard.getIsTop() == 1) {
                        confirmCancelTop(postCard);
                        return;
                    }
                    promptTopTitle(postCard);
                }
            });
            // 加精操作
            llElite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (postCard.getIsElite() == 1) {
                        confirmCancelElite(postCard);
                        return;
                    }
                    requestElite(postCard);
                }
            });
            // 设置公告操作
            llNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Only 0 means set the notice; any other value leads to cancelling it.
                    if (postCard.getIsPublic() == 0) {
                        promptPublicTitle(postCard);
                        return;
                    }
                    // 取消公告
                    confirmCancelPublic(postCard);
                }
            });
            // The delete row opens the report-reason list, not the plain confirmation used by
            // confirmDelete.
            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showReportDialog(postCard);
                }
            });
            //设置屏幕透明度
            ((Activity) context).getWindow().setAttributes(params);
            // 获取控件在屏幕的位置
            int[] location = new int[2];
            // Example: an anchor whose top-left is at screen (40, 300) and that is 48px tall puts
            // the popup's top-left at (40, 348), directly beneath it.
            anchor.getLocationOnScreen(location);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    location[0], location[1] + anchor.getHeight());
            // onMenuShown fires once the popup is placed, and the dismiss listener is attached
            // after that.
            if (callback != null) {
                callback.onMenuShown();
            }
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //设置屏幕透明度
                    WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                    params.alpha = 1f;
                    ((Activity) context).getWindow().setAttributes(params);
                    if (callback != null) {
                        callback.onMenuDismissed();
                    }
                    // The next showAt inflates and builds a new popup.
                    popupWindow = null;
                }
            });
        }

        /**
         * The same hint string serves both the top and notice title prompts, and the entered text
         * goes straight into the request.
         */
        private void promptTopTitle(final PostCard postCard) {
            String hint = context.getString(R.string.post_dialog_set_a_title_for_notice_or_top);
            new InputDialog(context, hint, 20, new InputDialog.InputCallback() {
                @Override
                public boolean onInput(String input) {
                    requestTop(postCard, input);
                    return false;
                }
            }).show();
        }

        /**
         * On success the callback receives the card that was clicked, not the one the server
         * returns.
         */
        private void requestTop(final PostCard postCard, String topTitle) {
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                    .topPost(Long.valueOf(postCard.getPostId()), topTitle))
                    .subscribe(new ProgressSubscriber<PostCard>(context) {
                        @Override
                        public void onSuccess(PostCard result) {
                            super.onSuccess(result);
                            if (callback != null) {
                                callback.onSetTop(postCard);
                            }
                        }
                    });
        }

        /**
         * Cancelling top needs a confirmation, while setting it needs only the title prompt.
         */
        private void confirmCancelTop(final PostCard postCard) {
            new MessageDialog(context, R.string.post_dialog_cancel_top_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCancelTop(postCard);
                        }
                    }).show();
        }

        private void requestCancelTop(final PostCard postCard) {
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                    .unTopPost(Long.valueOf(postCard.getPostId())))
                    .subscribe(new ProgressSubscriber<PostCard>(context) {
                        @Override
                        public void onSuccess(PostCard result) {
                            super.onSuccess(result);
                            if (callback != null) {
                                callback.onUnsetTop(postCard);
                            }
                        }
                    });
        }

        /**
         * Setting elite asks nothing first, and onSetElite receives the server's returned card
         * rather than the clicked one.
         */
        private void requestElite(final PostCard postCard) {
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                    .elitePost(Long.valueOf(postCard.getPostId())))
                    .subscribe(new ProgressSubscriber<PostCard>(context) {
                        @Override
                        public void onSuccess(PostCard result) {
                            super.onSuccess(result);
                            if (callback != null) {
                                callback.onSetElite(result);
                            }
                        }
                    });
        }

        private void confirmCancelElite(final PostCard postCard) {
            new MessageDialog(context, R.string.post_dialog_cancel_elite_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCancelElite(postCard);
                        }
                    }).show();
        }

        /**
         * onUnsetElite also receives the server's returned card.
         */
        private void requestCancelElite(final PostCard postCard) {
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                    .unElitePost(Long.valueOf(postCard.getPostId())))
                    .subscribe(new ProgressSubscriber<PostCard>(context) {
                        @Override
                        public void onSuccess(PostCard result) {
                            super.onSuccess(result);
                            // 取消加精成功
                            if (callback != null) {
                                callback.onUnsetElite(result);
                            }
                        }
                    });
        }

        private void promptPublicTitle(final PostCard postCard) {
            String hint = context.getString(R.string.post_dialog_set_a_title_for_notice_or_top);
            new InputDialog(context, hint, 20, new InputDialog.InputCallback() {
                @Override
                public boolean onInput(String input) {
                    requestPublic(postCard, input);
                    return false;
                }
            }).show();
        }

        /**
         * onSetPublic receives the server's returned card, whereas cancelling the notice passes
         * the clicked card.
         */
        private void requestPublic(final PostCard postCard, String publicTitle) {
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                    .publicPost(Long.valueOf(postCard.getPostId()), publicTitle))
                    .subscribe(new ProgressSubscriber<PostCard>(context) {
                        @Override
                        public void onSuccess(PostCard result) {
                            super.onSuccess(result);
                            if (callback != null) {
                                callback.onSetPublic(result);
                            }
                        }
                    });
        }

        private void confirmCancelPublic(final PostCard postCard) {
            new MessageDialog(context, R.string.post_dialog_cancel_notice_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCancelPublic(postCard);
                        }
                    }).show();
        }

        private void requestCancelPublic(final PostCard postCard) {
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                    .unPublicPost(Long.valueOf(postCard.getPostId())))
                    .subscribe(new ProgressSubscriber<PostCard>(context) {
                        @Override
                        public void onSuccess(PostCard result) {
                            super.onSuccess(result);
                            if (callback != null) {
                                callback.onUnsetPublic(postCard);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                        }
                    });
        }

        /**
         * Deletes with a reason picked from the report-reason array. Position -1 means nothing was
         * picked: a toast asks for a choice and no request is sent. Otherwise the reason is sent
         * one-based, so the first entry, position 0, goes as 1.
         */
        private void showReportDialog(final PostCard postCard) {
            new SingleListDialog(context, R.array.dialog_report_person_reason_array,
                    new ListDialog.ChoiceListener() {
                        @Override
                        public boolean onChoiceClick(int position, String item) {
                            if (position == -1) {
                                MessageToast
                                        .showMessageRes(context, R.string.report_person_reason_no_choice);
                                return true;
                            }
                            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance()
                                    .deletePostCard(Long.valueOf(postCard.getPostId()), position + 1))
                                    .subscribe(new ProgressSubscriber<PostCard>(context) {
                                        @Override
                                        public void onSuccess(PostCard result) {
                                            super.onSuccess(result);
                                            if (callback != null) {
                                                callback.delete(postCard);
                                            }
                                        }
                                    });
                            return false;
                        }
                    }).show();
        }

        /**
         * Used by showDeleteDialog; when checkLogin returns false no dialog is shown and nothing
         * is sent.
         */
        public void confirmDelete(final PostCard postCard) {
            // 用户登录检查
            if (!AppCommonUtil.checkLogin(context)) {
                return;
            }
            //提示删除
            new MessageDialog(context, R.string.post_dialog_delete_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestDelete(postCard);
                        }
                    }).show();
        }

        /**
         * The same delete call as the report path but without a reason; success passes the clicked
         * card to delete.
         */
        private void requestDelete(final PostCard postCard) {
            L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getInstance().getService()
                    .deletePostCard(Long.valueOf(postCard.getPostId())))
                    .subscribe(new ProgressSubscriber<PostCard>(context) {
                        @Override
                        public void onSuccess(PostCard result) {
                            super.onSuccess(result);
                            if (callback != null) {
                                callback.delete(postCard);
                            }
                        }
                    });
        }

        /**
         * Only one callback is kept, so a later call replaces the earlier one; the controller sets
         * itself here when it is built.
         */
        public void setCallback(PostModeratorCallback callback) {
            this.callback = callback;
        }
    }
}
