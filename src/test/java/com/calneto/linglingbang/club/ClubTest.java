/*
 * Robolectric tests for the member side of car clubs: the club list and its car-type filter, the
 * detail screen, join requests, leaving, sharing and posting. Each test builds a fresh Host,
 * starts logged out and checks toasts, started intents and server records. The static helpers here
 * (club, join, menu, confirm, more, click, home, clubList) are also imported by ClubManageTest. As
 * a result, both classes reach screens, toolbar menus, dialogs and popups the same way.
 */
package com.calneto.linglingbang.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.RadioButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.club.ApplyJoinClubActivity;
import com.calneto.linglingbang.activity.club.CarClubDetailActivity;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.activity.community.CommunityDetailActivity;
import com.calneto.linglingbang.activity.community.CommunityFragment;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.user.User;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browsing, viewing, joining, leaving and posting in car clubs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ClubTest {
    /**
     * A new Host for each test; its server is stopped after the test.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        User.logout();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /**
     * The matched text is often a label inside a clickable row, so the search climbs to the
     * nearest clickable ancestor and taps that.
     */
    static void click(View root, String text) {
        View view = Host.find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Counts every TextView in the tree whose text equals the given string exactly, which checks
     * that a club is listed once rather than only that it is present.
     */
    static int count(View v, String text) {
        int n = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += count(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    /**
     * Opens the home screen, switches to the community tab and then to its car club tab, settling
     * after each step so that the fragments exist before the next lookup.
     */
    static HomeActivity home(Host host) {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((RadioButton) home.findViewById(R.id.rb_home_tab_community)).performClick();
        host.settle();
        CommunityFragment community = (CommunityFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_1");
        community.selectCarClubTab();
        host.settle();
        return home;
    }

    /** The car club tab of the community tab. */
    static View clubList(HomeActivity home) {
        // The car club page is the third child fragment (index 2) of the community fragment, which
        // is found by the tag "home_tab_1".
        CommunityFragment community = (CommunityFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_1");
        return community.getChildFragmentManager().getFragments().get(2).getView();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The id is passed as a long extra, so the text must parse as a number.
     */
    static CarClubDetailActivity club(Host host, String id) {
        return host.launch(CarClubDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarClubDetailActivity.class)
                .putExtra(CarClubDetailActivity.CHANNEL_ID_EXTRA, Long.valueOf(id)));
    }

    @Test
    public void clubsFilterByCarTypeAfterMyClubAndATapOpensTheChannel() {
        // The car-type wheel offers the store's car types (101-103) only.
        for (int i = host.server.db.all("carTypes").size() - 1; i >= 0; i--) {
            if (host.server.db.all("carTypes").get(i).getAsJsonObject().get("carTypeId").getAsInt() > 103) {
                host.server.db.all("carTypes").remove(i);
            }
        }
        host.loginAs("13800000101", "pass1234");
        HomeActivity home = home(host);
        View list = clubList(home);
        assertNotNull(Host.find(list, "我的车友会"));
        assertNotNull(Host.find(list, "上海零零X5车友会"));

        list.findViewById(R.id.ll_search_type_car_type).performClick();
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_view_2)).setCurrentItem(1);
        click(dialog.getWindow().getDecorView(), "确认");
        host.settle();
        assertNotNull(Host.find(list, "宝骏730"));
        assertNotNull(Host.find(list, "上海零零X5车友会"));
        assertEquals(1, count(list, "北京零零L3车友会")); // only as my club, on top

        click(list, "上海零零X5车友会");
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The channel id travels to the community detail screen as a string extra.
        assertEquals("3502", opened.getStringExtra("channelId"));
    }

    @Test
    public void clubShowsHeaderPostsAndActivities() {
        // A logged-out user can still see the header, posts and, after tapping "活动", the
        // activities.
        CarClubDetailActivity club = club(host, "3501");
        List<String> texts = Host.texts(club);
        assertTrue(texts.containsAll(Arrays.asList("北京零零L3车友会", "1", "周末去怀柔跑山")));
        click(root(club), "活动");
        host.settle();
        assertTrue(Host.texts(club).contains("十月自驾游"));
    }

    @Test
    public void badClubIdIsReported() {
        // Id 0 produces the id error toast.
        club(host, "0");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.club_get_id_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClubIdArrivingLaterInANewIntentShowsThatClub() {
        // The screen starts with no id and receives it through onNewIntent, and it must then load
        // club 3501.
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), CarClubDetailActivity.class);
        ActivityController<CarClubDetailActivity> controller = Robolectric.buildActivity(CarClubDetailActivity.class, noId).setup();
        host.settle();
        controller.newIntent(new Intent(noId).putExtra(CarClubDetailActivity.CHANNEL_ID_EXTRA, Long.valueOf(3501)));
        host.settle();
        assertTrue(Host.texts(controller.get()).containsAll(Arrays.asList("北京零零L3车友会", "周末去怀柔跑山")));
    }

    /**
     * Invokes a toolbar menu item by id, in the same way as tapping that item.
     */
    static void menu(Activity activity, int id) {
        ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Presses the positive button of the most recent dialog, which must be a BaseDialog.
     */
    static void confirm() {
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void applyWithARemarkCancelAndApplyAgain() {
        host.loginAs("13800000001", "pass1234");
        CarClubDetailActivity club = club(host, "3502");
        club.findViewById(R.id.btn_apply_join).performClick();
        host.settle();
        Intent applying = Shadows.shadowOf(club).getNextStartedActivity();
        Activity apply = host.launch(ApplyJoinClubActivity.class, applying);
        ((TextView) apply.findViewById(R.id.et_content)).setText("我也开X5");
        menu(apply, R.id.next_step);
        host.settle();
        assertEquals(club.getString(R.string.club_apply_success), ShadowToast.getTextOfLatestToast());
        assertEquals("我也开X5", host.server.db.find("clubApplies", "applyUserId", "2001").get("remark").getAsString());
        // The result from the apply screen goes back under the original request, which switches
        // the button label to cancel.
        Shadows.shadowOf(club).receiveResult(applying, Shadows.shadowOf(apply).getResultCode(), null);
        assertEquals(club.getString(R.string.club_apply_cancel), text(club, R.id.btn_apply_join));

        club.findViewById(R.id.btn_apply_join).performClick();
        confirm();
        host.settle();
        assertEquals(club.getString(R.string.club_cancel_join_success), ShadowToast.getTextOfLatestToast());
        assertEquals(club.getString(R.string.club_apply_join), text(club, R.id.btn_apply_join));
        assertNull(host.server.db.find("clubApplies", "applyUserId", "2001"));

        club.findViewById(R.id.btn_apply_join).performClick();
        host.settle();
        assertEquals(ApplyJoinClubActivity.class.getName(), Shadows.shadowOf(club).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyingNeedsLogin() {
        // Logged out, the tap opens a dialog and starts no activity.
        CarClubDetailActivity club = club(host, "3502");
        club.findViewById(R.id.btn_apply_join).performClick();
        host.settle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(Shadows.shadowOf(club).getNextStartedActivity());
    }

    @Test
    public void aMemberOfAClubCannotApplyToAnother() {
        // The chairman of 3501 is refused when applying to 3502 and no screen opens.
        host.loginAs("13800000101", "pass1234");
        CarClubDetailActivity club = club(host, "3502");
        club.findViewById(R.id.btn_apply_join).performClick();
        host.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您已加入车友会"));
        assertNull(Shadows.shadowOf(club).getNextStartedActivity());
    }

    /**
     * Climbs from the icon to the nearest clickable ancestor, taps it, and wraps the popup window
     * that this tap opens.
     */
    static PopupWindowMenu more(CarClubDetailActivity club) {
        View icon = club.findViewById(R.id.iv_message_icon1);
        while (!icon.isClickable()) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        return new PopupWindowMenu(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /**
     * Wraps a popup's content view so that tests can tap its entries by id.
     */
    static class PopupWindowMenu {
        final View view;

        PopupWindowMenu(View view) {
            this.view = view;
        }

        void tap(int id) {
            view.findViewById(id).performClick();
        }
    }

    @Test
    public void aMemberLeavesAndSharesTheClub() {
        join(host, "3501", "2001");
        host.loginAs("13800000001", "pass1234");
        CarClubDetailActivity club = club(host, "3501");
        more(club).tap(R.id.ll_share_club);
        // Picks the fourth share option, whose intent is a chooser.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent share = Shadows.shadowOf(club).getNextStartedActivity();
        // The chooser carries the share intent in EXTRA_INTENT, and its text ends with the club's
        // link path.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("example.com/club/3501"));

        more(club).tap(R.id.ll_exit_club);
        confirm();
        host.settle();
        assertEquals(club.getString(R.string.club_exit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(club.getString(R.string.club_apply_join), text(club, R.id.btn_apply_join));
        // After user 2001 leaves, one member row remains for club 3501.
        assertEquals(1, host.server.db.where("channelMembers", "channelId", "3501").size());
    }

    @Test
    public void memberCountOpensTheMembers() throws Exception {
        join(host, "3501", "2001");
        host.loginAs("13800000001", "pass1234");
        CarClubDetailActivity club = club(host, "3501");
        club.findViewById(R.id.ll_member_count).performClick();
        Activity members = host.follow(club);
        // The members screen is opened with type 2.
        assertEquals(2, members.getIntent().getIntExtra("type", 0));
        assertTrue(Host.texts(members).containsAll(Arrays.asList("群主老张", "车友小王")));
    }

    @Test
    public void postButtonOpensTheEditorForTheClub() throws Exception {
        join(host, "3501", "2001");
        host.loginAs("13800000001", "pass1234");
        CarClubDetailActivity club = club(host, "3501");
        club.findViewById(R.id.btn_do_post).performClick();
        Activity editor = host.follow(club);
        assertTrue(editor instanceof CommunityDoPostImageTextActivity);
    }

    /**
     * Adds a member row with roleId 2 under the memberId key and returns what the database insert
     * returns, which callers may change further, as atMostThreeViceChairmen does.
     */
    static JsonObject join(Host host, String channelId, String userId) {
        JsonObject member = new JsonObject();
        member.addProperty("channelId", channelId);
        member.addProperty("userId", userId);
        member.addProperty("roleId", 2);
        return host.server.db.insert("channelMembers", "memberId", member);
    }
}
