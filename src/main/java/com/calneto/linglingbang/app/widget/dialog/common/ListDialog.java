/*
 * Bottom-sheet list dialog for any item type, shown in a RecyclerView whose height is fixed to a
 * number of rows. Each constructor runs setupList, which stores the items and listener, sets the
 * title and resets mode, visible-row count and row height; setters for these must be called before
 * the dialog is first shown, because onCreated reads them once. In normal mode a row tap reports
 * index and text to ChoiceListener at once; in single mode a tap only moves the check and the OK
 * button reports the choice. getItemText and the create methods are hooks for subclasses.
 */
package com.calneto.linglingbang.app.widget.dialog.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;

import java.util.Arrays;
import java.util.List;

/**
 * Generic list item choice(single choice) dialog
 * Default is bottom-sheet style.
 * Support generic data model, custom item layout.
 */
public class ListDialog<T> extends BaseDialog {

    /**
     * Items are looked up by the tapped or selected position, so this list must match the adapter
     * data, which createAdapter receives as the same list.
     */
    protected List<T> items;
    private ChoiceListener choiceListener;
    private RecyclerView recyclerView;

    // in single choice mode, it indicates selection index;
    // in normal choice, it indicates current tap index
    private int selectedIndex = -1;

    /**
     * Choice mode
     */
    private int mode;
    private int itemHeight;
    private int dividerHeight;
    /**
     * Number of rows shown before the list scrolls; setupList sets it from the item count.
     */
    private int maxVisibleCount;

    protected ListDialog(Context context) {
        this(context, R.style.Dialog_bottom);
    }

    protected ListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ListDialog(Context context, T[] items, ChoiceListener listener) {
        this(context);
        // Arrays.asList wraps the caller's array, so items here is fixed-size and backed by that
        // array.
        setupList(context, null, Arrays.asList(items), listener);
    }

    public ListDialog(Context context, List<T> items, ChoiceListener listener) {
        this(context);
        setupList(context, null, items, listener);
    }

    public ListDialog(Context context, CharSequence title, T[] items, ChoiceListener listener) {
        this(context);
        setupList(context, title, Arrays.asList(items), listener);
    }

    public ListDialog(Context context, CharSequence title, List<T> items, ChoiceListener listener) {
        this(context);
        setupList(context, title, items, listener);
    }

    public ListDialog(Context context, int themeResId, CharSequence title, List<T> items, ChoiceListener listener) {
        this(context, themeResId);
        setupList(context, title, items, listener);
    }

    protected void setupList(Context context, CharSequence title, List<T> items, ChoiceListener listener) {
        this.items = items;
        this.choiceListener = listener;
        // Calls the overridden setTitle below, which also resets both buttons when the title is
        // non-empty.
        setTitle(title);
        // Every setupList call resets mode to normal, so subclasses such as SingleListDialog must
        // change it after calling super.
        mode = ListMode.MODE_NORMAL;
        // More than ten items show four rows and scroll; up to ten show every row. For example, 11
        // items give 4 visible rows and 10 items give 10.
        maxVisibleCount = items.size() > 10? 4: items.size();
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.normal_80);
        // Divider height in pixels, counted once between each pair of rows; it is not read from
        // the divider drawable.
        this.dividerHeight = 1;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getController().setTitle(title);

