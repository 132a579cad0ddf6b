/* Stand-in for the IronSource (LevelPlay) SDK: an ad's info. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
