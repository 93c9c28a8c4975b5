/*
 * Shows the message centre: it sets the title text, makes the back arrow visible and closing,
 * finds the list view, and starts a MessageLoader with this activity. A long-press context menu
 * offers one delete entry.
 */
package com.zenravio.navku.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jyx.baseactivity.BaseCustomBackActivity;
import com.zenravio.navku.R;
import com.zenravio.navku.message.MessageLoader;

public class MessageActivity extends BaseCustomBackActivity implements View.OnClickListener {

    private ListView messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.title)).setText("消息中心");
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.left_back).setVisibility(View.VISIBLE);
        initListView();
        initData();
        new MessageLoader(this).load();

    }

    private void initListView() {
        messageList = (ListView) findViewById(R.id.message_list);
    }

    /**
     * The pressed view is attached as the item's action view so onContextItemSelected can read the
     * view's tag, which it casts to ContentValues.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 4, 0, "删除").setActionView(v);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContentValues value = (ContentValues) item.getActionView().getTag();

        if (item.getItemId() == 4) {
            throw new NullPointerException();
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back) {
            this.finish();
        }
    }

    private void initData() {

    }
}
