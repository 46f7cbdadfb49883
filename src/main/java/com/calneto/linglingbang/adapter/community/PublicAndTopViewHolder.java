/*
 * Shows one post row in a community list and gives a menu for moderating that post: untop,
 * unannounce, toggle the elite flag, or delete. bindPost fills the row from a PostCard and wires
 * the operation area to showOperationPopup. That method builds the menu from the post's flags and
 * dims the host window while the menu is open. Each menu action sends a request through
 * L00bangRequestManager2 with a ProgressSubscriber. Untop, unannounce and delete report success to
 * the PostChangeListener, while elite changes update the PostCard in place and show a toast; the
 * context must be an Activity, because it is cast to one to reach the window.
 */
package com.calneto.linglingbang.adapter.community;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.app.widget.dialog.common.SingleListDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.easemob.util.DensityUtil;

public class PublicAndTopViewHolder extends BaseViewHolder {

    /**
     * Used for inflating, dp conversion, toasts, the dialog and subscribers, and cast to Activity
     * for window dimming.
     */
    private Context context;
    /**
     * Set in showOperationPopup and reset to null by its dismiss listener; the menu click handlers
     * dismiss the popup through this field.
     */
    private PopupWindow popupWindow;

    @InjectView(R.id.iv_type)
    ImageView iv_type;
    @InjectView(R.id.tv_post_content)
    TextView  tv_post_content;
    @InjectView(R.id.iv_operation)
    ImageView iv_operation;
    @InjectView(R.id.rl_operation)
    RelativeLayout rl_operation;
    @InjectView(R.id.rl_all)
    RelativeLayout rl_all;
    @InjectView(R.id.view_line)
    View view_line;

    /**
     * Called only after the server accepts the request, with the PostCard that was bound to the
     * row rather than the response body.
     */
    public interface PostChangeListener {
        void onPostUntopped(PostCard postCard);

        void onPostUnpublished(PostCard postCard);

        void onPostDeleted(PostCard postCard);
    }

    /**
     * May stay null; every callback site checks it before calling.
     */
    private PublicAndTopViewHolder.PostChangeListener listener;


