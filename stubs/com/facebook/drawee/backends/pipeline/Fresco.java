// Stands for Fresco's Fresco entry point (com.facebook.fresco; its native loader fails under Robolectric).
// Nothing is set up: SimpleDraweeView loads its images with Glide.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {

    public static void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
    }
}
