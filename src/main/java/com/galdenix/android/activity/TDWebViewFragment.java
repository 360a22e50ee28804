/*
 * Hosts one browser tab inside TDWebViewActivity. The factories store a URL or a window-creation
 * Message in the arguments. onCreateView takes a HybridWebView from HybridViewPool, hands it those
 * values and puts it under the toolbar, loading and error views. WebEventListener callbacks drive
 * the progress bar, loading view, error page and statistics, while toolbar clicks and back presses
 * walk history past about:blank or ask the activity to remove the tab. onDestroyView gives the web
 * view back to the pool.
 */
package com.galdenix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdenix.android.R;
import com.galdenix.android.TDLog;
import com.galdenix.android.hybrid.HybridViewPool;
import com.galdenix.android.hybrid.HybridWebView;
import com.galdenix.android.hybrid.WebEventListener;
import com.galdenix.android.statistic.StatisticReporter;
import com.galdenix.android.utils.ErrorView;
import com.galdenix.android.utils.fragment.FragmentManagerUtils;
import com.galdenix.android.wediget.TDProgressBar;
import com.welnetra.base.util.NetworkUtils;

public class TDWebViewFragment extends BaseFragment implements View.OnClickListener, WebEventListener {

    public static TDWebViewFragment newInstanceWithMessage(Message message) {
        return createFragment(message, null);
    }

    public static TDWebViewFragment newInstance(String url) {
        return createFragment(null, url);
    }

    /**
     * Exactly one of msg or url is non-null, depending on which factory called this; the other is
     * stored as null.
     */
    private static TDWebViewFragment createFragment(Message msg, String url) {

        Bundle bundle = new Bundle();
        TDWebViewFragment webViewFragment = new TDWebViewFragment();

        // These keys must match the ones read back in onCreate.
        bundle.putString("args_url", url);
        bundle.putParcelable("args_message", msg);

        webViewFragment.setArguments(bundle);

        return webViewFragment;
    }

    @Nullable
    private Message launchMessage;

    @Nullable
    private String launchUrl;

    HybridWebView webView;
    ErrorView errorPageController;

    View loadingView;
    private TDProgressBar progressBar;
    private FrameLayout mContainer;

    private ImageView backButton;
    private ImageView forwardButton;

    private ImageView closeButton;

