/*
 * Hosts a stack of TDWebViewFragment pages in android.R.id.content, one per opened URL or per
 * Message given to showFragmentFromMessage. Each new page hides the previous one and is added
 * under a numbered tag. The navigating flag rejects further pages until ResetNavFlagTask clears it
 * one second later. Back presses and error-page closes pop or remove the top page and show the one
 * beneath, and the activity finishes when only one page remains. Setup needs a non-empty "key_url"
 * extra and a successful SdkInitializer.restoreAndInit, or the activity finishes at once.
 * HybridManager's client is set through setRuntimeFragment or resumeFragment and cleared on
 * destroy.
 */
package com.galdenix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.WindowManager;

import com.galdenix.android.TDLog;
import com.galdenix.android.hybrid.HybridManager;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.utils.SdkInitializer;
import com.galdenix.android.utils.fragment.FragmentManagerUtils;

import java.util.List;

public class TDWebViewActivity extends FragmentActivity {

    /**
     * Only increases, so each tag is unique within this activity instance: first
     * "TDWebViewFragment_1", then "TDWebViewFragment_2".
     */
    private int fragmentCounter = 0;
    /**
     * Maps each shown fragment's hashCode to its tag; it is cleared in onDestroy.
     */
    private final SparseArray<String> fragmentTags = new SparseArray<>();
    private TDWebViewFragment currentFragment;

    /**
     * Package-private so that ResetNavFlagTask can reset it.
     */
    boolean navigating = false;

    public static void launch(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            TDLog.e("url is empty!!");
            return;
        }

        Intent intent = new Intent(context, TDWebViewActivity.class);
        // NEW_TASK allows launching from an application or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }

    void showFragment(TDWebViewFragment next) {
        // A call within one second of the previous page is dropped, not queued, so a quick double
        // navigation opens only one page.
        if (navigating) {
            return;
        }
        this.navigating = true;
        TDWebViewFragment last = this.currentFragment;
        if (last != null) {
            FragmentManagerUtils.hide(last);
        }
        this.currentFragment = next;
        String tag = this.newFragmentTag();
        this.fragmentTags.put(this.currentFragment.hashCode(), tag);
        FragmentManagerUtils.addFragment(getSupportFragmentManager(), currentFragment, android.R.id.content, tag, false, true);
        // The reset is scheduled through the hybrid runtime's main-thread queue.
        HybridManager.getInstance().getRuntime().postToMainDelayed(new ResetNavFlagTask(this), 1000);
    }

    void popFragment() {
        // The top fragment gets the first chance to consume back; the stack changes only if it
        // does not.
        boolean backhandled = FragmentManagerUtils.handleBackPressed(getSupportFragmentManager());

        if (!backhandled) {
            List<Fragment> fragments = FragmentManagerUtils.getFragments(getSupportFragmentManager());
            // With one fragment or none left, back closes the activity instead of emptying it.
            if (fragments.size() <= 1) {
                finish();
            } else {
                FragmentManagerUtils.popBackStack(getSupportFragmentManager());
                // The new top is cast, which assumes every fragment in the manager is a
                // TDWebViewFragment.
                currentFragment = (TDWebViewFragment) FragmentManagerUtils.getTopFragment(getSupportFragmentManager());
                FragmentManagerUtils.show(currentFragment);
            }
        }
    }

    String newFragmentTag() {
        return TDWebViewFragment.class.getSimpleName() + "_" + (++fragmentCounter);
    }

    @Override
    public void onBackPressed() {
        popFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure to set hardware acceleration is reported, and the page still opens.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            StatisticReporter.logError(e);
        }
        String url = getIntent().getStringExtra("key_url");
        if (TextUtils.isEmpty(url)) {
            TDLog.e("Url cannot be null!");
            finish();
            return;
        }
        // Saved state is passed in so initialization can be restored after recreation;
        // onSaveInstanceState writes that state.
        SdkInitializer.restoreAndInit(getApplicationContext(), savedInstanceState);

        if (!SdkInitializer.isInitialized()) {
            TDLog.e("Core init failed");
            finish();
            return;
        }
        openUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentTags.clear();
        // Clearing the client drops HybridManager's reference to this activity's fragments.
        HybridManager.getInstance().setHybridClient(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("key_url");
        // A new intent opens its URL as another page on the existing stack; an intent without a
        // URL closes the activity.
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        } else {
            TDLog.e("url is empty!!");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SdkInitializer.onSaveInstanceState(outState);
    }

    void removeFragmentByTag(String tag) {
        int size = FragmentManagerUtils.getFragments(getSupportFragmentManager()).size();

        // Removing the last page would leave an empty screen, so the activity finishes instead.
        if (size <= 1) {
            finish();
            return;
        }

        Fragment f = FragmentManagerUtils.findFragmentByTag(getSupportFragmentManager(), tag);
        if (f != null) {
            FragmentManagerUtils.remove(f);
            List<Fragment> fs = FragmentManagerUtils.getFragments(getSupportFragmentManager());
            // The list is re-read after remove and index size - 2 is used. For example, with 3
            // fragments before removal, index 1 becomes the current page and is shown.
            currentFragment = (TDWebViewFragment) fs.get(size - 2);
            FragmentManagerUtils.show(currentFragment);
        } else {
            // An unknown tag falls back to an ordinary back step.
            popFragment();
        }
    }

    void openUrl(String url) {
        showFragment(TDWebViewFragment.newInstance(url));
    }

    void showFragmentFromMessage(Message resultMsg) {
        showFragment(TDWebViewFragment.newInstanceWithMessage(resultMsg));
    }

    List<FragmentManagerUtils.FragmentEntry> getFragmentList() {
        return FragmentManagerUtils.getFragmentEntries(getSupportFragmentManager());
    }

    void resumeFragment(@NonNull TDWebViewFragment fragment) {
        // The client is set to the fragment currently on top of the manager's stack.
        TDWebViewFragment oldFragment = (TDWebViewFragment) FragmentManagerUtils.getTopFragment(getSupportFragmentManager());
        HybridManager.getInstance().setHybridClient(oldFragment);

    }

    void setRuntimeFragment(@NonNull TDWebViewFragment fragment) {
        HybridManager.getInstance().setHybridClient(fragment);
    }
}
