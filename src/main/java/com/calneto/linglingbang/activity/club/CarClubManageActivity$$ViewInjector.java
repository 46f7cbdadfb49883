/*
 * Binds the club management screen's views and click handlers. The member-apply and appoint items
 * fill fields and also get listeners that call the activity's handlers. The data-edit and
 * add-activity items only get listeners, so reset clears just the two fields.
 */
package com.calneto.linglingbang.activity.club;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

public class CarClubManageActivity$$ViewInjector<T extends com.calneto.linglingbang.activity.club.CarClubManageActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, and it appears in the error if the
        // view is missing. The same view object is then used for the cast and for the listener.
        view = finder.findRequiredView(source, R.id.item_member_apply, "field 'mItemMemberApply' and method 'onClickMemberApply'");
        target.mItemMemberApply = finder.castView(view, R.id.item_member_apply, "field 'mItemMemberApply'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View clickedView
                ) {
                    target.onClickMemberApply(clickedView);
                }
            });
        view = finder.findRequiredView(source, R.id.item_appoint_vice_chairman, "field 'mItemAppointViceChairman' and method 'onClickAppoint'");
        target.mItemAppointViceChairman = finder.castView(view, R.id.item_appoint_vice_chairman, "field 'mItemAppointViceChairman'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View clickedView
                ) {
                    target.onClickAppoint(clickedView);
                }
            });
        // There is no field for this item, only a debounced listener that forwards to
        // onClickDataEdit.
        view = finder.findRequiredView(source, R.id.item_data_edit, "method 'onClickDataEdit'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View clickedView
                ) {
                    target.onClickDataEdit(clickedView);
                }
            });
        view = finder.findRequiredView(source, R.id.item_add_activity, "method 'onClickAddActivity'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View clickedView
                ) {
                    target.onClickAddActivity(clickedView);
                }
            });
    }

    /**
     * Only the two bound fields are nulled; the listeners set in inject stay on their views.
     */
    @Override public void reset(T target) {
        target.mItemMemberApply = null;
        target.mItemAppointViceChairman = null;
    }
}
