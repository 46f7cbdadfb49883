/*
 * Row of dot ImageViews in a LinearLayout marking which banner page is showing. setup stores the
 * page count and the two images, unselected then selected, and rebuilds the dots with the first
 * one selected. setCurrentPage then switches images so that only the dot at that index shows as
 * selected.
 */
package com.calneto.linglingbang.app.widget.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView implements PageIndicator {
	private Context context;
	private List<ImageView> dots;
	private int pageCount;
	private ViewGroup container;
	private int[] imageResIds;
	public IndicatorView(Context context) {
		this.context = context;
		dots = new ArrayList<>();
		// Until setup supplies real images, both slots hold resource 0.
		imageResIds = new int[]{0,0};
		container = new LinearLayout(this.context);
	}

	public void rebuildDots() {
		container.removeAllViews();
		dots.clear();
		for(int i=0; i<pageCount; i++) {
			ImageView iv = new ImageView(context);
			// 5 px of horizontal padding on each side, not scaled by screen density.
			iv.setPadding(5,0,5,0);
			iv.setImageResource(getDotImageRes(i == 0));
			container.addView(iv);
			dots.add(iv);
		}
	}

	private int getDotImageRes(boolean isSelected) {
		return imageResIds[isSelected ? 1 : 0];
	}

	@Override
	public ViewGroup getView() {
		return container;
	}

	@Override
	public void setup(int pageCount, int[] imageResIds) {
		if (imageResIds == null || imageResIds.length != 2) {
			throw new IllegalArgumentException("param should not be null, and length must be 2.");
		}
		this.pageCount = pageCount;
		this.imageResIds = imageResIds;
		rebuildDots();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void setCurrentPage(int position) {
		// A position outside 0 to dots.size()-1 leaves every dot unselected.
		for (int i=0; i<dots.size(); i++) {
			dots.get(i).setImageResource(getDotImageRes(i == position));
		}
	}

}
