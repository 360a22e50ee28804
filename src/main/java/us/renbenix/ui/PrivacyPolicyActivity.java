/*
 * Shows a bundled privacy-policy HTML page in a WebView, with a tappable icon area that switches
 * between an agree icon and a disagree icon. onCreate sets the layout, then initView binds the
 * views and attaches the click listeners, then initWebView configures and loads the page. That
 * order matters because initWebView reads mWebView, which initView assigns. The current choice is
 * held only in mState.
 */
package us.renbenix.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import us.renbenix.advsdk.R;

public class PrivacyPolicyActivity extends Activity {

    private WebView mWebView;
    private ImageView mChosenIcon;
    private ImageView mCancelIcon;
    private FrameLayout mIconLayout;
    private TextView mButton;

    // true 表示同意, false 表示不同意
    private boolean mState = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initView();
        initWebView();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mChosenIcon = (ImageView) findViewById(R.id.iv_agree);
        mCancelIcon = (ImageView) findViewById(R.id.iv_disagree);
        mIconLayout = (FrameLayout) findViewById(R.id.icon_layout);
        mButton = (TextView) findViewById(R.id.button);
        mIconLayout.setOnClickListener(new IconListener());
        mButton.setOnClickListener(new ButtonListener());
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();

        // The two file-URL access setters only exist from API 16, so on older versions the WebView
        // keeps its defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The page is read from the app's assets folder.
        mWebView.loadUrl("file:///android_asset/ad_privacy.html");
        mWebView.setVerticalScrollBarEnabled(false);
    }

    private class IconListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The state is flipped before the icons are set. Because mState starts as true, the
            // first tap shows the disagree icon and hides the agree icon. INVISIBLE keeps each
            // icon's space in the FrameLayout.
            mState = !mState;
            if (mState) {
                mChosenIcon.setVisibility(View.VISIBLE);
                mCancelIcon.setVisibility(View.INVISIBLE);
            } else {
                mChosenIcon.setVisibility(View.INVISIBLE);
                mCancelIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }
}
