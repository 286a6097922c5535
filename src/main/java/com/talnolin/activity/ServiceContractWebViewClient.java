/*
 * Keeps service-contract links inside the same WebView and logs page starts and finishes. The
 * constructor argument is ignored.
 */
package com.talnolin.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ServiceContractWebViewClient extends WebViewClient {
	ServiceContractWebViewClient(Service_contract contract) {}

	@Override
	public final void onPageFinished(WebView view, String url) {
		Log.v("webview", "========onPageFinished=======");
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.v("webview", "========onPageStarted=======");
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the url here stops the system from opening the link in
		// another app.
		view.loadUrl(url);
		return true;
	}
}
