// Stands for uCrop 2.x's UCrop builder (the served uCrop is support-library based): of(source, destination),
// withOptions, start(activity) opening UCropActivity for REQUEST_CROP, and getOutput reading the result Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
    public static final int REQUEST_CROP = 69;

    // The library's own package name, as its BuildConfig gives it.
    static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = EXTRA_PREFIX + ".ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = EXTRA_PREFIX + ".ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = EXTRA_PREFIX + ".OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = EXTRA_PREFIX + ".OffsetY";

    static final String EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT = EXTRA_PREFIX + ".AspectRatioSelectedByDefault";
    static final String EXTRA_ASPECT_RATIO_TITLES = EXTRA_PREFIX + ".AspectRatioTitles";
    static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";

    private final Intent mCropIntent = new Intent();
    private final Bundle mCropOptionsBundle = new Bundle();

    public static UCrop of(@NonNull Uri source, @NonNull Uri destination) {
        return new UCrop(source, destination);
    }

    private UCrop(@NonNull Uri source, @NonNull Uri destination) {
        mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public UCrop withOptions(@NonNull Options options) {
        mCropOptionsBundle.putAll(options.mOptionBundle);
        return this;
    }

    public void start(@NonNull Activity activity) {
        mCropIntent.setClass(activity, UCropActivity.class);
        mCropIntent.putExtras(mCropOptionsBundle);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    @Nullable
    public static Uri getOutput(@NonNull Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        final Bundle mOptionBundle = new Bundle();

        /** The ratios offered on the crop screen, the one at selectedByDefault chosen first. */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatio) {
            // Unlike uCrop, which stores the ratios as one parcelable list of AspectRatio and
            // throws IllegalArgumentException when selectedByDefault is not below their count,
            // this stub writes titles, x and y as three parallel arrays and checks no index.
            // UCropActivity then treats an index past the end as ratio 0, which keeps the whole
            // image.
            String[] titles = new String[aspectRatio.length];
            float[] x = new float[aspectRatio.length];
            float[] y = new float[aspectRatio.length];
            for (int i = 0; i < aspectRatio.length; i++) {
                titles[i] = aspectRatio[i].getAspectRatioTitle();
                x[i] = aspectRatio[i].getAspectRatioX();
                y[i] = aspectRatio[i].getAspectRatioY();
            }
            mOptionBundle.putInt(EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, selectedByDefault);
            mOptionBundle.putStringArray(EXTRA_ASPECT_RATIO_TITLES, titles);
            mOptionBundle.putFloatArray(EXTRA_ASPECT_RATIO_X, x);
            mOptionBundle.putFloatArray(EXTRA_ASPECT_RATIO_Y, y);
        }
    }
}
