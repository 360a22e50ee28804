/*
 * Entry activity for deep links with no UI of its own. onCreate defers all work to
 * DeepLinkCallback through ShopController.whenInitialized, and that callback finishes this
 * activity on both success and failure.
 */
package com.galdenix.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galdenix.android.internal.ShopController;

public class TDDeepLinkActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShopController.getInstance().whenInitialized(new DeepLinkCallback(this));
    }
}
