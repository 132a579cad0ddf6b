/* Stand-in for the Pangle SDK: a rewarded request. */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
