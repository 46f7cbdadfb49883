package com.calneto.linglingbang.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;
import com.calneto.linglingbang.model.channel.Channel;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.NormalSubscriber;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：所有的社区列表的基类
 */
public abstract class BaseCommunityListActivity extends BaseRecyclerViewRefreshActivity<Channel> {

    @Override
    public RecyclerView.Adapter createAdapter(List<Channel> mData) {
        // The default list opens a community on tap, with no join button and no unread badges.
        return new CommunityAdapter(this, mData, false, false);
    }

    @Override
    public BaseListPresenter<Channel> createRefreshController() {
        return new BaseListPresenter<Channel>(this) {
            @Override
            protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
                return new DividerItemDecoration(context, 1, R.drawable.item_divider_margin_20);
            }
        };
    }

    /**
     * The three flags are fixed at construction and read by every view holder.
     */
    static class CommunityAdapter extends BaseListAdapter<Channel> {

        private boolean showJoinButton;
        private boolean selectMode;
        private boolean showUnread;


        /**
         * Leaves unread badges off.
         */
        public CommunityAdapter(Context context, List<Channel> data, boolean showJoinButton, boolean selectMode) {
            this(context, data, showJoinButton, selectMode, false);
        }

        public CommunityAdapter(Context context, List<Channel> data, boolean showJoinButton, boolean selectMode, boolean showUnread) {
            super(context, data);
            this.showJoinButton = showJoinButton;
            this.selectMode = selectMode;
            this.showUnread = showUnread;
        }

        @Override
        protected BaseViewHolder<Channel> createViewHolder(View view) {
            CommunityViewHolder viewHolder = new CommunityViewHolder(view);
            viewHolder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Select mode hands the id and name back to the caller as RESULT_OK and
                    // closes. ApplyForModeratorActivity reads this IntentExtra in
                    // onActivityResult.
                    if (selectMode) {
                        Channel channel = mData.get(position);
                        IntentExtra extra = new IntentExtra(channel.getChannelId(), channel.getChannelName());
                        Intent intent = new Intent();
                        Bundle bundle = ActivityLauncher.createExtrasBundle(extra);
                        intent.putExtras(bundle);
                        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mContext).finish();
                    } else {
                        PageNavigator.openCommunityChannel(mContext, mData.get(position).getChannelId());
                        // Clears the unread count in the data and hides the badge on the tapped
                        // view at once, without rebinding.
                        if (showUnread) {
                            mData.get(position).setUnReadCount("0");
                            TextView tv_unread_count = (TextView) v.findViewById(R.id.tv_unread_count);
                            if (tv_unread_count != null) {
                                tv_unread_count.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            return viewHolder;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_community;
        }

        class CommunityViewHolder extends BaseViewHolder {

            @InjectView(R.id.iv_image)
            ImageView iv_image;
            @InjectView(R.id.tv_name)
            TextView tv_name;
            @InjectView(R.id.tv_post_count)
            TextView tv_post_count;
            @InjectView(R.id.tv_person_count)
            TextView tv_person_count;
            @InjectView(R.id.btn_join_community)
            Button btn_join_community;
            @InjectView(R.id.ll_count)
            LinearLayout ll_count;
            @InjectView(R.id.tv_unread_count)
            TextView tv_unread_count;


            public CommunityViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindTo(Object data, int position) {
                // Items are assumed to be Channel, so other data throws ClassCastException.
                bindChannel((Channel) data, position);
            }

            @Override
            protected void initItemView(View view) {
                super.initItemView(view);
                ButterKnife.inject(this, view);
                // The listener is attached once per holder. The item is looked up through
                // getAdapterPosition at tap time, so a recycled holder acts on its current item.
                if (showJoinButton) {
                    btn_join_community.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (AppCommonUtil.checkLogin(mContext)) {
                                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                                final Channel channel = mData.get(getAdapterPosition());
                                // The event is counted only after checkLogin passes.
                                MobclickAgent.onEvent(mContext, "23");//统计 只有在登录后加入社区才增加
                                // The button is hidden and disabled before the request so it
                                // cannot be tapped again. onFailure restores it.
                                btn_join_community.setVisibility(View.GONE);
                                btn_join_community.setClickable(false);
                                L00bangRequestManager2.setSchedulers(L00bangRequestManager2.getServiceInstance()
                                        .attendChannel(channel.getChannelId()))
                                        .subscribe(new NormalSubscriber<String>(mContext) {
                                            @Override
                                            public void onSuccess(String result) {
                                                handleJoinSuccess(result);
                                            }

                                            public void handleJoinSuccess(String result) {
                                                super.onSuccess(result);
                                                // Marks the item as attended and rebinds, so
                                                // bindChannel keeps the join button hidden.
                                                channel.setIsAttended(1);
                                                notifyDataSetChanged();
                                                MessageToast.showMessage(mContext, "加入社区成功！");
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                super.onFailure(e);
                                                btn_join_community.setVisibility(View.VISIBLE);
                                                btn_join_community.setClickable(true);
                                            }
                                        });
                            }
                        }
                    });
                }
                // Select mode hides the post and member counts.
                if (selectMode) {
                    ll_count.setVisibility(View.GONE);
                }
            }


            public void bindChannel(Channel channel, int position) {
                super.bindTo(channel, position);
                // Loads the "_120x120" thumbnail variant of the favicon. The default head is shown
                // while loading and on error.
                String thumb = AppCommonUtil.appendThumbnailSuffix(channel.getChannelFavicon(), "_120x120");
                new ImageLoad(mContext, iv_image, thumb, ImageLoad.LoadMode.URL).setPlaceholder(R.drawable.community_default_head)
                        .setError(R.drawable.community_default_head)
                        .load();
                tv_name.setText(channel.getChannelName());
                tv_post_count.setText(AppCommonUtil.formatCountWithSign(channel.getPostCount()));
                tv_person_count.setText(AppCommonUtil.formatCountWithSign(channel.getMemberCount()));
                // Visibility is set on every bind because a recycled holder may still show the
                // previous item's state.
                if (showJoinButton) {
                    if (channel.getIsAttended() == 1) {
                        btn_join_community.setVisibility(View.GONE);
                    } else {
                        btn_join_community.setVisibility(View.VISIBLE);
                    }
                }
                if (showUnread) {
                    // Empty or unparsable counts fall back to 0 and hide the badge. "7" shows 7,
                    // and "150" shows the large background with no text.
                    int unreadCount = 0;
                    if (!TextUtils.isEmpty(channel.getUnReadCount())) {
                        try {
                            unreadCount = Integer.parseInt(channel.getUnReadCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (unreadCount == 0) {
                        tv_unread_count.setVisibility(View.GONE);
                    } else {
                        tv_unread_count.setVisibility(View.VISIBLE);
                        if (unreadCount < 100) {//数目小于100时显示具体数字
                            tv_unread_count.setBackgroundResource(R.drawable.message_count_bg);
                            tv_unread_count.setText(String.valueOf(unreadCount));
                        } else {//数目不小于100时只显示大号背景
                            tv_unread_count.setBackgroundResource(R.drawable.message_count_bg_large);
                            tv_unread_count.setText("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Carries the picked community's id and name through the result Intent. It is Serializable so
     * ActivityLauncher can put it in the extras bundle.
     */
    public static class IntentExtra implements Serializable {

		/**
		 * Fixed so an extra serialized and read by this same class stays compatible.
		 */
		private static final long serialVersionUID = 1113753470553206289L;
		private String mId;
        private String mName;

        public IntentExtra(String id, String name) {
            mId = id;
            mName = name;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }
    }
}
