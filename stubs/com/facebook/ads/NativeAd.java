/* Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves: only
 * what the ad layouts name so far. */
package com.facebook.ads;

public class NativeAd {
}
