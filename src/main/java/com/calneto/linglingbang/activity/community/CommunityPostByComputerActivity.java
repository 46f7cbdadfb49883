/*
 * Shows a fixed page about posting to the community from a computer. It only sets the layout and
 * does no extra setup.
 */
package com.calneto.linglingbang.activity.community;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;

/**
 * 社区电脑发帖页面
 */
public class CommunityPostByComputerActivity extends BaseActivity {
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_community_post_by_computer);
    }

    @Override
    protected void initialize() {

    }
}
