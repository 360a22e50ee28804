/*
 * Builds the content URIs for TDServiceProvider's init and nav commands, and caches each one
 * statically after it is first built.
 */
package com.galdenix.android.service;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.galdenix.android.utils.AppInfo;

public class ProviderUris {
    private static Uri initUri;
    private static Uri navUri;

    public static Uri getInitUri(@NonNull Context context) {
        if (initUri == null) {
            initUri = buildUri(context, "/init");
        }
        return initUri;
    }

    public static Uri getNavUri(@NonNull Context context) {
        if (navUri == null) {
            navUri = buildUri(context, "/nav");
        }
        return navUri;
    }

    private static Uri buildUri(@NonNull Context context, String path) {
        // The authority is the package name plus ".TDServiceProvider", and the path is appended to
        // it; for example, package com.example.app gives authority
        // com.example.app.TDServiceProvider.
        String authority = String.format("%s.%s", AppInfo.getPackageName(context), "TDServiceProvider");
        String uri = "content://" + authority + path;
        return Uri.parse(uri);
    }
}
