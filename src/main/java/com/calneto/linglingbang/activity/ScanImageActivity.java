/*
 * Full-screen pager of images passed as a URL array in EXTRA_URLS, with each page shown by a
 * PhotoDetailFragment. It starts at EXTRA_INDEX and shows a "current/total" label. The WebP flag
 * from EXTRA_SET_WEBP, which defaults to true, is passed to every fragment, and the current page
 * survives recreation through the saved instance state.
 */
package com.calneto.linglingbang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.InjectView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.activity.basic.BaseActivity;
import com.calneto.linglingbang.activity.fragment.PhotoDetailFragment;
import com.calneto.linglingbang.app.widget.photoview.PhotoViewPager;

/**
 * 使用PhotoView展示、手势缩放图片。<br/>
 * 支持多张图片的展示
 */
public class ScanImageActivity extends BaseActivity {
	
	public static final String EXTRA_INDEX = "image_index";
	public static final String EXTRA_URLS = "image_urls";
    public static final String EXTRA_SET_WEBP = "set_webp";

	@InjectView(R.id.vPager)
	protected PhotoViewPager mPager;
	@InjectView(R.id.tv_position)
	protected TextView mTvPosition;

	private int position;
	private static final String KEY_STATE_POSITION = "STATE_POSITION";
    private boolean setWebp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved position replaces the intent's starting index, so a recreated activity reopens
		// on the same page.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(KEY_STATE_POSITION);
		}
		mPager.setCurrentItem(position);
		// position + 1 is added before the string is joined, so index 0 of five images shows
		// "1/5".
		mTvPosition.setText(position + 1 + "/" + mPager.getAdapter().getCount());
	}
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_scan_image);
	}
	
	@Override
	public void initialize() {
		position = getIntent().getIntExtra(EXTRA_INDEX, 0);
		String[] urls = getIntent().getStringArrayExtra(EXTRA_URLS);
        setWebp = getIntent().getBooleanExtra(EXTRA_SET_WEBP, true);

		mPager = (PhotoViewPager) findViewById(R.id.vPager);
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(adapter);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				mTvPosition.setText(position + 1 + "/" + mPager.getAdapter().getCount());
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the pager's live item rather than the position field, which page changes do not
		// update.
		outState.putInt(KEY_STATE_POSITION, mPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}
	
	private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		public String[] urls;
		
		public PhotoPagerAdapter(FragmentManager fm, String[] image_urls) {
			super(fm);
			urls = image_urls;
		}
		
		@Override
		public int getCount() {
			// A missing URL array yields zero pages instead of a null dereference.
			return urls == null ? 0 : urls.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			// Fragments are built on demand for each page the state adapter needs, and each one
			// reads the activity's setWebp field at that time.
			return PhotoDetailFragment.newInstanceWithWebp(urls[position], setWebp);
		}
	}
	
}
