/*
 * Shows an action dialog for a folder. onCreate finds the name, delete and rename views; settext
 * then puts the folder's last path segment in the title, and the two setters attach the caller's
 * delete and rename listeners. All three must be called after the dialog is shown, since the views
 * are only found in onCreate.
 */
package com.zenravio.navku.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenravio.navku.R;

import java.io.File;

public class HandleDirDialog extends Dialog {
    private Context context;
    private TextView filenameView,dirdeleteView,upnamView;

    public HandleDirDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HandleDirDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handledir_dialog_ui);
        filenameView=(TextView)findViewById(R.id.filename);
        dirdeleteView=(TextView)findViewById(R.id.delete);
        upnamView=(TextView)findViewById(R.id.upname);

    }
    public void settext(String path) {
        File f=new File(path);
        filenameView.setText(f.getName());

    }
    public void setdeleteOnclicBack(View.OnClickListener listener){
        dirdeleteView.setOnClickListener(listener);
    }
    public void setupdataOnclicBack(View.OnClickListener listener){
        upnamView.setOnClickListener(listener);
    }
}
