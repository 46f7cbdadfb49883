package com.calneto.linglingbang.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.host.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** T5–T10, T12, T13: reading a post, replies, praise, collect, share, accept, delete, moderation. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /** A post by the given user in the seeded community, stored as pubPost stores it. */
    private String post(String userId, String type, String text) {
        JsonObject post = new JsonObject();
        post.addProperty("postTypeId", type);
        post.addProperty("channelId", "3101");
        post.addProperty("channelName", "自驾游社区");
        post.addProperty("userId", userId);
        post.addProperty("creationDate", System.currentTimeMillis());
        JsonArray rows = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("text", text);
        rows.add(row);
        post.add("imgTexts", rows);
        post.add("images", new JsonArray());
        post.addProperty("postText", text);
        for (String count : new String[]{"postShowCount", "postPraiseCount", "postCommentCount", "postShareCount",
                "isTop", "isElite", "isPublic", "isAccept", "iAdopt", "status"}) {
            post.addProperty(count, 0);
        }
        return host.server.db.insert("posts", "postId", post).get("postId").getAsString();
    }

    /** The detail as a list opens it (PageNavigator.openPostDetail). */
    private PostDetailActivity open(String postId, Long relationId) {
        Activity list = org.robolectric.Robolectric.setupActivity(Activity.class);
        PageNavigator.openPostDetail(list, postId, relationId);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        return host.launch(PostDetailActivity.class, intent);
    }

    private static View shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static View shown(View root, String text) {
        View view = Host.find(root, text);
        assertNotNull(text, view);
        return view;
    }

    private void reply(PostDetailActivity detail, String text) {
        detail.findViewById(R.id.rl_reply_post).performClick();
        host.settle();
        ((EditText) detail.findViewById(R.id.et_content)).setText(text);
    }

    /** Scrolls the detail's list down to the comments, as a reader would, and returns the view showing text. */
    private View comment(PostDetailActivity detail, String text) {
        android.support.v7.widget.RecyclerView list = detail.getRefreshController().getRecyclerView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.wait(java.time.Duration.ofMillis(100));
        return shown(list, text);
    }

    private void send(PostDetailActivity detail) {
        detail.findViewById(R.id.btn_send).performClick();
        host.settle();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /** Feeds the result a finished screen set back to the one that started it for a result. */
    private static void returnResult(Activity to, Intent started, Activity from) {
        Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    @Test
    public void technicianAnswersWithAPictureAndTheAskerAcceptsIt() throws Exception {
        PublishPostTest.album("engine.jpg");
        String postId = post("2001", "2", "发动机冷启动有异响怎么办？");
        host.loginAs("13800000004", "pass1234");
        PostDetailActivity detail = open(postId, null);
        shown(detail, "发动机冷启动有异响怎么办？");
        reply(detail, "先检查一下皮带张紧轮");

        detail.findViewById(R.id.iv_add_photo).performClick();
        host.settle();
        ListDialog<?> choice = (ListDialog<?>) ShadowDialog.getLatestDialog();
        int album = choice.getItems().indexOf(detail.getString(R.string.dialog_choose_image_from_album));
        choice.getRecyclerView().findViewHolderForAdapterPosition(album).itemView.performClick();
        Intent toAlbum = Shadows.shadowOf(detail).getNextStartedActivity();
        Activity folders = host.launch(Class.forName(toAlbum.getComponent().getClassName()).asSubclass(Activity.class), toAlbum);
        GridView grid = (GridView) folders.findViewById(R.id.main_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent toChooser = Shadows.shadowOf(folders).getNextStartedActivity();
        Activity chooser = host.launch(Class.forName(toChooser.getComponent().getClassName()).asSubclass(Activity.class), toChooser);
        ((ToggleButton) ((GridView) chooser.findViewById(R.id.chooser_grid)).getChildAt(0).findViewById(R.id.toggle_button)).performClick();
        Shadows.shadowOf(chooser).clickMenuItem(R.id.action_right_text);
        returnResult(folders, toChooser, chooser);
        returnResult(detail, toAlbum, folders);
        send(detail);
        host.wait(java.time.Duration.ofSeconds(1));

        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
        comment(detail, "先检查一下皮带张紧轮");
        JsonObject comment = host.server.db.find("comments", "postId", postId);
        assertEquals("2004", comment.get("userId").getAsString());
        assertTrue(comment.get("images").getAsString().endsWith(".jpg"));

        host.loginAs("13800000001", "pass1234");
        PostDetailActivity asker = open(postId, null);
        assertEquals(View.VISIBLE, asker.findViewById(R.id.tv_remind_user_adopt_answer).getVisibility());
        comment(asker, asker.getString(R.string.post_detail_accept_answer)).performClick();
        confirm();
        host.settle();
        assertEquals(asker.getString(R.string.post_detail_toast_accept_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.server.db.find("comments", "postId", postId).get("accept").getAsInt());
    }
}
