/* Stand-in for the IronSource (LevelPlay) SDK: a placement. */
package com.ironsource.mediationsdk.model;

public class Placement {
}
