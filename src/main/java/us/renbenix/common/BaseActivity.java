/*
 * Tracks whether the activity is paused across resume and pause, and sends Back to fragments
 * implementing IOnBackPressedListener before the default handling.
 */
package us.renbenix.common;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: knows whether it is paused and offers Back to its fragments first.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Starts false, so isPaused also reports false before the first onResume.
     */
    private boolean mPaused;

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so code that runs during the framework's pause already sees
        // it.
        mPaused = true;
        super.onPause();
    }

    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void onBackPressed() {
        // The first fragment that consumes Back ends it; otherwise the activity handles it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Fragments are tried in the manager's list order, and instanceof also passes over
            // null entries.
            if (fragment instanceof IOnBackPressedListener
                    && ((IOnBackPressedListener) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
