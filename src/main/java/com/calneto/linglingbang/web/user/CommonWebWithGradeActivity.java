package com.calneto.linglingbang.web.user;

import com.calneto.linglingbang.web.CommonWebActivity;

/**
 * 预约服务等网页, 与CommonWebActivity相同, 以CommonWebActivity.startActivity打开.
 */
public class CommonWebWithGradeActivity extends CommonWebActivity {
}
