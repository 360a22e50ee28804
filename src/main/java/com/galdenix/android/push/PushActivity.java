package com.galdenix.android.push;

import android.app.Activity;
import android.os.Bundle;

import com.galdenix.android.internal.ShopController;

/**
 * Receives the actions of a delayed push notification and hands them to PushActionCallback once
 * the SDK is initialized; the callback finishes this activity.
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopController.getInstance().whenInitialized(new PushActionCallback(this, getIntent()));
    }
}
