/*
 * Checks that the home screen keeps one fragment per tab and switches tabs by hiding and showing
 * them rather than replacing them, and that a row on the "me" tab starts its screen. Each test
 * builds a fresh Host, launches HomeActivity through it, and stops the Host's server afterwards.
 * Tabs are reached through their fragment tags, so a test can inspect any tab after a switch.
 */
package com.calneto.linglingbang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.fragment.homePage.HomeFragment;
import com.calneto.linglingbang.activity.pelvador.watch.LiveListActivity;
import com.calneto.linglingbang.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The home screen's tabs, and the rows of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Host host;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        home = host.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    /**
     * Each tab's fragment is registered under "home_tab_" plus its index, so tab(4) looks up
     * "home_tab_4". findFragmentByTag returns null for a tab that has not been added yet.
     */
    private Fragment tab(int index) {
        return home.getSupportFragmentManager().findFragmentByTag("home_tab_" + index);
    }

    @Test
    public void tabsSwitchByShowingOneFragment() {
        assertTrue(tab(0) instanceof HomeFragment);
        assertFalse(tab(0).isHidden());
        ((RadioButton) home.findViewById(R.id.rb_home_tab_community)).performClick();
        // settle runs after the click and before the asserts, so the hide and show of the
        // fragments have taken effect when they are checked.
        host.settle();
        assertTrue(tab(0).isHidden());
        assertFalse(tab(1).isHidden());

        // The store jump arrives through onNewIntent on the running activity, so it must switch to
        // tab 2 in place and hide whichever tab was showing, here tab 1.
        home.onNewIntent(new Intent(home, HomeActivity.class).putExtra("jump_to_store_home", true));
        host.settle();
        assertFalse(tab(2).isHidden());
        assertTrue(tab(1).isHidden());
    }

    @Test
    public void meTabRowsOpenTheirScreens() {
        ((RadioButton) home.findViewById(R.id.rb_home_tab_my)).performClick();
        host.settle();
        assertTrue(Host.texts(home).contains(home.getString(R.string.live_list_title)));
        // The click goes to the row inside tab 4's own view. The start is read from the shadow's
        // record of started activities, so no LiveListActivity is actually created.
        Host.clickText(tab(4).getView(), home.getString(R.string.live_list_title));
        assertEquals(LiveListActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
