/* Stand-in for the AdColony SDK: request options. */
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
