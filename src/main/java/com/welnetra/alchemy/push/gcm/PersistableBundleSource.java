/*
 * Adapts a PersistableBundle, the form in which push extras reach GcmIntentJobService, to
 * PushDataSource so PushBundleProcessor can read string fields the same way as from a Bundle.
 */
package com.welnetra.alchemy.push.gcm;

import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
class PersistableBundleSource implements PushDataSource<PersistableBundle> {
    private PersistableBundle mBundle;

    PersistableBundleSource(PersistableBundle bundle) {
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
