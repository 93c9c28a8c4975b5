/*
 * Feeds a RecyclerView with one image cell per path string, sizing every cell to the fixed width
 * given at construction and filling its image from ThumbnailLoader. onCreateViewHolder inflates
 * item_image_strip into an ImageViewHolder, onBindViewHolder resizes and fills it, and
 * getItemCount follows the list size.
 */
package com.zenravio.navku.activity.editvideo.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.activity.editvideo.util.ThumbnailLoader;

import java.util.List;

public class ImageStripAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    /**
     * Read by position on each bind; a null or empty entry leaves the cell's image untouched.
     */
    private List<String> paths;
    private int itemWidth;

    public ImageStripAdapter(List<String> paths, int itemWidth) {
        this.paths = paths;
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // The width from the constructor overrides whatever width the inflated item layout
        // declared.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = itemWidth;
        holder.itemView.setLayoutParams(params);
        // TextUtils.isEmpty is true for both null and "", so such a path skips the set, and a
        // recycled cell keeps the bitmap it showed before.
        if (!TextUtils.isEmpty(paths.get(position))){
            holder.imageView.setImageBitmap(ThumbnailLoader.getThumbnail(paths.get(position)));
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_strip, parent,
                false);
        return new ImageViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