    public void setListener(PostChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindTo(Object data, int position) {
        // data must be a PostCard, or the cast throws ClassCastException.
        bindPost((PostCard) data, position);
    }


    /**
     * context must be an Activity for showOperationPopup's window casts to succeed.
     */
    public PublicAndTopViewHolder(View view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    protected void initItemView(View view) {
        super.initItemView(view);
        // The @InjectView fields stay null until this runs.
        ButterKnife.inject(this, view);
    }

    public void bindPost(final PostCard postCard, int position) {
        // Calls the base bindTo directly, since this class's own bindTo override calls bindPost
        // and would recurse.
        super.bindTo(postCard, position);
        rl_all.setVisibility(View.VISIBLE);
        // A null title leaves the TextView's current text unchanged.
        if (postCard.getPostOperateTitle() != null) {
            tv_post_content.setText(postCard.getPostOperateTitle());
        }
        // The announcement check comes first, so a post with isPublic 1 and isTop 1 shows the
        // notice icon.
        if (postCard.getIsPublic() == 1) {//公告帖显示公告标志
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.notice_icon);
        } else if (postCard.getIsTop() == 1) {//置顶贴显示置顶标志
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.position_top_icon);
        } else {
            iv_type.setVisibility(View.GONE);
        }

        // The operation area is visible only when getIsChief() returns 1.
        if (postCard.getIsChief() == 1) {
            rl_operation.setVisibility(View.VISIBLE);
        } else {
            rl_operation.setVisibility(View.GONE);
        }

        // The click listener is attached even when the area is hidden; it captures this bind's
        // postCard, so rebinding replaces it.
        rl_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperationPopup(v, postCard);
            }
        });


    }

    private void showOperationPopup(View view, final PostCard postCard) {
        //设置contentView
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_moderator_operation, null);
        popupWindow = new PopupWindow(contentView);
        // Width is 130dp if any of the public, top or elite flags is 1, otherwise 100dp.
        if (postCard.getIsPublic() == 1 || postCard.getIsTop() == 1 || postCard.getIsElite() == 1) {
            popupWindow.setWidth(DensityUtil.dip2px(context, 130.0F));
        } else {
            popupWindow.setWidth(DensityUtil.dip2px(context, 100.0F));
        }
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background is set so that the focusable popup can be dismissed by outside touches and
        // the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        /**背景变暗色半透明*/
        final WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.7f;

        final LinearLayout ll_top = (LinearLayout) contentView.findViewById(R.id.ll_top);
        final ImageView iv_top_icon = (ImageView) contentView.findViewById(R.id.iv_top_icon);
        final TextView tv_top = (TextView) contentView.findViewById(R.id.tv_top);
        final View view_1 = contentView.findViewById(R.id.view_1);

        final LinearLayout ll_elite = (LinearLayout) contentView.findViewById(R.id.ll_elite);
        final ImageView iv_elite = (ImageView) contentView.findViewById(R.id.iv_elite);
        final TextView tv_elite = (TextView) contentView.findViewById(R.id.tv_elite);
        View view_2 = contentView.findViewById(R.id.view_2);

        final LinearLayout ll_notice = (LinearLayout) contentView.findViewById(R.id.ll_notice);
        final ImageView iv_notice = (ImageView) contentView.findViewById(R.id.iv_notice);
        final TextView tv_notice = (TextView) contentView.findViewById(R.id.tv_notice);
        final View view_3 = contentView.findViewById(R.id.view_3);

        LinearLayout ll_delete = (LinearLayout) contentView.findViewById(R.id.ll_delete);

        // A public post hides the top row and offers to cancel the announcement. A topped post
        // hides the notice row and offers to cancel the top. Any other post shows both rows with
        // their plain labels.
        if (postCard.getIsPublic() == 1) {//已公告
            ll_top.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);
            tv_notice.setText("取消公告");
            iv_notice.setImageResource(R.drawable.community_notice_delete_icon);

        } else if (postCard.getIsTop() == 1) {//已置顶
            ll_notice.setVisibility(View.GONE);
            view_3.setVisibility(View.GONE);
            tv_top.setText("取消置顶");
            iv_top_icon.setImageResource(R.drawable.community_delete_top_icon);
        } else {//普通帖
            ll_notice.setVisibility(View.VISIBLE);
            view_3.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.VISIBLE);
            view_1.setVisibility(View.VISIBLE);
            tv_notice.setText("公告");
            iv_notice.setImageResource(R.drawable.community_notice_icon);
            tv_top.setText("置顶");
            iv_top_icon.setImageResource(R.drawable.community_top_icon);
        }

        // The elite row is always present; only its icon and label switch with the flag.
        if (postCard.getIsElite() == 1) {
            iv_elite.setImageResource(R.drawable.community_elite_delete_icon);
            tv_elite.setText("取消加精");
        } else {
            iv_elite.setImageResource(R.drawable.community_elite_icon);
            tv_elite.setText("加精");
        }

        //取消置顶
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top row acts only for an already topped post; on other posts the tap does
                // nothing and the popup stays open.
                if (postCard.getIsTop() == 1) {
                    popupWindow.dismiss();
                    cancelTop(postCard);
                }
            }
        });

        //取消加精,加精
        ll_elite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice uses the flag at click time; a successful request flips the flag in
                // place, so reopening the menu shows the opposite action.
                popupWindow.dismiss();
                if (postCard.getIsElite() == 1) {
                    cancelElite(postCard);
                } else {
                    setElite(postCard);
                }
            }
        });

        //取消公告,公告
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a post that is not announced, the tap only shows a toast and the popup stays
                // open.
                if (postCard.getIsPublic() == 1) {
                    popupWindow.dismiss();
                    cancelPublic(postCard);
                } else {
                    MessageToast.showMessage(context, "还没有给该帖子加公告~");
                }
            }
        });

        //删帖
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting goes through a reason dialog rather than sending a request immediately.
                popupWindow.dismiss();
                showReportDialog(postCard);
            }
        });

        ((Activity) context).getWindow().setAttributes(lp);
        //设置popupWindow的位置,显示在view的下方


        int[] location = new int[2];
        // The popup is placed at the view's screen position, shifted down by its height. For a
        // view at (600, 300) with height 48, the popup appears at (600, 348).
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());

        // The dismiss listener restores full window alpha and clears the popupWindow field.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
                popupWindow = null;
            }
        });

    }

    /**
     * Sends unTopPost for the post id. On success it notifies the listener but leaves the
     * PostCard's top flag unchanged.
     */
    private void cancelTop(final PostCard postCard) {
        L00bangRequestManager2
                .setSchedulers(L00bangRequestManager2.getInstance().getService()
                        .unTopPost(Long.valueOf(postCard.getPostId())))
                .subscribe(new ProgressSubscriber<PostCard>(context) {
                    @Override
                    public void onSuccess(PostCard card) {
                        super.onSuccess(card);
                        if (listener != null) {
                            listener.onPostUntopped(postCard);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failure handling is left entirely to ProgressSubscriber.
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Sends unPublicPost for the post id. On success it notifies the listener but does not change
     * the PostCard's public flag.
     */
    private void cancelPublic(final PostCard postCard) {
        L00bangRequestManager2
                .setSchedulers(L00bangRequestManager2.getInstance().getService()
                        .unPublicPost(Long.valueOf(postCard.getPostId())))
                .subscribe(new ProgressSubscriber<PostCard>(context) {
                    @Override
                    public void onSuccess(PostCard card) {
                        super.onSuccess(card);
                        if (listener != null) {
                            listener.onPostUnpublished(postCard);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Sends unElitePost for the post id. On success it clears the elite flag on the bound PostCard
     * and shows a toast, without calling the listener.
     */
    private void cancelElite(final PostCard postCard) {
        L00bangRequestManager2
                .setSchedulers(L00bangRequestManager2.getInstance().getService()
                        .unElitePost(Long.valueOf(postCard.getPostId())))
                .subscribe(new ProgressSubscriber<PostCard>(context) {
                    @Override
                    public void onSuccess(PostCard card) {
                        super.onSuccess(card);

                        postCard.setIsElite(0);
                        MessageToast.showMessage(context, "操作成功！");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Sends elitePost for the post id. On success it sets the elite flag to 1 on the bound
     * PostCard and shows a toast, without calling the listener.
     */
    private void setElite(final PostCard postCard) {
        L00bangRequestManager2
                .setSchedulers(L00bangRequestManager2.getInstance().getService()
                        .elitePost(Long.valueOf(postCard.getPostId())))
                .subscribe(new ProgressSubscriber<PostCard>(context) {
                    @Override
                    public void onSuccess(PostCard card) {
                        super.onSuccess(card);
                        postCard.setIsElite(1);
                        MessageToast.showMessage(context, "操作成功！");

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Shows a single-choice list of reasons; the chosen index decides the reason code sent with
     * the delete request.
     */
    private void showReportDialog(final PostCard postCard) {

        SingleListDialog dialog = new SingleListDialog(context, R.array.dialog_report_person_reason_array, new ListDialog.ChoiceListener() {
            @Override
            public boolean onChoiceClick(int which, String selected) {
                // which is -1 when no reason is selected; in that case only a hint toast is shown.
                if (which == -1) {
                    MessageToast.showMessageRes(context, R.string.report_person_reason_no_choice);
                    return true;
                } else {
                    // The reason code is the zero-based index plus one, so the first entry is sent
                    // as 1. On success the listener gets onPostDeleted with the bound PostCard.
                    L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance().deletePostCard(Long.valueOf(postCard.getPostId()), which + 1))
                            .subscribe(new ProgressSubscriber<PostCard>(context) {
                                @Override
                                public void onSuccess(PostCard card) {
                                    super.onSuccess(card);

                                    if (listener != null) {
                                        listener.onPostDeleted(postCard);
                                    }
                                }
                            });
                    return false;
                }
            }
        });
        dialog.show();
    }

}
