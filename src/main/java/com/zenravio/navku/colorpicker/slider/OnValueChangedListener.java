/*
 * Callback that receives a slider's value, from 0 to 1, when a touch ends.
 */
package com.zenravio.navku.colorpicker.slider;

public interface OnValueChangedListener {
    void onValueChanged(float value);
}
