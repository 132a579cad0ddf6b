/* Stand-in for the Pangle SDK: a reward. */
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardItem {
}
