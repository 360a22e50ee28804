package com.galdenix.android.utils;

import java.util.Collection;

public final class ObjectUtils {
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
