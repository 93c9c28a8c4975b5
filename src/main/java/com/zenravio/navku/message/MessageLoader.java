/*
 * Opens message.db, creating the message table on first use, and load() reads title, content and
 * time rows on the calling thread into ContentItem objects shown in the message_list ListView.
 */
package com.zenravio.navku.message;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.ListView;

import com.zenravio.navku.R;
import com.zenravio.navku.adpter.Nvadpter;
import com.zenravio.navku.model.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the message centre's list from the messages the app keeps in its message database,
 * newest first.
 */
public class MessageLoader extends SQLiteOpenHelper {
    private final Activity activity;

    public MessageLoader(Activity activity) {
        super(activity, "message.db", null, 1);
        this.activity = activity;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when message.db does not exist yet; rows get rising _id values, which load()
        // sorts by.
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void load() {
        List<Object> messages = new ArrayList<>();
        // Sorting by _id descending puts the last inserted message first; the try block closes the
        // cursor.
        try (Cursor cursor = getReadableDatabase().query("message", new String[]{"title", "content", "time"},
                null, null, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                ContentItem item = new ContentItem();
                // Indexes follow the column array of the query: 0 title, 1 content, 2 time.
                item.title = cursor.getString(0);
                item.content = cursor.getString(1);
                item.time = cursor.getString(2);
                messages.add(item);
            }
        }
        // A new adapter is made on each call, so load() can run again to show the table as it is
        // now; an empty table gives an empty list.
        Nvadpter adapter = new Nvadpter();
        adapter.setactivity(activity);
        adapter.setdata(messages);
        ((ListView) activity.findViewById(R.id.message_list)).setAdapter(adapter);
    }
}
