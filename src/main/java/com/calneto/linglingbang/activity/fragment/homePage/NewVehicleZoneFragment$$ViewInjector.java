/*
 * Wires NewVehicleZoneFragment's view fields and click handlers from its layout. inject stores the
 * order image and the function entrance group in the fragment's fields, then attaches debouncing
 * click listeners to the welfare view and the post button that call onClickWelfare and
 * onClickDoPost. reset clears only the two fields; the click listeners stay on their views.
 */
package com.calneto.linglingbang.activity.fragment.homePage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.banner.AutoResizeHeightImageView;
import com.calneto.linglingbang.app.widget.imagetext.ImageTextGroup;

public class NewVehicleZoneFragment$$ViewInjector<T extends NewVehicleZoneFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes ButterKnife throw with the field or method name in the message.
        target.mIvOrderCount = finder.castView(finder.findRequiredView(source, R.id.iv_order_count, "field 'mIvOrderCount'"), R.id.iv_order_count, "field 'mIvOrderCount'");
        target.mImageTextGroup = finder.castView(finder.findRequiredView(source, R.id.image_text_group, "field 'mImageTextGroup'"), R.id.image_text_group, "field 'mImageTextGroup'");
        ((View) finder.findRequiredView(source, R.id.iv_welfare_zone, "method 'onClickWelfare'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickWelfare();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.btn_do_post, "method 'onClickDoPost'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickDoPost();
                    }
                });
    }

    @Override
    public void reset(T target) {
        target.mIvOrderCount = null;
        target.mImageTextGroup = null;
    }
}
