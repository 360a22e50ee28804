/*
 * Hook that FloatingViewManager calls to rebuild state after its floating views are re-added.
 */
package com.galdenix.android.push;

public abstract class Restorable<T> {

    public abstract void restore();
}
