/*
 * Drives the community screens under Robolectric against the server that Host holds, and checks
 * outcomes in that server's db as well as in toasts, dialogs, visible texts and started
 * activities. Each test gets its own Host from setUp, logs in when it needs to, and opens
 * HomeActivity or a community detail screen. It then clicks through views found by their visible
 * text and calls host.settle after each step so pending work is done before asserting. Private
 * helpers climb from a matched text to its clickable ancestor or list row, pick items from popup
 * menus, confirm BaseDialogs and pass activity results between screens the test launched itself.
 */
package com.calneto.linglingbang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout2;
import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.community.ChooseClassifiedCommunityActivity;
import com.calneto.linglingbang.activity.community.ChooseCommunityActivity;
import com.calneto.linglingbang.activity.community.CommunityDetailActivity;
import com.calneto.linglingbang.activity.community.CommunityTabFragment;
import com.calneto.linglingbang.app.util.ImagePicker;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.request.retrofit2.L00bangRequestManager2;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Communities. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Created anew in setUp, and its server is stopped in tearDown, so every test works with its
     * own Host.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so a server never outlives the test that
        // started it.
        host.server.stop();
    }

    /**
     * Opens home, switches to the community tab and then to its "社区" page, settling after the tab
     * switch so the tab's fragments exist before the text click looks for them.
     */
    private HomeActivity communities() {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((RadioButton) home.findViewById(R.id.rb_home_tab_community)).performClick();
        host.settle();
        click(home, "社区");
        return home;
    }

    private void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /**
     * The text usually sits in a child TextView while the click listener is on a container, so the
     * search climbs parents until one is clickable. A missing text fails the test with that text
     * as the message rather than with a NullPointerException.
     */
    private void click(View root, String text) {
        View view = Host.find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    private View row(Activity activity, String name) {
        return row(activity.getWindow().getDecorView(), name);
    }

    /**
     * Returns the direct child of the RecyclerView, which is the whole list item, so callers can
     * look up per-row widgets such as join or follow buttons by id. A name that is not found
     * throws a NullPointerException on the first getParent call.
     */
    private static View row(View root, String name) {
        View view = Host.find(root, name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The communities page (CommunityTabFragment) of the community tab. */
    private static View communityPages(HomeActivity home) {
        // The community tab is fetched by the fragment tag "home_tab_1", and its child fragments
        // are scanned for the CommunityTabFragment. The method returns null if no such child is
        // attached.
        for (Fragment page : home.getSupportFragmentManager().findFragmentByTag("home_tab_1").getChildFragmentManager().getFragments()) {
            if (page instanceof CommunityTabFragment) {
                return page.getView();
            }
        }
        return null;
    }

    /**
     * Opens the channel the way the app does from home and returns the screen that home starts,
     * cast to the detail activity.
     */
    private CommunityDetailActivity open(String channelId) throws Exception {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        PageNavigator.openCommunityChannel(home, channelId);
        return (CommunityDetailActivity) host.follow(home);
    }

    @Test
    public void findByCategoryJoinAndSeeAmongMine() throws Exception {
        // This account's joins are stored with userId 2001, which the channelMembers check below
        // relies on.
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = communities();
        click(home, "车型社区");
        // The row is searched only within the CommunityTabFragment's view, not the whole window.
        row(communityPages(home), "轿车车主社区").findViewById(R.id.btn_join_community).performClick();
        host.settle();
        assertEquals("加入社区成功！", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.server.db.find("channelMembers", "userId", "2001"));
        click(home, "已关注");
        // The followed list is refreshed by hand: the empty-state text is located, its
        // SwipeToLoadLayout2 ancestor is set refreshing, and after settling the joined community
        // must appear inside that layout.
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
        // The count is taken before the tap so the check after it proves no member row was added,
        // whatever the server was seeded with.
        int members = host.server.db.all("channelMembers").size();
        row(communityPages(home), "轿车车主社区").findViewById(R.id.btn_join_community).performClick();
        host.settle();
        assertLoginAsked();
        assertTrue(host.server.db.all("channelMembers").size() == members);
    }

    @Test
    public void openShowsHeaderAndPinnedPostsFirst() throws Exception {
        // The indexOf comparisons depend on Host.texts returning texts in screen order: the pinned
        // notice first, then the pinned question, then the ordinary post.
        List<String> texts = Host.texts(open("5001"));
        assertTrue(texts.containsAll(Arrays.asList("轿车车主社区", "老司机小李", "轿车车主交流用车心得", "最新", "精华", "问答")));
        assertTrue(texts.indexOf("社区公告：文明发帖") < texts.indexOf("胎压多少合适？"));
        assertTrue(texts.indexOf("胎压多少合适？") < texts.indexOf("冬季记得检查防冻液。"));
    }

    @Test
    public void anotherCommunityArrivingInANewIntentIsShown() throws Exception {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("channelId", "5001");
        // Built with Robolectric directly instead of host.launch so the controller can hand a
        // second intent to the same instance through newIntent.
        ActivityController<CommunityDetailActivity> controller = Robolectric.buildActivity(CommunityDetailActivity.class, first).setup();
        host.settle();
        controller.newIntent(new Intent(first).putExtra("channelId", "5002"));
        host.settle();
        List<String> texts = Host.texts(controller.get());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("SUV车主社区", "SUV 越野与自驾")));
        // The first channel's pinned notice must be gone, which shows the screen replaced its
        // content instead of adding the second channel's on top.
        assertFalse(texts.contains("社区公告：文明发帖"));
    }

    @Test
    public void offlineNothingOpens() {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // With no active network the app must only toast the no-network message and start no
        // detail screen.
        Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PageNavigator.openCommunityChannel(home, "5001");
        host.settle();
        assertEquals(home.getString(R.string.message_not_network), ShadowToast.getTextOfLatestToast());
        // Drains every intent home has started, since home may start others, and fails if any of
        // them targets the community detail screen.
        for (Intent next; (next = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains("CommunityDetail"));
        }
    }

    /**
     * Clicks the clickable ancestor of the more icon, takes the newest popup window Robolectric
     * recorded, clicks the item with the given id and settles. It returns the popup's content
     * view.
     */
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

    /**
     * Appends a channelMembers row for channel 5001 with roleId 2 straight into the server's data,
     * so the user counts as a member without going through the join flow.
     */
    private JsonObject member(String userId) {
        JsonObject member = new JsonObject();
        member.addProperty("channelId", "5001");
        member.addProperty("userId", userId);
        member.addProperty("roleId", 2);
        host.server.db.all("channelMembers").add(member);
        return member;
    }

    @Test
    public void leaveAfterConfirming() throws Exception {
        host.loginAs("13800000001", "pass1234");
        member("2001");
        CommunityDetailActivity detail = open("5001");
        // A member gets no join button; the check at the end shows it becomes visible again once
        // leaving succeeds.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.bt_add_community).getVisibility());
        more(detail, R.id.ll_exit_community);
        confirm();
        assertEquals("您已成功退出社区！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.db.where("channelMembers", "userId", "2001").isEmpty());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_add_community).getVisibility());
    }

    private Activity invite() throws Exception {
        // The server offers every other user; the invite list is kept to this community's own.
        for (int i = host.server.db.all("users").size() - 1; i >= 0; i--) {
            String id = host.server.db.all("users").get(i).getAsJsonObject().get("userId").getAsString();
            if (!id.equals("2001") && !id.equals("2002") && !id.equals("5201")) {
                host.server.db.all("users").remove(i);
            }
        }
        host.loginAs("13800000001", "pass1234");
        member("2001");
        CommunityDetailActivity detail = open("5001");
        more(detail, R.id.ll_invite_friend);
        // Returns the invite screen that the detail page started.
        return host.follow(detail);
    }

    private void done(Activity activity) {
        // The invite screen's send action is a toolbar menu item, triggered through the menu with
        // R.id.next_step.
        toolbar(activity.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.next_step, 0);
        host.settle();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * Toolbar found, or null if there is none.
     */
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
        // Sending without changing the selection stores exactly one message, addressed to 5201 and
        // carrying channel 5001, and the invite screen then finishes.
        JsonObject message = host.server.db.find("messages", "toUserIdStr", "5201");
        assertEquals("5001", message.get("channelId").getAsString());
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

    /**
     * The not-logged-in prompt is a BaseDialog; the text of its message view is compared with the
     * app's string resource.
     */
    private void assertLoginAsked() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_not_login_confirm),
                ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getMessageView().getText().toString());
    }

    /**
     * Presses the positive button of the newest dialog, which must be a BaseDialog or the cast
     * fails.
     */
    private void confirm() {
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    @Test
    public void membersFollowAndUnfollow() throws Exception {
        host.loginAs("13800000002", "pass1234");
        // Sets up a friendship through the app's service before any UI work. The second account
        // sends a request to 2001, and 2001 then accepts the request from 2002; each call blocks
        // until the server answers.
        L00bangRequestManager2.getServiceInstance().addFriend("2001").toBlocking().single();
        host.loginAs("13800000001", "pass1234");
        L00bangRequestManager2.getServiceInstance().accedeFriend("2002").toBlocking().single();
        member("2001");
        member("5201");
        CommunityDetailActivity detail = open("5001");
        detail.findViewById(R.id.ll_person_count).performClick();
        Activity members = host.follow(detail);
        View chief = row(members, "老司机小李");
        // The chief's row shows the moderator icon, and tv_myself marks the logged-in user's own
        // row.
        assertEquals(View.VISIBLE, chief.findViewById(R.id.iv_moderator_icon).getVisibility());
        assertEquals(View.VISIBLE, row(members, "车友小王").findViewById(R.id.tv_myself).getVisibility());
        // Friend rows are compared as differences from this count. Unfollowing the chief removes
        // two rows, and the follow request to 5201 then adds one, leaving friends - 1.
        int friends = host.server.db.all("friends").size();
        ((TextView) chief.findViewById(R.id.bt_add_attention)).performClick();
        confirm();
        assertEquals("取消关注成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", ((TextView) chief.findViewById(R.id.bt_add_attention)).getText().toString());
        assertEquals(friends - 2, host.server.db.all("friends").size());
        row(members, "新车友小张").findViewById(R.id.bt_add_attention).performClick();
        confirm();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(friends - 1, host.server.db.all("friends").size());
        assertTrue(host.server.db.all("friends").toString().contains("5201"));
    }

    @Test
    public void chiefUnTopsFromThePinnedRow() throws Exception {
        host.loginAs("13800000002", "pass1234");
        CommunityDetailActivity detail = open("5001");
        // The second account sees moderator controls on post rows. The pinned notice's operation
        // menu offers "取消置顶", which clears isTop on post 5101. The notice text then appears in an
        // ordinary card row.
        assertEquals(View.VISIBLE, row(detail, "胎压多少合适？").findViewById(R.id.rl_moderator_operation).getVisibility());
        View operation = row(detail, "社区公告：文明发帖").findViewById(R.id.rl_operation);
        assertEquals(View.VISIBLE, operation.getVisibility());
        operation.performClick();
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("取消置顶", ((TextView) menu.findViewById(R.id.tv_top)).getText().toString());
        menu.findViewById(R.id.ll_top).performClick();
        host.settle();
        assertEquals(0, host.server.db.find("posts", "postId", "5101").get("isTop").getAsInt());
        assertNotNull(row(detail, "请大家文明发帖。").findViewById(R.id.card_view));
    }

    @Test
    public void postFromTheCommunityAsAQuestion() throws Exception {
        host.loginAs("13800000001", "pass1234");
        CommunityDetailActivity detail = open("5001");
        // The post button opens a dialog of post types. "提问" is clicked through its clickable
        // ancestor, and the editor it starts must show that type.
        detail.findViewById(R.id.ll_do_post).performClick();
        host.settle();
        Dialog choice = ShadowDialog.getLatestDialog();
        View question = Host.find(choice.getWindow().getDecorView(), "提问");
        while (!question.isClickable()) {
            question = (View) question.getParent();
        }
        question.performClick();
        host.settle();
        Activity editor = host.follow(detail);
        assertTrue(Host.texts(editor).contains("提问"));
    }

    @Test
    public void postingNeedsLogin() throws Exception {
        HomeActivity home = communities();
        // On home the post button belongs to the community tab and asks for login when nobody is
        // signed in.
        home.findViewById(R.id.ll_do_post).performClick();
        host.settle();
        assertLoginAsked();
    }

    /**
     * Pops the next started intent and returns its short class name; if nothing was started, this
     * throws a NullPointerException.
     */
    private String started(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void latestTabColumnsRouteByType() {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((RadioButton) home.findViewById(R.id.rb_home_tab_community)).performClick();
        host.settle();
        // Empties the queue of intents started while the tab opened, so each started() call below
        // sees only the intent from its own click.
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
        }
        // Each column opens a different list screen.
        click(home, "提车作业");
        assertTrue(started(home).endsWith("CarBuyingExperiencePostListActivity"));
        click(home, "用车百科");
        assertTrue(started(home).endsWith("ColumnPostListActivity"));
        click(home, "更多栏目");
        assertTrue(started(home).endsWith("ColumnListActivity"));
    }

    @Test
    public void chiefEditsTheCommunity() throws Exception {
        host.loginAs("13800000002", "pass1234");
        CommunityDetailActivity detail = open("5001");
        more(detail, R.id.ll_modify_community);
        Activity edit = host.follow(detail);
        // The edit screen is prefilled with the channel's current name.
        assertEquals("轿车车主社区", ((TextView) edit.findViewById(R.id.ed_circle_name)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_circle_introduce)).setText("轿车车主的家");
        ((CheckBox) edit.findViewById(R.id.cb_rule)).setChecked(true);
        edit.findViewById(R.id.bt_commit).performClick();
        host.settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("轿车车主的家", host.server.db.find("channels", "channelId", "5001").get("channelDesc").getAsString());
        // The edit screen must finish with this exact result code.
        assertEquals(1793, Shadows.shadowOf(edit).getResultCode());
    }

    /** Hands the result of a finished screen back to the one that started it, as Android does. */
    private void back(Activity from, Activity to) {
        // getNextStartedActivityForResult pops the pending start from `to`, so each start can be
        // answered once. The intent that `to` started is fed `from`'s result code and result
        // intent, then the test settles.
        Shadows.shadowOf(to).receiveResult(Shadows.shadowOf(to).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        host.settle();
    }

    private Activity moderatorForm() throws Exception {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = communities();
        click(home, "已关注");
        // The apply icon on the followed page opens a popup; its moderator entry starts the
        // application form, whose reason and rules box are then filled in.
        home.findViewById(R.id.iv_apply_community).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_apply_for_moderator).performClick();
        Activity form = host.follow(home);
        ((TextView) form.findViewById(R.id.et_apply_reason)).setText("我常在社区答疑");
        ((CheckBox) form.findViewById(R.id.cb_rule)).setChecked(true);
        return form;
    }

    @Test
    public void applyToBeModerator() throws Exception {
        Activity form = moderatorForm();
        form.findViewById(R.id.rl_choose_community).performClick();
        // peek leaves the start-for-result intent queued, so back() can pop it later to deliver
        // the result. The chooser screens are launched by the test from those intents.
        Activity types = host.launch(ChooseCommunityActivity.class, Shadows.shadowOf(form).peekNextStartedActivityForResult().intent);
        click(types, "车型社区");
        Activity list = host.launch(ChooseClassifiedCommunityActivity.class, Shadows.shadowOf(types).peekNextStartedActivityForResult().intent);
        // Tapping a row sets the list's result. back() then relays it from the list to the type
        // screen and from there to the form, in that order, so the chosen name reaches
        // tv_community.
        row(list, "轿车车主社区").performClick();
        back(list, types);
        back(types, form);
        assertEquals("轿车车主社区", ((TextView) form.findViewById(R.id.tv_community)).getText().toString());
        ((TextView) form.findViewById(R.id.et_mobile)).setText("13912345678");
        form.findViewById(R.id.bt_commit).performClick();
        host.settle();
        JsonObject apply = host.server.db.find("chiefApplies", "channelId", "5001");
        assertEquals("13912345678", apply.get("applyMobile").getAsString());
        assertEquals("我常在社区答疑", apply.get("applyDesc").getAsString());
        // A successful application ends with a dialog shown.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void moderatorMobileMustBeValid() throws Exception {
        Activity form = moderatorForm();
        ((TextView) form.findViewById(R.id.et_mobile)).setText("1391234");
        form.findViewById(R.id.bt_commit).performClick();
        host.settle();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.db.all("chiefApplies").size() == 0);
    }

    @Test
    public void shareThroughTheShareBoard() throws Exception {
        host.loginAs("13800000001", "pass1234");
        CommunityDetailActivity detail = open("5001");
        more(detail, R.id.ll_share_community);
        // Drains intents that are already queued so the next started intent is the one from the
        // share item below.
        while (Shadows.shadowOf(detail).getNextStartedActivity() != null) {
        }
        // The item at index 3 of the share board's list is chosen. The intent it starts wraps the
        // actual send intent in EXTRA_INTENT, which carries the channel name as subject and its
        // description at the start of the text.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent send = Shadows.shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("轿车车主社区", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("轿车车主交流用车心得"));
    }

    /**
     * Fills every text field of the create-community form with the same name. It accepts the
     * province/city and car type pickers by confirming them without changing anything, ticks the
     * rules and enters a valid mobile number. The head image is left to pickHead.
     */
    private Activity applyForm() throws Exception {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = communities();
        click(home, "已关注");
        home.findViewById(R.id.iv_apply_community).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_apply_for_community).performClick();
        Activity form = host.follow(home);
        for (int[] field : new int[][]{{R.id.ed_circle_name}, {R.id.et_circle_introduce}, {R.id.et_apply_reason}, {R.id.et_car_group}}) {
            ((TextView) form.findViewById(field[0])).setText("邻邻S1车主");
        }
        form.findViewById(R.id.ll_province_city).performClick();
        host.settle();
        confirm();
        form.findViewById(R.id.ll_car_type).performClick();
        host.settle();
        confirm();
        ((CheckBox) form.findViewById(R.id.cb_rule)).setChecked(true);
        ((TextView) form.findViewById(R.id.et_mobile)).setText("13912345678");
        return form;
    }

    /** Picks a head image from the album and crops it, as the picker and crop screens answer. */
    private void pickHead(Activity form) throws Exception {
        // Storage permission is granted first so choosing from the album goes ahead. The album
        // request is answered with the file Uri of a 200x200 PNG. The crop request is answered
        // with RESULT_OK and no data, so the cropped image must already be at ImagePicker's crop
        // output path before that answer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.iv_head_icon).performClick();
        host.settle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        File photo = new File(form.getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(ImagePicker.getCropOutputPath(form)));
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        host.settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void applyToCreateACommunity() throws Exception {
        Activity form = applyForm();
        // With every field filled except the head image, commit stays disabled until pickHead has
        // run.
        assertFalse(form.findViewById(R.id.bt_commit).isEnabled());
        pickHead(form);
        assertTrue(form.findViewById(R.id.bt_commit).isEnabled());
        ((TextView) form.findViewById(R.id.et_circle_introduce)).setText("邻邻S1车主邻邻S1车主邻邻S1车主邻邻S");
        ((TextView) form.findViewById(R.id.et_apply_reason)).setText(new String(new char[301]).replace('\0', '因'));
        // Over-long input is cut to the limits: the description is 21 characters (three copies of
        // a six-character name plus three more) and shows 20/20; 301 reason characters show
        // 300/300.
        assertEquals("20/20", ((TextView) form.findViewById(R.id.tv_community_desc_count)).getText().toString());
        assertEquals("300/300", ((TextView) form.findViewById(R.id.tv_apply_reason_count)).getText().toString());
        form.findViewById(R.id.bt_commit).performClick();
        // A fixed two-second wait is used here instead of settle before the server is read.
        host.wait(java.time.Duration.ofSeconds(2));
        JsonObject apply = host.server.db.find("channelApplies", "channelName", "邻邻S1车主");
        assertEquals("13912345678", apply.get("channelApplyMobile").getAsString());
        // Positive city and car type ids show that the values confirmed in the pickers were
        // submitted.
        assertTrue(apply.get("cityId").getAsLong() > 0 && apply.get("carTypeId").getAsLong() > 0);
        assertTrue(apply.get("channelFavicon").getAsString().startsWith("img"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createApplicationMobileMustBeValid() throws Exception {
        Activity form = applyForm();
        ((TextView) form.findViewById(R.id.et_mobile)).setText("2391234");
        pickHead(form);
        form.findViewById(R.id.bt_commit).performClick();
        host.settle();
        assertEquals("请输入正确的手机号码~", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.db.all("channelApplies").size() == 0);
    }
}
