/*
 * Stand-in for the com.mpcore offer SDK's BrowserView (the "bralavo" ad network), which no registry
 * serves: a WebView under a close button. Each link the page navigates to goes to the listener first;
 * the close button calls onClose. The offer's tracking links are not called.
 */
package com.mpcore.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mpcore.common.entity.Offer;

public class BrowserView extends LinearLayout {

    public interface Listener {
        boolean onUrlLoading(String url);

        void onClose();
    }

    private final WebView mWebView;
    private Listener mListener;

    public BrowserView(Context context, Offer offer) {
        super(context);
        setOrientation(VERTICAL);
        ImageButton close = new ImageButton(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(context);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mListener != null && mListener.onUrlLoading(url);
            }
        });
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
