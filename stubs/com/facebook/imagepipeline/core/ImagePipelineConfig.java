// Stands for Fresco's ImagePipelineConfig: a builder that holds nothing (Fresco.initialize is a no-op here).
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class ImagePipelineConfig {

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        /**
         * Every setter drops its argument, unlike Fresco, whose built config carries it.
         */
        public Builder setBitmapsConfig(Bitmap.Config config) {
            return this;
        }

        public Builder setBitmapMemoryCacheParamsSupplier(Supplier<MemoryCacheParams> supplier) {
            return this;
        }

        public Builder setMainDiskCacheConfig(DiskCacheConfig diskCacheConfig) {
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig();
        }
    }
}
