/*
 * Hosts the live push screen. It fixes the orientation from the intent, keeps the screen on, and
 * connects a BroadcastFragment2 view to a BroadcastPresenter2 built from the intent's Param. The
 * presenter attaches itself to the fragment in its constructor, so the activity keeps no reference
 * to it. Back press and preFinishLive both ask for confirmation, then finish the live and close.
 */
package com.calneto.linglingbang.activity.pelvador.broadcast;

import android.content.DialogInterface;
import android.view.WindowManager;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.pelvador.Param;
import com.calneto.linglingbang.activity.pelvador.util.ActivityUtils;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;

/**
 * 发起直播页，intent 带 "param"（广播ID、token）和 "ori"（推流方向，ActivityInfo 屏幕方向值）
 */
public class BroadcastActivity2 extends BaseActivity {
    private BroadcastFragment2 mFragment;

    @Override
    protected void loadViewLayout() {
        // The orientation is set before setContentView so the layout inflates in the push
        // direction; a missing extra gives 0.
        setRequestedOrientation(getIntent().getIntExtra("ori", 0));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_broadcast);
    }

    @Override
    protected void initialize() {
        mFragment = BroadcastFragment2.newInstance();
        new BroadcastPresenter2((Param) getIntent().getSerializableExtra("param"), mFragment);
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.fl_broadcast);
    }

    /** 确认后结束直播并关闭页面 */
    public void preFinishLive() {
        new MessageDialog(this, "确定结束直播吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fragment ends the live before the activity closes.
                mFragment.finishLive();
                finish();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        preFinishLive();
    }
}
