/*
 * Holds a navigation request while the hybrid runtime is not ready. dispatchNavIntent either opens
 * the URL in TDWebViewActivity directly, or calls HybridManager.preload and starts this waiting
 * screen with a copy of the intent. The screen finishes after two seconds, or earlier when dismiss
 * sends a "key_dismiss" intent, and finish then opens the "key_url" from its own intent. A static
 * dismissed flag, false only between onCreate and onDestroy, decides whether dismiss and finish
 * act at all.
 */
package com.galdenix.android.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galdenix.android.R;
import com.galdenix.android.TDLog;
import com.galdenix.android.hybrid.HybridManager;

public class TDWaitingNavDialog extends Activity {
    /**
     * Bound to the main looper, so the delayed finish runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true, so dismiss does nothing before any waiting screen has been created. It is
     * static, so all instances share it.
     */
    private static boolean dismissed = true;

    public static void dispatchNavIntent(Context context, Intent intent) {
        if (HybridManager.getInstance().isReady()) {
            navigateToUrl(context, intent);
        } else {
            HybridManager.getInstance().preload();
            // Copying the intent keeps its "key_url" extra for finish to read later. setComponent
            // redirects the copy to this activity, and NEW_TASK allows starting it from a
            // non-Activity context.
            Intent target = new Intent(intent);
            target.setComponent(new ComponentName(context, TDWaitingNavDialog.class));
            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(target);
        }
    }

    private static void navigateToUrl(Context context, Intent intent) {
        String url = intent.getStringExtra("key_url");
        if (!TextUtils.isEmpty(url)) {
            TDWebViewActivity.launch(context, url);
        } else {
            // Reached when the intent has no "key_url" or an empty one; no activity is started.
            TDLog.w("TDWebViewService case:ACTION_NAV error, configResponse==null");
        }
    }

    public static void dismiss(Context context) {
        if (dismissed) {
            return;
        }

        Intent intent = new Intent(context, TDWaitingNavDialog.class);
        // onNewIntent checks this extra to finish the screen early.
        intent.putExtra("key_dismiss", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void finish() {
        super.finish();
        // The pending URL is opened only while the flag is still false, that is, before onDestroy
        // has run.
        if (!dismissed) {
            navigateToUrl(this, getIntent());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.td_dialog_sub_resource);
        dismissed = false;

        // Sets a two-second limit: even without dismiss, the screen finishes and navigates after
        // 2000 ms.
        mainHandler.postDelayed(new FinishDialogTask(this), 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissed = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A dismiss request is honored only while the screen is live; otherwise it is ignored.
        if (intent != null && intent.getBooleanExtra("key_dismiss", false)) {
            if (!dismissed) {
                finish();
            }
        }
    }
}
