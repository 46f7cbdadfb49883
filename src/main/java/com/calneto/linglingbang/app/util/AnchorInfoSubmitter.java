/*
 * Sends one anchor-info report to the server. The report carries a skill id parsed from a tag, the
 * logged-in user's token and mobile number, and the app's version, device identifiers, model, OS
 * string and channel. The request's result goes to a background subscriber.
 */
package com.calneto.linglingbang.app.util;

import android.content.Context;
import android.os.Build;

import com.calneto.linglingbang.ApplicationLLB;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.calneto.linglingbang.model.request.retrofit2.subscribers.BackgroundSubscriber;
import com.calneto.linglingbang.model.user.User;

public class AnchorInfoSubmitter {

    public static void submitAnchorInfo(Context context, String tag){
        // The tag must hold a decimal integer, or Integer.valueOf throws NumberFormatException
        // before any request is built; for example, "12" becomes skill 12.
        int skillId = Integer.valueOf(tag);
        (L00bangRequestManager2.getServiceInstance()
                .putAnchorInfo(skillId,
                        User.getsUserInstance().getToken(),
                        User.getsUserInstance().getMobile(),
                        ApplicationLLB.getInstance().getVersion(),
                        ApplicationLLB.getInstance().getImei(),
                        ApplicationLLB.getInstance().getImsi(),
                        ApplicationLLB.getInstance().getDeviceModel(),
                        "android" + Build.VERSION.RELEASE,
                        "android",
                        ApplicationLLB.getInstance().getChannel(),
                        ""))
                .compose(L00bangRequestManager2.setSchedulers())
                .subscribe(new BackgroundSubscriber(context));
    }
}
