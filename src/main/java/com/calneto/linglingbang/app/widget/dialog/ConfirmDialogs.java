/*
 * Static helpers that each build and show a new dialog on every call, with no shared state. One is
 * a single-item bottom list that copies text to the system clipboard and shows a toast. The other
 * is a message dialog whose confirm listener sends a friend request through the chat manager.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.app.widget.dialog.common.MessageDialog;

/**
 * 常用的确认框.
 */
public class ConfirmDialogs {

    /**
     * 长按文字后的复制选项, 选中后把文字放入剪贴板.
     */
    public static void showCopyTextConfirm(final Context context, final String text) {
        new BottomCancelListDialog(context, new String[]{"复制"}, new ListDialog.ChoiceListener() {
            @Override
            public boolean onChoiceClick(int index, String item) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null, so only the plain text is stored, and it replaces any
                // current primary clip.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                // The toast uses the same context that supplied the clipboard service.
                MessageToast.showMessage(context, "已复制");
                return false;
            }
        }).show();
    }

    /**
     * 确认后发送好友请求.
     */
    public static void showAddFriendConfirm(final String userId, final Activity activity) {
        new MessageDialog(activity, "确定添加对方为好友吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only when the message dialog fires this listener, using the userId and
                // activity captured at call time.
                ChatManager.addFriend2(userId, activity);
            }
        }).show();
    }
}
