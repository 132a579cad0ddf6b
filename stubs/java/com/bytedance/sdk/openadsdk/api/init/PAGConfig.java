/* Stand-in for the Pangle SDK: the init settings. */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;

    PAGConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}
