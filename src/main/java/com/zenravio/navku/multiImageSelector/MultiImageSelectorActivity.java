/*
 * Reads the limit and mode extras, loads every picture row into images on the UI thread before the
 * grid exists, and keeps ticked pictures in selected. The grid adapter draws from both lists, so
 * each change to selected is followed by notifyDataSetChanged and updateCommit to redraw the
 * checkmarks and the done button. Back ends with RESULT_CANCELED and no data.
 */
package com.zenravio.navku.multiImageSelector;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenravio.navku.R;
import com.zenravio.navku.multiImageSelector.bean.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures (MediaStore, newest first) in a grid. In single mode a tap returns that
 * picture; otherwise taps tick up to EXTRA_SELECT_COUNT pictures and the done button returns them.
 * The result is RESULT_OK with the ArrayList of Image under MultiISingnalSelector.EXTRA_RESULT.
 */
public class MultiImageSelectorActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Keys filled in by MultiISingnalSelector.start; missing extras give a limit of 9 and
     * multi-select mode.
     */
    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_SELECT_SINGLE = "select_single";

    private final List<Image> images = new ArrayList<>();
    /**
     * Holds the same Image objects as images, in tap order, and is the list handed back as the
     * result.
     */
    private final ArrayList<Image> selected = new ArrayList<>();
    private int maxCount;
    private boolean single;
    private TextView commitView;
    private ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_default);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        single = getIntent().getBooleanExtra(EXTRA_SELECT_SINGLE, false);
        findViewById(R.id.mis_back).setOnClickListener(this);
        commitView = findViewById(R.id.mis_commit);
        commitView.setOnClickListener(this);
        // In single mode a tap finishes at once, so the done button is hidden.
        commitView.setVisibility(single ? View.GONE : View.VISIBLE);
        loadImages();
        // The empty view is chosen once, after loading; images is not changed later.
        findViewById(R.id.mis_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.mis_grid);
        adapter = new ImageGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        updateCommit();
    }

    private void loadImages() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        // Rows of size 0 are left out, and DATE_ADDED descending puts the newest pictures first.
        try (Cursor cursor = getContentResolver().query(uri, projection, MediaStore.Images.Media.SIZE + ">0",
                null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves images empty, which shows the empty view.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                long time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                Image image = new Image(path, name, time, ContentUris.withAppendedId(uri, id));
                // position is the picture's index in images, and so its cell in the grid.
                image.position = images.size();
                images.add(image);
            }
        } catch (RuntimeException e) {
            // A failure part way through keeps the pictures already added, and the activity goes
            // on with them.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Image image = images.get(position);
        if (single) {
            // Clearing first makes the result exactly the tapped picture.
            selected.clear();
            selected.add(image);
            finishWithResult();
            return;
        }
        // A second tap on a ticked picture unticks it; a new tick past maxCount shows mis_limit
        // and leaves the selection as it was, e.g. with 9 allowed the tenth tap is refused.
        if (selected.contains(image)) {
            selected.remove(image);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.mis_limit, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(image);
        }
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mis_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.mis_commit && !selected.isEmpty()) {
            // The empty check matches the button's disabled state; with nothing ticked the tap is
            // ignored.
            finishWithResult();
        }
    }

    private void updateCommit() {
        // For example, 3 ticked of 9 gives mis_done_count with 3 and 9; nothing ticked gives plain
        // mis_done and a disabled button.
        commitView.setText(selected.isEmpty() ? getString(R.string.mis_done)
                : getString(R.string.mis_done_count, selected.size(), maxCount));
        commitView.setEnabled(!selected.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // selected goes out as a parcelable list, so Image must be Parcelable; the caller reads it
        // back under EXTRA_RESULT.
        data.putParcelableArrayListExtra(MultiISingnalSelector.EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Image getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so the picture, checkmark visibility and check state are
            // all set again for the new position.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.mis_list_item_image, parent, false);
            Image image = getItem(position);
            Glide.with(MultiImageSelectorActivity.this).load(image.imgurl).into((ImageView) view.findViewById(R.id.mis_image));
            ImageView check = view.findViewById(R.id.mis_checkmark);
            check.setVisibility(single ? View.GONE : View.VISIBLE);
            // The tick is worked out from selected on every bind, so it stays right after
            // scrolling.
            check.setImageResource(selected.contains(image) ? R.drawable.photo_check_on : R.drawable.photo_check_off);
            return view;
        }
    }
}
