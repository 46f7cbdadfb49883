/*
 * Builds a ConvenientBanner with three ads and a 1000 ms turn interval, and advances the main
 * looper by hand. 1100 ms holds exactly one interval, so the pager at the banner's first child is
 * expected to sit on page 1. After setLoopEnabled(false), 3 more seconds, or three intervals, must
 * leave it on page 1.
 */
package com.calneto.linglingbang.app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.calneto.linglingbang.app.widget.convenientbanner.ConvenientBanner;
import com.calneto.linglingbang.model.server.Ad.Ad2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The ad banner turns its pages until looping is switched off. */
@RunWith(RobolectricTestRunner.class)
public class ConvenientBannerTest {
    @Test
    public void switchingLoopingOffStopsTheTurning() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConvenientBanner<Ad2> banner = new ConvenientBanner<Ad2>(activity);
        activity.setContentView(banner);
        banner.setup(ImageLoader.getInstance(), Arrays.asList(new Ad2(), new Ad2(), new Ad2()), 1000);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(1, pages.getCurrentItem());

        banner.setLoopEnabled(false);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, pages.getCurrentItem());
    }
}
