/*
 * Binds ReplyInputLayout's views from source into the target's fields and routes clicks on four
 * views to target.onClick. Each view is looked up as required and cast to its field's type. Where
 * a click handler is bound, the view gets a DebouncingOnClickListener that forwards the view.
 * reset only nulls the seven fields; listeners attached during inject remain on the views.
 */
package com.calneto.linglingbang.activity.community.post;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.ExpressionViewPager;

public class ReplyInputLayout$$ViewInjector<T extends ReplyInputLayout> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text is what findRequiredView reports when the id is absent from source, so
    // a missing view fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.et_content = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.iv_expression, "field 'iv_expression' and method 'onClick'");
    target.iv_expression = finder.castView(view, R.id.iv_expression, "field 'iv_expression'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.expression_view_pager, "field 'viewPager'"), R.id.expression_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_add_photo, "field 'iv_add_photo' and method 'onClick'");
    target.iv_add_photo = finder.castView(view, R.id.iv_add_photo, "field 'iv_add_photo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.rl_input = finder.castView(finder.findRequiredView(source, R.id.rl_input, "field 'rl_input'"), R.id.rl_input, "field 'rl_input'");
    target.choose_image_layout = finder.castView(finder.findRequiredView(source, R.id.choose_image_layout, "field 'choose_image_layout'"), R.id.choose_image_layout, "field 'choose_image_layout'");
    // rl_root has no field on the target, so it is looked up only to attach the click handler, and
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_root, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * After this, any use of these fields on the target finds null, so it belongs after the target
   * has stopped using its views.
   */
  @Override public void reset(T target) {
    target.btn_send = null;
    target.et_content = null;
    target.iv_expression = null;
    target.viewPager = null;
    target.iv_add_photo = null;
    target.rl_input = null;
    target.choose_image_layout = null;
  }
}
