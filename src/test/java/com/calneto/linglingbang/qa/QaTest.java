package com.calneto.linglingbang.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calneto.linglingbang.R;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.community.post.BasePostListFragment;
import com.calneto.linglingbang.activity.fragment.homePage.AskTechnicianPostListFragment;
import com.calneto.linglingbang.activity.fragment.homePage.QuestionPostListFragment;
import com.calneto.linglingbang.app.widget.dialog.common.ListDialog;
import com.calneto.linglingbang.model.postcard.PostCard;
import com.calneto.linglingbang.home.HomeFeedTest;
import com.calneto.linglingbang.host.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Q1–Q9: technician Q&A. */
@RunWith(RobolectricTestRunner.class)
public class QaTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = HomeFeedTest.newHost();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /** A question to a technician as pubPost stores it. */
    private JsonObject question(String userId, String title, String carTypeId, long labelId) {
        JsonObject post = new JsonObject();
        post.addProperty("postTypeId", "2");
        post.addProperty("postTitle", title);
        JsonArray texts = new JsonArray();
        texts.add(title);
        post.add("texts", texts);
        post.addProperty("carTypeId", Long.parseLong(carTypeId));
        post.addProperty("postLabelId", labelId);
        post.addProperty("userId", userId);
        post.addProperty("creationDate", System.currentTimeMillis());
        for (String count : new String[]{"postShowCount", "postPraiseCount", "postCommentCount", "postShareCount", "isAccept"}) {
            post.addProperty(count, 0);
        }
        return host.server.db.insert("posts", "postId", post);
    }

    private HomeActivity qa() {
        HomeActivity home = HomeFeedTest.home(host);
        Host.clickText(home.getWindow().getDecorView(), "问答");
        host.settle();
        return home;
    }

    /** The titles a post list fragment of that exact class holds. */
    static List<String> titles(FragmentActivity activity, Class<?> type) {
        List<String> titles = new ArrayList<String>();
        collect(activity.getSupportFragmentManager().getFragments(), type, titles);
        return titles;
    }

    private static void collect(List<Fragment> fragments, Class<?> type, List<String> titles) {
        for (Fragment fragment : fragments) {
            if (fragment.getClass() == type) {
                for (PostCard post : ((BasePostListFragment) fragment).getRefreshController().getItems()) {
                    titles.add(post.getPostTitle());
                }
            }
            collect(fragment.getChildFragmentManager().getFragments(), type, titles);
        }
    }

    @Test
    public void questionsAreListedFilteredByCarAndQuestionTypeAndReset() throws Exception {
        String firstCarType = host.server.db.all("carTypes").get(0).getAsJsonObject().get("carTypeId").getAsString();
        question("2002", "发动机冷启动异响", firstCarType, 11);
        question("2002", "首保应该多少公里做", "101", 12);
        HomeActivity home = qa();
        assertEquals(Arrays.asList("首保应该多少公里做", "发动机冷启动异响"), titles(home, AskTechnicianPostListFragment.class));
        assertEquals("雨天车窗起雾怎么办", titles(home, QuestionPostListFragment.class).get(0));

        home.findViewById(R.id.ll_search_type_car_type).performClick();
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();
        assertEquals(Arrays.asList("发动机冷启动异响"), titles(home, AskTechnicianPostListFragment.class));

        home.findViewById(R.id.tv_search_type_reset).performClick();
        host.settle();
        home.findViewById(R.id.ll_search_type_question_type).performClick();
        host.settle();
        ListDialog<?> types = (ListDialog<?>) ShadowDialog.getLatestDialog();
        types.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle();
        assertEquals(Arrays.asList("首保应该多少公里做"), titles(home, AskTechnicianPostListFragment.class));
        assertTrue(Host.texts(home).contains("保养"));
    }
}
