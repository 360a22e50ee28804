/*
 * Maps string keys, such as image URLs, to files in one subdirectory of app-private storage. Each
 * key becomes a 32-character MD5 hex file name, so any URL yields a fixed-length name. Callers
 * create and write the files themselves.
 */
package com.galdenix.android.internal.data.local;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache {

    private File directory;

    public DiskCache(Context context, String imageDir) {
        // Each cache gets its own subdirectory inside the app-private "GaldeNix" directory.
        directory = new File(context.getDir("GaldeNix", Context.MODE_PRIVATE), imageDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    private static String md5(String in) {
        if (in == null)
            return "";

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes());
            byte[] bytes = digest.digest();
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {

        }

        // Reached only when MD5 is unavailable; the key's decimal hashCode becomes the file name.
        return String.valueOf(in.hashCode());
    }

    private static String toHex(byte[] array) {
        StringBuilder b = new StringBuilder ();
        for (byte bb : array) {
            // Masking turns a signed byte such as -1 into 255 ("ff"); 10 gives "a" and is padded
            // to "0a", so each byte yields two digits.
            String st = Integer.toHexString(bb & 0xFF);
            if (st.length() == 1)
                b.append('0');
            b.append(st);
        }
        return b.toString();
    }

    public File getFile(String imageUrl) {
        return new File(directory, md5(imageUrl));
    }
}
