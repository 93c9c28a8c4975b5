/*
 * Shows a screen whose view comes from getLayoutId, binds its recyclerView in initViews, and does
 * no work in initBeforeLayout.
 */
package com.zenravio.navku.activity.review;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.activity.BaseActivity;

/**
 * 用户列表页面
 */
public class UserListActivity extends BaseActivity {

    RecyclerView recyclerView;

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        // This is the same layout AutoCommentActivity uses, so it must contain the recyclerView
        // id.
        return R.layout.activity_autocomment;
    }

    @Override
    public void initBeforeLayout() {

    }
}
