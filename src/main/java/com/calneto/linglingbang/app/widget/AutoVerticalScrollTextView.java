/*
 * A ViewFlipper that cycles through notices, each shown in its own TextView, and swaps them with a
 * rolling 3D rotation about the horizontal axis. Styling and timing are read once from layout
 * attributes in the constructor and then applied to every TextView the class builds. Text arrives
 * as strings, as Spannables, or as one long string that is cut into width-sized pieces after
 * layout gives the view a width. Each build clears the children, adds one TextView per entry
 * tagged with its list index, routes clicks to the listener, and starts flipping only for two or
 * more entries.
 */
package com.calneto.linglingbang.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯(滚动文字), 纸条形式展示
 */

public class AutoVerticalScrollTextView extends ViewFlipper {

    /**
     * Records whether the layout supplied an animation duration, because only then is animDuration
     * used.
     */
    private boolean durationSet = false;
    private int flipInterval = 2000;
    private int animDuration = 500;
    private List<String> notices;
    private List<Spannable> noticesSpannable;

    /**
     * Used as a size in sp for each TextView and, in addNotice, as the assumed width in dp of one
     * character.
     */
    private int textSize = 14;
    private int textColor = Color.WHITE;
    private boolean singleLine = false;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private Context context;
    private AutoVerticalScrollTextView.OnItemClickListener onItemClickListener;
    private AutoVerticalScrollTextView.FlipAnimation inAnimation;
    private AutoVerticalScrollTextView.FlipAnimation outAnimation;

    private static final int MODE_NONE = 0;
    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        if (notices == null) {
            notices = new ArrayList<String>();
        }

        // The numeric indexes read below are positions within the ScrollTextViewStyle styleable
        // array, so reordering that declaration changes which value each read gets.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollTextViewStyle, defStyle, 0);
        // 滚动间隔时间
        flipInterval = array.getInteger(0, flipInterval);
        // 动画显示时间
        durationSet = array.hasValue(1);
        singleLine = array.getBoolean(4, false);
        animDuration = array.getInteger(1, animDuration);
        if (array.hasValue(2)) {
            // The dimension comes back in pixels and is converted to sp, because
            // TextView.setTextSize(float) takes sp.
            textSize = (int) array.getDimension(2, textSize);
            textSize = DisplayUtil.px2sp(this.context, textSize);
        }
        // 文字颜色
        textColor = array.getColor(3, textColor);

        // 对齐方式
        switch (array.getInt(5, MODE_NONE)) {
            case MODE_FIRST:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                break;
            case MODE_SECOND:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        // All reads must happen before this, since a recycled TypedArray must not be used again.
        array.recycle();

        // 设置flipping切换间隔
        this.setFlipInterval(flipInterval);
        // 设置flipping切换动画
        inAnimation = createAnimation(-90, 0, true, true);
        outAnimation = createAnimation(0, 90, false, true);
        this.setInAnimation(inAnimation);
        this.setOutAnimation(outAnimation);
    }

