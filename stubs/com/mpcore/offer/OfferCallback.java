/*
 * Stand-in for the com.mpcore offer SDK's OfferCallback (the "bralavo" ad network), which no registry
 * serves. InnerBrowserActivity passes an anonymous one that overrides nothing, so it has no members.
 */
package com.mpcore.offer;

public interface OfferCallback {
}