    private FrameLayout tabNumContainer;
    private TextView tabNumText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            launchMessage = bundle.getParcelable("args_message");
            launchUrl = bundle.getString("args_url");
        }

        // Created in onCreate so the error controller exists before any web callback or click can
        // reach isError or dismiss.
        errorPageController = new ErrorView(getActivity());
        errorPageController.setCallback(new FragmentNavListener(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.td_webview_fragment, container, false);

        loadingView = view.findViewById(R.id.pb_loading);
        progressBar = view.findViewById(R.id.pb_loading_bar);
        mContainer = view.findViewById(R.id.td_web_container);

        backButton = view.findViewById(R.id.td_iv_back);
        forwardButton = view.findViewById(R.id.td_iv_forward);
        closeButton = view.findViewById(R.id.td_iv_close);
        tabNumContainer = view.findViewById(R.id.td_fl_num);
        tabNumText = view.findViewById(R.id.td_tv_tab_num);

        webView = HybridViewPool.getInstance().acquireView(getActivity());
        // Set even when null, which is the case for fragments built from a URL.
        webView.setWebViewMessage(launchMessage);
        // A null or empty URL skips loading, so a message-launched tab loads nothing here.
        if (!TextUtils.isEmpty(launchUrl)) {
            webView.loadPageUrl(launchUrl);
        }

        // Index 0 keeps the web view beneath any error or loading view added later; isError relies
        // on the container holding more than this one child.
        mContainer.addView(webView, 0);

        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        tabNumContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        view.findViewById(R.id.td_iv_refresh).setOnClickListener(this);

        updateNavButtons();
        updateTabNumber();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A loading view still visible at teardown means the page never reached 90% progress, so
        // the load is reported as cancelled.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            StatisticReporter.reportWebView(false, webView.getCurrentUrl(), "0", "loadingCancel", "urlLoad");
        }
        // Detached before recycle so the pooled view has no parent when it is reused.
        if (mContainer != null) mContainer.removeView(webView);
        recycle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast in getWebViewActivity throws ClassCastException if this fragment is attached to
        // any other activity.
        getWebViewActivity().setRuntimeFragment(this);
    }

    final TDWebViewActivity getWebViewActivity() {
        return ((TDWebViewActivity) getHostActivity());
    }

    @Override
    public boolean onBackPressed2() {
        if (isError()) {
            errorPageController.dismiss(webView);
        }
        // True means a history step was consumed; otherwise the base class decides what back does.
        if (webView.goBackIgnoring("about:blank")) {
            return true;
        }
        return super.onBackPressed2();
    }

    @Override
    public void onBackPressed() {
        closeTab();
    }

    private void closeTab() {
        getWebViewActivity().removeFragmentByTag(getTag());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.td_iv_back) {
            if (isError()) {
                errorPageController.dismiss(webView);
            }
            updateNavButtons();
            // With no earlier non-blank page left, the back button closes the tab instead.
            if (!webView.goBackIgnoring("about:blank")) {
                closeTab();
            }
        } else if (viewId == R.id.td_iv_forward) {
            webView.goForwardIgnoring("about:blank");
            updateNavButtons();
        } else if (viewId == R.id.td_iv_close) {
            closeTab();
        } else if (viewId == R.id.td_fl_num) {
            // tab number click has no action here
        } else if (viewId == R.id.td_iv_refresh) {
            // When canRetry is false the tap is ignored and the error page stays up.
            if (isError()) {
                if (!canRetry()) return;
                webView.goBack();
                errorPageController.dismiss(webView);
            } else {
                webView.reload();
            }
        }
    }

    private boolean isError() {
        // The error view having a parent alone is not enough; the child count check also requires
        // something besides the web view in the container.
        return mContainer.getChildCount() > 1
                && errorPageController.getErrorView() != null
                && errorPageController.getErrorView().getParent() != null;
    }

    private void updateNavButtons() {
        // Only the forward button is toggled; back stays enabled because with no history it closes
        // the tab.
        forwardButton.setEnabled(webView.canGoBackOrForward(webView.forwardSteps("about:blank")));
    }

    private void updateTabNumber() {
        tabNumText.setText(String.valueOf(getWebViewActivity().getFragmentList().size()));
    }

    private String lastErrorMessage = "";

    @Override
    public void onReceivedError(HybridWebView webView, int code, String errorMessage, String failingUrl) {
        // The message is kept so canRetry can refuse retries after a DNS failure.
        errorPageController.show(this.webView, this.lastErrorMessage = errorMessage, code);
        hideLoadingView();
        TDLog.e("onLoadError errorMessage -> [%s], failingUrl -> [%s] , code -> [%d]", errorMessage, failingUrl, code);
    }


    @Override
    public void onPageFinished(HybridWebView webView) {
        // getVisibility() > 0 matches INVISIBLE or GONE, so "loadingComplete" is reported only
        // once the loading view was already hidden, for example after progress passed 90.
        if (loadingView != null && loadingView.getVisibility() > 0) {
            StatisticReporter.reportWebView(false, webView.getCurrentUrl(), "0", "loadingComplete", "urlLoadT3");
        }
        hideProgressBar();
    }

    @Override
    public void onPageUrlChanged(HybridWebView webView, String url) {
    }

    @Override
    public void onPageProgress(HybridWebView webView, int newProgress) {
        // The loading overlay goes away at 90% without waiting for onPageFinished; the progress
        // bar is hidden separately there.
        if (newProgress >= 90) {
            hideLoadingView();
        }
    }

    @Override
    public void onPageDestroyed(HybridWebView webView) {
        // Events from other web views are ignored; only this tab's own view closes it.
        if (webView != this.webView) return;
        closeTab();
    }

    void hideLoadingView() {
        hideView(loadingView);
    }

    void hideProgressBar() {
        if (progressBar == null) return;
        // Sets the bar to full before hiding it.
        progressBar.setNormalProgress(100);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public synchronized void onCreateWindow(HybridWebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // Pages that open new windows get a new tab, built by the activity from this Message.
        getWebViewActivity().showFragmentFromMessage(message);
    }

    @Override
    public void onPageStarted(HybridWebView webView) {
        if (progressBar == null)
            return;
        progressBar.setVisibility(View.VISIBLE);
        // The bar animates toward 100 over 6000 ms (6 s) and is hidden again in onPageFinished.
        progressBar.animateProgress(100, 6000L, null);
        // Refreshed here because the click handlers update the buttons before the navigation
        // actually happens.
        updateNavButtons();
        // Starts the timing for this URL that StatisticReporter uses when it reports later.
        StatisticReporter.markStart(webView.getCurrentUrl());
    }

    private void hideView(View target) {
        if (target != null)
            target.setVisibility(View.GONE);
    }

    void showLoadingLayout(View target) {
        if (target != null) {
            target.setVisibility(View.VISIBLE);
            // A view that is already attached is only made visible, never added twice.
            if (target.getParent() == null) {
                mContainer.addView(target);
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        TDLog.d("onFragmentVisible:" + FragmentManagerUtils.getFragmentName(this));
        // Each tab becoming visible makes itself the activity's runtime fragment, as onAttach
        // does.
        getWebViewActivity().setRuntimeFragment(this);
        webView.onResume();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        TDLog.d("onFragmentInvisible:" + FragmentManagerUtils.getFragmentName(this));
        webView.onPause();
        getWebViewActivity().resumeFragment(this);
        // Progress and loading views are hidden so they don't reappear stale when the tab is shown
        // again.
        hideProgressBar();
        hideLoadingView();
    }

    public void recycle() {
        if (webView != null) {
            HybridViewPool.getInstance().release(webView);
        }
    }

    final boolean canRetry() {
        // Retry needs a connection, a last error other than a DNS failure and an http or https
        // current URL; for example, net::ERR_NAME_NOT_RESOLVED blocks retry even when online.
        return NetworkUtils.isNetworkConnected(getActivity())
                && !"net::ERR_NAME_NOT_RESOLVED".equals(lastErrorMessage)
                && URLUtil.isNetworkUrl(webView.getCurrentUrl());
    }
}
