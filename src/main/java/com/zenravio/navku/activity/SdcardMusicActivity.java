/*
 * Reads the device's audio entries from MediaStore, keeps those over 800,000 bytes, and shows them
 * in a vertical list, with a no-data footer when nothing passes the filter. initViews calls
 * initRecyclerView, which calls MusicScanner.scanMusic and hands the result to the adapter. Each
 * row becomes a SongInfo: formatDuration turns its duration into minutes and seconds, and a
 * hyphenated file name may supply its singer and title. The back key, the home menu item and the
 * left image each just finish the activity.
 */
package com.zenravio.navku.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.AudioClipAdapter;
import com.zenravio.navku.model.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists local audio files found through MediaStore. The scan runs synchronously inside initRecyclerView
 * before the list is shown.
 */
public class SdcardMusicActivity  extends BaseActivity   implements   View.OnClickListener{
    private RecyclerView recyclerView;
    private AudioClipAdapter  songAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.sdcard_music_activity;
    }

    @Override
    public void initViews() {
        AKuApp.addActivity(this);
        ((TextView)findViewById(R.id.mid_text)).setText(R.string.muisc_sdcard);
        findViewById(R.id.left_img).setOnClickListener(this);
        // Title and back button are set before the list is built, so they show even if the scan
        // finds nothing.
        initRecyclerView();
    }

   String musicUrl="http://app.site.example/OldCode/getmusic_data.php";;
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL) ;
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is filled before it is attached, and notifyDataSetChanged then makes sure
        // the attached list reflects the scan.
        songAdapter = new AudioClipAdapter();
        MusicScanner scanner = new MusicScanner();
        List<SongInfo> musics = scanner.scanMusic(this);
        songAdapter.setNewData(musics);
        recyclerView.setAdapter(songAdapter);
        songAdapter.notifyDataSetChanged();
        // The footer is inflated with no parent and attached only when the scan returns no songs;
        // removing all footers first keeps it the single footer.
        View   view = getLayoutInflater().inflate(R.layout.layout_nodata_sdcard, null);
        if(songAdapter.getData().size()==0){
            songAdapter. removeAllFooterView();
            songAdapter.addFooterView(view);
        }


    }

    class MusicScanner {
        /**
         * Builds one SongInfo per cursor row in the order the resolver returns them, and returns
         * an empty list when the query gives a null cursor.
         */
        public List<SongInfo> scanMusic(Context context) {
            List<SongInfo> musicList = new ArrayList<>();
            ContentResolver contentResolver = context.getContentResolver();
            // No projection or selection is passed, so every column of every external audio row
            // comes back and the size check below is the only filter; rows are ordered by the
            // IS_MUSIC column.
            Cursor cursor = contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Audio.Media.IS_MUSIC);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SongInfo music = new SongInfo();
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent, which ends the scan with that exception.
                    music.song = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                    music.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    music.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    // DURATION is read as whole milliseconds into an int.
                    int durationMs = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                    music.duration = formatDuration(durationMs); // 转换为 分:秒
                    // SIZE is in bytes and is compared with 800,000 below, so a file of exactly
                    // 800,000 bytes is dropped and one of 800,001 bytes is kept.
                    music.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                    // 只保留大于800KB的文件
                    if (music.size > 800* 1000) {
                        String name=music.song;
                        // 文件名形如"歌手-歌名"时拆分
                        if (!TextUtils.isEmpty(name)){
                            // A display name "Singer-Title.mp3" becomes singer "Singer" and song
                            // "Title.mp3". With more hyphens, only the first two pieces are used; a
                            // name ending in the hyphen gives an empty song.
                            if(name.contains("-")){
                                String[] parts = name.split("-", -1);
                                music.singer=parts[0];
                                music.song=parts[1];
                            }
                        }
                        // Only rows that pass the size check are added, after any singer and title
                        // split.
                        musicList.add(music);
                    }
                }
                cursor.close();
            }
            return musicList;
        }

        /**
         * Integer division drops leftover milliseconds, and minutes are never carried into hours:
         * 125,999 ms gives 125 s and "2:05", and 3,661,000 ms gives "61:01".
         */
        String formatDuration(int durationMs) {
            int durationSec = durationMs / 1000;
            int seconds = durationSec % 60;
            // Seconds below ten get a leading zero so the result always has two digits after the
            // colon.
            if (seconds < 10) {
                return (durationSec / 60) + ":0" + seconds;
            }
            return (durationSec / 60) + ":" + seconds;
        }

    }

    @Override
    public void initBeforeLayout() {

    }
    @Override
    public void onClick(View v) {
        // Only left_img is handled; clicks from any other view do nothing.
        switch (v.getId()){
            case   R.id.left_img:
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by finishing and returning true, so super.onKeyDown never sees the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent inten;
            try {
                inten = new Intent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Home finishes the activity and the item is still passed on to super.
        if (item.getItemId()==android.R.id.home) {
            Intent  intent = new Intent();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
