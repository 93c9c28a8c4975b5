package com.zenravio.navku.activity.review;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.activity.BaseActivity;

/**
 * 自动评论页面
 */
public class AutoCommentActivity extends BaseActivity {

    /**
     * Bound in initViews from the view that getLayoutId supplies, so the layout must contain an
     * element with id recyclerView.
     */
    RecyclerView recyclerView;

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public int getLayoutId() {
        // This layout must hold the recyclerView id that initViews looks up.
        return R.layout.activity_autocomment;
    }

    @Override
    public void initBeforeLayout() {

    }
}
