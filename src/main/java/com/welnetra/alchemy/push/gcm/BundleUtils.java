/*
 * Converts between Bundle and PersistableBundle so push extras can be handed to JobScheduler.
 * toPersistableBundle keeps only the entries whose values isPersistableType accepts and copies
 * them with putValue. putValue picks a put method from the value's runtime type; a nested
 * PersistableBundle going into a plain Bundle is converted back with toBundle.
 */
package com.welnetra.alchemy.push.gcm;

import android.annotation.TargetApi;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

class BundleUtils {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static PersistableBundle toPersistableBundle(Bundle bundle) {
        PersistableBundle persistableBundle = new PersistableBundle();

        // A null input yields an empty, non-null bundle, so callers such as
        // JobInfo.Builder.setExtras always get an object.
        if (bundle == null)
            return persistableBundle;

        for (String key : bundle.keySet()) {
            Object object = bundle.get(key);
            // Values of other types, and null values, are dropped here without notice, which also
            // keeps putValue from throwing on them.
            if (isPersistableType(object)) {
                putValue(persistableBundle, key, object);
            }
        }

        return persistableBundle;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isPersistableType(Object object) {
        // Only these types pass, so a nested plain Bundle, a float or a char in the source is left
        // out; for example {"push_id": "7", "count": 3L, "extra": aBundle} keeps push_id and count
        // only.
        return object instanceof PersistableBundle
                || object instanceof Integer || object instanceof int[]
                || object instanceof Long || object instanceof long[]
                || object instanceof Double || object instanceof double[]
                || object instanceof String || object instanceof String[]
                || object instanceof Boolean || object instanceof boolean[];
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static void putValue(BaseBundle bundle, String key, Object value) throws IllegalArgumentException {
        // Null has no runtime type to choose a put method from, so it is rejected rather than
        // stored.
        if (value == null)
            throw new IllegalArgumentException("Unable to determine type of null values");

        // The checks run top to bottom and the first matching type decides the put method; the
        // casts unbox the wrapper values.
        if (value instanceof Integer)
            bundle.putInt(key, (int) value);
        else if (value instanceof int[])
            bundle.putIntArray(key, (int[]) value);
        else if (value instanceof Long)
            bundle.putLong(key, (long) value);
        else if (value instanceof long[])
            bundle.putLongArray(key, (long[]) value);
        else if (value instanceof Double)
            bundle.putDouble(key, (double) value);
        else if (value instanceof double[])
            bundle.putDoubleArray(key, (double[]) value);
        else if (value instanceof String)
            bundle.putString(key, (String) value);
        else if (value instanceof String[])
            bundle.putStringArray(key, (String[]) value);
        else if (value instanceof Boolean)
            bundle.putBoolean(key, (boolean) value);
        else if (value instanceof boolean[])
            bundle.putBooleanArray(key, (boolean[]) value);
        else if (value instanceof PersistableBundle) {
            // A PersistableBundle target can hold the value directly, while a Bundle target needs
            // a Bundle, so the value is copied through toBundle first.
            if (bundle instanceof PersistableBundle)
                ((PersistableBundle) bundle).putPersistableBundle(key, (PersistableBundle) value);
            else if (bundle instanceof Bundle)
                ((Bundle) bundle).putBundle(key, toBundle((PersistableBundle) value));
        } else {
            // Reached for any type not listed above; the message names the value's simple class
            // name.
            throw new IllegalArgumentException("Objects of type " +
                    value.getClass().getSimpleName() + " can not be put into a " +
                    BaseBundle.class.getSimpleName());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Bundle toBundle(PersistableBundle persistableBundle) {
        // Null in gives null out, unlike toPersistableBundle, which returns an empty bundle.
        if (persistableBundle == null)
            return null;

        Bundle bundle = new Bundle();
        // putAll copies the top-level mappings of the persistable bundle into the new Bundle.
        bundle.putAll(persistableBundle);
        return bundle;
    }
}
