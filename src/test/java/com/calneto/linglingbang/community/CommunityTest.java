package com.calneto.linglingbang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.CheckBox;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.google.gson.JsonObject;
import java.util.Arrays;
import org.robolectric.Shadows;
import android.view.View;
import android.widget.RadioButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.community.CommunityDetailActivity;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.host.Host;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout2;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C1–C12: communities. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private HomeActivity communities() {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((RadioButton) home.findViewById(R.id.rb_home_tab_community)).performClick();
        host.settle();
        click(home, "社区");
        return home;
    }

    private void click(Activity activity, String text) {
        View view = Host.find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    private View row(Activity activity, String name) {
        View view = Host.find(activity.getWindow().getDecorView(), name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private CommunityDetailActivity open(String channelId) throws Exception {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        PageNavigator.openCommunityChannel(home, channelId);
        return (CommunityDetailActivity) host.follow(home);
    }

    @Test
    public void findByCategoryJoinAndSeeAmongMine() throws Exception {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = communities();
        click(home, "车型社区");
        row(home, "轿车车主社区").findViewById(R.id.btn_join_community).performClick();
        host.settle();
        assertEquals("加入社区成功！", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.server.db.find("channelMembers", "userId", "2001"));
        click(home, "已关注");
        View empty = Host.find(home.getWindow().getDecorView(), "还没关注社区，快去探索吧!");
        while (!(empty instanceof SwipeToLoadLayout2)) {
            empty = (View) empty.getParent();
        }
        ((SwipeToLoadLayout2) empty).setRefreshing(true);
        host.settle();
        assertNotNull(Host.find(empty, "轿车车主社区"));
    }

    @Test
    public void joiningNeedsLogin() {
        HomeActivity home = communities();
        int members = host.server.db.all("channelMembers").size();
        row(home, "轿车车主社区").findViewById(R.id.btn_join_community).performClick();
        host.settle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(host.server.db.all("channelMembers").size() == members);
    }

    @Test
    public void openShowsHeaderAndPinnedPostsFirst() throws Exception {
        List<String> texts = Host.texts(open("3001"));
        assertTrue(texts.containsAll(Arrays.asList("轿车车主社区", "老司机小李", "轿车车主交流用车心得", "最新", "精华", "问答")));
        assertTrue(texts.indexOf("社区公告：文明发帖") < texts.indexOf("胎压多少合适？"));
        assertTrue(texts.indexOf("胎压多少合适？") < texts.indexOf("冬季记得检查防冻液。"));
    }

    @Test
    public void offlineNothingOpens() {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PageNavigator.openCommunityChannel(home, "3001");
        host.settle();
        assertEquals(home.getString(R.string.message_not_network), ShadowToast.getTextOfLatestToast());
        for (Intent next; (next = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains("CommunityDetail"));
        }
    }

    private View more(CommunityDetailActivity detail, int item) {
        View icon = detail.findViewById(R.id.iv_message_icon1);
        while (!icon.isClickable()) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(item).performClick();
        host.settle();
        return popup;
    }

    private JsonObject member(String userId) {
        JsonObject member = new JsonObject();
        member.addProperty("channelId", "3001");
        member.addProperty("userId", userId);
        member.addProperty("roleId", 2);
        host.server.db.all("channelMembers").add(member);
        return member;
    }

    @Test
    public void leaveAfterConfirming() throws Exception {
        host.loginAs("13800000001", "pass1234");
        member("2001");
        CommunityDetailActivity detail = open("3001");
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.bt_add_community).getVisibility());
        more(detail, R.id.ll_exit_community);
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("您已成功退出社区！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.db.where("channelMembers", "userId", "2001").isEmpty());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_add_community).getVisibility());
    }

    private Activity invite() throws Exception {
        host.loginAs("13800000001", "pass1234");
        member("2001");
        // every other user is offered: keep the offer to this area's users (2002 in the community, 2303 not)
        for (java.util.Iterator<com.google.gson.JsonElement> users = host.server.db.all("users").iterator(); users.hasNext(); ) {
            if (!Arrays.asList("2001", "2002", "2303").contains(users.next().getAsJsonObject().get("userId").getAsString())) {
                users.remove();
            }
        }
        CommunityDetailActivity detail = open("3001");
        more(detail, R.id.ll_invite_friend);
        return host.follow(detail);
    }

    private void done(Activity activity) {
        toolbar(activity.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.next_step, 0);
        host.settle();
    }

    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void inviteAFriend() throws Exception {
        Activity invite = invite();
        assertEquals(View.VISIBLE, row(invite, "老司机小李").findViewById(R.id.tv_is_attend).getVisibility());
        done(invite);
        assertEquals("邀请成功！", ShadowToast.getTextOfLatestToast());
        JsonObject message = host.server.db.find("messages", "toUserId", "2303");
        assertEquals("3001", message.get("channelId").getAsString());
        assertEquals(1, host.server.db.all("messages").size());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void inviteNobody() throws Exception {
        Activity invite = invite();
        ((CheckBox) row(invite, "新车友小张").findViewById(R.id.cb_select)).setChecked(false);
        done(invite);
        assertEquals("您没有选择任何人", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.db.all("messages").size());
    }
}
