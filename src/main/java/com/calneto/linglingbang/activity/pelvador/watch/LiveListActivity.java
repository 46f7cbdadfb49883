/*
 * Paged, refreshable list of live sessions fetched through L00bangService2.getLiveList, where each
 * row shows a cover image, a status label and the subject. Tapping a row opens WatchActivity2 only
 * for type codes 1, 3 and 5, and other types show a toast. Before opening, preWatchLive requires
 * the app login and then a PelvadorSDK session, logging in to the SDK first when needed.
 * goWatchActivity packs the chosen Live into a Param, keeps type 1 as 1, turns every other type
 * into 2, and passes it as the param extra.
 */
package com.calneto.linglingbang.activity.pelvador.watch;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.activity.pelvador.Param;
import com.calneto.linglingbang.activity.pelvador.pelvadorModel.Live;
import com.calneto.linglingbang.app.util.AppCommonUtil;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.widget.banner.AutoResizeHeightImageView;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.textview.PressEffectiveButton;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import java.util.List;

import rx.Observable;

public class LiveListActivity extends BaseRecyclerViewRefreshActivity<Live> {

    @Override
    protected void initialize() {
        super.initialize();
        setMiddleTitle(getString(R.string.live_list_title));
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<Live> list) {
        LiveListAdapter adapter = new LiveListAdapter(this,list);
        // The listener looks entries up in the same list the adapter was built with, so position
        // indexes that list.
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //如果直播中，点击进入直播界面；回放，进入回放界面
                if(list.get(position).getType() == 1 || list.get(position).getType() == 5 || list.get(position).getType() == 3){
                    preWatchLive(list.get(position));
                }else {
                    MessageToast.showMessage(LiveListActivity.this, getString(R.string.live_can_not_watch));
                }
            }
        });
        return adapter;
    }

    /**
     * Two logins are needed, the app login first and then the Pelvador SDK session. If checkLogin
     * returns false, nothing further happens here.
     */
    private void preWatchLive(final Live live) {
        if(AppCommonUtil.checkLogin(this)){
            if(PelvadorSDK.isLogin()){
                goWatchActivity(live);
            }else {//已登录，但是没登录微吼，需要下一步
                // Logs in to the SDK with the app's environment-prefixed user id. The watch screen
                // opens only from onSuccess; onError shows a toast with the server message and
                // leaves the user on the list.
                PelvadorSDK.login(AppCommonUtil.getEnvPrefixedUserId(), "YOUR_PELVADOR_PASSWORD", new UserInfoDataSource.UserInfoCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        Log.d("pelvador", "微吼登录成功");
                        goWatchActivity(live);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        MessageToast.showMessage(LiveListActivity.this, "直播服务器登录失败，请重试！" + msg);
                    }
                });
            }
        }
    }

    private void goWatchActivity(Live live){
        Intent intent = new Intent(this, WatchActivity2.class);
        Param param = new Param();
        param.watchId = String.valueOf(live.getWebinarId());
        param.coverUrl = live.getCoverUrl();
        param.subject = live.getSubject();
        param.introduction = live.getIntroduction();
        // Collapses the list's type codes to two: 1 stays 1 (live), and anything else, here 3 or
        // 5, becomes 2 (playback), the same codes LiveDetailFragment reads from Param.type.
        if(live.getType() == 1){
            param.type = 1;
        }else {
            param.type = 2;
        }
        intent.putExtra("param",param);
        startActivity(intent);
    }

    @Override
    public Observable<BaseResponse<List<Live>>> getListDataFormNet(L00bangService2 okService, int pageNumber, int pageSize) {
        // pageNumber and pageSize go straight to the service call, which yields the page wrapped
        // in a BaseResponse.
        return okService.getLiveList(pageNumber, pageSize);
    }



    /**
     * Adapter for the list rows: every position uses the item_live_list layout, and each
     * ViewHolder binds one Live to it.
     */
    class LiveListAdapter extends BaseListAdapter<Live>{

        public LiveListAdapter(Context context, List<Live> allData) {
            super(context, allData);
        }

        @Override
        protected BaseViewHolder<Live> createViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        protected int getItemLayoutRes(int position) {
            return R.layout.item_live_list;
        }

        class ViewHolder extends BaseViewHolder<Live>{
            @InjectView(R.id.iv_cover)
            AutoResizeHeightImageView mIvCover;
            @InjectView(R.id.btn_live_status)
            PressEffectiveButton mBtnLiveStatus;
            @InjectView(R.id.tv_count)
            TextView mTvCount;
            @InjectView(R.id.tv_live_title)
            TextView mTvLiveTitle;

            public ViewHolder(View view) {
                super(view);
            }

            @Override
            protected void initItemView(View view) {
                super.initItemView(view);
                // Injection fills the four view fields that bindTo writes to, so bindTo depends on
                // this having run.
                ButterKnife.inject(this,view);
            }

            @Override
            public void bindTo(Live data, int position) {
                super.bindTo(data, position);
                // Glide loads the cover asynchronously and shows the default cover both while
                // loading and when the load fails.
                Glide.with(mContext).load(data.getCoverUrl())
                        .placeholder(R.drawable.ic_default_activity_cover_200x200)
                        .error(R.drawable.ic_default_activity_cover_200x200)
                        .into(mIvCover);
                // Status label by type: 1 shows the live text in orange, 3 and 5 share the
                // playback text in white, and any other code shows the unknown text in white,
                // matching the rows the click listener refuses.
                switch (data.getType()){
                    case 1:
                        mBtnLiveStatus.setTextColor(getResources().getColor(R.color.orange_ff7000));
                        mBtnLiveStatus.setText(R.string.live_type_live);
                        break;
                    case 3:
                    case 5:
                        mBtnLiveStatus.setText(R.string.live_type_play_back);
                        mBtnLiveStatus.setTextColor(getResources().getColor(R.color.white));
                        break;
                    default:
                        mBtnLiveStatus.setText(R.string.live_type_unknow);
                        mBtnLiveStatus.setTextColor(getResources().getColor(R.color.white));
                }
                mTvLiveTitle.setText(data.getSubject());
            }
        }
    }
}
