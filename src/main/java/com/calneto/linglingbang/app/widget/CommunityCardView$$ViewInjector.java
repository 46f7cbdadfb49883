/*
 * Generated view binder for CommunityCardView. It is reached through ButterKnife.inject(this,
 * contentView), so source is the inflated card layout. inject looks up each view by id under
 * source and casts it to the field's type before assigning it into the card. For clickable views
 * it also installs a listener that forwards the click to one of the card's handler methods. reset
 * undoes the field assignments. The card's fields and handlers must stay visible to this class in
 * the same package, because they are accessed directly.
 */
package com.calneto.linglingbang.app.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;

/**
 * Binds a target whose type is CommunityCardView or a subclass. The description strings passed to
 * the finder show up only in the error raised when a required view is absent from the layout.
 */
public class CommunityCardView$$ViewInjector<T extends com.calneto.linglingbang.app.widget.CommunityCardView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup. Each assignment is followed at once by castView and, where
        // needed, a listener, so each listener is attached to the view that was just found.
        View view;
        // findRequiredView fails instead of returning null when the id is missing, so every view
        // listed here has to exist in the card layout. The avatar image is both stored and made
        // clickable.
        view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'iv_user_icon' and method 'iconOnClick'");
        target.iv_user_icon = finder.castView(view, R.id.iv_user_icon, "field 'iv_user_icon'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    // DebouncingOnClickListener filters rapid repeat clicks and forwards what
                    // remains through doClick, so each handler runs once per accepted click.
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.iconOnClick(v);
                    }
                });
        // The username text shares iconOnClick with the avatar, so tapping either opens the same
        // author page.
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username' and method 'iconOnClick'");
        target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.iconOnClick(v);
                    }
                });
        // Display-only views: they get a field but no listener.
        view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
        target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
        view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
        target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        // The post body calls clickContent, which takes no argument, so the clicked view is
        // dropped here.
        view = finder.findRequiredView(source, R.id.content, "field 'content' and method 'clickContent'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.clickContent();
                    }
                });
        // The "from" channel row opens the channel through intoCircle.
        view = finder.findRequiredView(source, R.id.ll_from, "field 'll_from' and method 'intoCircle'");
        target.ll_from = finder.castView(view, R.id.ll_from, "field 'll_from'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.intoCircle(v);
                    }
                });
        // The reply row forwards to doReply. The card enables or disables this row during binding,
        // which decides whether clicks reach the listener.
        view = finder.findRequiredView(source, R.id.ll_reply, "field 'll_reply' and method 'doReply'");
        target.ll_reply = finder.castView(view, R.id.ll_reply, "field 'll_reply'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.doReply(v);
                    }
                });
        // The praise row goes to doPraise. The card toggles its clickability while a praise
        // request is in flight.
        view = finder.findRequiredView(source, R.id.ll_praise, "field 'll_praise' and method 'doPraise'");
        target.ll_praise = finder.castView(view, R.id.ll_praise, "field 'll_praise'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.doPraise(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        target.iv_authentication_sign = finder.castView(view, R.id.iv_authentication_sign, "field 'iv_authentication_sign'");
        view = finder.findRequiredView(source, R.id.tv_from_channel_name, "field 'tv_from_channel_name'");
        target.tv_from_channel_name = finder.castView(view, R.id.tv_from_channel_name, "field 'tv_from_channel_name'");
        view = finder.findRequiredView(source, R.id.tv_reply_count, "field 'tv_reply_count'");
        target.tv_reply_count = finder.castView(view, R.id.tv_reply_count, "field 'tv_reply_count'");
        view = finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'");
        target.tv_praise_count = finder.castView(view, R.id.tv_praise_count, "field 'tv_praise_count'");
        view = finder.findRequiredView(source, R.id.iv_top_post, "field 'iv_top_post'");
        target.iv_top_post = finder.castView(view, R.id.iv_top_post, "field 'iv_top_post'");
        view = finder.findRequiredView(source, R.id.iv_praise, "field 'iv_praise'");
        target.iv_praise = finder.castView(view, R.id.iv_praise, "field 'iv_praise'");
        // The follow button forwards to doFollowPost. The card shows it only when its follow
        // attribute is set.
        view = finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow' and method 'doFollowPost'");
        target.btn_follow = finder.castView(view, R.id.btn_follow, "field 'btn_follow'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.doFollowPost(v);
                    }
                });
        // Only the field is bound for the moderator row here. The card adds its own click listener
        // for it each time it binds data.
        view = finder.findRequiredView(source, R.id.rl_moderator_operation, "field 'rl_moderator_operation'");
        target.rl_moderator_operation = finder.castView(view, R.id.rl_moderator_operation, "field 'rl_moderator_operation'");
        view = finder.findRequiredView(source, R.id.iv_operation, "field 'iv_operation'");
        target.iv_operation = finder.castView(view, R.id.iv_operation, "field 'iv_operation'");
        view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tv_read_count'");
        target.tv_read_count = finder.castView(view, R.id.tv_read_count, "field 'tv_read_count'");
        view = finder.findRequiredView(source, R.id.iv_is_question, "field 'iv_is_question'");
        target.iv_is_question = finder.castView(view, R.id.iv_is_question, "field 'iv_is_question'");
        view = finder.findRequiredView(source, R.id.iv_is_elite, "field 'iv_is_elite'");
        target.iv_is_elite = finder.castView(view, R.id.iv_is_elite, "field 'iv_is_elite'");
        view = finder.findRequiredView(source, R.id.iv_is_recommend, "field 'iv_is_recommend'");
        target.iv_is_recommend = finder.castView(view, R.id.iv_is_recommend, "field 'iv_is_recommend'");
        view = finder.findRequiredView(source, R.id.iv_is_adopt, "field 'iv_is_adopt'");
        target.iv_is_adopt = finder.castView(view, R.id.iv_is_adopt, "field 'iv_is_adopt'");
        // The delete text calls the no-argument doDeleteDialog.
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'doDeleteDialog'");
        target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.doDeleteDialog();
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_pic, "field 'll_pic'");
        target.ll_pic = finder.castView(view, R.id.ll_pic, "field 'll_pic'");
        // All three picture slots forward to picClick, which tells them apart by the clicked
        // view's id.
        view = finder.findRequiredView(source, R.id.iv_one_of_three, "field 'iv_one_of_three' and method 'picClick'");
        target.iv_one_of_three = finder.castView(view, R.id.iv_one_of_three, "field 'iv_one_of_three'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.picClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_two_of_three, "field 'iv_two_of_three' and method 'picClick'");
        target.iv_two_of_three = finder.castView(view, R.id.iv_two_of_three, "field 'iv_two_of_three'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.picClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_three_of_three, "field 'iv_three_of_three' and method 'picClick'");
        target.iv_three_of_three = finder.castView(view, R.id.iv_three_of_three, "field 'iv_three_of_three'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.picClick(v);
                    }
                });
        // The car-info row and its three text views have no click behaviour.
        view = finder.findRequiredView(source, R.id.ll_buy_car_info, "field 'll_buy_car_info'");
        target.ll_buy_car_info = finder.castView(view, R.id.ll_buy_car_info, "field 'll_buy_car_info'");
        view = finder.findRequiredView(source, R.id.tv_car_name, "field 'tv_car_name'");
        target.tv_car_name = finder.castView(view, R.id.tv_car_name, "field 'tv_car_name'");
        // The layout id tv_buy_car_time fills the field named tv_car_buy_time. The names differ,
        // but the id and the field match those in the card's InjectView annotation.
        view = finder.findRequiredView(source, R.id.tv_buy_car_time, "field 'tv_car_buy_time'");
        target.tv_car_buy_time = finder.castView(view, R.id.tv_buy_car_time, "field 'tv_car_buy_time'");
        view = finder.findRequiredView(source, R.id.tv_buy_car_shop, "field 'tv_buy_car_shop'");
        target.tv_buy_car_shop = finder.castView(view, R.id.tv_buy_car_shop, "field 'tv_buy_car_shop'");
        // The read-count row is bound only to a method, with no field. So it is missing from
        // reset, and it is the one view here that does not end up in a field.
        view = finder.findRequiredView(source, R.id.ll_read_count, "method 'onClickReadCount'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClickReadCount(v);
                    }
                });
    }

    /**
     * Clears every injected field so the card stops holding view references. Listeners already set
     * on the views are left as they are.
     */
    @Override
    public void reset(T target) {
        // One null assignment for each field set in inject, in the same order, 32 in all.
        target.iv_user_icon = null;
        target.tv_username = null;
        target.tv_location = null;
        target.tv_description = null;
        target.tv_time = null;
        target.content = null;
        target.ll_from = null;
        target.ll_reply = null;
        target.ll_praise = null;
        target.iv_authentication_sign = null;
        target.tv_from_channel_name = null;
        target.tv_reply_count = null;
        target.tv_praise_count = null;
        target.iv_top_post = null;
        target.iv_praise = null;
        target.btn_follow = null;
        target.rl_moderator_operation = null;
        target.iv_operation = null;
        target.tv_read_count = null;
        target.iv_is_question = null;
        target.iv_is_elite = null;
        target.iv_is_recommend = null;
        target.iv_is_adopt = null;
        target.tv_delete = null;
        target.ll_pic = null;
        target.iv_one_of_three = null;
        target.iv_two_of_three = null;
        target.iv_three_of_three = null;
        target.ll_buy_car_info = null;
        target.tv_car_name = null;
        target.tv_car_buy_time = null;
        target.tv_buy_car_shop = null;
    }
}
