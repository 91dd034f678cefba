/* Plain stand-in for the DCloud uniMP SDK (the mini-program host): its start-up settings. */
package io.dcloud.feature.sdk;

/**
 * SDK 初始化配置
 */
public class DCSDKInitConfig {
    /** 设备标识（OAID） */
    public final String customOAID;

    private DCSDKInitConfig(String customOAID) {
        this.customOAID = customOAID;
    }

    public static class Builder {
        private String mOAID;

        /**
         * Only the OAID is kept; capsule, menu-font and background settings are ignored, unlike
         * the uniMP SDK.
         */
        public Builder setCapsule(boolean capsule) {
            return this;
        }

        public Builder setMenuDefFontSize(String size) {
            return this;
        }

        public Builder setMenuDefFontColor(String color) {
            return this;
        }

        public Builder setMenuDefFontWeight(String weight) {
            return this;
        }

        public Builder setEnableBackground(boolean enable) {
            return this;
        }

        public Builder setCustomOAID(String oaid) {
            mOAID = oaid;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(mOAID);
        }
    }
}
