// Stands for the Pangle/CSJ ad SDK's TTAdConfig: the SDK settings, taken and unused (there is no ad service here).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        /**
         * The library's builder carries these settings into the SDK; here every setter drops its
         * argument and build() returns an empty config.
         */
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
