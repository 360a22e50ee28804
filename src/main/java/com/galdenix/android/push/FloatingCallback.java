package com.galdenix.android.push;

/**
 * The type FloatingViewManager answers to.
 */
public interface FloatingCallback {
}
