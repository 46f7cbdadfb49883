/*
 * Backs a photo picker grid: each cell shows a local image with a toggle and a selection icon. The
 * toggle state mirrors whether the path is in selectedPaths, and clicks are checked against
 * maxCount before they are reported through OnItemCheckedListener. selectedPaths is held by
 * reference, so the caller's list decides which cells show as selected and whether the limit is
 * reached.
 */
package com.calneto.linglingbang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.app.util.ImageLoad;
import com.calneto.linglingbang.app.util.MessageToast;

import java.util.ArrayList;

/**
 * 选择图片Adapter
 *
 */
public class PicChooseAdapter extends BaseListAdapter<String> implements View.OnClickListener {

    static class PicChooseViewHolder {
        public ImageView imageView;
        public ToggleButton checkBox;
        public ImageView iconView;
    }

    private OnItemCheckedListener listener;
    /**
     * The caller's list itself, not a copy; this class only reads it.
     */
    private ArrayList<String> selectedPaths;
    private final int maxCount;

    public PicChooseAdapter(Context context, ArrayList<String> selectedPaths) {
        super(context);
        // Without an explicit count, the limit is 20 selected images.
        this.maxCount = 20;
        this.selectedPaths = selectedPaths;
    }

    public PicChooseAdapter(Context context, ArrayList<String> selectedPaths, int count) {
        super(context);
        this.maxCount = count;
        this.selectedPaths = selectedPaths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PicChooseViewHolder holder;
        if (convertView == null) {
            holder = new PicChooseViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_choose_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.checkBox = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (PicChooseViewHolder) convertView.getTag();
        }
        String url;
        // 超出数据范围时使用默认图片
        if (items != null && items.size() > position) {
            url = items.get(position);
        } else {
            // Example: with 10 items, position 10 loads the literal path "camera_default" through
            // ImageLoad like any other path.
            url = "camera_default";
        }
        new ImageLoad(context, holder.imageView, url, ImageLoad.LoadMode.FILE)
                .setScaleType2(ImageView.ScaleType.CENTER_CROP)
                .setSize(200, 200)
                .setPlaceholder(R.drawable.community_default_head)
                .setError(R.drawable.community_default_head)
                .load();
        // The tag carries the position, so the shared onClick can find the item; the adapter
        // itself is the click listener.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(this);
        // Replaced on every bind so it updates this holder's icon; it also runs when setChecked
        // below changes the state.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.iconView.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
                } else {
                    holder.iconView.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
                }
            }
        });
        // 判断图片是否被选中
        if (isSelected(url)) {
            holder.checkBox.setChecked(true);
            holder.iconView.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
        } else {
            holder.checkBox.setChecked(false);
            holder.iconView.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
        }
        return convertView;
    }

    /**
     * 通过url判断图片是否被选中
     */
    private boolean isSelected(String url) {
        // Matching is by full path. Example: "/sdcard/DCIM/a.jpg" matches only a selected path
        // equal to "/sdcard/DCIM/a.jpg".
        boolean isSelect = false;
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).equals(url)) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ToggleButton) {
            final ToggleButton button = (ToggleButton) v;
            // By the time onClick runs, the toggle has already flipped, so isChecked is the new
            // state. Example: with the default limit of 20 and 20 paths selected, checking another
            // cell shows the toast and flips it back without notifying the listener, while
            // unchecking goes through.
            if (button.isChecked() && selectedPaths.size() >= maxCount) {
                MessageToast.showMessage(context, "已经达到最大图片数限制！");
                button.setChecked(false);
            } else {
                int position = (Integer) button.getTag();
                // The listener is told only when items and a listener exist and the tagged
                // position is still in range.
                if (items != null && listener != null && position < items.size()) {
                    listener.onItemChecked(button, position, items.get(position), button.isChecked());
                }
            }
        }
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckedListener {
        /**
         * Receives the toggle, its position, the image path and the new checked state.
         */
        void onItemChecked(ToggleButton button, int position, String path, boolean isChecked);
    }

}
