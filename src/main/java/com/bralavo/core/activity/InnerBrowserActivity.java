/*
 * Shows an ad offer in one of two ways, chosen by the launching intent's extras. When
 * "intent_flag" is "shortcut", OfferManager opens the offer named by "intent_offid" and nothing is
 * displayed. Otherwise the extras are copied into an Offer, and a BrowserView built around it
 * loads the "url" extra. That view's listener hands any URL that UrlUtil.Opener accepts over to
 * it. Any exception during this setup ends the activity.
 */
package com.bralavo.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mpcore.offer.OfferCallback;
import com.mpcore.offer.OfferManager;
import com.mpcore.common.entity.Offer;
import com.mpcore.common.util.UrlUtil;
import com.mpcore.common.view.BrowserView;

public class InnerBrowserActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			String intentFlag = intent.getStringExtra("intent_flag");
			// The shortcut path builds no view and finishes this activity once the offer is opened.
			if (intentFlag != null && "shortcut".equals(intentFlag)) {
				String offerId = intent.getStringExtra("intent_offid");
				OfferManager.getInstance(InnerBrowserActivity.this).openOffer(offerId,
						InnerBrowserActivity.this,
						new OfferCallback() {
						});
				this.finish();
			}else{
			// The theme is set before setContentView below, because a theme applied after the
			// content view exists does not restyle it.
			setTheme(android.R.style.Theme_NoTitleBar);
			String url = intent.getStringExtra("url");
			String id = intent.getStringExtra("id");
			String title = intent.getStringExtra("title");
			String iconUri = intent.getStringExtra("icon");
			String packageName = intent.getStringExtra("packageName");
			String downloadStartTracking = intent
					.getStringExtra("downloadStartTracking");
			String downloadFinishTracking = intent
					.getStringExtra("downloadFinishTracking");
			String downloadInstallTracking = intent
					.getStringExtra("downloadInstallTracking");
			// Each missing extra leaves its Offer field null, since getStringExtra returns null
			// for absent keys.
			Offer mpOffer = new Offer();
			mpOffer.setId(id);
			mpOffer.setTitle(title);
			mpOffer.setPackageName(packageName);
			mpOffer.setIconUrl(iconUri);
			mpOffer.setDownloadStartTracking(downloadStartTracking);
			mpOffer.setDownloadFinishTracking(downloadFinishTracking);
			mpOffer.setDownloadInstallTracking(downloadInstallTracking);
			BrowserView browserView = new BrowserView(
					this, mpOffer);
			setContentView(browserView);
			browserView.loadUrl(url);
			browserView
					.setListener(new BrowserView.Listener() {

						@Override
						public boolean onUrlLoading(String url) {
							if (UrlUtil.Opener.canOpen(url)) {
								if (UrlUtil.Opener.open(InnerBrowserActivity.this,
										url)) {
									InnerBrowserActivity.this.finish();
								}
							}
							// Returns false on every path, even after a successful open has
							// already called finish.
							return false;
						}

						@Override
						public void onClose() {
							InnerBrowserActivity.this.finish();
						}
					});
		}
		} catch (Exception e) {
			this.finish();
		}
	}
	/**
	 * Because super is not called, the back key never closes the activity. It ends only through
	 * onClose, a successful external open, the shortcut path or an exception.
	 */
	@Override
	public void onBackPressed() {
	    // 不进行任何操作
	}
}
