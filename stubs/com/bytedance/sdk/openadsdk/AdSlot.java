// Stands for the Pangle/CSJ ad SDK's AdSlot: an ad request's settings, taken and unused (every load answers no ad).
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
