package com.zenravio.navku.callback;

import android.view.View;

/**
 * Click listener used with the debounced click helpers.
 */
public interface OnViewClickListener {
    void onViewClick(View view);
}
