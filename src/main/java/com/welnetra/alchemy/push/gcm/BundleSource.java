/*
 * Adapts a Bundle to PushDataSource so push processing can read string values and log the contents
 * without knowing the bundle type.
 */
package com.welnetra.alchemy.push.gcm;

import android.os.Bundle;

class BundleSource implements PushDataSource<Bundle> {
    private Bundle mBundle;

    BundleSource(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public String getString(String key) {
        return mBundle.getString(key);
    }

    @Override
    public String toString() {
        return mBundle.toString();
    }
}
