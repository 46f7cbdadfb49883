/*
 * Covers the post detail screen end to end against the test server: reading, replying with and
 * without pictures, accepting answers, praising, collecting, sharing, deleting and moderator
 * actions. Posts and comments are written straight into the server's tables by the static post()
 * and private comment() helpers. The screen is then opened the way the app opens it, through
 * PageNavigator. Comment rows only appear after scrollDown() brings the end of the RecyclerView
 * into view. Dialogs, popups and activity results are driven through Robolectric shadows. Results
 * between activities are handed back by hand with returnResult().
 */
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

/** Reading a post, replies, praise, collect, share, accept, delete, moderation. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    /**
     * Created for each test; its server is stopped in tearDown.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Storage permissions are granted up front so picture picking doesn't stop at a permission
        // request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /** A post by the given user in the seeded community, stored as pubPost stores it. */
    private String post(String userId, String type, String text) {
        return post(host, userId, type, text);
    }

    /**
     * Inserts directly into the posts table, skipping the editor, and returns the postId the
     * server assigned. Every counter and flag listed below starts at 0. The text goes into
     * imgTexts, texts and postText alike, so any screen reading one of them finds it. A null type
     * is stored as JSON null.
     */
    static String post(Host host, String userId, String type, String text) {
        JsonObject post = new JsonObject();
        post.addProperty("postTypeId", type);
        post.addProperty("channelId", "3601");
        post.addProperty("channelName", "自驾游社区");
        post.addProperty("userId", userId);
        post.addProperty("creationDate", System.currentTimeMillis());
        JsonArray rows = new JsonArray();
        JsonObject row = new JsonObject();
        row.addProperty("text", text);
        rows.add(row);
        post.add("imgTexts", rows);
        post.add("images", new JsonArray());
        JsonArray texts = new JsonArray();
        texts.add(text);
        post.add("texts", texts);
        post.addProperty("postText", text);
        for (String count : new String[]{"postShowCount", "postPraiseCount", "postCommentCount", "postShareCount",
                "isTop", "isElite", "isPublic", "isAccept", "iAdopt", "status"}) {
            post.addProperty(count, 0);
        }
        // insert returns the stored object, which by now holds the generated postId.
        return host.server.db.insert("posts", "postId", post).get("postId").getAsString();
    }

    /** The detail as a list opens it (PageNavigator.openPostDetail). */
    private PostDetailActivity open(String postId, Long relationId) {
        // PageNavigator needs an activity to start from. The intent it starts is captured and
        // launched, so the detail gets exactly the extras the app passes.
        Activity list = org.robolectric.Robolectric.setupActivity(Activity.class);
        PageNavigator.openPostDetail(list, postId, relationId);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        return host.launch(PostDetailActivity.class, intent);
    }

    private static View shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /**
     * The assertion message is the text, so a failure names what was missing.
     */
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
        return shown(scrollDown(host, detail), text);
    }

    static View scrollDown(Host host, PostDetailActivity detail) {
        android.support.v7.widget.RecyclerView list = detail.getRefreshController().getRecyclerView();
        // Scrolling to the last item makes the list bind the comment rows at its end. The 100 ms
        // wait gives that layout time to happen before the list is returned.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.wait(java.time.Duration.ofMillis(100));
        return list;
    }

    private void send(PostDetailActivity detail) {
        detail.findViewById(R.id.btn_send).performClick();
        host.settle();
    }

    private static void confirm() {
        // button1 is the positive button of whatever dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /** Feeds the result a finished screen set back to the one that started it for a result. */
    private static void returnResult(Activity to, Intent started, Activity from) {
        // Robolectric does not carry results between activities on its own. This passes the result
        // code and intent from set on finishing into to's handling of started.
        Shadows.shadowOf(to).receiveResult(started, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    @Test
    public void technicianAnswersWithAPictureAndTheAskerAcceptsIt() throws Exception {
        // Puts engine.jpg in the album and registers the media store listing that the folder
        // screen reads.
        PublishPostTest.album("engine.jpg");
        String postId = post("2001", "2", "发动机冷启动有异响怎么办？");
        host.loginAs("13800000062", "pass1234");
        PostDetailActivity detail = open(postId, null);
        shown(detail, "发动机冷启动有异响怎么办？");
        reply(detail, "先检查一下皮带张紧轮");

        detail.findViewById(R.id.iv_add_photo).performClick();
        host.settle();
        ListDialog<?> choice = (ListDialog<?>) ShadowDialog.getLatestDialog();
        // Finds the album entry by its label, so the order of the choices in the dialog does not
        // matter.
        int album = choice.getItems().indexOf(detail.getString(R.string.dialog_choose_image_from_album));
        choice.getRecyclerView().findViewHolderForAdapterPosition(album).itemView.performClick();
        Intent toAlbum = Shadows.shadowOf(detail).getNextStartedActivity();
        // The picker screens are launched by the class named in each started intent.
        Activity folders = host.launch(Class.forName(toAlbum.getComponent().getClassName()).asSubclass(Activity.class), toAlbum);
        GridView grid = (GridView) folders.findViewById(R.id.main_grid);
        // First folder, then the first picture's toggle, then the done menu item.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent toChooser = Shadows.shadowOf(folders).getNextStartedActivity();
        Activity chooser = host.launch(Class.forName(toChooser.getComponent().getClassName()).asSubclass(Activity.class), toChooser);
        ((ToggleButton) ((GridView) chooser.findViewById(R.id.chooser_grid)).getChildAt(0).findViewById(R.id.toggle_button)).performClick();
        Shadows.shadowOf(chooser).clickMenuItem(R.id.action_right_text);
        // Results go back innermost first: chooser to folders, then folders to detail, so the
        // detail receives the picked picture.
        returnResult(folders, toChooser, chooser);
        returnResult(detail, toAlbum, folders);
        send(detail);
        // Waits a full second after sending, longer than settle, before checking the reply.
        host.wait(java.time.Duration.ofSeconds(1));

        assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
        comment(detail, "先检查一下皮带张紧轮");
        JsonObject comment = host.server.db.find("comments", "postId", postId);
        // The reply is stored under the technician's user id, and its images value names a .jpg
        // file.
        assertEquals("2602", comment.get("userId").getAsString());
        assertTrue(comment.get("images").getAsString().endsWith(".jpg"));

        // The post's author now sees a reminder to accept an answer and an accept button in the
        // comment row.
        host.loginAs("13800000001", "pass1234");
        PostDetailActivity asker = open(postId, null);
        assertEquals(View.VISIBLE, asker.findViewById(R.id.tv_remind_user_adopt_answer).getVisibility());
        comment(asker, asker.getString(R.string.post_detail_accept_answer)).performClick();
        confirm();
        host.settle();
        assertEquals(asker.getString(R.string.post_detail_toast_accept_success), ShadowToast.getTextOfLatestToast());
        // Accepting marks the stored comment with accept = 1.
        assertEquals(1, host.server.db.find("comments", "postId", postId).get("accept").getAsInt());
    }

    @Test
    public void aThirdUserPraisesTheQuestionOnceAndIsToldTheSecondTime() {
        String postId = post("2001", "2", "发动机冷启动有异响怎么办？");
        // The answer exists before the third user opens the post, so the comment list has a praise
        // button to click.
        String answer = comment(postId, "2602", "先检查一下皮带张紧轮");
        host.loginAs("13800000061", "pass1234");
        PostDetailActivity detail = open(postId, null);
        detail.findViewById(R.id.fl_praise).performClick();
        // Praises the post, then the first praise button found in the scrolled comment list.
        scrollDown(host, detail).findViewById(R.id.ll_praise).performClick();
        host.settle();
        assertEquals(1, host.server.db.find("posts", "postId", postId).get("postPraiseCount").getAsInt());
        assertEquals(1, host.server.db.find("comments", "commentId", answer).get("praiseCount").getAsInt());

        // A newly opened detail loads praise state again from the server, so the second tap gives
        // a toast and the count stays at 1.
        PostDetailActivity again = open(postId, null);
        again.findViewById(R.id.fl_praise).performClick();
        host.settle();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.server.db.find("posts", "postId", postId).get("postPraiseCount").getAsInt());
    }

    private View moderatorMenu(PostDetailActivity detail) {
        detail.findViewById(R.id.rl_moderator_operation).performClick();
        host.settle();
        // The moderator menu is a PopupWindow, taken as the latest one shown by the application.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theChiefPinsThePostWithATitle() {
        String postId = post("2001", "2", "发动机冷启动有异响怎么办？");
        host.loginAs("13800000061", "pass1234");
        PostDetailActivity detail = open(postId, null);
        // Pinning asks for a title in a dialog; the title is stored as postOperateTitle.
        moderatorMenu(detail).findViewById(R.id.ll_top).performClick();
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.et_input)).setText("冷启动异响汇总");
        title.findViewById(android.R.id.button1).performClick();
        host.settle();

        assertEquals("置顶帖子成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = host.server.db.find("posts", "postId", postId);
        assertEquals(1, stored.get("isTop").getAsInt());
        assertEquals("冷启动异响汇总", stored.get("postOperateTitle").getAsString());
    }

    @Test
    public void theChiefTakesANoticeDown() {
        String postId = post("2001", "0", "自驾游社区公约");
        // Set on the stored post before the detail opens, so the screen loads it as a notice.
        host.server.db.find("posts", "postId", postId).addProperty("isPublic", 1);
        host.loginAs("13800000061", "pass1234");
        PostDetailActivity detail = open(postId, null);
        moderatorMenu(detail).findViewById(R.id.ll_notice).performClick();
        confirm();
        host.settle();
        assertEquals("取消公告成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.db.find("posts", "postId", postId).get("isPublic").getAsInt());
    }

    @Test
    public void theChiefMustChooseAReasonToDelete() {
        String postId = post("2001", "0", "周末去了趟海边");
        host.loginAs("13800000061", "pass1234");
        PostDetailActivity detail = open(postId, null);
        moderatorMenu(detail).findViewById(R.id.ll_delete).performClick();
        host.settle();
        // Confirms the delete dialog without picking a reason, which only shows a toast.
        confirm();
        host.settle();
        assertEquals(detail.getString(R.string.report_person_reason_no_choice), ShadowToast.getTextOfLatestToast());
        // The post is still stored.
        assertNotNull(host.server.db.find("posts", "postId", postId));
    }

    @Test
    public void aCollectedPostShowsInMyCollectionsUntilUncollected() throws Exception {
        String postId = post("2001", "0", "周末去了趟海边");
        host.loginAs("13800000002", "pass1234");
        PostDetailActivity detail = open(postId, null);
        // The first tap collects, the second one below uncollects.
        detail.findViewById(R.id.fl_favorite).performClick();
        host.settle();
        Activity mine = host.launch(com.calneto.linglingbang.activity.user.MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.calneto.linglingbang.activity.user.MyCollectionActivity.class));
        // The failure message lists every text on the collections screen.
        assertTrue(Host.texts(mine).toString(), Host.texts(mine).contains("周末去了趟海边"));

        detail.findViewById(R.id.fl_favorite).performClick();
        host.settle();
        assertTrue(host.server.db.where("collections", "postId", postId).isEmpty());
    }

    @Test
    public void theAuthorDeletesHisPost() {
        String postId = post("2001", "0", "周末去了趟海边");
        host.loginAs("13800000001", "pass1234");
        PostDetailActivity detail = open(postId, null);
        // The delete action only comes into view after scrolling down the list.
        comment(detail, "删除").performClick();
        confirm();
        host.settle();
        assertEquals("删除帖子成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertTrue(host.server.db.where("posts", "postId", postId).isEmpty());
        // The deleted post is also gone from My posts.
        assertEquals(null, PublishPostTest.myPost(host, "周末去了趟海边"));
    }

    @Test
    public void aPostWithoutTypeOpensForItsAuthor() {
        // postTypeId is stored as null; the detail still opens and shows the text and the delete
        // action.
        String postId = post("2001", null, "周末去了趟海边");
        host.loginAs("13800000001", "pass1234");
        PostDetailActivity detail = open(postId, null);
        comment(detail, "删除");
        shown(detail, "周末去了趟海边");
    }

    /** A comment as commentPost stores it. */
    private String comment(String postId, String userId, String text) {
        JsonObject comment = new JsonObject();
        comment.addProperty("postId", postId);
        comment.addProperty("userId", userId);
        comment.addProperty("commentContent", text);
        comment.addProperty("accept", 0);
        comment.addProperty("praiseCount", 0);
        JsonObject post = host.server.db.find("posts", "postId", postId);
        post.addProperty("postCommentCount", post.get("postCommentCount").getAsInt() + 1);
        return host.server.db.insert("comments", "commentId", comment).get("commentId").getAsString();
    }

    @Test
    public void openedFromAMessageThePostShowsTheReferencedCommentAndItsPictureOpensFullScreen() {
        String postId = post("2001", "0", "周末去了趟海边");
        JsonObject post = host.server.db.find("posts", "postId", postId);
        JsonObject photo = new JsonObject();
        photo.addProperty("img", "http://127.0.0.1/files/sea.jpg");
        post.getAsJsonArray("imgTexts").add(photo);
        post.getAsJsonArray("images").add("http://127.0.0.1/files/sea.jpg");
        comment(postId, "2002", "风景真不错");
        String referenced = comment(postId, "2602", "是哪个海边？");
        host.loginAs("13800000001", "pass1234");
        // The referenced comment's id is passed as the relationId.
        PostDetailActivity detail = open(postId, Long.valueOf(referenced));

        View list = scrollDown(host, detail);
        shown(list, "是哪个海边？");
        // Only the referenced comment is listed; the other comment is absent.
        assertEquals(null, Host.find(list, "风景真不错"));
        detail.getRefreshController().getRecyclerView().scrollToPosition(0);
        host.settle();
        android.support.v7.widget.RecyclerView rows = detail.getRefreshController().getRecyclerView();
        // Clicks every bound picture that has a click listener, because the picture row's position
        // is not fixed; the next started activity must be the viewer for sea.jpg.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View picture = rows.getChildAt(i).findViewById(R.id.iv_picture);
            if (picture != null && picture.hasOnClickListeners()) {
                picture.performClick();
            }
        }
        Intent viewer = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals("http://127.0.0.1/files/sea.jpg", viewer.getStringArrayExtra("image_urls")[0]);
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        String postId = post("2001", "0", "周末去了趟海边");
        host.loginAs("13800000002", "pass1234");
        PostDetailActivity detail = open(postId, null);
        reply(detail, "");
        send(detail);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.db.where("comments", "postId", postId).isEmpty());
    }

    @Test
    public void aReplyIsCutAtItsLengthLimit() {
        String postId = post("2001", "0", "周末去了趟海边");
        host.loginAs("13800000002", "pass1234");
        PostDetailActivity detail = open(postId, null);
        // 3001 characters is one over the limit: the field keeps 3000 and a toast names the limit
        // of 3000.
        reply(detail, new String(new char[3001]).replace('\0', '好'));
        host.settle();
        assertEquals(detail.getString(R.string.post_detail_input_reply_max_length, 3000), ShadowToast.getTextOfLatestToast());
        assertEquals(3000, ((EditText) detail.findViewById(R.id.et_content)).length());
    }

    @Test
    public void oneCannotReplyToOnesOwnReply() {
        String postId = post("2001", "0", "周末去了趟海边");
        comment(postId, "2002", "风景真不错");
        host.loginAs("13800000002", "pass1234");
        PostDetailActivity detail = open(postId, null);
        View list = scrollDown(host, detail);
        // The only comment belongs to the logged-in user, so its reply button gives a toast
        // instead of opening a reply.
        list.findViewById(R.id.ll_reply).performClick();
        host.settle();
        assertEquals("您不能回复自己的回复", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVisitorMustLogInToReply() {
        String postId = post("2001", "0", "周末去了趟海边");
        // Logged out, sending shows a dialog and nothing is stored.
        com.calneto.linglingbang.model.user.User.logout();
        PostDetailActivity detail = open(postId, null);
        reply(detail, "我也想去");
        send(detail);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.server.db.where("comments", "postId", postId).isEmpty());
    }

    @Test
    public void sharingHandsTheFirst50CharactersAndThePostLinkToTheChosenApp() {
        String text = "这次自驾从柳州出发，沿着海岸线一路向南，经过了很多美丽的小镇，每一个都值得停下来慢慢看，最后在北海看了日出，非常震撼。";
        String postId = post("2001", "0", text);
        host.loginAs("13800000002", "pass1234");
        PostDetailActivity detail = open(postId, null);
        Shadows.shadowOf(detail).clickMenuItem(R.id.action_right_text);
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the fourth entry of the share board; the started activity wraps the send intent in
        // EXTRA_INTENT.
        Shadows.shadowOf(board).clickOnItem(3);

        Intent send = Shadows.shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String url = String.format(com.calneto.linglingbang.config.UrlConstants.POST_SHARE_URL, postId);
        // The shared text is the first 50 characters, a newline, then POST_SHARE_URL filled in
        // with the postId. The text here is longer than 50 characters, so the cut shows.
        assertEquals(text.substring(0, 50) + "\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
