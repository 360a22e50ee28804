/*
 * Two-phase startup contract: init receives the application context, and start later begins the
 * work that uses it.
 */
package com.galdenix.android.internal;

import android.content.Context;

interface Initializer {

    void init(Context appContext);

    void start();
}
