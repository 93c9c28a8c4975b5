/*
 * Lets the user type a line of text and preview it with one of twelve presets. A four-column grid
 * picks the shadow, and a horizontal list independently picks the text colour; both draw from the
 * same preset list. On OK, the non-empty text and the chosen text colour are written into the
 * selected shadow preset, which goes to the callback before the dialog closes. Views are built in
 * onCreate, so setTxtTouchView works only after the dialog has been shown.
 */
package com.zenravio.navku.popview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.uitl.ToastUtil;
import com.zenravio.navku.R;
import com.zenravio.navku.callback.ObjectCallBack;

import java.util.ArrayList;
import java.util.List;

public class EditTextDialog extends Dialog implements View.OnClickListener {
    /**
     * Index of the chosen text colour. It stays 0 until a colour is tapped, so OK then uses the
     * first preset's text colour, even though the preview still shows the default colour.
     */
    int pos_color = 0;
    ObjectCallBack mObjectCallBack;
    RecyclerView mRecycleView;
    TxtSytleAdapter mTxtSytleAdapter;
    TxtColorAdapter mColorAdapter;
    RecyclerView mColorRecycleView;
    /**
     * The twelve presets that feed both lists; they are rebuilt in onCreate.
     */
    List<TxtSytleBean> mData = new ArrayList<>();
    private EditText eqView;
    private Context context;

    public EditTextDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dialog_ui);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        findViewById(R.id.txt_ok).setOnClickListener(this);
        eqView = (EditText) findViewById(R.id.eq);
        // Must run after eqView is found, since it applies the first preset's shadow to it as the
        // initial preview.
        initTxtSytleColorData();

        mRecycleView = findViewById(R.id.txtRecycleView);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        mRecycleView.setLayoutManager(manager);
        mTxtSytleAdapter = new TxtSytleAdapter(mData);
        mRecycleView.setAdapter(mTxtSytleAdapter);
        mTxtSytleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A grid pick changes only the shadow; the text colour stays as last picked in the
                // colour list.
                mTxtSytleAdapter.setCheckPos(position);
                TxtSytleBean bean = mTxtSytleAdapter.getItem(position);
                eqView.setShadowLayer(bean.radius, bean.dx, bean.dy, bean.color);
            }
        });

        mColorRecycleView = findViewById(R.id.colorRecycleView);
        LinearLayoutManager colorManager = new LinearLayoutManager(context);
        // The colours scroll sideways in a single row.
        colorManager.setOrientation(RecyclerView.HORIZONTAL);
        mColorRecycleView.setLayoutManager(colorManager);
        mColorAdapter = new TxtColorAdapter();
        mColorAdapter.setNewData(mData);
        mColorRecycleView.setAdapter(mColorAdapter);
        mColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so that OK can copy this text colour into whichever shadow preset is
                // checked.
                pos_color = position;
                mColorAdapter.setCheckPos(position);
                eqView.setTextColor(mData.get(position).txtcolor);
            }
        });


    }

    /**
     * In each preset, color is the shadow colour and txtcolor is the text colour. Both strings are
     * opaque #RRGGBB values; for example, #003333 parses to 0xFF003333.
     */
    private void initTxtSytleColorData() {
        mData.clear();
        TxtSytleBean bean = new TxtSytleBean();
        bean.color = Color.parseColor("#003333");
        bean.txtcolor = Color.parseColor("#9C27B0");
        mData.add(bean);
        eqView.setShadowLayer(bean.radius, bean.dx, bean.dy, bean.color);

        TxtSytleBean bean2 = new TxtSytleBean();
        bean2.color = Color.parseColor("#0066CC");
        bean2.txtcolor = Color.parseColor("#000000");
        mData.add(bean2);

        TxtSytleBean bean3 = new TxtSytleBean();
        bean3.color = Color.parseColor("#00CC33");
        bean3.txtcolor = Color.parseColor("#FF0000");
        mData.add(bean3);

        TxtSytleBean bean4 = new TxtSytleBean();
        bean4.color = Color.parseColor("#33FFCC");
        bean4.txtcolor = Color.parseColor("#00FF00");
        mData.add(bean4);

        TxtSytleBean bean5 = new TxtSytleBean();
        bean5.color = Color.parseColor("#660000");
        bean5.txtcolor = Color.parseColor("#C0C0C0");
        mData.add(bean5);

        TxtSytleBean bean6 = new TxtSytleBean();
        bean6.color = Color.parseColor("#6666FF");
        bean6.txtcolor = Color.parseColor("#A52A2A");
        mData.add(bean6);

        TxtSytleBean bean7 = new TxtSytleBean();
        bean7.color = Color.parseColor("#990099");
        bean7.txtcolor = Color.parseColor("#FFFFFF");
        mData.add(bean7);

        TxtSytleBean bean8 = new TxtSytleBean();
        bean8.color = Color.parseColor("#996600");
        bean8.txtcolor = Color.parseColor("#8A2BE2");
        mData.add(bean8);


        TxtSytleBean bean9 = new TxtSytleBean();
        bean9.color = Color.parseColor("#CC0000");
        bean9.txtcolor = Color.parseColor("#7FFFD4");
        mData.add(bean9);

        TxtSytleBean bean10 = new TxtSytleBean();
        bean10.color = Color.parseColor("#CC00CC");
        bean10.txtcolor = Color.parseColor("#F0F8FF");
        mData.add(bean10);


        TxtSytleBean bean11 = new TxtSytleBean();
        bean11.color = Color.parseColor("#FFFF00");
        bean11.txtcolor = Color.parseColor("#FFFF00");
        mData.add(bean11);

        TxtSytleBean bean12 = new TxtSytleBean();
        bean12.color = Color.parseColor("#A52A2A");
        bean12.txtcolor = Color.parseColor("#CC66FF");
        mData.add(bean12);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                cancel();
                break;
            case R.id.txt_ok:
                String txt = eqView.getText().toString();
                // Empty text only shows a toast, and the dialog stays open.
                if (TextUtils.isEmpty(txt)) {
                    ToastUtil.showToast(getContext(), "请输入文本", 2000);
                    return;
                }
                // The checked grid preset is updated in place rather than copied. For example,
                // grid pick 2 with colour pick 5 gives preset 2 the text colour of preset 5 plus
                // the typed text, and that object goes to the callback.
                TxtSytleBean bean = mTxtSytleAdapter.getData().get(mTxtSytleAdapter.getCheckPos());
                bean.txtcolor = mData.get(pos_color).txtcolor;
                bean.input_txt = txt;
                if (mObjectCallBack != null) {
                    mObjectCallBack.callBack(bean);
                }
                // This uses cancel() rather than dismiss(), so any cancel listener fires on
                // success as well as on the cancel button.
                cancel();
                break;
        }
    }

    /**
     * eqView is assigned in onCreate, so this must follow show() or create(). When the text is
     * non-empty it is also used as the hint, and the cursor moves to its end.
     */
    public void setTxtTouchView(String string, ObjectCallBack objectCallBack) {
        mObjectCallBack = objectCallBack;
        eqView.setText(string);
        if (!TextUtils.isEmpty(string)) {
            eqView.setHint(string);
        }
        eqView.setSelection(eqView.getText().length());
    }

}
