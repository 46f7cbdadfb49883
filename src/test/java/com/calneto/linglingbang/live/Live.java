package com.calneto.linglingbang.live;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.pelvador.watch.LiveListFragment;
import com.calneto.linglingbang.host.Host;
import com.pelvador.business.MessageServer;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

/** The steps the live tests share: the device's camera and DLNA service, the 直播 tab and its items. */
class Live {

    /** The host's part: the device's camera, and the DLNA service that Android would bind. */
    static AndroidUpnpServiceImpl provideDevice() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent upnp = new Intent(RuntimeEnvironment.getApplication(), AndroidUpnpServiceImpl.class);
        AndroidUpnpServiceImpl service = Robolectric.buildService(AndroidUpnpServiceImpl.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(upnp,
                upnp.getComponent(), service.onBind(upnp));
        return service;
    }

    /** The home screen with its 直播 tab shown. */
    static HomeActivity tab(Host host) {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        click(Host.find(home.getWindow().getDecorView(), "直播"));
        host.settle();
        return home;
    }

    static LiveListFragment fragment(HomeActivity home) {
        Fragment homeTab = home.getSupportFragmentManager().findFragmentByTag("home_tab_0");
        for (Fragment page : homeTab.getChildFragmentManager().getFragments()) {
            if (page instanceof LiveListFragment) {
                return (LiveListFragment) page;
            }
        }
        return null;
    }

    static RecyclerView list(HomeActivity home) {
        return (RecyclerView) fragment(home).getView().findViewById(R.id.recycler_view);
    }

    /** The item at position, scrolled into view. */
    static View item(Host host, RecyclerView list, int position) {
        list.scrollToPosition(position);
        host.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the screen of the given type that from started last, past the permission requests. */
    static <T extends Activity> T follow(Host host, Activity from, Class<T> type) {
        Intent next;
        do {
            next = Shadows.shadowOf(from).getNextStartedActivity();
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()));
        return host.launch(type, next);
    }

    /** What the broadcaster's console sends to the room. */
    static MessageServer.MsgInfo event(int event, String id, String content) {
        MessageServer.MsgInfo info = new MessageServer.MsgInfo();
        info.event = event;
        info.id = id;
        info.content = content;
        return info;
    }

    /** Opens the room's chat input, types the message and sends it. */
    static void say(Host host, Activity watch, String message) {
        click(Host.find(watch.findViewById(R.id.fl_detail), ((TextView) watch.findViewById(R.id.tv_chat_input)).getText().toString()));
        View send = Host.find(watch.getWindow().getDecorView(), "发送");
        ((EditText) ((ViewGroup) send.getParent()).getChildAt(1)).setText(message);
        send.performClick();
        host.settle();
    }

    static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
