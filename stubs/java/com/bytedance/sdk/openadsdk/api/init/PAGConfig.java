/* Stand-in for the Pangle SDK: the init settings; the stand-in's init needs no app id, so it is not kept. */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig();
        }
    }
}