    /**
     * 在布局确定后，添加文字宫格
     */
    public void addNoticeOnLayout(final String notice) {
        if (!TextUtils.isEmpty(notice)) {
            // getWidth() is 0 until layout has run, so splitting is deferred to the first global
            // layout callback.
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes each registration split and add its text
                    // only once.
                    AutoVerticalScrollTextView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    addNotice(notice, getWidth());
                }
            });
        }
    }

    public void showNotices(List<String> notices) {
        this.setNotices(notices);
        this.buildTextViews();
    }

    public void showSpannableNotices(List<Spannable> noticesSpannable) {
        this.setNoticesSpannable(noticesSpannable);
        this.buildSpannableViews();
    }

    /**
     * 根据可使用的区域动态的设置需要的通知，宽度受textSize影响
     */
    private void addNotice(String text, int width) {
        int totalCount = text.length();
        // Example: a 720 px width at density 2 gives 360 dp; with textSize 14, perLine is 25, so a
        // 60-character text yields 3 chunks covering 0–25, 25–50 and 50–60.
        int removeLast = DisplayUtil.px2dp(context, width);
        int perLine = removeLast / textSize;
        // A zero width would give a perLine of 0, so this check comes before the division by
        // perLine.
        if (removeLast == 0) {
            throw new RuntimeException("Please set MarqueeView width !");
        }
        if (totalCount <= perLine) {
            // Chunks are appended to whatever notices already holds, so repeated calls accumulate,
            // and the rebuild below shows the whole list.
            notices.add(text);
        } else {
            int count = totalCount / perLine + (totalCount % perLine != 0 ? 1 : 0);
            for (int i = 0; i < count; i++) {
                int start = i * perLine;
                int end = ((i + 1) * perLine >= totalCount) ? totalCount : (i + 1) * perLine;
                notices.add(text.substring(start, end));
            }
        }
        buildTextViews();
    }

    /**
     * 构造TextView对象
     */
    public boolean buildTextViews() {
        // An empty or null list returns false and leaves the current children untouched.
        if ((notices == null) || (notices.size() == 0)) {
            return false;
        }
        this.removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            final TextView temp = this.createTextView(notices.get(i), i);
            // The loop index is copied into a final local so each click callback reports its own
            // position.
            final int index = i;
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, temp);
                    }
                }
            });
            this.addView(temp);
        }
        // With a single child there is nothing to flip to, so flipping is not started.
        if (notices.size() > 1) {
            this.startFlipping();
        }
        return true;
    }

    /**
     * 构造Spannable的TextView对象
     */
    public boolean buildSpannableViews() {
        // Mirrors buildTextViews for the Spannable list, which is kept separately from the string
        // list.
        if ((noticesSpannable == null) || (noticesSpannable.size() == 0)) {
            return false;
        }
        this.removeAllViews();
        for (int i = 0; i < noticesSpannable.size(); i++) {
            final TextView temp = this.createSpannableView(noticesSpannable.get(i), i);
            final int index = i;
            temp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, temp);
                    }
                }
            });
            this.addView(temp);
        }
        if (noticesSpannable.size() > 1) {
            this.startFlipping();
        }
        return true;
    }

    /**
     * 预先构造一个validate的TextView
     */
    private TextView createTextView(String text, int tag) {
        TextView tv = new TextView(context);
        tv.setGravity(gravity);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        tv.setSingleLine(singleLine);
        // The tag holds the list index that getPosition reads back.
        tv.setTag(tag);
        return tv;
    }

    /**
     * 构造Spannable的textview
     */
    private TextView createSpannableView(Spannable text, int tag) {
        TextView tv = new TextView(context);
        tv.setGravity(gravity);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        tv.setSingleLine(singleLine);
        tv.setTag(tag);
        return tv;
    }

    public int getPosition() {
        // Reads the index tag of the displayed child; with no children the current view is null
        // and this call fails.
        return (Integer) this.getCurrentView().getTag();
    }

    public List<String> getNotices() {
        return notices;
    }

    public void setNotices(List<String> notices) {
        // Keeps the caller's list itself, so later addNotice calls append into that same list.
        this.notices = notices;
    }

    public void setOnItemClickListener(AutoVerticalScrollTextView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setNoticesSpannable(List<Spannable> noticesSpannable) {
        this.noticesSpannable = noticesSpannable;
    }


    /**
     * 创建一个ViewFlipper动画, 该动画用于动态显示新的文字
     */
    private AutoVerticalScrollTextView.FlipAnimation createAnimation(float start, float end, boolean turnIn, boolean turnUp) {
        // Parameters pass straight through: turnIn becomes reverse and turnUp becomes flipUp.
        AutoVerticalScrollTextView.FlipAnimation flipAnimation = new AutoVerticalScrollTextView.FlipAnimation(start, end, turnIn, turnUp);
        // Uses the duration set in the layout, or 300 ms for both animations when none is set.
        flipAnimation.setDuration(durationSet ? animDuration : 300);
        flipAnimation.setFillAfter(false);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        return flipAnimation;
    }

    /**
     * 实现Notice交替显示的动画效果
     */
    class FlipAnimation extends Animation {

        private final float fromDegrees;
        private final float toDegrees;
        private final boolean reverse;
        private final boolean flipUp;
        /**
         * The pivot is the center of the whole flipper and is set in initialize before any frame
         * is drawn.
         */
        private float pivotX;
        private float pivotY;
        private Camera camera;

        public FlipAnimation(float fromDegrees, float toDegrees, boolean reverse, boolean flipUp) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.reverse = reverse;
            this.flipUp = flipUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Uses the flipper's own size rather than the sizes passed in, so every child rotates
            // about the flipper's center.
            pivotY = AutoVerticalScrollTextView.this.getHeight() / 2;
            pivotX = AutoVerticalScrollTextView.this.getWidth() / 2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear interpolation between the angles; for the incoming animation at
            // interpolatedTime 0.5 this gives -45 degrees.
            final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
            final float centerX = pivotX;
            final float centerY = pivotY;
            final Camera camera = this.camera;
            final int DIRECTION = flipUp ? 1 : -1;
            final Matrix matrix = transformation.getMatrix();
            // save and restore keep the camera's translate and rotate from piling up across
            // frames.
            camera.save();
            if (reverse) {
                // Reverse runs the offset from DIRECTION·pivotY·(-1) up to 0; with pivotY 50 the
                // incoming view starts 50 units away and ends in place, while the outgoing view
                // goes from 0 to 50.
                camera.translate(0, DIRECTION * pivotY * (interpolatedTime - 1.0f), 0);
            } else {
                camera.translate(0, DIRECTION * pivotY * (interpolatedTime), 0);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Shifting the pivot to the origin before the camera matrix and back afterward makes
            // the rotation turn about the flipper's center instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * 自定义的点击事件，参数:试图位置和试图文本值
     */
    public interface OnItemClickListener {
        /**
         * position is the index of the entry in the list the views were built from.
         */
        public void onItemClick(int position, TextView textView);
    }
}
