/*
 * Shows a one-time guide as a full-screen ViewPager of five pages, then opens HomeActivity.
 * loadViewLayout creates the pager and must run before initialize, which builds the pages, the
 * adapter and the exit triggers. The first four pages are ImageViews filled by the shared image
 * loader. The fifth is inflated from a layout whose picture is decoded directly and leaves the
 * guide when tapped. A touch listener on the pager also leaves when the user swipes left far
 * enough on the last page, and both exits go through goHome.
 */
package com.calneto.linglingbang.activity.welcome;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.HomeActivity;
import com.calneto.linglingbang.activity.basic.ActivityLauncher;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.basic.ViewListPagerAdapter;
import com.calneto.linglingbang.app.util.BitmapUtil;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 第一次启动展示
 *
 */
public class FirstStartActivity extends BaseActivity {
    /**
     * Created in loadViewLayout; initialize dereferences it, so calling initialize first would
     * throw NullPointerException.
     */
    ViewPager viewPager;

    @Override
    public void loadViewLayout() {
        viewPager = new ViewPager(this);
        setContentView(viewPager);
    }

    @Override
    public void initialize() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Final so the touch listener can read its size; the last index is the page from which a
        // swipe exits.
        final ArrayList<View> pages = new ArrayList<View>();
        pages.add(createPageView(R.drawable.start_page_one));
        pages.add(createPageView(R.drawable.start_page_two));
        pages.add(createPageView(R.drawable.start_page_three));
        pages.add(createPageView(R.drawable.start_page_four));
        View viewFive = layoutInflater.inflate(R.layout.first_start_item_4, null);
        ((ImageView) viewFive.findViewById(R.id.iv_pic)).setImageBitmap(BitmapUtil.decodeResource(getResources(), R.drawable.start_page_five));
        pages.add(viewFive);
        // Tapping the last page's picture is one of the two exits; the other is the swipe check in
        // the touch listener.
        viewFive.findViewById(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            // 按下与抬起时的横坐标，在多次事件之间保留
            float startX;
            float endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        break;
                    // A cancelled gesture is judged like a release, using the last reported x.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        int width = DeviceUtils.getSystemScreenWidth();
                        // 在最后一页向左滑动超过屏幕宽度的十分之一时进入首页
                        if (viewPager.getCurrentItem() == pages.size() - 1) {
                            // Example: on a 1080-pixel-wide screen width / 10 is 108 by integer
                            // division. On the last page, a gesture from x=900 to x=780 moves 120
                            // pixels left and calls goHome, while one ending at x=800 moves only
                            // 100 and does not.
                            if (startX - endX >= width / 10) {
                                goHome();
                            }
                        }

                        break;

                    default:
                        break;
                }

                // Returning false leaves the event unconsumed, so the pager still handles its own
                // scrolling.
                return false;
            }
        });
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pages);
        viewPager.setAdapter(adapter);
    }

    /**
     * finish removes this screen, so Back from the home screen does not return to the guide.
     */
    private void goHome() {
        ActivityLauncher.startActivity(this, HomeActivity.class);
        finish();
    }


    /**
     * Returns a full-size ImageView stretched with FIT_XY; if the shared ImageLoader has not been
     * initialized, the view is returned empty.
     */
    private ImageView createPageView(int resId) {
        ImageView imageView = new ImageView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            // Neither memory nor disk caching is used, and RGB_565 stores two bytes per pixel
            // instead of the four of ARGB_8888. The same resource is shown if the URI is empty or
            // loading fails.
            DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageForEmptyUri(resId)
                    .showImageOnFail(resId)
                    .bitmapConfig(Bitmap.Config.RGB_565);

            imageLoader.displayImage("drawable://" + resId, imageView, displayOptions.build());
        }
        return imageView;
    }

}
