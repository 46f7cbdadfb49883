/*
 * Lets the user pick a friend to forward a chat message to. The message id comes from the intent's
 * string extra, and the base refresh activity pages the friend list through getMyFriends. Tapping
 * a row asks for confirmation, then opens ChatActivity for that friend carrying the message id and
 * closes this screen.
 */
package com.calneto.linglingbang.activity.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshActivity;
import com.calneto.linglingbang.adapter.chat.FriendListAdapter;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.model.request.retrofit2.BaseResponse;
import com.calneto.linglingbang.model.request.retrofit2.L00bangService2;
import com.calneto.linglingbang.model.user.User;

import java.util.List;

import rx.Observable;

/**
 * 好友转发，选择好友转发。
 */

public class ChatForwardActivity extends BaseRecyclerViewRefreshActivity<User> {
    /**
     * Id of the message being forwarded, read in initialize and passed on as the forward_msg_id
     * extra.
     */
    private String forwardMsgId;
    public static int selectModeSingle = 1;
    public static int selectModeMulti = 2;

    @Override
    protected void initialize() {
        super.initialize();
        this.forwardMsgId = getIntentStringExtra();
        // A missing or empty id is reported through onIntentExtraError and initialization stops.
        if (TextUtils.isEmpty(this.forwardMsgId)) {
            super.onIntentExtraError();
            return;
        }


    }

    @Override
    public RecyclerView.Adapter createAdapter(List<User> data) {
        FriendListAdapter adapter = new FriendListAdapter(this, data);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // The user comes from the refresh controller's current items at the tapped index.
                final User user = getRefreshController().getItems().get(index);
                showForwardDialog(user);
            }
        });

        return adapter;
    }

    private void showForwardDialog(final User user) {
        final MessageDialog dialog = new MessageDialog(this, getString(R.string.chat_forward_dialog_message, user.getNickname()),
                getString(R.string.common_send_fasong), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent data = new Intent();
                String userId = user.getUserId();
                // CLEAR_TOP closes activities above an existing ChatActivity in the task, which
                // then receives these extras.
                data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                data.putExtra("toID", userId);
                data.putExtra("forward_msg_id", forwardMsgId);
                data.setClass(ChatForwardActivity.this, ChatActivity.class);
                startActivity(data);
                // Finishing removes the picker, so Back from the chat does not return to it.
                finish();
            }
        });

        dialog.show();
    }

    @Override
    public Observable<BaseResponse<List<User>>> getListDataFormNet(L00bangService2 service, int index, int size) {
        // index and size are the paging values supplied by the base refresh activity.
        return service.getMyFriends(index, size);
    }
}
