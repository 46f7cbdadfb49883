/*
 * Shows live-room chat as plain text lines in a ListView and forwards input taps and sends to the
 * presenter set through setPresenter. Incoming ChatInfo items become "user_id：text" strings in
 * mLines. The adapter wraps mLines directly, so lines received before initViews are kept and
 * appear once the adapter exists.
 */
package com.calneto.linglingbang.activity.pelvador.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseFragment;
import com.pelvador.business.ChatServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天（type 1 直播聊天，2 回放评论）
 */
public class ChatFragment extends BaseFragment implements ChatContract.ChatView {
    private ChatContract.ChatPresenter mPresenter;
    /** 视图创建前收到的消息也保留 */
    private final List<String> mLines = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;

    /**
     * @param isQuestion 问答模式，直播间只开放聊天，暂不区分
     */
    public static ChatFragment newInstance(int type, boolean isQuestion) {
        // type selects the input hint: 1 gives the chat hint, and any other value gives the
        // comment hint.
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("isQuestion", isQuestion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_chat;
    }

    @Override
    protected void initViews() {
        mListView = (ListView) mRootView.findViewById(R.id.lv_chat);
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mLines);
        mListView.setAdapter(mAdapter);
        TextView input = (TextView) mRootView.findViewById(R.id.tv_chat_input);
        input.setText(getArguments().getInt("type") == 1 ? "说点什么…" : "发表评论…");
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text (non-emoji) input with no target user and a 140 limit.
                mPresenter.showChatView(false, null, 140);
            }
        });
    }

    @Override
    public void setPresenter(ChatContract.ChatPresenter presenter) {
        mPresenter = presenter;
    }

    public void performSend(String msg, int chatEvent) {
        mPresenter.sendChat(msg);
    }

    @Override
    public void notifyDataChanged(ChatServer.ChatInfo chatInfo) {
        addLine(chatInfo);
        showLines();
    }

    @Override
    public void notifyDataChanged(List<ChatServer.ChatInfo> list) {
        // History replaces the list: it is cleared first, then refilled in the list's order.
        mLines.clear();
        for (ChatServer.ChatInfo chatInfo : list) {
            addLine(chatInfo);
        }
        showLines();
    }

    private void addLine(ChatServer.ChatInfo chatInfo) {
        // 上下线等事件没有消息内容
        if (chatInfo.text != null) {
            mLines.add(chatInfo.user_id + "：" + chatInfo.text);
        }
    }

    private void showLines() {
        // Does nothing until initViews has created the adapter; otherwise it refreshes the list
        // and scrolls to the last line.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mLines.size() - 1);
        }
    }
}
