package com.calneto.linglingbang.club;

import static com.calneto.linglingbang.club.ClubTest.club;
import static com.calneto.linglingbang.club.ClubTest.confirm;
import static com.calneto.linglingbang.club.ClubTest.join;
import static com.calneto.linglingbang.club.ClubTest.menu;
import static com.calneto.linglingbang.club.ClubTest.more;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.club.CarClubDetailActivity;
import com.calneto.linglingbang.activity.club.ClubInfoEditActivity;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.web.CommonWebActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** K2, K8–K12: creating and running a car club as its chairman. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ClubManageTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private String toast() {
        host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The chairman of club 3001 opens its management screen from the club's "more" menu. */
    private Activity manage() throws Exception {
        host.loginAs("13800000101", "pass1234");
        CarClubDetailActivity club = club(host, "3001");
        more(club).tap(R.id.ll_manage_club);
        return host.follow(club);
    }

    private void apply(String userId) {
        JsonObject apply = new JsonObject();
        apply.addProperty("channelId", "3001");
        apply.addProperty("applyUserId", userId);
        apply.addProperty("remark", "我也开L3");
        apply.addProperty("status", 0);
        host.server.db.insert("clubApplies", "channelApplyId", apply);
    }

    @Test
    public void editingClubInfoIsSentForReview() throws Exception {
        Activity manage = manage();
        manage.findViewById(R.id.item_data_edit).performClick();
        Activity edit = host.follow(manage);
        TextView name = (TextView) edit.findViewById(R.id.et_channel_name);
        name.setText(" ");
        menu(edit, R.id.next_step);
        assertEquals(string(R.string.club_input_channel_name), toast());
        name.setText("北京零零L3车友会");
        menu(edit, R.id.next_step);
        assertEquals(string(R.string.club_no_change), toast());
        name.setText("北京零零L3车主俱乐部");
        menu(edit, R.id.next_step);
        host.settle();
        assertEquals(string(R.string.club_commit_to_check), toast());
        assertEquals("北京零零L3车主俱乐部", host.server.db.find("clubEdits", "channelId", "3001").get("channelName").getAsString());
        assertEquals(CarClubDetailActivity.class.getName(), Shadows.shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void approvingAJoinRequestMakesAMemberAndASecondTapIsTooFast() throws Exception {
        apply("2001");
        Activity manage = manage();
        manage.findViewById(R.id.item_member_apply).performClick();
        Activity list = host.follow(manage);
        assertNotNull(Host.find(list.getWindow().getDecorView(), "车友小王"));
        View pass = list.findViewById(R.id.btn_pass);
        pass.performClick();
        confirm();
        host.settle();
        assertEquals(string(R.string.club_request_success), toast());
        assertEquals("2", host.server.db.where("channelMembers", "userId", "2001").get(0).get("roleId").getAsString());
        pass.performClick();
        assertEquals("您操作的太快了~", toast());
    }

    @Test
    public void theChairmanAppointsAndRemovesAViceChairman() throws Exception {
        join(host, "3001", "2001");
        Activity manage = manage();
        manage.findViewById(R.id.item_appoint_vice_chairman).performClick();
        Activity vices = host.follow(manage);
        vices.findViewById(R.id.rl_add_vice_chairman).performClick();
        Intent picking = Shadows.shadowOf(vices).getNextStartedActivity();
        Activity members = host.launch(com.calneto.linglingbang.activity.club.AppointMemberListActivity.class, picking);
        ClubTest.click(members.getWindow().getDecorView(), "车友小王");
        host.settle();
        assertEquals(string(R.string.club_appoint_success), toast());
        assertEquals("3", host.server.db.where("channelMembers", "userId", "2001").get(0).get("roleId").getAsString());
        Shadows.shadowOf(vices).receiveResult(picking, Shadows.shadowOf(members).getResultCode(), null);
        host.settle();
        assertNotNull(Host.find(vices.getWindow().getDecorView(), "车友小王"));

        vices.findViewById(R.id.btn_cancel_point).performClick();
        confirm();
        host.settle();
        assertEquals(string(R.string.club_appoint_cancel), toast());
        assertEquals("2", host.server.db.where("channelMembers", "userId", "2001").get(0).get("roleId").getAsString());
    }

    @Test
    public void atMostThreeViceChairmen() throws Exception {
        for (String user : new String[]{"2001", "2002", "2102"}) {
            join(host, "3001", user).addProperty("roleId", 3);
        }
        Activity manage = manage();
        manage.findViewById(R.id.item_appoint_vice_chairman).performClick();
        Activity vices = host.follow(manage);
        vices.findViewById(R.id.rl_add_vice_chairman).performClick();
        assertEquals(string(R.string.club_chairman_max_count), toast());
        assertNull(Shadows.shadowOf(vices).getNextStartedActivity());
    }

    @Test
    public void anActivityOpensItsPageAndTheChairmanDeletesIt() {
        host.loginAs("13800000101", "pass1234");
        CarClubDetailActivity club = club(host, "3001");
        ClubTest.click(club.getWindow().getDecorView(), "活动");
        host.settle();
        ClubTest.click(club.getWindow().getDecorView(), "十月自驾游");
        assertEquals(CommonWebActivity.class.getName(), Shadows.shadowOf(club).getNextStartedActivity().getComponent().getClassName());
        View item = Host.find(club.getWindow().getDecorView(), "十月自驾游");
        while (item.findViewById(R.id.rl_moderator_operation) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.rl_moderator_operation).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_delete).performClick();
        confirm();
        host.settle();
        assertEquals(string(R.string.club_delete_success), toast());
        assertNull(host.server.db.find("clubActivities", "channelActivityId", "3301"));
    }
}
