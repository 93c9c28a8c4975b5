/*
 * Builds the category screen from CategoryItem entries of two row types. Type 0 shows a localized
 * title, a horizontal list of the category's wallpapers backed by a fresh PagResAdapter, and a
 * "more" view. Type 1 shows one image picked by item.type. Taps open activities: a wallpaper opens
 * the PAG preview or the detail screen, "more" opens ResSvgaActivity with the category's type and
 * name, and the type-1 image opens MusicPhotoHomeActivity or VideoOnlineActivity. Clickable views
 * carry their CategoryItem as a tag, which onClick reads back.
 */
package com.zenravio.navku.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.MusicPhotoHomeActivity;
import com.zenravio.navku.activity.ResInfoActivity;
import com.zenravio.navku.activity.ResSvgaActivity;
import com.zenravio.navku.activity.VideoOnlineActivity;
import com.zenravio.navku.activity.VideoPAGPriviewActivity;
import com.zenravio.navku.model.CategoryItem;
import com.zenravio.navku.model.WallpaperItem;

import java.util.List;

public class ResCategoryAdapter extends BaseMultiItemQuickAdapter<CategoryItem, BaseViewHolder> implements View.OnClickListener {


    public ResCategoryAdapter(@Nullable List<CategoryItem> data) {
        super(data);
        addItemType(0, R.layout.fragment_category_item);
        addItemType(1, R.layout.fragment_category_col2_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, CategoryItem item) {

        switch (helper.getItemViewType()) {
            case 0:
                TextView tv_title = helper.getView(R.id.tv_category_title);
                RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
                View v_more = helper.getView(R.id.v_more);

                // Only the language code "zh" selects name; every other locale gets e_name.
                // onClick applies the same rule to the name it passes on.
                if (mContext.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    tv_title.setText(item.name);
                } else {
                    tv_title.setText(item.e_name);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(layoutManager);
                // A new inner adapter and layout manager are made on every bind, so a recycled row
                // replaces the previous category's list completely.
                PagResAdapter pagResAdapter = new PagResAdapter();
                pagResAdapter.setContext(mContext);
                pagResAdapter.setNewData(item.arrData);
                pagResAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                        Intent intent = new Intent();
                        // isPag == 1 opens the PAG preview and any other value opens
                        // ResInfoActivity. The tapped WallpaperItem itself goes under
                        // intentkey_mark.
                        if (((WallpaperItem) adapter.getData().get(position)).isPag == 1) {
                            intent.setClass(mContext, VideoPAGPriviewActivity.class);
                        } else {
                            intent.setClass(mContext, ResInfoActivity.class);
                        }

                        intent.putExtra("intentkey_mark", ((WallpaperItem) adapter.getData().get(position)));
                        mContext.startActivity(intent);


                    }
                });

                mRecyclerView.setAdapter(pagResAdapter);

                v_more.setTag(item);
                v_more.setOnClickListener(this);

                break;

            case 1:
                ImageView iv_more = helper.getView(R.id.iv_more);
                // Types other than 0 and 1 leave the image from the layout or from a previous
                // bind, and onClick ignores those types too.
                switch (item.type) {
                    case 0:
                        iv_more.setImageResource(R.drawable.portrait1);
                        break;
                    case 1:
                        iv_more.setImageResource(R.drawable.bkvideo2);
                        break;
                    default:
                        break;
                }
                iv_more.setTag(item);
                iv_more.setOnClickListener(this);
                break;
        }


    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        // Both branches read back the CategoryItem tag that convert set on the clicked view.
        if (v.getId() == R.id.v_more) {
            CategoryItem mBean = (CategoryItem) v.getTag();

            // intentkey_value carries the category type and intentkey_value_j carries its
            // localized name.
            intent.putExtra("intentkey_value", mBean.type);


            if (mContext.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                intent.putExtra("intentkey_value_j", mBean.name);
            } else {
                intent.putExtra("intentkey_value_j", mBean.e_name);
            }


            intent.setClass(mContext, ResSvgaActivity.class);
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.iv_more) {
            CategoryItem mBean = (CategoryItem) v.getTag();
            int type = mBean.type;
            // Type 0 opens MusicPhotoHomeActivity and type 1 opens VideoOnlineActivity, neither
            // with extras; other types open nothing.
            switch (type) {
                case 0:
                    intent.setClass(mContext, MusicPhotoHomeActivity.class);
                    mContext.startActivity(intent);
                    break;

                case 1:
                    intent.setClass(mContext, VideoOnlineActivity.class);
                    mContext.startActivity(intent);
                    break;

                default:
                    break;
            }


        }

    }


}
