/*
 * Holds the title and image views of one inflated strip cell, looked up once here so each bind can
 * use them without searching the view tree.
 */
package com.zenravio.navku.activity.editvideo.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;

class ImageViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        imageView = itemView.findViewById(R.id.image);
    }
}
