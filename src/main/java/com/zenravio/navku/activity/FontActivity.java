/*
 * Lets the user browse, download and apply custom fonts. initViews sets up a vertical
 * RecyclerView, fills it from a font_res.json list that FileCache reads and Gson parses into
 * MediaItem entries, and then shows the font currently applied. Each row's download button opens
 * DownFontDialog, which redraws the list when it reports an Integer. The apply button asks for
 * confirmation, then stores the item's title under 'Font' and the whole item as JSON under
 * 'fontRes' in shared preferences. showCurrentFont reads 'fontRes' back to show the name and size,
 * and previews the font when the downloaded file exists.
 */
package com.zenravio.navku.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.adapter.FontAdapter;
import com.zenravio.navku.callback.ObjectCallBack;
import com.zenravio.navku.model.MediaItem;
import com.zenravio.navku.popview.dialog.DownFontDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

//自定义字体
public class FontActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TextView titleView;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.nameView)
    TextView txtView;

    @BindView(R.id.sizeView)
    TextView sizeView;

    @BindView(R.id.useTxtView)
    TextView useTxtView;

    FontAdapter fontAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_font;
    }

    @Override
    public void initBeforeLayout() {

    }

    /**
     * 从 font_res.json 读取字体列表
     */
    private void loadFontList() {

        // The TypeToken carries the generic List<MediaItem> type Gson needs, which a plain class
        // literal would lose.
        String json= FileCache.getJson("font_res.json",this);
        Gson gson = new Gson();
        Type type = new TypeToken<List<MediaItem>>() {}.getType();
        List<MediaItem> data = gson.fromJson(json, type);
        // A new adapter is created on each call and replaces any earlier one on the RecyclerView.
        fontAdapter=new FontAdapter();
        fontAdapter.setNewData(data);
        mRecyclerView.setAdapter(fontAdapter);
        fontAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are dispatched by view id, and the position indexes the adapter's
                // current data, the same list passed to setNewData.
                switch (view.getId()){
                    case R.id.downView:
                        downloadFont(fontAdapter.getData().get(position));
                        break;
                    case R.id.useView:
                        showApplyDialog(fontAdapter.getData().get(position));
                        break;
                }
            }
        });


    }

    private void downloadFont(final MediaItem mediaItem) {
        // DownFontDialog performs the download; only an Integer result redraws the list, and any
        // other result is ignored.
        DownFontDialog dialog=new DownFontDialog(this);

        dialog.show();
        dialog.setFont(mediaItem,new ObjectCallBack() {
            @Override
            public void callBack(Object result) {
                if(result instanceof Integer){
                    fontAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * 显示当前使用的字体
     */
    private void showCurrentFont() {
        String jsonStr= Sharedpreference.getinitstance(FontActivity.this).getstring("fontRes");
        // Empty or missing 'fontRes' means no font was applied, so the default name and size
        // strings are shown.
        if (TextUtils.isEmpty(jsonStr)){
            txtView.setText(R.string.font_default_name);
            sizeView.setText(R.string.font_default_size);
            useTxtView.setText(R.string.font_title);

        }else{
            MediaItem item=new Gson().fromJson(jsonStr,MediaItem.class);

            // The local file name is derived from the remote path and placed under the app's fonts
            // directory, so it points to where a downloaded copy would sit.
            String url="http://rs1.mediahost.example/"+item.path;

            String path=AKuApp.getFontsDir(this) + "/"+FileCache.getFileName(url);
            File saveFile = new File(path);//字体文件的保存路径

            // The preview typeface is applied only when the file is on disk; otherwise the name
            // and size still show but the text keeps its current typeface.
            if(saveFile.exists()){
                Typeface fontType = Typeface.createFromFile(path);
                useTxtView.setTypeface(fontType);
            }


            txtView.setText(item.title);
            sizeView.setText(item.size);
            useTxtView.setText(R.string.font_title);

        }

    }

    /**
     * Rebuilt on every apply, so each dialog carries the item that was tapped.
     */
    AlertDialog.Builder dialogBuilder;
    private void showApplyDialog(final MediaItem item){
        dialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so only the two buttons close it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(R.string.font_apply_title);
        dialogBuilder.setMessage(getString(R.string.font_apply_msg)+" "+item.title+" ？");
        dialogBuilder.setPositiveButton(R.string.font_apply_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Two keys are written: 'Font' holds just the title, and 'fontRes' holds the full
                // item that showCurrentFont parses back.
                Sharedpreference.getinitstance(FontActivity.this).setstring("Font",item.title);

                Gson gson=new Gson();
                Sharedpreference.getinitstance(FontActivity.this).setstring("fontRes",gson.toJson(item));

                // Rows and header are refreshed at once so the newly applied font shows without
                // leaving the screen.
                fontAdapter.notifyDataSetChanged();
                showCurrentFont();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Button colors are set after show(), because getButton returns the buttons only once the
        // dialog is shown; the try keeps a styling failure from affecting the dialog.
        try {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#666666"));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.dialog_positive_text));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void initViews() {
        AKuApp.getApp(this);
        String title=getString(R.string.font_title);
        titleView.setText(title);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        loadFontList();
        showCurrentFont();


    }

    /**
     * FontActivity_ViewBinding forwards back-view clicks here, debounced.
     */
    @OnClick({R.id.backView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;

        }

    }
}
