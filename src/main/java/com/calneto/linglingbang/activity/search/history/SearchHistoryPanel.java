/*
 * Shows saved search terms as a list inside an inflated view, backed by a HistoryStore that keeps
 * up to six entries under a fixed preference key. The view, store and adapter are all built by the
 * first show() call, so show must run before add, delete, clear or select. The adapter is handed
 * the store's cached list, and every store change is followed by notifyDataSetChanged. Tapping a
 * row hides the panel, moves that term to the front of the history and reports it through
 * HistoryListener; the clear button empties the history and reports that too.
 */
package com.calneto.linglingbang.activity.search.history;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.DividerItemDecoration;

import java.util.List;

public class SearchHistoryPanel implements SearchHistoryCallback<String> {

    private static final String HISTORY_KEY = "search_history";
    private static final int MAX_SIZE = 6;

    private Context context;
    private HistoryListener callback;
    private View view;
    private HistoryAdapter adapter;

    private HistoryStore store;

    public SearchHistoryPanel(Context context, HistoryListener callback) {
        this.context = context;
        this.callback = callback;
    }

    private void createView() {
        // Inflated without a parent, so the caller must attach the view returned by getView;
        // getView returns null until show has run.
        view = LayoutInflater.from(context).inflate(R.layout.layout_search_history, null);
        view.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel before emptying the history, so nothing is left visible showing
                // the removed rows.
                hide();
                clear();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context));

        store = new HistoryStore(context, HISTORY_KEY, MAX_SIZE);
        adapter = new HistoryAdapter(context, store.getItems());
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The clicked position indexes the adapter's own data, which is the list obtained
                // from the store.
                String key = adapter.getData().get(position);
                select(key);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        if (view == null) {
            createView();
        }
        // An empty history keeps the panel hidden even when show is requested.
        if (!store.getItems().isEmpty()) {
            view.setVisibility(View.VISIBLE);
        } else {
            hide();
        }
    }

    @Override
    public void hide() {
        // Calling hide before the view exists does nothing.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void add(String key) {
        store.add(key);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void delete(String key) {
        store.delete(key);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clear() {
        store.clear();
        adapter.notifyDataSetChanged();
        // With a null callback, clear and select only update the stored history.
        if (callback != null) {
            callback.onCleared();
        }
    }

    @Override
    public void select(final String key) {
        hide();
        // Re-adding the chosen term makes it the newest entry and saves the history.
        add(key);
        if (callback != null) {
            callback.onSelected(key);
        }
    }

    public View getView() {
        return view;
    }

    class HistoryAdapter extends BaseListAdapter<String> {

        public HistoryAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        protected BaseViewHolder<String> createViewHolder(View view) {
            return new HistoryViewHolder(view);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            return R.layout.item_search_history;
        }

        class HistoryViewHolder extends BaseViewHolder<String> {

            TextView titleView;

            public HistoryViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void initItemView(View view) {
                super.initItemView(view);
                titleView = (TextView) view.findViewById(R.id.tv_history);
            }

            @Override
            public void bindTo(String text, int position) {
                super.bindTo(text, position);
                titleView.setText(text);
            }
        }
    }

    /**
     * Lets the owner react to a chosen keyword or to the history being emptied.
     */
    public interface HistoryListener {
        void onSelected(String keyword);

        void onCleared();
    }
}
