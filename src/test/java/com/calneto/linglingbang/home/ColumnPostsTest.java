/*
 * Tests a column's post list under Robolectric, reached two ways: ColumnListActivity opened from a
 * feed column's "more", and ColumnPostListActivity launched with a HotType extra. Host comes from
 * HomeFeedTest.newHost, so no user is loaded, and HomeFeedTest's helpers open and scroll the feed.
 * Each test checks which post titles are listed and the postId handed to PostDetailActivity, or
 * the error shown when the column id is missing.
 */
package com.calneto.linglingbang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.community.post.ColumnPostListActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.fragment.homePage.ColumnListActivity;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.community.HotType;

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
import org.robolectric.shadows.ShadowToast;

/** A column's posts in ColumnListActivity (from the feed's "more") and ColumnPostListActivity. */
@RunWith(RobolectricTestRunner.class)
public class ColumnPostsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The fresh-device host from HomeFeedTest is reused, with the static user cleared first.
        host = HomeFeedTest.newHost();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    @Test
    public void moreOfAFeedColumnListsItsOlderPostsAndOpensThem() throws Exception {
        Activity home = HomeFeedTest.home(host);
        // Scrolling to the end binds the 用车心得 column row so its title can be found in the view
        // tree.
        HomeFeedTest.scrollToEnd(host, home);
        ((View) Host.find(home.getWindow().getDecorView(), "用车心得").getParent()).findViewById(R.id.ll_more).performClick();
        // The ll_more view is looked up in the parent of the column's title. Its tap starts
        // ColumnListActivity, which follow launches.
        Activity columns = host.follow(home);
        List<String> texts = Host.texts(columns);
        assertTrue(texts.containsAll(Arrays.asList("用车心得", "雨天行车开灯小结", "行车记录仪安装记")));
        // The list reached through "more" leaves out 五万公里保养清单. ColumnPostListActivity below lists
        // that post for the same column.
        assertFalse(texts.contains("五万公里保养清单"));
        Host.clickText(columns.getWindow().getDecorView(), "行车记录仪安装记");
        Intent detail = Shadows.shadowOf(columns).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8207", detail.getStringExtra("postId"));
    }

    @Test
    public void columnListWithoutAColumnIdShowsTheServerError() {
        // No column id extra is sent. The screen shows the server's 栏目不存在 message as text.
        Activity columns = host.launch(ColumnListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class));
        assertTrue(Host.texts(columns).contains("栏目不存在"));
    }

    @Test
    public void columnPostListListsEveryPostOfTheColumn() {
        // Only the id and name are set. columnId 8103 is what the list request needs.
        HotType column = new HotType();
        column.setColumnId("8103");
        column.setColumnName("用车心得");
        Activity posts = host.launch(ColumnPostListActivity.class,
                ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), ColumnPostListActivity.class, ActivityLauncher.EXTRA_COMMON, column));
        String texts = Host.texts(posts).toString();
        assertTrue(texts.contains("油耗从九升降到七升") && texts.contains("五万公里保养清单"));
        // A list item's text is the title and summary joined by a newline, so clickText needs the
        // whole string.
        Host.clickText(posts.getWindow().getDecorView(), "油耗从九升降到七升\n胎压和驾驶习惯。");
        assertEquals("8205", Shadows.shadowOf(posts).getNextStartedActivity().getStringExtra("postId"));
    }

    @Test
    public void columnPostListWithoutAColumnIdShowsTheExtraError() {
        // checked as the screen is created: its toast is queued before the answer of the list request it still sends
        Activity posts = Robolectric.buildActivity(ColumnPostListActivity.class,
                ActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), ColumnPostListActivity.class, ActivityLauncher.EXTRA_COMMON, new HotType())).create().get();
        // The main looper runs one task at a time and stops as soon as any toast exists. If the
        // queue empties first, the assertion below fails because no toast was shown.
        while (ShadowToast.shownToastCount() == 0 && !Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(posts.getString(R.string.common_intent_extra_error), ShadowToast.getTextOfLatestToast());
        // After the extra-error toast the screen also finishes itself.
        assertTrue(posts.isFinishing());
    }
}
