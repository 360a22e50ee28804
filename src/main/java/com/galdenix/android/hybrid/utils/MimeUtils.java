/*
 * Finds a MIME type for a URL by extracting the file extension from its last path segment and
 * looking that extension up in Android's MimeTypeMap.
 */
package com.galdenix.android.hybrid.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeUtils {

    public static String getMimeType(String url) {
        String type, suffix = getFileExtensionFromUrl(url);
        // MimeTypeMap returns null for an extension it does not know, so callers must handle a
        // null type.
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        return type;
    }

    public static String getFileExtensionFromUrl(String url) {
        String extension = "";
        // Lowercasing first makes "PNG" and "png" produce the same extension.
        url = url.toLowerCase();
        if (!TextUtils.isEmpty(url)) {
            //Remove fragment identifier
            int fragment = url.lastIndexOf('#');
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }
            //Remove query String
            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }
            //Remove path
            int filenamePos = url.lastIndexOf('/');
            String filename = 0 <= filenamePos ? url.substring(filenamePos + 1) : url;
            if (!filename.isEmpty()) {
                // lastIndexOf makes only the final suffix count, so "app.min.js" gives "js".
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    extension = filename.substring(dotPos + 1);
                }
            }
        }
        return extension;
    }
}
