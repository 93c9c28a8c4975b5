package com.zenravio.navku.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Hears the colour confirmed with the dialog's positive button; allColors holds the colours the
 * picker offers at that moment, the selected one first.
 */
public interface OnColorSelectedListener {
    void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
