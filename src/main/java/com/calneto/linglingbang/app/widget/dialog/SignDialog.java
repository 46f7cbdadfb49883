/*
 * Daily sign-in dialog. loadAwards fetches whether the user has signed today and their award list,
 * then shows the dialog; onCreated binds the views and gives the positive button a text and click
 * action that depend on signedToday. Signing in calls the server, marks the day signed, merges the
 * returned award into the horizontal list and opens an AwardResultDialog in get mode. Tapping a
 * list item opens the same dialog in incomplete mode. The awards list object is shared with the
 * adapter, so updates change it in place and notify the adapter by position.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.model.SignAward;
import com.calneto.linglingbang.model.SignAwardResult;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.error.ApiException;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.ProgressSubscriber;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到对话框
 */
public class SignDialog extends BaseDialog {
    /**
     * False until loadAwards or a sign-in sets it; updateButton reads it to choose the button's
     * text and action.
     */
    private boolean signedToday;
    /**
     * This same list object is handed to the adapter; it can be null when the server result had
     * none.
     */
    private List<SignAward> awards;

    private TextView signedTodayView;
    private RecyclerView recyclerView;

    public SignDialog(Context context) {
        super(context, R.style.Dialog_top_in_bottom_out);
    }

    /**
     * Reachable only through the sign button that updateButton installs, so onCreated has already
     * bound the views this flow touches.
     */
    private void signIn() {
        L00bangRequestManager2.getServiceInstance().dailySign()
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        onAwardSuccess((SignAward) o);
                    }

