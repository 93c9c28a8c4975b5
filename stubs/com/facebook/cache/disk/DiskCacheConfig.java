// Stands for Fresco's DiskCacheConfig: a builder that holds nothing (Fresco.initialize is a no-op here).
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        /**
         * Each setter ignores its argument, whereas Fresco's builder keeps it for the built
         * config.
         */
        public Builder setBaseDirectoryPath(File path) {
            return this;
        }

        public Builder setBaseDirectoryName(String name) {
            return this;
        }

        public Builder setMaxCacheSize(long bytes) {
            return this;
        }

        public Builder setMaxCacheSizeOnLowDiskSpace(long bytes) {
            return this;
        }

        public Builder setMaxCacheSizeOnVeryLowDiskSpace(long bytes) {
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig();
        }
    }
}
