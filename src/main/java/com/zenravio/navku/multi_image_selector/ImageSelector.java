package com.zenravio.navku.multi_image_selector;

import com.zenravio.navku.multiImageSelector.MultiISingnalSelector;

/**
 * The name some screens open the picture picker by; the picker is multiImageSelector's.
 */
public class ImageSelector {

    public static MultiISingnalSelector create() {
        return MultiISingnalSelector.create();
    }
}
