/*
 * Empty subclass exposing the share SDK's Weibo callback activity in this package.
 */
package com.calneto.linglingbang;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
