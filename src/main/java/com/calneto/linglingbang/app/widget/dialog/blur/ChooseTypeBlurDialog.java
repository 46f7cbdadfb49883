/*
 * Bottom blur dialog that shows a grid of icon-and-title choices, which subclasses supply by
 * overriding provideIconIds and provideTitles. In onCreated the two arrays are paired into Item
 * objects and a GridLayoutManager with getColumnCount columns is set up. An ItemAdapter is
 * attached whose ItemViewHolder forwards taps on the rl_action view to the dialog's click handler.
 * That handler passes the tapped index and title to the optional ItemChooseListener and dismisses
 * unless the listener returns true. When hasItemSpacing is true, side margins, a fixed height and
 * transparent row dividers are worked out from dimension resources.
 */
package com.calneto.linglingbang.app.widget.dialog.blur;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.DeviceUtils;
import com.calneto.linglingbang.app.util.ViewUtils;
import com.calneto.linglingbang.app.widget.recycler.BaseListAdapter;
import com.calneto.linglingbang.app.widget.recycler.BaseViewHolder;
import com.calneto.linglingbang.app.widget.recycler.GridDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 具备模糊效果的类别选择Dialog.
 */
public class ChooseTypeBlurDialog extends BlurDialog {

    public ChooseTypeBlurDialog(Activity context) {
        this(context, R.style.Dialog_bottom, null);
    }

    public ChooseTypeBlurDialog(Activity context, int theme) {
        this(context, theme, null);
    }

    public ChooseTypeBlurDialog(Activity context, ItemChooseListener listener) {
        this(context, R.style.Dialog_bottom, listener);
    }

