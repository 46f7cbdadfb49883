/*
 * Static helpers that send a CarType either to a web view of its VR page or to the ask-price web
 * page for its default style.
 */
package com.calneto.linglingbang.activity.store;

import android.content.Context;
import android.text.TextUtils;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.app.util.MessageToast;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.model.CarType;
import com.calneto.linglingbang.web.store.VrWebViewActivity;

/**
 * 车型跳转页面
 */
public class CarTypeNavigator {
    public static void openVr(Context context, CarType model) {
        String url = model.getVrUrl();
        // Only a non-empty URL starting with "http" is opened, and this test also accepts "https".
        // A null, empty or other URL shows an error toast instead.
        if(!TextUtils.isEmpty(url) && url.startsWith("http")){
            ActivityLauncher.startActivityWithExtra(context, VrWebViewActivity.class, url);
        } else {
            MessageToast.showMessage(context,context.getString(R.string.store_get_vr_error));
        }
    }

    /**
     * Passes 1 as the first argument, then the default style id and the type id, with null as the
     * last argument.
     */
    public static void openCarStyles(Context context, CarType model) {
        PageNavigator.openAskPriceWeb(context,1,model.getDefaultCarStyleId(),model.getCarTypeId(),null);
    }
}
