/*
 * Wraps a ColorPickerView in an AlertDialog through chained calls. with creates the builder and
 * the view, each setter passes straight to the view or the dialog builder and returns this, and
 * build creates the dialog. The positive button reads the view's selection at the moment it is
 * pressed.
 */
package com.zenravio.navku.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.zenravio.navku.colorpicker.ColorPickerView;
import com.zenravio.navku.colorpicker.OnColorChangedListener;

/**
 * Builds an AlertDialog holding a ColorPickerView. The positive button hands the selected colour to
 * its OnColorSelectedListener.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        FrameLayout frame = new FrameLayout(context);
        // 16 dp converted to pixels, for example 48 px at a density of 3.0; the bottom edge gets
        // no padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, 0);
        // Full width and wrapped height, so the picker's onMeasure makes it a square as wide as
        // the dialog allows.
        frame.addView(pickerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(frame);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        pickerView.setInitialColor(color);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType wheelType) {
        // Like density, this rebuilds the dots only once the view has a size; before the dialog is
        // shown it just stores the choice.
        pickerView.setWheelType(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        pickerView.setOnColorChangedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final OnColorSelectedListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Colour and list are read from the view when the button is pressed, so the
                // listener gets the last dot touched.
                listener.onColorSelected(dialog, pickerView.getSelectedColor(), pickerView.getAllColors());
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
