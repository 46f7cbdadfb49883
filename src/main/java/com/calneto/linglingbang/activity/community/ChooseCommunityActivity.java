/*
 * Lists community categories fetched page by page from getChannelTypes, with one fixed leading row
 * for the user's joined communities, and passes the user's pick back to its caller. onCreate puts
 * a null placeholder at index 0 and only then starts the first refresh, because the presenter is
 * told not to load on init and to count one placeholder. Row 0 opens
 * ChooseMyJoinedCommunityActivity and other rows open ChooseClassifiedCommunityActivity for that
 * category, both under REQUEST_CODE_CHOOSE. An OK result from either is forwarded with setResult,
 * and this page closes.
 */
package com.calneto.linglingbang.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseListPresenter;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.community.CommunityClassify;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;

import java.util.List;

import rx.Observable;

/**
 * 在选择所加入的社区或所在的社区中的第一页显示 已加入的社区或已加入的分类社区
 */
public class ChooseCommunityActivity extends BaseRecyclerViewRefreshActivity<CommunityClassify> {
    /**
     * Shared by both child pickers so onActivityResult can tell their results apart from any
     * other.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 holds null, not a category; bindClassify and openCommunityAt check position 0
        // before touching the item, so this slot must stay first.
        getRefreshController().getItems().add(0, null);
        getRefreshController().getAdapter().notifyDataSetChanged();
        // Needed because shouldLoadOnInit returns false; by this point the placeholder is already
        // in the list when the first page arrives.
        getRefreshController().onRefresh();
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<CommunityClassify> items) {
        CommunityClassifyAdapter adapter = new CommunityClassifyAdapter(this, items);
        // Clicks go through openCommunityAt, which reads the same item list the adapter shows.
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openCommunityAt(position);
            }
        });
        return adapter;
    }

    class CommunityClassifyAdapter extends BaseListAdapter<CommunityClassify> {

        public CommunityClassifyAdapter(Context context, List<CommunityClassify> data) {
            super(context, data);
        }

        @Override
        protected BaseViewHolder<CommunityClassify> createViewHolder(View itemView) {
            return new CommunityClassifyViewHolder(itemView);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_community_choose;
        }

        class CommunityClassifyViewHolder extends BaseViewHolder<CommunityClassify> {
            @InjectView(R.id.iv_community_icon)
            ImageView iv_community_icon;
            @InjectView(R.id.tv_title)
            TextView tv_title;

            public CommunityClassifyViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                ButterKnife.inject(this, itemView);
            }

            @Override
            public void bindTo(CommunityClassify item, int position) {
                bindClassify(item, position);
            }

            /**
             * At position 0 classify is the null placeholder, so the row shows a fixed title and
             * icon and never reads it. Other rows show the category name and load its icon with
             * the _120x120 suffix, using the default head image while loading and on error.
             */
            public void bindClassify(CommunityClassify classify, int position) {
                super.bindTo(classify, position);
                if (position == 0) {
                    tv_title.setText(getString(R.string.title_choose_my_joined_community));
                    iv_community_icon.setImageResource(R.drawable.my_added_community_icon);
                } else {
                    tv_title.setText(classify.getChannelTypeName());
                    String iconUrl = AppCommonUtil.appendThumbnailSuffix(classify.getIcon(), "_120x120");
                    new ImageLoad(CommunityClassifyAdapter.this.mContext, iv_community_icon, iconUrl, ImageLoad.LoadMode.URL)
                            .setPlaceholder(R.drawable.community_default_head)
                            .setError(R.drawable.community_default_head)
                            .load();
                }
            }
        }
    }

    @Override
    public Observable<BaseResponse<List<CommunityClassify>>> getListDataFormNet(L00bangService2 service, int currentPage, int pageSize) {
        // currentPage and pageSize come from the presenter and go straight into the channel-type
        // request.
        return service.getChannelTypes(currentPage, pageSize);
    }

    @Override
    public BaseListPresenter<CommunityClassify> createRefreshController() {
        return new BaseListPresenter<CommunityClassify>(this) {
            @Override
            protected boolean shouldLoadOnInit() {
                return false;
            }

            @Override
            protected void handleLoadResult(int loadType, List<CommunityClassify> result, int pageSize) {
                super.handleLoadResult(loadType, result, pageSize);
            }

            @Override
            protected int getPlaceholderCount() {
                return 1;
            }
        };
    }

    private void openCommunityAt(int position) {
        // Row 0 passes the joined-community title string as its extra. For example, tapping row 3
        // sends that category's id and name in an IntentExtra.
        if (position == 0) {
            ActivityLauncher.startActivityForResultWithExtra(this, ChooseMyJoinedCommunityActivity.class, REQUEST_CODE_CHOOSE,
                    getString(R.string.title_choose_my_joined_community));
        } else {
            CommunityClassify classify = getRefreshController().getItems().get(position);
            BaseCommunityListActivity.IntentExtra intentExtra = new BaseCommunityListActivity.IntentExtra(classify.getChannelTypeId(), classify.getChannelTypeName());
            ActivityLauncher.startActivityForResultWithExtra(this, ChooseClassifiedCommunityActivity.class, REQUEST_CODE_CHOOSE,
                    intentExtra);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from either picker is relayed with its data unchanged and this page closes,
        // so the original caller gets the chosen community in one step. A cancel or any other
        // request code leaves this page open.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
