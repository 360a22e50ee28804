/*
 * Maps int keys to arbitrary objects, built on Android's SparseArray. SparseArray keeps its keys
 * sorted, so keyAt and valueAt walk the entries in ascending key order. Bundles are made only
 * through the static factories, and put and putAll return the bundle for chaining.
 */
package com.welnetra.base.collection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

public class SparseBundle {
    private final SparseArray<Object> mMap = new SparseArray<>();

    private SparseBundle() {

    }

    public static SparseBundle of(int key, @Nullable Object value) {
        return SparseBundle.create().put(key, value);
    }

    public static SparseBundle create() {
        return new SparseBundle();
    }


    /**
     * Copies references, not the values themselves; a key already present takes the value from
     * src.
     */
    public SparseBundle putAll(@NonNull SparseBundle src) {
        for (int i = 0, len = src.size(); i < len; i++) {
            mMap.append(src.keyAt(i), src.valueAt(i));
        }
        return this;
    }


    public <T> T get(int key) {
        return get(key, null);
    }

    public boolean containsKey(int key) {
        return mMap.indexOfKey(key) >= 0;
    }

    public int keyAt(int index) {
        return mMap.keyAt(index);
    }

    @NonNull
    public SparseBundle put(int key, @Nullable Object v) {
        // SparseArray.append is fast when the key is larger than every existing key; otherwise it
        // acts as a plain put and replaces any value already under that key.
        mMap.append(key, v);
        return this;
    }

    public int size() {
        return mMap.size();
    }

    public String toString() {
        if (this.size() <= 0) {
            return "{}";
        } else {
            // The starting capacity assumes about 28 characters per entry.
            StringBuilder buffer = new StringBuilder(this.size() * 28);

            buffer.append('{');

            for (int i = 0; i < this.size(); ++i) {
                if (i > 0) {
                    buffer.append(", ");
                }

                int key = keyAt(i);

                buffer.append(key);
                buffer.append('=');
                Object value = this.valueAt(i);


                // A bundle stored inside itself is printed as a placeholder instead of recursing
                // without end.
                if (value != this) {
                    buffer.append(value);
                } else {
                    buffer.append("(this Map)");
                }
            }

            buffer.append('}');
            return buffer.toString();
        }
    }

    public Object valueAt(int index) {
        return mMap.valueAt(index);
    }

    public static SparseBundle copyOf(@NonNull SparseBundle src) {
        return SparseBundle.create().putAll(src);
    }

    @Override
    public SparseBundle clone() {
        // Builds a new bundle through copyOf rather than Object.clone, so Cloneable is not needed
        // and the values stay shared.
        return copyOf(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int key, @Nullable T defaultValue) {
        // A missing key and a stored null both return defaultValue; use containsKey to tell them
        // apart. The cast is unchecked, so a wrong T shows up as a ClassCastException where the
        // caller uses the result.
        Object value = mMap.get(key, defaultValue);
        if (value == null) {
            return defaultValue;
        }

        return (T) value;
    }
}
