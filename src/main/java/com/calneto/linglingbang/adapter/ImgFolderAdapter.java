/*
 * Renders a list of image folders, each row showing the folder's name, its image count and a
 * 150x150 thumbnail of its top image read from local storage. Rows are reused through a holder
 * kept in the view's tag, and the shared image loader fills the thumbnail asynchronously through a
 * listener.
 */
package com.calneto.linglingbang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneto.linglingbang.R;
import com.calneto.linglingbang.model.postcard.ImgFolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImgFolderAdapter extends BaseListAdapter<ImgFolder> {

    /**
     * Shared by all calls and reassigned at the start of every getView, so it refers only to the
     * row being built.
     */
    private FolderViewHolder holder = null;

    public ImgFolderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.imgfolder_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.group_image);
            holder.title = (TextView) convertView.findViewById(R.id.group_title);
            holder.count = (TextView) convertView.findViewById(R.id.group_count);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
            // A reused row first shows the default picture, so the previous folder's image does
            // not linger while the new one loads.
            holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        // With no items, the inflated row is returned with no text filled in.
        if (items != null && items.size() > 0) {
            ImgFolder imgFolder = items.get(position);
            final String topImagePath = imgFolder.getTopImagePath();
            holder.title.setText(imgFolder.getFolderName());
            holder.count.setText(Integer.toString(imgFolder.getImageCounts()));
            holder.image.setTag(topImagePath);
            ImageLoader.getInstance().displayImage(
                    "file://" + topImagePath, holder.image, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // A recycled bitmap cannot be drawn, so it is skipped; otherwise
                            // extractThumbnail scales and center-crops it to 150x150 before it
                            // replaces the loaded image.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                Bitmap extractThumbnail = ThumbnailUtils.extractThumbnail(bitmap, 150, 150);
                                ((ImageView) view).setImageBitmap(extractThumbnail);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
        }
        return convertView;
    }

    static class FolderViewHolder {
        ImageView image;
        TextView title;
        TextView count;
    }
}
