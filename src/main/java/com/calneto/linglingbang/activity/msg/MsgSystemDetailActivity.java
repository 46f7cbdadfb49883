/*
 * Page that shows one message text, passed in the Intent extra "content". start builds that
 * Intent, and initialize copies the extra into the injected text view.
 */
package com.calneto.linglingbang.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;

/**
 * 消息详情界面
 */
public class MsgSystemDetailActivity extends BaseActivity {

    @InjectView(R.id.tv_system_msg)
    TextView tv_system_msg;


    public static void start(Context source, String msg) {
        Intent intent = new Intent(source, MsgSystemDetailActivity.class);
        intent.putExtra("content", msg);
        source.startActivity(intent);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_system_msg_detail);
    }

    @Override
    public void initialize() {

        String msgContent = getIntent().getStringExtra("content");
        // A null or empty extra returns early and leaves the text view as the layout defines it.
        if (msgContent == null || "".equals(msgContent)) return;

        tv_system_msg.setText(msgContent);
    }


}
