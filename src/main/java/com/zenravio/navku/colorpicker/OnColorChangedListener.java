package com.zenravio.navku.colorpicker;

/**
 * Hears each colour the user touches on the wheel, before the dialog is confirmed.
 */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
