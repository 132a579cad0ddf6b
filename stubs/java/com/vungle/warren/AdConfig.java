/* Stand-in for the Vungle SDK (warren): play settings. */
package com.vungle.warren;

public class AdConfig {
}