    /**
     * The other constructors delegate here, with Dialog_bottom as the default theme. The listener
     * may be null, in which case a tap only dismisses the dialog.
     */
    public ChooseTypeBlurDialog(Activity context, int theme, ItemChooseListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    /* *******************************************************************************************
     * 成员变量
     * *******************************************************************************************/
    private RecyclerView recyclerView;
    private int[] iconIds;
    private CharSequence[] titles;


    private ItemChooseListener listener;

    public ItemChooseListener getListener() {
        return listener;
    }

    public void setListener(ItemChooseListener listener) {
        this.listener = listener;
    }

    /**
     * 获取类别图标
     *
     * @return
     */
    public int[] getIconIds() {
        return iconIds;
    }

    /**
     * 设置类别图标
     *
     * @param iconIds
     */
    public void setIconIds(int[] iconIds) {
        // buildItems replaces this with provideIconIds() when onCreated runs, so a value set
        // beforehand does not reach the grid.
        this.iconIds = iconIds;
    }

    /**
     * 获取类别标题文字
     *
     * @return
     */
    public CharSequence[] getTitles() {
        return titles;
    }

    /**
     * 设置类别标题文字
     *
     * @param titles
     */
    public void setTitles(CharSequence[] titles) {
        // Also replaced by provideTitles() in buildItems, and then read by the click handler to
        // pass the chosen text.
        this.titles = titles;
    }


    /* *******************************************************************************************
     * @Override
     * *******************************************************************************************/

    /**
     * 需要底部显示
     *
     * @return
     */
    @Override
    protected boolean isBottomStyle() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_choose_type_blur;
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        // 设置RecyclerView的LayoutManager
        List<Item> items = buildItems();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager(getContext(), getColumnCount()));
        // items is null when titles are null or outnumber the icons, and it is passed to the
        // adapter as is.
        BaseListAdapter adapter = createAdapter(getContext(), items);
        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // The position indexes titles, which buildItems set from the same array the
                    // items came from. A true return keeps the dialog open, and false dismisses
                    // it.
                    if (!listener.onItemSelected(ChooseTypeBlurDialog.this, view, position, titles[position])) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }

            }
        });
        recyclerView.setAdapter(adapter);

        // Spacing is the screen width left after getColumnCount cells of normal_100 each, split
        // into columnCount + 1 gaps and then halved. With a 1080 px screen, normal_100 at 300 px
        // and 2 columns, that gives (1080 - 600) / 3 / 2 = 80 px for each side margin.
        if (hasItemSpacing()) {
            // 设置间距
            float spacing = (DeviceUtils.getSystemScreenWidth() -
                    (getContext().getResources().getDimension(R.dimen.normal_100)) * getColumnCount())
                    / (getColumnCount() + 1) / 2;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = (int) spacing;
                layoutParams.rightMargin = (int) spacing;
                // 计算行数
                int rowCount = GridDividerItemDecoration.computeRowCount(provideTitles().length, getColumnCount());
                float height = rowCount * (getContext().getResources().getDimension(R.dimen.normal_150));
                // 计算行间距
                height += ((rowCount - 1) * (getContext().getResources().getDimension(R.dimen.normal_72)));
                layoutParams.height = (int) height;
                recyclerView.setLayoutParams(layoutParams);
            }

            // 空的ShapeDrawable
            ShapeDrawable emptyDrawable = new ShapeDrawable(new RectShape());
            // Alpha 0 makes the divider invisible, so it only reserves space. Its intrinsic height
            // of normal_72 matches the row gap counted into the height above.
            emptyDrawable.setAlpha(0);
            emptyDrawable.setIntrinsicHeight(getContext().getResources().getDimensionPixelSize(R.dimen.normal_72));
            recyclerView.addItemDecoration(new GridDividerItemDecoration(null, emptyDrawable, getColumnCount()));
        }



    }


    /**
     * 创建LayoutManager
     *
     * @param context
     * @param columnCount 列数
     * @return RecyclerView.LayoutManager
     */
    private RecyclerView.LayoutManager createLayoutManager(Context context, int columnCount) {
        return new GridLayoutManager(context, columnCount);
    }

    /**
     * 创建RecyclerView的适配器
     *
     * @param context
     * @param items
     * @return BaseListAdapter
     */
    private BaseListAdapter createAdapter(Context context, List<Item> items) {
        return new ItemAdapter(context, items);
    }

    /**
     * 构造数据集
     *
     * @return List<Item>
     */
    private List<Item> buildItems() {
        iconIds = provideIconIds();
        titles = provideTitles();

        // 构造数据集合
        List<Item> items = null;
        // Items are built only when titles is non-null and no longer than iconIds; otherwise null
        // is returned. Extra icons are ignored, so 4 titles with 5 icons give 4 items. When titles
        // is non-null, provideIconIds must return an array.
        if (titles != null && titles.length <= iconIds.length) {
            items = new ArrayList<Item>();
            for (int i = 0; i < titles.length; i++) {
                // toString turns each title into a plain String, so any spans on a styled
                // CharSequence are dropped from the Item.
                items.add(new Item(titles[i].toString(), iconIds[i]));
            }
        }
        return items;
    }


    /* *******************************************************************************************
     * 可复写方法
     * *******************************************************************************************/

    /**
     * RecyclerView中每一个Item的布局
     *
     * @return
     */
    protected int getItemLayout(int viewType) {
        // An overriding layout must still contain iv_action, tv_action and rl_action, because
        // ItemViewHolder looks up all three.
        return R.layout.item_dialog_choose_type;
    }

    /**
     * 提供标题图标
     *
     * @return 标题图标
     */
    protected int[] provideIconIds() {
        return null;
    }

    /**
     * 提供标题文本
     *
     * @return 标题文本
     */
    protected CharSequence[] provideTitles() {
        // With this null default, buildItems produces no item list.
        return null;
    }

    /**
     * 获取列数, 默认为2
     *
     * @return 列数
     */
    protected int getColumnCount() {
        // Used by the layout manager, the spacing maths and the dividers, and read afresh on each
        // call, so an override should return a constant.
        return 2;
    }

    /**
     * GridLayoutManager间距
     *
     * @return 是否有间距, 默认false, 没有间距
     */
    protected boolean hasItemSpacing() {
        // Returning true turns on the margin, height and divider setup in onCreated.
        return false;
    }


    /**
     * 获取RecyclerView
     *
     * @return RecyclerView
     */
    public RecyclerView getRecyclerView() {
        // Null until onCreated has run.
        return recyclerView;
    }



    /* *******************************************************************************************
     * 成员类
     * *******************************************************************************************/

    /**
     * item选中监听
     */
    public interface ItemChooseListener {
        /**
         * Item被选中
         *
         * @param dialog Dialog
         * @param view   Dialog视图
         * @param index  选项索引
         * @param text   选项文字
         * @return 是否需要主动调用{@link Dialog#dismiss()}
         */
         boolean onItemSelected(Dialog dialog, View view, int index, CharSequence text);
    }


    /**
     * 选项类
     */
     class Item {

        /**
         * 显示文字
         */
        private String title;
        /**
         * 相应的图标资源
         */
        private int iconId;

        public Item(String title, int iconId) {
            this.title = title;
            this.iconId = iconId;
        }


        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


    }


    /**
     * Item的ViewHolder
     */
    class ItemViewHolder extends BaseViewHolder {

        private ImageView title;
        private TextView itemTextView;

        public ItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindTo(Object data, int position) {
            // The adapter holds only the Item objects built in buildItems, so the cast matches.
            bindItem((Item) data, position);
        }

        @Override
        protected void initItemView(View itemView) {
            super.initItemView(itemView);
            title = (ImageView) itemView.findViewById(R.id.iv_action);
            itemTextView = (TextView) itemView.findViewById(R.id.tv_action);
            // Removes the listener on the root view, so that only the rl_action area reports taps,
            // sent with the holder's current adapter position.
            itemView.setOnClickListener(null);
            itemView.findViewById(R.id.rl_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        public void bindItem(Item user, int position) {
            // Calls the base bindTo directly, because this class's own bindTo would loop back into
            // bindItem.
            super.bindTo(user, position);
            // The icon resource goes through ViewUtils.applyPressedBackground and is not set as
            // the image source.
            ViewUtils.applyPressedBackground(title, user.getIconId());
            itemTextView.setText(user.getTitle());
        }
    }


    /**
     * item适配器
     */
    class ItemAdapter extends BaseListAdapter<Item> {

        public ItemAdapter(Context context, List<Item> items) {
            super(context, items);
        }

        @Override
        protected BaseViewHolder<Item> createViewHolder(View itemView) {
            return new ItemViewHolder(itemView);
        }

        @Override
        protected int getItemLayoutRes(int viewType) {
            // Passes the choice to the dialog's overridable getItemLayout, so subclasses can
            // change the row layout without a new adapter.
            return getItemLayout(viewType);
        }
    }


}
