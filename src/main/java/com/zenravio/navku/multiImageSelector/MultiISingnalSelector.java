package com.zenravio.navku.multiImageSelector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picture picker (MultiImageSelectorActivity). The chosen pictures come back to
 * onActivityResult with RESULT_OK as an ArrayList of multiImageSelector.bean.Image under
 * EXTRA_RESULT ("select_result").
 */
public class MultiISingnalSelector {

    public static final String EXTRA_RESULT = "select_result";

    private int mMaxCount = 9;
    private boolean mSingle = false;

    public static MultiISingnalSelector create() {
        return new MultiISingnalSelector();
    }

    /** The picker lists the stored pictures only; it has no camera tile, whatever is asked. */
    public MultiISingnalSelector showCamera(boolean show) {
        return this;
    }

    /** How many pictures may be ticked before the done button is pressed. */
    public MultiISingnalSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    /** One tap chooses one picture and returns at once. */
    public MultiISingnalSelector single() {
        mSingle = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_SINGLE, mSingle);
        activity.startActivityForResult(intent, requestCode);
    }
}
