// Stands for the GDT/YLH ad SDK's VideoOption: how an ad's video plays (unused: no ad loads).
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
