package com.calneto.linglingbang.app.widget.recycler.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * A generic view holder that caches child views by id and offers chained setters.
 */
@SuppressWarnings("WeakerAccess")
public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to the child found under convertView. An id that finds nothing is stored as
     * null, so it is searched again on every call.
     */
    private SparseArray<View> views;
    private Context context;
    private View convertView;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
        views = new SparseArray<>();
    }

    /**
     * Wraps an existing view without inflating; header and footer views are wrapped this way.
     */
    public static CommonViewHolder create(Context context, View itemView) {
        return new CommonViewHolder(context, itemView);
    }

    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the item view itself. The parent is
        // still passed so the root's layout_width and layout_height are resolved.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(context, itemView);
    }

    /**
     * The return type is inferred from the assignment target and cast unchecked. A mismatched
     * target type fails with ClassCastException at the caller, and an unknown id returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    /** Will set the text of a TextView. */
    public CommonViewHolder setText2(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** Will set image of an ImageView from a resource id. */
    public CommonViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** Will set image of an ImageView from a bitmap. */
    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /** Will set image of an ImageView from a drawable. */
    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /** Will set background color of a view. */
    public CommonViewHolder setBackgroundColor2(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /** Will set background of a view. */
    public CommonViewHolder setBackgroundResource2(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /** Will set text color of a TextView. */
    public CommonViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** Will set text color of a TextView by a color resource id. */
    public CommonViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Resolves a color resource id first. Passing the same id to setTextColor2 would be read
        // as a raw ARGB value.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public CommonViewHolder setAlpha2(int viewId, float value) {
        // View.setAlpha exists from API 11. Older versions get a zero-length AlphaAnimation whose
        // fillAfter keeps the alpha after it ends.
        if (Build.VERSION.SDK_INT >= 11) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /** Will set if a view is visible. True for visible, false for invisible.
     * In opposition to native {@link View#setVisibility(int)} method the invisible state
     * here denotes not {@link View#INVISIBLE}, but {@link View#GONE}
     * that is you will be able to hide some view entirely.*/
    public CommonViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so the hidden view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Will add links to a textView if pattern is found. */
    public CommonViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // Linkify.ALL matches web URLs, email addresses, phone numbers and map addresses.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /** Will apply a typeface to a textView. */
    public CommonViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // ORs in the subpixel flag so the paint flags already set on the view are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /** Will set the progress of a ProgressBar. */
    public CommonViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /** Will set the progress and max of a ProgressBar. */
    public CommonViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max.
        // Example: with max 100, progress 150 would stick at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /** Will set the progress max of a ProgressBar. */
    public CommonViewHolder setMax2(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    /** Will set the rating of a RatingBar. */
    public CommonViewHolder setRating2(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /** Will set the rating and max of a RatingBar. */
    public CommonViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max is set before the rating for the same reason: the rating is limited by the current
        // max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /** Will set a tag to a view. */
    public CommonViewHolder setTag2(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    /** Will set a tag to a view. */
    public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /** Will set checked a Checkable. */
    public CommonViewHolder setChecked2(int viewId, boolean checked) {
        // The view with this id must implement Checkable, or the cast fails.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * Will set an OnClickListener on a view.
     */
    public CommonViewHolder setOnItemClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Will set an OnTouchListener on a view.
     */
    public CommonViewHolder setOnItemTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * Will set an OnLongClickListener on a view.
     */
    public CommonViewHolder setOnItemLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
