/*
 * A holder for OkHttp pieces the hybrid client plugs in.
 */
package com.galdenix.android.hybrid.utils;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * OkHttp parts of the hybrid client.
 */
public class HttpComponents {

    /**
     * The hybrid client holds no credentials, so a challenge is not answered and the 401 reaches
     * the page as it came.
     */
    public static class TokenAuthenticator implements Authenticator {
        @Override
        public Request authenticate(Route route, Response response) {
            // A null return tells OkHttp not to retry, so it hands back the challenge response
            // itself.
            return null;
        }
    }
}
