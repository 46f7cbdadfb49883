/*
 * Builds a focusable PopupWindow that lists search types, each shown with its name and an icon.
 * The window is created on the first getPopupWindow call and reused after that. Its pixel size is
 * worked out from dimension resources and the number of types. A click on a row passes the row
 * position and its type to SearchTypeListener. The popup then closes unless the listener returns
 * true.
 */
package com.calneto.linglingbang.activity.search.type;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;

import java.util.List;

public class SearchTypePopup {

    private Context context;
    private SearchTypeListener listener;
    private List<SearchType> types;

    private PopupWindow popupWindow;

    public SearchTypePopup(Context context, List<SearchType> types, SearchTypeListener listener) {
        this.context = context;
        // The list is used both to size the popup and as the adapter's data, so it should hold the
        // final set of types before the popup is first created.
        this.types = types;
        this.listener = listener;
    }

    public PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            createPopup();
        }
        return popupWindow;
    }

    private void createPopup() {
        View pop = LayoutInflater.from(context).inflate(R.layout.pop_window_search_type, null);
        RecyclerView recyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL,
                R.drawable.item_divider_black, false));
        recyclerView.setAdapter(new TypeAdapter(context, types));
        // Width is a fixed dimension resource converted to pixels.
        int width = context.getResources().getDimensionPixelSize(R.dimen.normal_280);
        float itemHeight = context.getResources().getDimension(R.dimen.normal_88);
        // The shadow space is added once for the whole list; for example, three types at 88px each
        // with an 18px shadow give 3*88 + 2 + 18 = 284px.
        float shadow = context.getResources().getDimension(R.dimen.normal_18);
        // items, one pixel per divider between them, plus extra padding
        int height = (int) (itemHeight * types.size() + (types.size() - 1) + shadow);
        popupWindow = new PopupWindow(pop, width, height);
        // A transparent background leaves the popup's own layout as the only visible surface.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable so that the popup receives input, including the back key, while it is showing.
        popupWindow.setFocusable(true);

    }

    /**
     * Clicks come only from rows inside the popup, so popupWindow already exists here; a listener
     * result of true keeps the popup open.
     */
    private void onTypeClicked(int position, final SearchType type) {
        boolean handle = false;
        if (listener != null) {
            handle = listener.onTypeSelected(position, type);
        }
        if (!handle) {
            popupWindow.dismiss();
        }
    }

    public interface SearchTypeListener {
        boolean onTypeSelected(int position, SearchType type);
    }

    class TypeAdapter extends BaseListAdapter<SearchType> {

        public TypeAdapter(Context context, List<SearchType> items) {
            super(context, items);
        }

        @Override
        protected BaseViewHolder<SearchType> createViewHolder(View view) {
            TypeViewHolder viewHolder = new TypeViewHolder(view);
            viewHolder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The click listener is set on each holder as it is created, and mData is
                    // indexed by the clicked row's position.
                    onTypeClicked(position, mData.get(position));
                }
            });
            return viewHolder;
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_search_type;
        }
    }

    /**
     * An inner class, so bindTo can use the popup's context to load each type's icon.
     */
    class TypeViewHolder extends BaseViewHolder<SearchType> {

        private TextView label;

        public TypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initItemView(View view) {
            super.initItemView(view);
            label = (TextView) view.findViewById(R.id.tv_search_type);
        }

        @Override
        public void bindTo(SearchType type, int position) {
            super.bindTo(type, position);
            label.setText(type.getName());
            // Puts the type's icon to the left of its label at the drawable's intrinsic size.
            label.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
                    .getDrawable(type.getIconRes()), null, null, null);
        }
    }
}
