/*
 * A dialog with one padded text view that shows lottery status from a live-room message: a waiting
 * line when the lottery starts, and otherwise the winners list from the message content.
 */
package com.calneto.linglingbang.activity.pelvador.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pelvador.business.MessageServer;

/**
 * 直播抽奖：开始时提示抽奖中，结束时显示中奖名单（消息内容）
 */
public class ShowLotteryDialog extends Dialog {
    private final TextView mTvContent;

    public ShowLotteryDialog(Context context) {
        super(context);
        setTitle("抽奖");
        mTvContent = new TextView(context);
        // 20dp converted to pixels by screen density, e.g. density 3 gives 60px on each side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        mTvContent.setPadding(padding, padding, padding, padding);
        setContentView(mTvContent);
    }

    public void setMessageInfo(MessageServer.MsgInfo msgInfo) {
        // Any event other than start-lottery is shown as a winners list.
        mTvContent.setText(msgInfo.event == MessageServer.EVENT_START_LOTTERY
                ? "正在抽奖，请稍候…" : "中奖名单：\n" + msgInfo.content);
    }
}
