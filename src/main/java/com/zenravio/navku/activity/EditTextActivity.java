/*
 * Edits one text element described by a ResourceInfo passed under "keyView1": its text, its size
 * through a seek bar and its colour through a picker dialog. The text may grow at most four
 * characters past its starting length; an input filter enforces this and confirm checks it again.
 * Size and colour changes are written into the same style object as they happen. Confirm then
 * writes the text and returns the object under "keyView1" with RESULT_OK.
 */
package com.zenravio.navku.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.colorpicker.ColorPickerView;
import com.zenravio.navku.colorpicker.OnColorChangedListener;
import com.zenravio.navku.colorpicker.builder.ColorPickerDialogBuilder;
import com.zenravio.navku.colorpicker.builder.OnColorSelectedListener;
import com.zenravio.navku.model.ResourceInfo;
import com.tdpanda.npclib.www.util.ToastShowUtil;

public class EditTextActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.textsizeView)
    TextView textsizeView;
    @BindView(R.id.seekBarfontView)
    SeekBar seekBarfontView;
    EditText textInput;
    /**
     * Colour handed to the picker. It stays 0 when the style has neither a local colour nor a hex
     * string that parses.
     */
    int color;
    ResourceInfo style;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_text;
    }

    @Override
    public void initBeforeLayout(){
        AKuApp.setFullScreen(this);
    }

    @Override
    public void initViews() {
        ((TextView)findViewById(R.id.titleView)).setText("文字编辑");
        findViewById(R.id.backView).setOnClickListener(this);
        findViewById(R.id.confirmView).setOnClickListener(this);
        // Without a style there is nothing to edit, so the activity closes before any view depends
        // on it.
        style = (ResourceInfo) getIntent().getSerializableExtra("keyView1");
        if(style==null){
            finish();
            return;
        }
        textInput = (EditText) findViewById(R.id.textInput);
        textInput.setText(style.text);
        // The limit is the starting length plus 4, so "Hello" (5 chars) allows up to 9.
        textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(style.text.length()+4 )});
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires whenever an edit leaves the text exactly at the limit, for example on reaching
            // 9 chars when the start was "Hello".
            if(style.text.length()+4==s.length())    {
                ToastShowUtil.toast(EditTextActivity.this,"已到输入字符长度限制");
            }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A non-zero local colour from an earlier pick wins. Otherwise style.color is used only
        // when it is non-empty and lacks '#', with '#' prepended, so "ff0000" gives 0xFFFF0000. A
        // string already starting with '#', or one that fails to parse, leaves color unchanged.
        if(style.loaclColor!=0){
            color = style.loaclColor;
        }else {
            if(!TextUtils.isEmpty(style.color)&&!style.color.startsWith("#")){
                try {
                    color = Color.parseColor("#"+style.color);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        textsizeView.setText("字号 " + style.size);
        // The range is size plus or minus 10: size 20 gives 10..30 on API 26 and up, where setMin
        // exists. On older devices the minimum stays 0, giving 0..30.
        seekBarfontView.setMax(style.size + 10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBarfontView.setMin(style.size - 10);
        }
        seekBarfontView.setProgress(style.size);
        seekBarfontView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textsizeView.setText("字号 " + progress);
                // Writes straight into style.size, so the confirmed result carries the last value.
                style.size = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmView:
                String content = textInput.getText().toString();
                if(TextUtils.isEmpty(content)){
                    ToastShowUtil.toast(this,"必须输入替换文字内容");
                    return;
                }
                // The filter normally keeps the text within this length; this check rejects it on
                // confirm if it is longer anyway.
                if(content.length()>style.text.length()+4 ){
                    ToastShowUtil.toast(this,"替换文字长度太长");
                    return;

                }
                style.text = content;
                Intent intent = new Intent();
                intent.putExtra("keyView1", style);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.backView:
                finish();
                break;
                case R.id.colorBtn:
                showColorPicker(color);
                break;
                case R.id.fontBtn:
                    // Started without a result request, so no font choice comes back to this
                    // screen.
                    Intent fontIntent = new Intent();
                    fontIntent.setClass(this,FontActivity.class);
                    startActivity(fontIntent);
                break;
            default:
                break;
        }
    }
    /**
     * Only the positive button applies a choice: it updates color, the input's text colour and
     * style.loaclColor. The pick is therefore returned on confirm, and becomes the starting colour
     * if the same style is opened again. The change listener and the negative button do nothing.
     */
    private void showColorPicker(int initialColor){
        AlertDialog dialog = ColorPickerDialogBuilder
                .with(this)
                .setTitle("颜色选择")
                .initialColor(initialColor)
                .wheelType(ColorPickerView.WheelType.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                    }
                })
                .setPositiveButton(getText(R.string.picker_string), new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        color = selectedColor;
                        textInput.setTextColor(selectedColor);
                        style.loaclColor = color;
                    }
                })
                .setNegativeButton(getString(R.string.cancle_string), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build();
        dialog.show();
        // AlertDialog creates its buttons when it is shown, so they can only be recoloured after
        // show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#2baf2b"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#e51c23"));
    }
}