        // if define list title, defaults buttons are gone
        if (!TextUtils.isEmpty(title)) {
            // With a non-empty title both buttons are reset with null label and listener;
            // onCreated checks getButton for null before wiring OK.
            getController().setButton(BUTTON_POSITIVE, null, null);
            getController().setButton(BUTTON_NEGATIVE, null, null);
        }
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Set this before the dialog is first shown: onCreated wires the OK button only when the mode
     * is single at that point.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_base_list;
    }

    @Override
    protected void onCreated() {
        super.onCreated();
        if (mode == ListMode.MODE_SINGLE) {
            Button btnOK = getController().getButton(BUTTON_POSITIVE);
            if (btnOK != null) {
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (choiceListener != null) {
                            // If no row has been tapped, selectedIndex is -1, so the listener gets
                            // index -1 and null text. A tapped item whose getItemText is null is
                            // sent as an empty string.
                            T item = selectedIndex == -1? null: items.get(selectedIndex);
                            CharSequence text = item == null? null: getItemText(item);
                            if (!choiceListener.onChoiceClick(selectedIndex, item == null? null: (text == null? "": text.toString())))
                                dismiss();
                        } else {
                            dismiss();
                        }
                    }
                });
            }
        }
        // Runs after the OK wiring. It looks up recycler_view, and if the layout lacks that id the
        // list setup is skipped.
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // The height covers min(items, maxVisibleCount) rows plus one divider between each
            // pair. For example, 6 items with maxVisibleCount 4, itemHeight 100 and divider 1 give
            // 4*100+3*1=403 pixels, with the scroll bar on.
            int itemCount = items.size();
            if (itemCount > maxVisibleCount) {
                itemCount = maxVisibleCount;
                recyclerView.setVerticalScrollBarEnabled(true);
            } else {
                recyclerView.setVerticalScrollBarEnabled(false);
            }
            // An empty list still reserves one row; the formula alone would give
            // 0*itemHeight-dividerHeight, a negative height.
            if (itemCount == 0) {
                layoutParams.height = getItemHeight();
            } else {
                layoutParams.height = getItemHeight() * itemCount + getDividerHeight() * (itemCount - 1);
            }
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(createLayoutManager(getContext()));
            recyclerView.addItemDecoration(createItemDecoration(getContext()));
            BaseListAdapter<T> adapter = createAdapter(getContext(), items);
            adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // selectedIndex is recorded in every mode, so a later OK tap in single mode
                    // reports the last row tapped.
                    selectedIndex = pos;
                    // Normal mode passes the tap to the listener at once, and with no listener the
                    // tap does nothing more. Single mode rebinds every row so that bindTo moves
                    // the check to the new selectedIndex.
                    if (mode == ListMode.MODE_NORMAL) {
                        if (choiceListener != null) {
                            T item = items.get(pos);
                            CharSequence text = getItemText(item);
                            if (text == null)
                                text = "";
                            if (!choiceListener.onChoiceClick(pos, text.toString()))
                                dismiss();
                        }
                    } else if (mode == ListMode.MODE_SINGLE) { //update selection view
                        // redraw all items
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    protected BaseListAdapter<T> createAdapter(Context context, List<T> datas) {
        return new ItemAdapter(context, datas);
    }

    protected RecyclerView.ItemDecoration createItemDecoration(Context context) {
        return new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.item_divider);
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public List<T> getItems() {
        return items;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Text for rows and for the listener; the default calls toString(), so null items are not
     * supported by it.
     */
    protected CharSequence getItemText(T item) {
        return item.toString();
    }

    public static interface ChoiceListener {
        /**
         * Called when click a item
         * @param index item index
         * @param text item text
         * @return true means continue show dialog, false means dismiss
         */
        public boolean onChoiceClick(int index, String text);
    }

    public static class ListMode {
        public static final int MODE_NORMAL = 0;
        public static final int MODE_SINGLE = 1;
        public static final int MODE_MULTI = 2;
    }

    class ItemAdapter extends BaseListAdapter<T> {

        public ItemAdapter(Context context, List<T> items) {
            super(context, items);
        }

        @Override
        protected BaseViewHolder<T> createViewHolder(View itemView) {
            return new ItemViewHolder(itemView);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            // Single mode uses the selectable row layout; a row shows a check only if its textView
            // is a CheckedTextView.
            return mode == ListMode.MODE_SINGLE? R.layout.item_dialog_common_list_select:  R.layout.item_dialog_common_list;
        }

        class ItemViewHolder extends BaseViewHolder<T> {

            TextView textView;

            public ItemViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View itemView) {
                super.initItemView(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            @Override
            public void bindTo(T data, int position) {
                super.bindTo(data, position);
                textView.setText(getItemText(data));
                // The check is updated only when a row is bound, which is why single-mode taps
                // call notifyDataSetChanged.
                if (mode == ListMode.MODE_SINGLE && textView instanceof CheckedTextView) {
                    ((CheckedTextView)textView).setChecked(position == selectedIndex);
                }
            }
        }

    }

}
