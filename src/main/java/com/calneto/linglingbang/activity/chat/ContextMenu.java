/*
 * Shows a menu layout chosen by the message type in the intent. Whichever action the user picks
 * returns a distinct result code to the caller, together with the row position it was given.
 */
package com.calneto.linglingbang.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.calneto.linglingbang.R;
import com.easemob.chat.EMMessage;

public class ContextMenu extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_POSITION = "position";
    public static final int TYPE_CHAT_ITEM = 100;

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the caller gives no position; the value is returned unchanged with
        // every result.
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        // type must be an EMMessage.Type ordinal or TYPE_CHAT_ITEM. Any other value sets no
        // content view.
        if (type == EMMessage.Type.TXT.ordinal()) {
            setContentView(R.layout.context_menu_for_text);
        } else if (type == EMMessage.Type.IMAGE.ordinal()) {
            setContentView(R.layout.context_menu_for_image);
        } else if (type == EMMessage.Type.VOICE.ordinal()) {
            setContentView(R.layout.context_menu_for_voice);
        } else if (type == TYPE_CHAT_ITEM) {
            setContentView(R.layout.context_menu_for_chat_item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * Result codes are 1 copy, 2 delete, 3 forward, 4 open and 5 download.
     */
    public void copy(View view) {
        setResult(1, new Intent().putExtra(EXTRA_POSITION, position));
        finish();
    }

    public void delete(View view) {
        setResult(2, new Intent().putExtra(EXTRA_POSITION, position));
        finish();
    }

    public void forward(View view) {
        setResult(3, new Intent().putExtra(EXTRA_POSITION, position));
        finish();
    }

    /**
     * Returns the same code 2 as delete, so the caller cannot tell the two actions apart.
     */
    public void deleteItem(View view) {
        setResult(2, new Intent().putExtra(EXTRA_POSITION, position));
        finish();
    }

    /**
     * 打开文件
     */
    public void open(View view) {
        setResult(4, new Intent().putExtra(EXTRA_POSITION, position));
        finish();
    }

    /**
     * 下载文件
     */
    public void download(View view) {
        setResult(5, new Intent().putExtra(EXTRA_POSITION, position));
        finish();
    }

}
