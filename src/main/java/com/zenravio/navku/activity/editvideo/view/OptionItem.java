/*
 * Plain holder for one option: an icon resource id, display name, index and svg name. Being
 * Serializable, it can be put into a Bundle or Intent extra.
 */
package com.zenravio.navku.activity.editvideo.view;

import java.io.Serializable;

public class OptionItem implements Serializable {

    public int mIconResId;
    public String mOptionName;
    public int mIndex;
    public String mSvgName;

    public OptionItem(int iconResId, String optionName,int index,String svgName) {
        mIconResId = iconResId;
        mOptionName = optionName;
        mIndex =index;
        mSvgName = svgName;
    }
}
