/*
 * Each key names a file under files/zalteto_cache. put serializes a value with ObjectOutputStream,
 * overwriting that file, and getObject reads it back with ObjectInputStream, so keys must be valid
 * file names.
 */
package com.zalteto.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps serializable values (strings, lists, beans) as files in the app's files folder, one per key. */
public class CacheManager {
    private final File mDir;

    private CacheManager(Context context) {
        mDir = new File(context.getApplicationContext().getFilesDir(), "zalteto_cache");
    }

    /** Holds nothing but the folder, so each call makes a new one. */
    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public Object getObject(String key) {
        File file = new File(mDir, key);
        // A missing key and an unreadable file both give null, so callers cannot tell them apart.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            ErrorLogger.log("CacheManager.getObject " + key + ": " + e);
            return null;
        }
    }

    public String getString(String key) {
        Object value = getObject(key);
        // A stored value of another type also gives null.
        return value instanceof String ? (String) value : null;
    }

    /** value must be Serializable. */
    public void put(String key, Object value) {
        // Creates the folder on each write, since the constructor never does.
        mDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            ErrorLogger.log("CacheManager.put " + key + ": " + e);
        }
    }
}
