// Stand-in for android-wheel (not served by any registry): a small wheel showing the items around the current one;
// tapping an item makes it current.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Unlike android-wheel, there is no drag, fling or cyclic wrap; each change rebuilds every row
 * from the adapter.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private WheelViewAdapter adapter;
    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        showItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
        showItems();
    }

    private void showItems() {
        removeAllViews();
        if (adapter == null) return;
        // With current item 0 of 10, rows 0 to 2 show and the current one sits on top, not
        // centred.
        int first = Math.max(0, currentItem - VISIBLE_ITEMS / 2);
        int last = Math.min(adapter.getItemsCount() - 1, currentItem + VISIBLE_ITEMS / 2);
        for (int i = first; i <= last; i++) {
            final int index = i;
            View item = adapter.getItem(i, null, this);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item);
        }
    }
}
