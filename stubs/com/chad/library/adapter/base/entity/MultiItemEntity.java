// Stands for BaseRecyclerViewAdapterHelper 2.9's entity.MultiItemEntity (JitPack-only): a row that names its view
// type, which BaseMultiItemQuickAdapter maps to a layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
