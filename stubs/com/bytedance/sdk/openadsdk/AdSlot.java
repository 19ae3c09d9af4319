// Stand-in for the ad SDK's request slot; the ad service is not rebuilt here.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private String userId;

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Dropped in this stub, as is the express size; the SDK's slot keeps both.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
