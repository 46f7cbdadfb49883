/*
 * Follows car-buying diaries from the community tab's "提车作业" column through browsing, writing and
 * editing, under Robolectric with Host's server. diaries() opens the list, and write() presses its
 * toolbar action, which asks a guest to log in, tells the first account it is not a verified
 * member, and sends the second account to the car web page. The writing test calls that page's JS
 * bridge directly, meets the fill screen's toasts one at a time, adds body text and then photos in
 * the editor, and reads the result from the server's posts, the draft preference and the local
 * card table. Helpers search view trees depth first by type, hint or text.
 */
package com.calneto.linglingbang.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.community.CarBuyingExperienceFillInfoActivity;
import com.calneto.linglingbang.app.util.PageNavigator;
import com.calneto.linglingbang.app.util.PreferenceUtils;
import com.calneto.linglingbang.app.widget.dialog.common.BaseDialog;
import com.calneto.linglingbang.database.DatabaseManager;
import com.calneto.linglingbang.greendao.PostCardItemDao;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.web.BaseJavaScriptObj;
import com.calneto.linglingbang.web.user.MyCarWebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Car-buying diaries, reached from the community tab's "提车作业" column. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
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
        host.server.stop();
    }

    private Activity diaries() throws Exception {
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ((RadioButton) home.findViewById(R.id.rb_home_tab_community)).performClick();
        host.settle();
        // Clears intents started while the tab opened, so the next one is the list opened by the
        // column tap.
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
        }
        Host.find(home.getWindow().getDecorView(), "提车作业").performClick();
        Activity list = host.follow(home);
        host.settle();
        return list;
    }

    private void write(Activity list) {
        // The write action is the toolbar's action_right_text menu item.
        toolbar(list.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.action_right_text, 0);
        host.settle();
    }

    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        // Depth-first search that checks the view before its children and returns the first
        // Toolbar found, or null if there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String message() {
        // Message text of the newest dialog, which must be a BaseDialog.
        return ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getMessageView().getText().toString();
    }

    @Test
    public void browseDiariesAndOpenOne() throws Exception {
        Activity list = diaries();
        View title = Host.find(list.getWindow().getDecorView(), "终于提车了，分享一下过程。");
        // Climbs to the list item so the tap hits the whole row. The row must start a post detail
        // screen, and only the class name is checked.
        while (!(title.getParent() instanceof RecyclerView)) {
            title = (View) title.getParent();
        }
        title.performClick();
        Intent detail = Shadows.shadowOf(list).getNextStartedActivity();
        assertTrue(detail.getComponent().getClassName().endsWith("PostDetailActivity"));
    }

    @Test
    public void writingNeedsLogin() throws Exception {
        write(diaries());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_not_login_confirm), message());
    }

    @Test
    public void writingNeedsAVerifiedMember() throws Exception {
        host.loginAs("13800000001", "pass1234");
        Activity list = diaries();
        write(list);
        // The first account is not a verified member, so a dialog explains that instead of the car
        // page opening.
        assertTrue(message().startsWith("您还没有认证管家会员"));
    }

    @Test
    public void aVerifiedMemberPicksTheCar() throws Exception {
        host.loginAs("13800000002", "pass1234");
        Activity list = diaries();
        write(list);
        // The verified account gets the car web page, started for a result.
        assertTrue(Shadows.shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("MyCarWebActivity"));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Clicks the nearest clickable ancestor of the view showing text, then settles; a missing text
     * throws a NullPointerException.
     */
    private void clickText(View root, String text) {
        View view = Host.find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    /**
     * Depth-first search, including the root, for the first view of the given type; returns null
     * if none exists.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches by hint rather than text, which is how the brand field is found. String.valueOf lets
     * a view with no hint be compared without a null check.
     */
    private static View hinted(View view, String hint) {
        if (view instanceof TextView && hint.equals(String.valueOf(((TextView) view).getHint()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = hinted(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void confirm() {
        ((BaseDialog) ShadowDialog.getLatestDialog()).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /**
     * Writes a 300x200 JPEG into the activity's cache and returns its path for the editor's photo
     * list.
     */
    private String photo(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
        return file.getPath();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVerifiedMemberWritesADiary() throws Exception {
        host.loginAs("13800000002", "pass1234");
        Activity list = diaries();
        write(list);
        // The car page is launched from the intent that write() started, so the bridge's reply
        // reaches the fill screen.
        Activity carPage = host.launch(MyCarWebActivity.class, Shadows.shadowOf(list).getNextStartedActivityForResult().intent);
        // the car page hands the member's car to the app through its JS bridge
        BaseJavaScriptObj bridge = (BaseJavaScriptObj) Shadows.shadowOf(first(carPage.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("jsObj");
        // The fields sent here fill the fill screen, whose texts are checked next along with the
        // purpose and satisfaction options it offers.
        bridge.postCarBuyingExperience("{\"carTypeName\":\"邻邻 S1\",\"cityName\":\"上海\",\"shopName\":\"上海邻邻4S店\",\"vinCode\":\"LLB0001\",\"purchaseDate\":1764000000000}");
        host.settle();
        Activity fill = host.follow(carPage);
        assertTrue(Host.texts(fill).containsAll(Arrays.asList("邻邻 S1", "上海邻邻4S店", "上下班代步", "空间大")));

        // The fill screen checks its parts in order (purpose, then satisfaction, then considered
        // cars), and each next-step tap toasts about the first part still missing.
        fill.findViewById(R.id.btn_car_buying_next_step).performClick();
        host.settle();
        assertEquals(string(R.string.car_buying_at_least_one_purpose_toast), ShadowToast.getTextOfLatestToast());
        clickText(fill.getWindow().getDecorView(), "上下班代步");
        fill.findViewById(R.id.btn_car_buying_next_step).performClick();
        host.settle();
        assertEquals(string(R.string.car_buying_at_least_one_satisfaction_toast), ShadowToast.getTextOfLatestToast());
        clickText(fill.getWindow().getDecorView(), "空间大");

        // A one-character custom label is refused with a toast while its dialog stays up, so the
        // test dismisses it by hand.
        fill.findViewById(R.id.btn_car_buying_user_defined).performClick();
        host.settle();
        first(dialogView(), EditText.class).setText("好");
        confirm();
        assertEquals(string(R.string.car_buying_experience_input_more_toast), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        fill.findViewById(R.id.btn_car_buying_next_step).performClick();
        host.settle();
        assertEquals(string(R.string.car_buying_at_least_one_consider_car_toast), ShadowToast.getTextOfLatestToast());
        fill.findViewById(R.id.iv_car_buying_add_cars).performClick();
        host.settle();
        Dialog carDialog = ShadowDialog.getLatestDialog();
        // A model with no brand is refused. carDialog is kept in a variable because the brand list
        // becomes the latest dialog, and the car dialog is confirmed again through that reference
        // once "远方" is chosen.
        first(carDialog.getWindow().getDecorView(), EditText.class).setText("X1");
        confirm();
        assertEquals(string(R.string.car_buying_experience_choose_brand_toast), ShadowToast.getTextOfLatestToast());
        hinted(carDialog.getWindow().getDecorView(), "选择品牌").performClick();
        host.settle();
        clickText(dialogView(), "远方");
        ((BaseDialog) carDialog).getController().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // An added car shows as brand, two spaces, then model.
        assertTrue(Host.texts(fill).contains("远方  X1"));

        fill.findViewById(R.id.btn_car_buying_next_step).performClick();
        host.settle();
        Activity editor = host.follow(fill);
        first(editor.findViewById(R.id.ll_content), EditText.class).setText("提车当天天气很好。");
        toolbar(editor.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.next_step, 0);
        host.settle();
        assertEquals(string(R.string.car_buying_do_post_input_more_word_toast), ShadowToast.getTextOfLatestToast());
        // Appends the sentence until the text reaches at least 300 characters; the next refusal is
        // about pictures, not length.
        StringBuilder text = new StringBuilder();
        while (text.length() < 300) {
            text.append("提车当天天气很好，销售顾问耐心讲解了车辆的各项功能。");
        }
        first(editor.findViewById(R.id.ll_content), EditText.class).setText(text);
        toolbar(editor.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.next_step, 0);
        host.settle();
        assertEquals(string(R.string.car_buying_do_post_add_more_picture_toast), ShadowToast.getTextOfLatestToast());
        // the album screen hands the picked photos back to the editor
        ArrayList<String> photos = new ArrayList<String>(Arrays.asList(photo(editor, "a.jpg"), photo(editor, "b.jpg")));
        // Calls onNewIntent on the existing editor, putting the two photo paths under the "data"
        // key.
        new Instrumentation().callActivityOnNewIntent(editor, new Intent().putStringArrayListExtra("data", photos));
        host.settle();
        first(editor.findViewById(R.id.ll_content), EditText.class).setText(text);
        toolbar(editor.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.next_step, 0);
        // A fixed three-second wait is used before the server is read.
        host.wait(Duration.ofSeconds(3));
        // The stored diary is found by the VIN passed through the bridge, and its type id, first
        // label under key "3" and considered brand are checked as the server stored them.
        JsonObject diary = host.server.db.where("posts", "vinCode", "LLB0001").get(0);
        assertEquals("4", diary.get("postTypeId").getAsString());
        assertEquals("上下班代步", diary.getAsJsonObject("labelMap").getAsJsonArray("3").get(0).getAsJsonObject().get("labelName").getAsString());
        assertEquals("远方", diary.getAsJsonArray("attentionCarTypeList").get(0).getAsJsonObject().get("attentionCarBrandName").getAsString());
        // After posting, the draft preference is empty, and once the test settles no local
        // PostCardItem row of type 4 is left.
        assertEquals("", PreferenceUtils.getString(editor, CarBuyingExperienceFillInfoActivity.DRAFT_KEY, ""));
        host.settle();
        assertEquals(0, DatabaseManager.getInstance().getDaoSession().getPostCardItemDao().queryBuilder()
                .where(PostCardItemDao.Properties.type.eq(4)).count());
    }

    @Test
    public void theAuthorEditsADiaryTag() throws Exception {
        host.loginAs("13800000002", "pass1234");
        HomeActivity home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        PageNavigator.openPostDetail(home, "5111");
        Activity detail = host.follow(home);
        host.settle();
        RecyclerView rows = first(detail.getWindow().getDecorView(), RecyclerView.class);
        // Scrolls to the last adapter position so the row that holds tv_edit is laid out before it
        // is looked up.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        host.settle();
        detail.findViewById(R.id.tv_edit).performClick();
        Activity fill = host.follow(detail);
        // The fill screen opens with the diary's existing purpose already checked; adding "自驾出游"
        // makes two purposes, with the new one second.
        assertTrue(((CompoundButton) Host.find(fill.getWindow().getDecorView(), "上下班代步")).isChecked());
        clickText(fill.getWindow().getDecorView(), "自驾出游");
        fill.findViewById(R.id.btn_car_buying_next_step).performClick();
        host.settle();
        Activity editor = host.follow(fill);
        // Posting from the editor without changing the text saves the edit, after which the editor
        // starts a post detail screen.
        toolbar(editor.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.next_step, 0);
        host.wait(Duration.ofSeconds(2));
        JsonArray purposes = host.server.db.find("posts", "postId", "5111").getAsJsonObject("labelMap").getAsJsonArray("3");
        assertEquals(2, purposes.size());
        assertEquals("自驾出游", purposes.get(1).getAsJsonObject().get("labelName").getAsString());
        assertTrue(Shadows.shadowOf(editor).getNextStartedActivity().getComponent().getClassName().endsWith("PostDetailActivity"));
    }
}
