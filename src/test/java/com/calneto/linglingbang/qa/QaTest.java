/*
 * Covers the technician Q&A flows on a Host built by HomeFeedTest.newHost. That host's data
 * already holds car types, users and some posts the tests expect, such as 雨天车窗起雾怎么办 and 发动机异响怎么办.
 * question inserts type-2 posts for a user, qa opens the home 问答 tab, and titles, lists and
 * collect read the loaded post titles out of every fragment of one class, recursing through child
 * fragment managers. zone logs in as the technician account 2702 and follows one entry of the
 * technician zone. call and webUrl read a getter from an intent's serializable extra by
 * reflection.
 */
package com.calneto.linglingbang.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.config.UrlConstants;
import com.calneto.linglingbang.activity.community.CommunityDoPostImageTextActivity;
import com.calneto.linglingbang.activity.my.question.MyQuestionActivity;
import com.calneto.linglingbang.activity.my.question.MyQuestionAskTechnicianFragment;
import com.calneto.linglingbang.activity.my.question.MyQuestionAskSophisticatedDriverFragment;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import android.content.DialogInterface;
import com.calneto.linglingbang.activity.my.technician.TechnicianAnswerRecordFragment;
import com.calneto.linglingbang.activity.user.TechnicianInfoActivity;
import com.calneto.linglingbang.activity.user.TechnicianZoneActivity;
import com.calneto.linglingbang.app.widget.dialog.blur.ChooseTypeBlurDialog;
import com.calneto.linglingbang.activity.basic.BaseRecyclerViewRefreshFragment;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Technician Q&A. */
@RunWith(RobolectricTestRunner.class)
public class QaTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The host comes with the home feed's seeded data, which several expected lists below
        // include.
        host = HomeFeedTest.newHost();
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /** A question to a technician as pubPost stores it. */
    private JsonObject question(String userId, String title, String carTypeId, long labelId) {
        // The title is written to postTitle, texts and imgTexts alike, so each list reading any of
        // these shows the same string.
        JsonObject post = new JsonObject();
        post.addProperty("postTypeId", "2");
        post.addProperty("postTitle", title);
        JsonArray texts = new JsonArray();
        texts.add(title);
        post.add("texts", texts);
        JsonObject text = new JsonObject();
        text.addProperty("text", title);
        JsonArray imgTexts = new JsonArray();
        imgTexts.add(text);
        post.add("imgTexts", imgTexts);
        // carTypeId is parsed to a long, so a non-numeric id throws NumberFormatException here.
        post.addProperty("carTypeId", Long.parseLong(carTypeId));
        post.addProperty("postLabelId", labelId);
        post.addProperty("userId", userId);
        post.addProperty("creationDate", System.currentTimeMillis());
        // Counters and isAccept start at zero; tests change single fields on the returned object
        // after insertion (a comment count, a reward type, the post type) and expect the lists to
        // reflect it.
        for (String count : new String[]{"postShowCount", "postPraiseCount", "postCommentCount", "postShareCount", "isAccept"}) {
            post.addProperty(count, 0);
        }
        return host.server.db.insert("posts", "postId", post);
    }

    private HomeActivity qa() {
        HomeActivity home = HomeFeedTest.home(host);
        // Switches to the 问答 tab by its label, then settles so the tab's lists have loaded.
        Host.clickText(home.getWindow().getDecorView(), "问答");
        host.settle();
        return home;
    }

    /** The titles the first post list fragment of that exact class holds. */
    static List<String> titles(Activity activity, Class<?> type) {
        // Throws IndexOutOfBoundsException when no fragment of that class exists.
        return lists(activity, type).get(0);
    }

    /** The titles each post list fragment of that exact class holds, in fragment order. */
    static List<List<String>> lists(Activity activity, Class<?> type) {
        List<List<String>> lists = new ArrayList<List<String>>();
        collect(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type, lists);
        return lists;
    }

    private static void collect(List<Fragment> fragments, Class<?> type, List<List<String>> lists) {
        for (Fragment fragment : fragments) {
            // Matches the exact class, so subclasses are skipped; a matched fragment must be a
            // BaseRecyclerViewRefreshFragment holding PostCards, or the casts below throw.
            if (fragment.getClass() == type) {
                List<String> titles = new ArrayList<String>();
                for (Object post : ((BaseRecyclerViewRefreshFragment<?>) fragment).getRefreshController().getItems()) {
                    titles.add(((PostCard) post).getPostTitle());
                }
                lists.add(titles);
            }
            // Recurses after handling the fragment itself, so results come in depth-first order,
            // parents before their children.
            collect(fragment.getChildFragmentManager().getFragments(), type, lists);
        }
    }

    private static Object call(Object target, String getter) throws Exception {
        // getMethod finds only public getters, inherited ones included; setAccessible lets invoke
        // work when the declaring class is not public. Primitive results come back boxed, so
        // assertEquals(2, …) compares against an Integer.
        java.lang.reflect.Method method = target.getClass().getMethod(getter);
        method.setAccessible(true);
        return method.invoke(target);
    }

    /** A technician opens one of his pages from the technician zone. */
    private Activity zone(String item) throws Exception {
        // Logs in as the technician on every call, so calling it after a member login switches the
        // account.
        host.loginAs("13800002702", "pass1234");
        Activity zone = host.launch(TechnicianZoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), TechnicianZoneActivity.class));
        Host.clickText(zone.getWindow().getDecorView(), item);
        return host.follow(zone);
    }

    @Test
    public void questionsAreListedFilteredByCarAndQuestionTypeAndReset() throws Exception {
        // The first question uses the first stored car type and the second uses 101; the filter
        // check below needs 101 not to be that first car type.
        String firstCarType = host.server.db.all("carTypes").get(0).getAsJsonObject().get("carTypeId").getAsString();
        question("2002", "发动机冷启动异响", firstCarType, 11);
        question("2002", "首保应该多少公里做", "101", 12);
        HomeActivity home = qa();
        // Newest first: the question inserted later comes ahead, and the seeded driver question
        // leads the other list.
        assertEquals(Arrays.asList("首保应该多少公里做", "发动机冷启动异响"), titles(home, AskTechnicianPostListFragment.class));
        assertEquals("雨天车窗起雾怎么办", titles(home, QuestionPostListFragment.class).get(0));

        home.findViewById(R.id.ll_search_type_car_type).performClick();
        host.settle();
        // Confirming the car type picker without choosing leaves only the question on the first
        // car type.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();
        assertEquals(Arrays.asList("发动机冷启动异响"), titles(home, AskTechnicianPostListFragment.class));

        // Resets the car filter before choosing a question type, so both questions are candidates
        // again.
        home.findViewById(R.id.tv_search_type_reset).performClick();
        host.settle();
        home.findViewById(R.id.ll_search_type_question_type).performClick();
        host.settle();
        ListDialog<?> types = (ListDialog<?>) ShadowDialog.getLatestDialog();
        // Row 1 of the question-type list keeps only the label-12 question, and the bar then shows
        // 保养.
        types.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle();
        assertEquals(Arrays.asList("首保应该多少公里做"), titles(home, AskTechnicianPostListFragment.class));
        assertTrue(Host.texts(home).contains("保养"));
    }

    @Test
    public void askingNeedsLoginThenTheTechnicianChoiceOpensItsEditor() throws Exception {
        HomeActivity home = qa();
        // Clears queued intents, so the null check below sees only what the tap started.
        Shadows.shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tv_ask_question).performClick();
        // Without login the tap shows a dialog and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        host.loginAs("13800000001", "pass1234");
        host.settle();
        home.findViewById(R.id.tv_ask_question).performClick();
        ChooseTypeBlurDialog dialog = (ChooseTypeBlurDialog) ShadowDialog.getLatestDialog();
        host.settle();
        // Row 1 of the chooser opens the post editor with post type 2, the type question writes.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_action).performClick();
        Intent editor = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CommunityDoPostImageTextActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, call(editor.getSerializableExtra("INTENT_EXTRA_COMMON"), "getPostType"));
    }

    @Test
    public void hotQuestionsPutTheMostAnsweredFirst() throws Exception {
        // Three comments put the earlier question ahead of the newer one in the hot list.
        question("2002", "发动机冷启动异响", "101", 11).addProperty("postCommentCount", 3);
        question("2002", "首保应该多少公里做", "101", 12);
        HomeActivity home = qa();
        home.findViewById(R.id.tv_hot_questions).performClick();
        Activity hot = host.follow(home);
        assertEquals(Arrays.asList("发动机冷启动异响", "首保应该多少公里做"), titles(hot, AskTechnicianPostListFragment.class));
        assertEquals("雨天车窗起雾怎么办", titles(hot, QuestionPostListFragment.class).get(0));
    }

    /** A member asks, sees it in My questions; a technician answers it from his unanswered list and ranks for it. */
    @Test
    public void anAskedQuestionIsAnsweredFromTheUnansweredListAndCountsInTheRanking() throws Exception {
        // The member is user 2001, so my questions lists only 2001's question.
        host.loginAs("13800000001", "pass1234");
        question("2001", "刹车踏板发软", "101", 11);
        question("2002", "首保应该多少公里做", "101", 12);
        Activity mine = host.launch(MyQuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyQuestionActivity.class));
        assertEquals(Arrays.asList("刹车踏板发软"), titles(mine, MyQuestionAskTechnicianFragment.class));

        // The technician's answer record shows both unanswered questions on its first tab, newest
        // first.
        Activity answers = zone(RuntimeEnvironment.getApplication().getString(R.string.technical_answer_record));
        List<List<String>> tabs = lists(answers, TechnicianAnswerRecordFragment.class);
        assertEquals(Arrays.asList("首保应该多少公里做", "刹车踏板发软"), tabs.get(0));

        Host.clickText(answers.getWindow().getDecorView(), "刹车踏板发软");
        Activity detail = host.follow(answers);
        detail.findViewById(R.id.rl_reply_post).performClick();
        host.settle();
        ((EditText) detail.findViewById(R.id.et_content)).setText("检查刹车油和真空助力泵");
        detail.findViewById(R.id.btn_send).performClick();
        host.settle();
        // The reply is stored with the technician's id, 2702.
        assertEquals("2702", host.server.db.find("comments", "commentContent", "检查刹车油和真空助力泵").get("userId").getAsString());

        // The right menu item asks for confirmation, then clears the list: a toast, one qaCleared
        // record and an empty first tab.
        Shadows.shadowOf(answers).clickMenuItem(R.id.action_right_text);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.technician_list_clear_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.server.db.all("qaCleared").size());
        assertTrue(lists(answers, TechnicianAnswerRecordFragment.class).get(0).isEmpty());

        Activity rank = zone("技师排行");
        List<String> texts = Host.texts(rank);
        // Positions 5 and 6 depend on the order Host.texts walks the ranking layout: the
        // technician's name, then a count of 1.
        assertEquals(Arrays.asList("技师小周", "1"), texts.subList(5, 7));
        assertTrue(texts.contains("我的排名：第1名"));
        Host.clickText(rank.getWindow().getDecorView(), "技师小周");
        assertEquals(TechnicianInfoActivity.class.getName(), Shadows.shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
    }

    private static Object webUrl(Activity from) throws Exception {
        // Consumes the next started intent and reads getUrl from its extra.
        return call(Shadows.shadowOf(from).getNextStartedActivity().getSerializableExtra("INTENT_EXTRA_COMMON"), "getUrl");
    }

    @Test
    public void theQuickAnswerPoolListsOpenRewardedQuestionsAndLinksItsRules() throws Exception {
        // Only the question with rewardTypeId 1 shows in the quick answer pool.
        question("2002", "发动机冷启动异响", "101", 11).addProperty("rewardTypeId", 1);
        question("2002", "首保应该多少公里做", "101", 12);
        Activity pool = zone(RuntimeEnvironment.getApplication().getString(R.string.technician_quick_answer));
        assertTrue(Host.texts(pool).contains("发动机冷启动异响"));
        assertFalse(Host.texts(pool).contains("首保应该多少公里做"));
        Shadows.shadowOf(pool).clickMenuItem(R.id.action_right_text);
        assertEquals(UrlConstants.TECHNICIAN_QUICK_ANSWER_RULES_URL, webUrl(pool));
    }

    @Test
    public void myQuestionsToDriversHaveTheirOwnTab() throws Exception {
        host.loginAs("13800000001", "pass1234");
        question("2001", "刹车踏板发软", "101", 11);
        // Overriding postTypeId to 3 turns this into a question for drivers; that tab lists it
        // ahead of the seeded one.
        question("2001", "雪天怎么开车更安全", "101", 22).addProperty("postTypeId", "3");
        Activity mine = host.launch(MyQuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyQuestionActivity.class));
        Host.clickText(mine.getWindow().getDecorView(), "问老司机");
        host.settle();
        assertEquals(Arrays.asList("雪天怎么开车更安全", "发动机异响怎么办"), titles(mine, MyQuestionAskSophisticatedDriverFragment.class));
    }

    /** A technician whose birthday award is due ("isToday" or "isThisMonth") logs in. */
    private HomeActivity birthdayLogin(String when) {
        JsonObject award = new JsonObject();
        // The award record is keyed by userIdStr 2702, carries the flag named by when and 3
        // tickets.
        award.addProperty("userIdStr", "2702");
        award.addProperty(when, 1);
        award.addProperty("adoptTicketNum", 3);
        host.server.db.all("technicianBirthdays").add(award);
        host.loginAs("13800002702", "pass1234");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // HomeActivity is built and set up first, then receives a new intent flagged as coming
        // from a successful login; the award prompts in both tests follow this.
        home.newIntent(new Intent().putExtra(BaseActivity.INTENT_EXTRA_FROM_LOGIN_SUCCESS, true));
        host.settle();
        return home.get();
    }

    @Test
    public void onATechniciansBirthdayLoginOffersTheAwardPage() throws Exception {
        // On the day itself an award screen starts; it shows the 3 tickets and its button opens
        // the award web page.
        Activity dialog = host.follow(birthdayLogin("isToday"));
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_tech_award_ticket_count)).getText().toString());
        dialog.findViewById(R.id.btn_tech_birthday_ok).performClick();
        assertEquals(UrlConstants.TECHNICIAN_BIRTHDAY_AWARD_URL, webUrl(dialog));
    }

    @Test
    public void inATechniciansBirthMonthLoginOffersTheTechnicianZone() throws Exception {
        HomeActivity home = birthdayLogin("isThisMonth");
        // In the birth month a dialog appears instead; queued intents are cleared so its positive
        // button's TechnicianZoneActivity is the next one read.
        Shadows.shadowOf(home).clearNextStartedActivities();
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(TechnicianZoneActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
