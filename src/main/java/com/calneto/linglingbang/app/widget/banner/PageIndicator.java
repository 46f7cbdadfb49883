package com.calneto.linglingbang.app.widget.banner;

import android.view.ViewGroup;

public interface PageIndicator {
	/**
	 * 设置页面指示器
	 *
	 * @param pageCount 页面总数
	 *
	 * @param imageResIds 图标资源数组,目前长度为2 , [0] = 未选中的,[1] = 已选中的
	 */
	void setup(int pageCount, int[] imageResIds);

	/**
	 * @see android.support.v4.view.ViewPager.SimpleOnPageChangeListener#onPageScrolled(int, float, int)
	 */
	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	/**
	 * @param page 在真实页面（即不受循环影响的直观页面）的位置
	 */
	void setCurrentPage(int page);

	/**
	 * BannerView adds this view once and later only toggles its visibility, so it should return
	 * the same instance each time.
	 */
	ViewGroup getView();

}
