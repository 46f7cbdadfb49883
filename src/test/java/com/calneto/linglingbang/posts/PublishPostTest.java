package com.calneto.linglingbang.posts;

import static org.junit.Assert.assertEquals;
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
import com.calneto.linglingbang.activity.community.CommunityDetailActivity;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.app.widget.dialog.blur.ChooseTypeBlurDialog;
import com.calneto.linglingbang.host.Host;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** T1–T4, T11, T18, I2: publishing and editing posts through the editor. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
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
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            rows.addRow(new Object[]{file.getAbsolutePath(), String.valueOf(file.length())});
        }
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
        ChooseTypeBlurDialog dialog = (ChooseTypeBlurDialog) ShadowDialog.getLatestDialog();
        host.settle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_action).performClick();
        Intent editor = Shadows.shadowOf(community).getNextStartedActivity();
        ActivityController<CommunityDoPostImageTextActivity> controller = Robolectric.buildActivity(CommunityDoPostImageTextActivity.class, editor).setup();
        host.settle();
        return controller;
    }

    private static EditText firstRow(Activity editor) {
        return (EditText) ((LinearLayout) editor.findViewById(R.id.ll_content)).getChildAt(0).findViewById(R.id.et_text);
    }

    private void publish(Activity editor) {
        ((Toolbar) editor.findViewById(R.id.common_toolbar)).getMenu().performIdentifierAction(R.id.next_step, 0);
        host.settle();
    }

    @Test
    public void imageTextPostWithTwoAlbumPhotosIsPublishedToTheCommunity() throws Exception {
        album("a.jpg", "b.jpg");
        host.loginAs("13800000001", "pass1234");
        ActivityController<CommunityDoPostImageTextActivity> controller = editorFromCommunity("3101");
        CommunityDoPostImageTextActivity editor = controller.get();
        firstRow(editor).requestFocus();
        firstRow(editor).setText("周末去了趟海边");

        editor.findViewById(R.id.ll_add_photo).performClick();
        Activity folders = host.follow(editor);
        GridView grid = (GridView) folders.findViewById(R.id.main_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity chooser = host.follow(folders);
        GridView pictures = (GridView) chooser.findViewById(R.id.chooser_grid);
        for (int i = 0; i < 2; i++) {
            ((ToggleButton) pictures.getChildAt(i).findViewById(R.id.toggle_button)).performClick();
        }
        Shadows.shadowOf(chooser).clickMenuItem(R.id.action_right_text);
        controller.newIntent(Shadows.shadowOf(chooser).getNextStartedActivity());
        host.settle();

        publish(editor);
        host.wait(java.time.Duration.ofSeconds(1));

        assertEquals(editor.getString(R.string.community_do_post_post_success), ShadowToast.getTextOfLatestToast());
        List<JsonObject> posts = host.server.db.where("posts", "channelId", "3101");
        assertEquals(1, posts.size());
        assertEquals(2, posts.get(0).getAsJsonArray("images").size());
        assertTrue(posts.get(0).get("postText").getAsString().startsWith("周末去了趟海边"));
        Intent next = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3101", next.getStringExtra("channelId"));
    }
}
