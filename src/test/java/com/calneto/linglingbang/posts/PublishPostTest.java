/*
 * Drives the post editor from each of its entry points: a community's post button, the Q&A ask
 * choices, a game page's script call and editing from a post's detail. Each test publishes through
 * the toolbar and checks the toast, the row stored by the test server and the screens that follow.
 * album() writes real image files and a media store listing that the picture picker reads.
 * editorFromCommunity() builds the editor through an ActivityController so that pickFromAlbum()
 * can hand the picker's result back with newIntent. The static album() and myPost() helpers are
 * also used by PostDetailTest.
 */
package com.calneto.linglingbang.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.community.ChooseClassifiedCommunityActivity;
import com.calneto.linglingbang.activity.community.ChooseCommunityActivity;
import com.calneto.linglingbang.activity.community.CommunityDetailActivity;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.postcard.MyPostListActivity;
import com.calneto.linglingbang.app.widget.dialog.blur.ChooseTypeBlurDialog;
import com.calneto.linglingbang.host.Host;
import com.google.gson.JsonObject;

import android.util.Base64;
import android.webkit.WebView;

import com.calneto.linglingbang.activity.BrowserActivity;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.community.BaseCommunityListActivity;
import com.calneto.linglingbang.web.BaseJavaScriptObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing and editing posts through the editor. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {
    /**
     * Created for each test; its server is stopped in tearDown.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Granted up front so picking and taking pictures doesn't stop at a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /** The phone's album: two photos in DCIM/Camera, listed by the media store. */
    static void album(String... names) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
        for (String name : names) {
            File file = new File(dir, name);
            FileOutputStream out = new FileOutputStream(file);
            // Real JPEG data, so code that decodes or compresses the picked pictures has something
            // to read.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The size column holds the file length written out as a string.
            rows.addRow(new Object[]{file.getAbsolutePath(), String.valueOf(file.length())});
        }
        // Every query gets the same cursor, whatever uri, projection or selection it asks for.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return rows; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** From a community's "post" button, the image-text choice, to the editor. */
    private ActivityController<CommunityDoPostImageTextActivity> editorFromCommunity(String channelId) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("channelId", channelId);
        CommunityDetailActivity community = host.launch(CommunityDetailActivity.class, open);
        community.findViewById(R.id.ll_do_post).performClick();
        // The dialog is taken first, then settle lets its list bind before its first item is
        // clicked.
        ChooseTypeBlurDialog dialog = (ChooseTypeBlurDialog) ShadowDialog.getLatestDialog();
        host.settle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_action).performClick();
        Intent editor = Shadows.shadowOf(community).getNextStartedActivity();
        // Built through a controller rather than host.launch so pickFromAlbum can deliver the
        // picker's result with newIntent.
        ActivityController<CommunityDoPostImageTextActivity> controller = Robolectric.buildActivity(CommunityDoPostImageTextActivity.class, editor).setup();
        host.settle();
        return controller;
    }

    /** The first text row of the editor (the ask modes put the car and question pickers above it). */
    private static EditText firstRow(Activity editor) {
        // findViewById searches depth first, so this is the first et_text inside ll_content.
        return (EditText) editor.findViewById(R.id.ll_content).findViewById(R.id.et_text);
    }

    private void publish(Activity editor) {
        ((Toolbar) editor.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.next_step, 0);
        host.settle();
    }

    /** On a phone that writes decimals with a comma, as the compression progress must read back. */
    @Test
    public void imageTextPostWithTwoAlbumPhotosIsPublishedToTheCommunity() throws Exception {
        // The previous default locale is put back in finally, so later tests are not affected by
        // the German one.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            publishTwoAlbumPhotos();
        } finally {
            Locale.setDefault(before);
        }
    }

    private void publishTwoAlbumPhotos() throws Exception {
        album("a.jpg", "b.jpg");
        host.loginAs("13800000001", "pass1234");
        ActivityController<CommunityDoPostImageTextActivity> controller = editorFromCommunity("3601");
        CommunityDoPostImageTextActivity editor = controller.get();
        firstRow(editor).requestFocus();
        firstRow(editor).setText("周末去了趟海边");

        // Adds both album photos to the post.
        pickFromAlbum(controller, 2);

        publish(editor);
        // Waits a full second after publishing, longer than settle, so the server has the post
        // before it is checked.
        host.wait(java.time.Duration.ofSeconds(1));

        assertEquals(editor.getString(R.string.community_do_post_post_success), ShadowToast.getTextOfLatestToast());
        // Exactly one post was stored in community 3601, and it has two images.
        List<JsonObject> posts = host.server.db.where("posts", "channelId", "3601");
        assertEquals(1, posts.size());
        assertEquals(2, posts.get(0).getAsJsonArray("images").size());
        assertTrue(posts.get(0).get("postText").getAsString().startsWith("周末去了趟海边"));
        // After publishing, the editor opens the detail of the community the post went to.
        Intent next = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3601", next.getStringExtra("channelId"));
        assertNotNull(Host.find(host.launch(CommunityDetailActivity.class, next).getWindow().getDecorView(), "周末去了趟海边"));
        // My posts shows the post with a picture count of 2.
        View mine = myPost(host, "周末去了趟海边");
        assertNotNull(Host.find(mine, "2张图"));
    }

    /** The editor's add-photo button › the first album folder › the first count pictures › done. */
    private void pickFromAlbum(ActivityController<CommunityDoPostImageTextActivity> controller, int count) throws Exception {
        controller.get().findViewById(R.id.ll_add_photo).performClick();
        // follow returns the screen that the given activity just started.
        Activity folders = host.follow(controller.get());
        GridView grid = (GridView) folders.findViewById(R.id.main_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity chooser = host.follow(folders);
        GridView pictures = (GridView) chooser.findViewById(R.id.chooser_grid);
        for (int i = 0; i < count; i++) {
            ((ToggleButton) pictures.getChildAt(i).findViewById(R.id.toggle_button)).performClick();
        }
        Shadows.shadowOf(chooser).clickMenuItem(R.id.action_right_text);
        // The chooser's started intent is fed back to the editor as a new intent, not as an
        // activity result.
        controller.newIntent(Shadows.shadowOf(chooser).getNextStartedActivity());
        host.settle();

    }

    /** The row of My posts showing the text, scrolling the list through as a user would; null if none. */
    static View myPost(Host host, String text) {
        Activity mine = host.launch(MyPostListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPostListActivity.class));
        android.support.v7.widget.RecyclerView list = list(mine.getWindow().getDecorView());
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            View shown = Host.find(list, text);
            if (shown != null) {
                while (shown.getParent() != list) {
                    shown = (View) shown.getParent();
                }
                return shown;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first RecyclerView that is shown; hidden lists are passed over.
     */
    private static android.support.v7.widget.RecyclerView list(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAuthorEditsHisPostFromItsDetail() throws Exception {
        // The post is stored directly, so it starts out in My posts without going through the
        // editor.
        String postId = PostDetailTest.post(host, "2001", "0", "周末去了趟海边");
        host.loginAs("13800000001", "pass1234");
        View row = myPost(host, "周末去了趟海边");
        row.performClick();
        PostDetailActivity detail = (PostDetailActivity) host.follow((Activity) row.getContext());
        // The edit action only comes into view after scrolling the detail down.
        PostDetailTest.scrollDown(host, detail);
        Host.find(detail.getWindow().getDecorView(), "编辑").performClick();
        Activity editor = host.follow(detail);
        // The editor opens with the post's text already filled in.
        EditText text = (EditText) Host.find(editor.getWindow().getDecorView(), "周末去了趟海边");
        text.requestFocus();
        text.setText("周末去了趟海边，还看了日出");
        publish(editor);

        // Publishing an edit replaces postText on the same postId instead of storing a new post,
        // then opens a screen showing the new text.
        assertEquals("周末去了趟海边，还看了日出", host.server.db.find("posts", "postId", postId).get("postText").getAsString());
        Activity edited = host.follow(editor);
        assertTrue(Host.texts(edited).contains("周末去了趟海边，还看了日出"));
    }

    @Test
    public void aPostNeedsTextOrAPicture() throws Exception {
        host.loginAs("13800000001", "pass1234");
        CommunityDoPostImageTextActivity editor = editorFromCommunity("3601").get();
        // With no text and no picture, publishing only shows the no-content toast.
        publish(editor);
        assertEquals(editor.getString(R.string.community_do_post_toast_no_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishingTwiceAtOnceIsRefused() throws Exception {
        host.loginAs("13800000001", "pass1234");
        CommunityDoPostImageTextActivity editor = editorFromCommunity("3601").get();
        firstRow(editor).requestFocus();
        firstRow(editor).setText("周末去了趟海边");
        Toolbar toolbar = (Toolbar) editor.findViewById(R.id.common_toolbar);
        // Two taps before any settle: only one post is stored and the success toast still shows.
        toolbar.getMenu().performIdentifierAction(R.id.next_step, 0);
        toolbar.getMenu().performIdentifierAction(R.id.next_step, 0);
        host.settle();
        assertEquals(editor.getString(R.string.community_do_post_post_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.server.db.where("posts", "channelId", "3601").size());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h2400dp")
    public void noMoreThanTwentyPictures() throws Exception {
        String[] photos = new String[20];
        for (int i = 0; i < 20; i++) {
            photos[i] = "p" + i + ".jpg";
        }
        album(photos);
        host.loginAs("13800000001", "pass1234");
        ActivityController<CommunityDoPostImageTextActivity> controller = editorFromCommunity("3601");
        CommunityDoPostImageTextActivity editor = controller.get();
        pickFromAlbum(controller, 20);

        // Adding a picture past twenty gives the limit toast and opens no picker.
        editor.findViewById(R.id.ll_add_photo).performClick();
        host.settle();
        assertEquals(editor.getString(R.string.community_do_post_toast_image_count_limit, 20), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(editor).getNextStartedActivity());
    }

    /** The Q&A page's "ask" choices open the editor through PageNavigator.openCommunityPost. */
    private Activity askEditor(int type) throws Exception {
        Activity qa = Robolectric.setupActivity(Activity.class);
        // The type is passed straight to PageNavigator; whatever screen it starts is returned.
        com.calneto.linglingbang.app.util.PageNavigator.openCommunityPost(qa, type, null);
        return host.follow(qa);
    }

    /**
     * Returns -1 when no item has that label; the following findViewHolderForAdapterPosition call
     * then finds no holder.
     */
    private static int label(com.calneto.linglingbang.app.widget.dialog.common.ListDialog<?> types, String name) {
        for (int i = 0; i < types.getItems().size(); i++) {
            if (((com.calneto.linglingbang.model.postcard.QuestionType) types.getItems().get(i)).getLabelName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aTechnicianIsAskedWithCarTypeQuestionTypeAndReward() throws Exception {
        // Seeds one car type when the server has none, so the car picker has an entry to confirm.
        if (host.server.db.all("carTypes").size() == 0) {
            host.server.db.all("carTypes").add(new com.google.gson.JsonParser().parse(
                    "{\"carTypeId\": 4101, \"carBrandName\": \"宝骏\", \"typeName\": \"RS-5\", \"fullName\": \"宝骏 RS-5\"}"));
        }
        host.loginAs("13800000001", "pass1234");
        Activity editor = askEditor(2);
        firstRow(editor).requestFocus();
        firstRow(editor).setText("发动机冷启动有异响怎么办？");
        editor.findViewById(R.id.item_cart_type).performClick();
        host.settle();
        // Confirms the car picker with its preselected entry, which the test expects to be the
        // first stored car type.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        editor.findViewById(R.id.item_question_type).performClick();
        host.settle();
        com.calneto.linglingbang.app.widget.dialog.common.ListDialog<?> types =
                (com.calneto.linglingbang.app.widget.dialog.common.ListDialog<?>) ShadowDialog.getLatestDialog();
        types.getRecyclerView().findViewHolderForAdapterPosition(label(types, "发动机")).itemView.performClick();
        publish(editor);

        assertEquals(editor.getString(R.string.community_do_post_post_success), ShadowToast.getTextOfLatestToast());
        JsonObject post = host.server.db.find("posts", "postText", "发动机冷启动有异响怎么办？");
        // The post keeps the first car type's id, label 11 for the chosen question type and the id
        // of the first RewardType as its reward.
        assertEquals(host.server.db.all("carTypes").get(0).getAsJsonObject().get("carTypeId").getAsString(), post.get("carTypeId").getAsString());
        assertEquals("11", post.get("postLabelId").getAsString());
        assertEquals(String.valueOf(com.calneto.linglingbang.model.postcard.PostCard.RewardType.values()[0].getTypeId()), post.get("rewardTypeId").getAsString());
    }

    @Test
    public void askingATechnicianNeedsACarTypeAndAQuestionType() throws Exception {
        host.loginAs("13800000001", "pass1234");
        Activity editor = askEditor(2);
        firstRow(editor).requestFocus();
        firstRow(editor).setText("发动机冷启动有异响怎么办？");
        publish(editor);
        // Car type is checked before question type: the first publish asks for the car, the second
        // for the question type.
        assertEquals(editor.getString(R.string.community_do_post_item_choose_car_type), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.item_cart_type).performClick();
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        publish(editor);
        assertEquals(editor.getString(R.string.community_do_post_item_choose_question_type), ShadowToast.getTextOfLatestToast());
    }

    /** Hands the result of a finished screen back to the one that started it, as Android does. */
    private void back(Activity from, Activity to) {
        Shadows.shadowOf(to).receiveResult(Shadows.shadowOf(to).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
        host.settle();
    }

    @Test
    public void aCommunityQuestionIsAskedInAChosenCommunityAndListedInQa() throws Exception {
        host.loginAs("13800000001", "pass1234");
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Host.clickText(home.getWindow().getDecorView(), "问答");
        host.settle();
        home.findViewById(R.id.tv_ask_question).performClick();
        ChooseTypeBlurDialog dialog = (ChooseTypeBlurDialog) ShadowDialog.getLatestDialog();
        host.settle();
        // The first ask choice opens an editor that has no community yet.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_action).performClick();
        Activity editor = host.follow(home);
        firstRow(editor).requestFocus();
        firstRow(editor).setText("新车磨合期要注意什么？");
        publish(editor);
        assertEquals(editor.getString(R.string.community_do_post_toast_no_channel_id), ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.tv_select_community).performClick();
        // peek leaves the started intent queued, because back() later takes it with
        // getNextStartedActivityForResult.
        Activity types = host.launch(ChooseCommunityActivity.class, Shadows.shadowOf(editor).peekNextStartedActivityForResult().intent);
        Host.clickText(types.getWindow().getDecorView(), "车型社区");
        host.settle();
        Activity communities = host.launch(ChooseClassifiedCommunityActivity.class, Shadows.shadowOf(types).peekNextStartedActivityForResult().intent);
        Host.clickText(communities.getWindow().getDecorView(), "轿车车主社区");
        // Results are handed back innermost first: the chosen community to the type list, then the
        // type list to the editor.
        back(communities, types);
        back(types, editor);
        publish(editor);

        assertEquals(editor.getString(R.string.community_do_post_post_success), ShadowToast.getTextOfLatestToast());
        JsonObject post = host.server.db.find("posts", "postText", "新车磨合期要注意什么？");
        // The post is stored with type 1 in the chosen community, 5001.
        assertEquals("1", post.get("postTypeId").getAsString());
        assertEquals("5001", post.get("channelId").getAsString());
        HomeActivity again = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Host.clickText(again.getWindow().getDecorView(), "问答");
        host.settle();
        // The new question is listed on a freshly opened Q&A tab.
        assertTrue(Host.texts(again).contains("新车磨合期要注意什么？"));
    }

    @Test
    public void anExperiencedDriverIsAskedWithAQuestionType() throws Exception {
        host.loginAs("13800000001", "pass1234");
        Activity editor = askEditor(3);
        firstRow(editor).requestFocus();
        firstRow(editor).setText("雪天怎么开车更安全？");
        publish(editor);
        assertEquals(editor.getString(R.string.community_do_post_item_choose_question_type), ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.item_question_type).performClick();
        host.settle();
        com.calneto.linglingbang.app.widget.dialog.common.ListDialog<?> types =
                (com.calneto.linglingbang.app.widget.dialog.common.ListDialog<?>) ShadowDialog.getLatestDialog();
        // Only a question type is required in this mode; no car type is asked for.
        types.getRecyclerView().findViewHolderForAdapterPosition(label(types, "驾驶技巧")).itemView.performClick();
        publish(editor);

        assertEquals(editor.getString(R.string.community_do_post_post_success), ShadowToast.getTextOfLatestToast());
        JsonObject post = host.server.db.find("posts", "postText", "雪天怎么开车更安全？");
        // The chosen label is stored as 22 and the post type as 3.
        assertEquals("22", post.get("postLabelId").getAsString());
        assertEquals("3", post.get("postTypeId").getAsString());
    }

    @Test
    public void aMiniGamePictureIsPostedToAChosenCommunity() throws Exception {
        host.loginAs("13800000001", "pass1234");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picture reaches the editor as a base64 PNG data URI, as page script would send it.
        String picture = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        Activity game = host.launch(BrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("intent_extra_link", "https://game.example/jump"));
        // The page's script interface is registered as jsObj; calling goSendPost directly does
        // what the page's script call would do.
        BaseJavaScriptObj js = (BaseJavaScriptObj) Shadows.shadowOf((WebView) game.findViewById(R.id.web_view))
                .getJavascriptInterface("jsObj");
        js.goSendPost(10, picture);
        host.settle();
        Activity editor = host.follow(game);
        assertTrue(Host.texts(editor).contains(editor.getString(R.string.share_game_tips)));
        // The game tip is shown in the editor; the text is typed into the et_text of ll_content's
        // second child.
        EditText text = (EditText) ((LinearLayout) editor.findViewById(R.id.ll_content)).getChildAt(1).findViewById(R.id.et_text);
        text.requestFocus();
        text.setText("我跳了88分");

        publish(editor);
        assertEquals(editor.getString(R.string.community_do_post_toast_no_channel_id), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.tv_select_community).performClick();
        Intent choose = Shadows.shadowOf(editor).getNextStartedActivity();
        // Builds the result the community chooser returns, through
        // ActivityLauncher.createExtrasBundle, and delivers it as RESULT_OK for the chooser's
        // intent.
        Intent chosen = new Intent().putExtras(ActivityLauncher.createExtrasBundle(new BaseCommunityListActivity.IntentExtra("3601", "自驾游社区")));
        Shadows.shadowOf(editor).receiveResult(choose, Activity.RESULT_OK, chosen);
        publish(editor);
        host.wait(java.time.Duration.ofSeconds(1));

        assertEquals(editor.getString(R.string.community_do_post_post_success), ShadowToast.getTextOfLatestToast());
        JsonObject post = host.server.db.find("posts", "channelId", "3601");
        // Posted as type 0 with the game picture as its only image.
        assertEquals("0", post.get("postTypeId").getAsString());
        assertEquals(1, post.getAsJsonArray("images").size());
    }

    @Test
    public void anUnfinishedPostIsKeptAsADraftAndOfferedAgain() throws Exception {
        host.loginAs("13800000001", "pass1234");
        CommunityDoPostImageTextActivity editor = editorFromCommunity("3601").get();
        firstRow(editor).requestFocus();
        firstRow(editor).setText("草稿：下周去爬山");
        // Six seconds pass after typing, so any timed work in the editor runs before back is
        // pressed.
        host.wait(java.time.Duration.ofSeconds(6));
        editor.onBackPressed();
        // Confirming the dialog shown on back finishes the editor; a new editor for the same
        // community then opens with the draft text.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.wait(java.time.Duration.ofSeconds(1));
        assertTrue(editor.isFinishing());

        CommunityDoPostImageTextActivity again = editorFromCommunity("3601").get();
        assertEquals("草稿：下周去爬山", firstRow(again).getText().toString());
    }
}
