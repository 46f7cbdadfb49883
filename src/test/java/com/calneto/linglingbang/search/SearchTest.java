/*
 * Drives SearchActivity on a HomeFeedTest host, whose seeded posts, clubs, communities and users
 * the searches hit. search optionally picks a type from the type popup, then enters the keyword
 * and taps search; openResult taps a result and returns the class of the activity it started.
 * History persists in default shared preferences under search_history, so each newly opened search
 * screen shows what earlier searches saved.
 */
package com.calneto.linglingbang.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.club.CarClubDetailActivity;
import com.calneto.linglingbang.activity.community.CommunityDetailActivity;
import com.calneto.linglingbang.activity.community.post.PostDetailActivity;
import com.calneto.linglingbang.activity.search.SearchActivity;
import com.calneto.linglingbang.activity.user.UserInfoActivity;
import com.calneto.linglingbang.app.widget.CancelableEditText;
import com.calneto.linglingbang.home.HomeFeedTest;
import com.calneto.linglingbang.host.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Search by type on the server, results opening their screens, the keyword history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = HomeFeedTest.newHost();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private Activity open() {
        return host.launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
    }

    private void search(Activity search, String type, String keyword) {
        // A null type keeps whatever type is in effect; on a fresh screen a search for 530 lists
        // the club but not the community.
        if (type != null) {
            search.findViewById(R.id.tv_search_type).performClick();
            host.settle();
            // The popup is read as the application's latest popup window, so it must be the one
            // just opened by the type tap.
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Host.clickText(popup.getContentView(), type);
            host.settle();
        }
        ((CancelableEditText) search.findViewById(R.id.et_content)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        host.settle();
    }

    private String openResult(Activity search, String text) {
        Host.clickText(search.getWindow().getDecorView(), text);
        // Consumes the next started intent and returns its target class name.
        return Shadows.shadowOf(search).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aWordOfOnePostTitleListsThatPostOnlyAndGoesToTheHistory() throws Exception {
        Activity home = HomeFeedTest.home(host);
        home.findViewById(R.id.iv_search).performClick();
        Activity search = host.follow(home);
        search(search, "帖子", "轮胎");
        List<String> texts = Host.texts(search);
        assertTrue(texts.contains("冬季轮胎怎么选"));
        assertFalse(texts.contains("自驾川西十日游记"));
        Host.clickText(search.getWindow().getDecorView(), "冬季轮胎怎么选");
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The result opens PostDetailActivity with postId 8202 as a string extra.
        assertEquals("8202", detail.getStringExtra("postId"));

        // A freshly opened search screen lists the keyword in its history.
        assertTrue(Host.texts(open()).contains("轮胎"));
    }

    @Test
    public void clubsCommunitiesAndUsersAreSearchedAndOpened() {
        Activity search = open();
        search(search, null, "530");
        assertFalse(Host.texts(search).contains("530新车专区"));
        assertEquals(CarClubDetailActivity.class.getName(), openResult(search, "北京530车友会"));
        search(search, "社区", "530");
        assertFalse(Host.texts(search).contains("北京530车友会"));
        assertEquals(CommunityDetailActivity.class.getName(), openResult(search, "530新车专区"));
        search(search, "用户", "小李");
        assertFalse(Host.texts(search).contains("车友小王"));
        assertEquals(UserInfoActivity.class.getName(), openResult(search, "老司机小李"));
    }

    @Test
    public void anEmptyKeywordAsksForOne() {
        Activity search = open();
        // A keyword of one space counts as empty: no search runs and the hint text is toasted.
        search(search, null, " ");
        assertEquals(search.getString(R.string.search_input_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyKeepsTheSixLatestSearchesAgainOnTapAndClears() {
        Activity search = open();
        search(search, "帖子", "轮胎");
        // Seven searches in all; the history keeps the six latest, so the first keyword drops out.
        for (String word : Arrays.asList("保养", "油耗", "雨天", "磨合", "川西", "530")) {
            search(search, null, word);
        }
        Activity again = open();
        List<String> texts = Host.texts(again);
        assertTrue(texts.containsAll(Arrays.asList("530", "川西", "磨合", "雨天", "油耗", "保养")));
        assertFalse(texts.contains("轮胎"));

        Host.clickText(again.getWindow().getDecorView(), "530");
        host.settle();
        // Tapping a history entry searches it again; for 530 the club result reappears.
        assertTrue(Host.texts(again).contains("北京530车友会"));

        again = open();
        Host.clickText(again.getWindow().getDecorView(), "清除搜索历史");
        // Clearing writes an empty JSON array, and a new screen no longer shows old keywords.
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(again).getString("search_history", null));
        assertFalse(Host.texts(open()).contains("川西"));
    }
}
