/*
 * Connects the technician ranking screen's fields to views in its layout through ButterKnife's
 * Finder, and detaches them again. inject looks up each of the six views by id in source as a
 * required view, casts it to the field's declared type and stores it on the target. reset nulls
 * the same six fields, so the target no longer references those views.
 */
package com.calneto.linglingbang.activity.my.technician;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calneto.linglingbang.R;

public class TechnicianRankActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.my.technician.TechnicianRankActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error naming the quoted field when the id cannot be found in
    // source, so every id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rg_ranking_list_switch, "field 'mRgSwitchDate'");
    target.mRgSwitchDate = finder.castView(view, R.id.rg_ranking_list_switch, "field 'mRgSwitchDate'"
    );
    view = finder.findRequiredView(source, R.id.rl_self_info, "field 'mRlSelfInfo'");
    target.mRlSelfInfo = finder.castView(view, R.id.rl_self_info, "field 'mRlSelfInfo'"
    );
    view = finder.findRequiredView(source, R.id.iv_self_avator, "field 'mIvSelfAvator'");
    target.mIvSelfAvator = finder.castView(view, R.id.iv_self_avator, "field 'mIvSelfAvator'"
    );
    view = finder.findRequiredView(source, R.id.tv_self_name, "field 'mTvSelfName'");
    target.mTvSelfName = finder.castView(view, R.id.tv_self_name, "field 'mTvSelfName'"
    );
    view = finder.findRequiredView(source, R.id.tv_self_rank, "field 'mTvSelfRank'");
    target.mTvSelfRank = finder.castView(view, R.id.tv_self_rank, "field 'mTvSelfRank'"
    );
    view = finder.findRequiredView(source, R.id.tv_self_count, "field 'mTvSelfCount'");
    target.mTvSelfCount = finder.castView(view, R.id.tv_self_count, "field 'mTvSelfCount'"
    );
  }

  @Override public void reset(T target) {
    target.mRgSwitchDate = null;
    target.mRlSelfInfo = null;
    target.mIvSelfAvator = null;
    target.mTvSelfName = null;
    target.mTvSelfRank = null;
    target.mTvSelfCount = null;
  }
}
