/*
 * Exercises PersonalSetActivity against the fake server. One test flips the voice-reminder switch
 * and checks both the server-stored settings and the chat manager's sound flag. The other seeds a
 * cache file, a temp image and a database row, then checks that clearing the cache removes all
 * three. Each settings() call launches a new activity, so a second call shows state reloaded
 * rather than the view already on screen.
 */
package com.calneto.linglingbang.profile;

import static com.calneto.linglingbang.account.LogoutAndResetTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.user.PersonalSetActivity;
import com.calneto.linglingbang.app.util.FileUtil;
import com.calneto.linglingbang.app.util.chat.ChatManager;
import com.calneto.linglingbang.database.DatabaseManager;
import com.calneto.linglingbang.greendao.UserInfoAttributeDao;
import com.calneto.linglingbang.host.Host;
import com.calneto.linglingbang.model.chat.realmModle.UserInfoAttribute;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notification settings, clear the cache (PersonalSetActivity, opened from "我的" › 个人设置). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.loginAs("13800000011", "pass1234");
    }

    @After
    public void tearDown() {
        host.settle();
        host.server.stop();
    }

    private Activity settings() {
        return host.launch(PersonalSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonalSetActivity.class));
    }

    @Test
    public void aNotificationSwitchIsSavedOnTheServerAndAppliedToChat() throws Exception {
        // Turns chat sound on first, so the checkbox starts checked and the click turns it off.
        ChatManager.setNoticeBySound2(true);
        CheckBox voice = (CheckBox) settings().findViewById(R.id.cb_remind_voice);
        assertTrue(voice.isChecked());
        voice.performClick();
        host.settle();
        assertFalse(ChatManager.isNoticedBySound());
        // The server keeps settings as a URL-encoded JSON string, so it is decoded before looking
        // for the voiceAlert flag.
        String saved = URLDecoder.decode(host.server.db.find("users", "mobile", "13800000011").get("settings").getAsString(), "UTF-8");
        assertTrue(saved.contains("\"voiceAlert\":false"));

        // Turns the chat flag on again; a fresh screen then shows the box unchecked and sets the
        // flag back off, which shows that opening the screen applies the server value to chat.
        ChatManager.setNoticeBySound2(true);
        assertFalse(((CheckBox) settings().findViewById(R.id.cb_remind_voice)).isChecked());
        assertFalse(ChatManager.isNoticedBySound());
    }

    /**
     * Creates missing parent directories and writes one byte, so the file exists and is non-empty;
     * returns the same File for later exists checks.
     */
    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(1);
        out.close();
        return file;
    }

    @Test
    public void clearingTheCacheRemovesWebCacheImagesFilesAndDatabase() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File web = write(new File(app.getCacheDir(), "page.html"));
        File image = write(new File(FileUtil.getTmpDir(app), "photo.jpg"));
        UserInfoAttributeDao dao = DatabaseManager.getInstance().getDaoSession().getUserInfoAttributeDao();
        dao.insert(new UserInfoAttribute("2002", "老司机小李", ""));
        Activity settings = settings();
        settings.findViewById(R.id.ll_clear_cache).performClick();
        // ok() answers the prompt the clear tap raises; only after it and settle are the files and
        // the row checked, and a count of 0 means the table is empty.
        ok();
        host.settle();
        assertFalse(web.exists());
        assertFalse(image.exists());
        assertEquals(0, dao.count());
    }
}
