/*
 * Renames the file or folder held in a FileInfo. onCreate wires the confirm button and finds the
 * text field, settext binds the entry and prefills its current name, and a confirm renames the
 * item on disk and writes the new name and path back into that same FileInfo object. settext must
 * be called after the dialog is shown, because the text field is only looked up in onCreate.
 */
package com.zenravio.navku.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.R;
import com.zenravio.navku.model.FileInfo;

import java.io.File;

public class ChangeFileNameDialog extends Dialog {
    private Context context;
    private Button Bview;
    private EditText Tipview;
    private FileInfo bean;
    public ChangeFileNameDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ChangeFileNameDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_file_dilog);
        Bview = (Button) findViewById(R.id.but_2);
        Bview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=Tipview.getText().toString();
                // An empty name only shows a toast, and the dialog stays open for another try.
                if(name==null||name.equals("")){
                    ToastUtil.showToast(context,"请输入文件名", Toast.LENGTH_SHORT);
                }
                else{
                    // The dialog closes first, and the name field is set before the rename is
                    // attempted.
                    cancel();
                    bean.name=name;
                    if(bean.isdir){
                        File f=new File(bean.path);
                        String parent=f.getParent();
                        File target=new File(parent+"/"+name);
                        // The target sits beside the original, so /sdcard/a/old.txt renamed to
                        // new.txt becomes /sdcard/a/new.txt. The path takes the target only when
                        // renameTo reports success, and otherwise keeps the original location.
                        bean.path=f.renameTo(target)?target.getAbsolutePath():f.getAbsolutePath();
                        bean.isdir=true;
                    }else{
                        File f=new File(bean.path);
                        String parent=f.getParent();
                        File target=new File(parent+"/"+name);
                        bean.path=f.renameTo(target)?target.getAbsolutePath():f.getAbsolutePath();
                        bean.isdir=false;
                    }
                }
            }
        });
        Tipview=(EditText)findViewById(R.id.editText);
    }
    public void settext(FileInfo bean){
        this.bean=bean;
        Tipview.setText(bean.name);
    }
}
