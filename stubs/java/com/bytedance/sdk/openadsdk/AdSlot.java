// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not served here): it never fills;
// every load reports an error on the main thread.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    /**
     * These values are stored, but unlike the SDK's AdSlot this stub has no getters, so nothing
     * reads them back.
     */
    private final String mCodeId;
    private final float mExpressViewAcceptedWidth;
    private final float mExpressViewAcceptedHeight;
    private final int mAdCount;

    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
        mExpressViewAcceptedWidth = builder.mWidth;
        mExpressViewAcceptedHeight = builder.mHeight;
        mAdCount = builder.mAdCount;
    }

    public static class Builder {
        private String mCodeId;
        private float mWidth;
        private float mHeight;
        private int mAdCount = 1;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdCount = adCount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
