/*
 * Shows each drawable id of the given array as one grid cell and forwards taps to the single
 * listener set on it. The listener is looked up when the tap happens, so it may be set after the
 * grid is shown; until then taps do nothing.
 */
package com.zenravio.navku.editVideo.adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;

/**
 * Grid of paster images, one drawable resource id per cell. All pasters form one group (index 0);
 * a tap reports the group and the cell's position.
 */
public class PasterAdapter extends RecyclerView.Adapter<PasterAdapter.PasterViewHolder> {
    private Context context;
    private int[] pasterIds;
    private PasterSelectListener listener;

    public PasterAdapter(Context context, int[] pasterIds) {
        this.context = context;
        this.pasterIds = pasterIds;
    }

    public void setPasterSelectListener(PasterSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PasterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_paster, parent, false);
        return new PasterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PasterViewHolder holder, final int position) {
        // The click listener below captures this position, so a recycled cell bound to another
        // position gets a new listener with the new index.
        holder.imageView.setImageResource(pasterIds[position]);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The group index is always 0, as every paster here belongs to one group; pos
                    // indexes pasterIds.
                    listener.onPasterSelected(0, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pasterIds.length;
    }

    static class PasterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PasterViewHolder(View itemView) {
            super(itemView);
            // item_paster must hold an ImageView with id item_thumb_iv, or imageView stays null
            // and onBindViewHolder fails on it.
            imageView = itemView.findViewById(R.id.item_thumb_iv);
        }
    }

    public interface PasterSelectListener {
        void onPasterSelected(int groupIndex, int pos);
    }
}
