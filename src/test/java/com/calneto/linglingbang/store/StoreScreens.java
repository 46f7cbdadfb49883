package com.calneto.linglingbang.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.host.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** What a user of the store does on screen: open the store tab, tap, follow to the next screen. */
class StoreScreens {
    private final Host host;

    StoreScreens(Host host) {
        this.host = host;
        // The store sells the seeded store car types (101-103); other areas' types stay off its grid.
        for (int i = host.server.db.all("carTypes").size() - 1; i >= 0; i--) {
            if (host.server.db.all("carTypes").get(i).getAsJsonObject().get("carTypeId").getAsInt() > 103) {
                host.server.db.all("carTypes").remove(i);
            }
        }
    }

    /** The home screen's store tab, as the user opens it. */
    HomeActivity storeTab() {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((RadioButton) home.findViewById(R.id.rb_home_tab_store)).performClick();
        host.settle();
        return home;
    }

    /** The store tab's entrance or car type showing the text, tapped; the screen it starts. */
    Activity fromStore(String text) throws Exception {
        HomeActivity home = storeTab();
        click(home.getWindow().getDecorView(), text);
        host.settle();
        return open(started(home));
    }

    Activity open(Intent intent) throws Exception {
        return host.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The address the web screen the intent starts loads. */
    String webPage(Intent intent) throws Exception {
        return Shadows.shadowOf((WebView) find(open(intent).getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** The screen the activity started last, past the system's permission prompts. */
    static Intent started(Activity activity) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && intent.getAction() != null
                && intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        return intent;
    }

    /** The dialog of that kind on screen (progress dialogs come and go above it). */
    static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = dialog;
            }
        }
        return found;
    }

    /** Taps the row or button that shows the text, as a finger on it would. */
    static void click(View root, String text) {
        View view = Host.find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first visible view of that type, or carrying a tag under tagKey when type is null. */
    static View find(View view, Class<?> type) {
        return find(view, type, 0);
    }

    static View find(View view, Class<?> type, int tagKey) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type != null ? type.isInstance(view) : view.getTag(tagKey) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, tagKey);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
