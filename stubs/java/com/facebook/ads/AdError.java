/* Stand-in for the Facebook Audience Network SDK: an error; the stand-in reports none. */
package com.facebook.ads;

public class AdError {
}
