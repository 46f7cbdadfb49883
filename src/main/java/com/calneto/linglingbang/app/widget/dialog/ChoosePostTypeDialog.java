/*
 * Supplies the two post-type choices to the blur chooser base class, passing the activity and item
 * listener on unchanged. Both arrays list entries in the same order, so position 0 pairs the
 * image-text icon and title, and position 1 the question ones.
 */
package com.calneto.linglingbang.app.widget.dialog;

import android.app.Activity;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.dialog.blur.ChooseTypeBlurDialog;

/**
 * 选择发帖类型: 位置0为图文帖, 位置1为提问帖.
 */
public class ChoosePostTypeDialog extends ChooseTypeBlurDialog {

    public ChoosePostTypeDialog(Activity context, ItemChooseListener listener) {
        super(context, listener);
    }

    @Override
    protected int[] provideIconIds() {
        // Keep this order in step with provideTitles, since each position pairs one icon with one
        // title.
        return new int[]{R.drawable.tag_post, R.drawable.tag_question};
    }

    @Override
    protected CharSequence[] provideTitles() {
        return new CharSequence[]{
                getContext().getString(R.string.title_post_type_image_text),
                getContext().getString(R.string.title_post_type_question)};
    }
}
