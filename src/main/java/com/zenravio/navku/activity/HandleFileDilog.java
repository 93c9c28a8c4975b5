/*
 * Shows an action dialog for a single file, with its name, absolute path, last-modified time and
 * size, plus delete and rename entries whose listeners the caller supplies. Views are found in
 * onCreate, so settext and the listener setters only work once the dialog has been shown.
 */
package com.zenravio.navku.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenravio.navku.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HandleFileDilog extends Dialog {
    private Context context;
    private TextView filenameView, filepathView, filetiemView, filesizeView, filedeleteView, upnamView;

    public HandleFileDilog(Context context) {
        super(context);
        this.context = context;
    }

    public HandleFileDilog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handlefile_dialog_ui);
        filenameView = (TextView) findViewById(R.id.filename);
        filepathView = (TextView) findViewById(R.id.filepath);
        filetiemView = (TextView) findViewById(R.id.updatime);
        filesizeView = (TextView) findViewById(R.id.filesize);
        filedeleteView = (TextView) findViewById(R.id.delete);
        upnamView = (TextView) findViewById(R.id.upname);
    }

    public void settext(String path) {
        File f = new File(path);
        filenameView.setText(f.getName());
        filepathView.setText(f.getAbsolutePath());
        // lastModified is in milliseconds since the epoch and is 0 when the file is missing or
        // unreadable, which formats as the epoch start.
        Date date = new Date(f.lastModified());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String dataformat = sdf.format(date);
        filetiemView.setText(dataformat);
        // Integer division truncates to whole megabytes, so 1,572,864 bytes shows as 1 MB and
        // anything under 1,048,576 bytes shows as 0 MB.
        filesizeView.setText(f.length() / 1024 / 1024 + " MB");
        // The File is stored as the delete view's tag, so a delete listener can read it back from
        // the clicked view with getTag.
        filedeleteView.setTag(f);
    }

    public void setdeleteOnclicBack(View.OnClickListener listener) {
        filedeleteView.setOnClickListener(listener);

    }

    public void setupdataOnclicBack(View.OnClickListener listener) {
        upnamView.setOnClickListener(listener);
    }

    private ProgressDialog pdlog;
}