                    // Order matters: the flag is set before updateButton reads it, the list is
                    // updated next, and the result dialog opens last, on top.
                    public void onAwardSuccess(SignAward award) {
                        super.onSuccess(award);

                        signedToday = true;
                        updateButton();
                        updateAward(award);
                        showAwardResult(context, award, AwardResultDialog.AwardResultMode.MODE_GET);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // An ApiException with code 50047 also switches the button to its
                        // signed-today state; any other failure leaves the state unchanged.
                        if (throwable instanceof ApiException && ((ApiException) throwable).getCode() == 50047) {
                            signedToday = true;
                            updateButton();
                        }
                    }
                });
    }

    private void updateAward(SignAward award) {
        // A null award and any type-2 award are not merged into the list.
        if (award != null
                && award.getType() != 2) {
            // If the server returned no list, an empty one and a new adapter are created here, so
            // the adapter always sees the list being changed.
            if (awards == null) {
                awards = new ArrayList<>();
                recyclerView.setAdapter(new AwardAdapter(getContext(), awards));
            }

            // Matching uses SignAward's equals. A match replaces the entry and notifies that
            // position; otherwise the award is appended and the last position is notified.
            int index = awards.indexOf(award);
            if (index < 0) {
                // 新的奖品
                awards.add(award);
                recyclerView.getAdapter().notifyItemInserted(awards.size() - 1);
            } else {
                awards.set(index, award);
                recyclerView.getAdapter().notifyItemChanged(index);
            }
        }
    }

    private void updateButton() {
        // Position -1 is the positive button. When it is null, neither the button nor the
        // signed-today label changes.
        PressEffectiveButton button = (PressEffectiveButton) getController().getButton(-1);
        if (button != null) {
            if (signedToday) {
                button.setText(context.getString(R.string.dialog_sign_go_game_center));
                // signedTodayView must already be bound; onCreated binds it before its first call
                // here.
                signedTodayView.setVisibility(View.VISIBLE);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        PageNavigator.openWebPage(context, UrlConstants.GAME_CENTER_URL);
                    }
                });
            } else {
                button.setText(context.getString(R.string.dialog_sign_btn_sign));
                // INVISIBLE keeps the label's space, so the layout does not shift when it appears
                // after signing.
                signedTodayView.setVisibility(View.INVISIBLE);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics event is logged before the request, so it counts taps
                        // whether or not the sign-in succeeds.
                        MobclickAgent.onEvent(context, "2");
                        signIn();
                    }
                });
            }
        }
    }

    private void showAwardResult(Context context, SignAward award, int mode) {
        if (award != null) {
            // Shows the dialog unless the mode is incomplete and the award is type 2. For example,
            // tapping a type-2 list item opens nothing, while a type-2 award just received still
            // shows the get dialog.
            if (mode != AwardResultDialog.AwardResultMode.MODE_INCOMPLETE
                    || (mode == AwardResultDialog.AwardResultMode.MODE_INCOMPLETE && award.getType() != 2)) {
                // The anonymous subclass makes an exchange close both the result dialog and this
                // sign dialog.
                AwardResultDialog awardResultDialog = new AwardResultDialog(context, award, mode) {
                    @Override
                    protected void exchangeAward(SignAward award) {
                        super.exchangeAward(award);
                        SignDialog.this.dismiss();
                    }
                };
                awardResultDialog.show();
            }
        }
    }

    // 获取签到奖励信息
    public void loadAwards() {
        L00bangRequestManager2.getServiceInstance().getUserAwards()
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new ProgressSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        onAwardsLoaded((SignAwardResult) o);
                    }

                    // The dialog is shown only when the result is non-null; a null body leaves it
                    // hidden with the state unchanged.
                    public void onAwardsLoaded(SignAwardResult result) {
                        super.onSuccess(result);
                        if (result != null) {
                            signedToday = result.getIsSignedToday() == 1;
                            // The list reference is adopted directly, and updateAward later
                            // mutates this same object.
                            awards = result.getUserAwardVos();
                            show();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_sign;
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        signedTodayView = (TextView) findViewById(R.id.tv_have_sign);
        // Runs before the recycler is looked up; it needs only the button and signedTodayView.
        updateButton();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives awards as loaded, which may be null.
        recyclerView.setAdapter(new AwardAdapter(getContext(), awards));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, R.drawable.item_divider_vertical_line));
    }

    class AwardAdapter extends BaseListAdapter<SignAward> {
        public AwardAdapter(Context context, List<SignAward> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<SignAward> createViewHolder(View itemView) {
            AwardViewHolder holder = new AwardViewHolder(itemView);
            holder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The clicked position indexes the adapter's data, which is the shared awards
                    // list.
                    showAwardResult(mContext, mData.get(position), AwardResultDialog.AwardResultMode.MODE_INCOMPLETE);
                }
            });
            return holder;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_dialog_sign_award;
        }

        class AwardViewHolder extends com.calneto.linglingbang.app.widget.recycler.BaseViewHolder {
            /**
             * Kept per holder, so each holder posts the recycler height update at most once.
             */
            private boolean initialized;

            ImageView iconView;
            TextView pieceView;
            TextView nameView;

            public AwardViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindTo(Object data, int position) {
                bindAward((SignAward) data, position);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                // 计算宽度...
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Four items share the recycler width; for example, 1083 px gives (1083 - 3) / 4 =
                // 270. Before layout the width is 0, and the integer division gives 0.
                params.width = (recyclerView.getWidth() - 3) / 4;
                itemView.setLayoutParams(params);

                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                pieceView = (TextView) itemView.findViewById(R.id.tv_piece);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);

                // 动态调整icon宽高
                ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                iconParams.width = params.width;
                // Icon height is two thirds of its width, e.g. 270 gives 180.
                iconParams.height = (int) (iconParams.width * 2 / 3f);
                iconView.setLayoutParams(iconParams);

                if (!initialized) {
                    initialized = true;
                    // 调整recyclerView高度
                    iconView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                            params.height = iconView.getHeight() + pieceView.getHeight() * 2 + mContext.getResources().getDimensionPixelSize(R.dimen.normal_5);
                            recyclerView.setLayoutParams(params);
                        }
                    }, 1);
                }
            }

            public void bindAward(SignAward award, int position) {
                super.bindTo(award, position);
                new ImageLoad(mContext, iconView, award.getImage(), ImageLoad.LoadMode.URL)
                        .setPlaceholder(R.drawable.ic_placeholder_award)
                        .setError(R.drawable.ic_placeholder_award)
                        .dontAnimate()
                        .load();
                // Type-2 items hide the name view and show the award name in the piece view
                // instead.
                if (award.getType() == 2) {
                    nameView.setVisibility(View.GONE);
                    pieceView.setText(award.getName());
                } else {
                    nameView.setVisibility(View.VISIBLE);

                    // The red span covers as many characters as the count has digits (e.g. 12
                    // gives the first 2), which assumes the formatted string begins with the
                    // count.
                    String piece = mContext.getString(R.string.dialog_sign_piece, award.getAwardCount(), award.getExchangeCount());
                    SpannableString spannableString = new SpannableString(piece);
                    int colorId = mContext.getResources().getColor(R.color.llb_red);
                    spannableString.setSpan(new ForegroundColorSpan(colorId),
                            0,
                            String.valueOf(award.getAwardCount()).length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    pieceView.setText(spannableString);
                    nameView.setText(award.getName());
                }
            }
        }
    }
}
