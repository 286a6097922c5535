/*
 * Shows the square screen's progress bar while a page loads and keeps links inside the same
 * WebView.
 */
package com.talnolin.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SquareWebViewClient extends WebViewClient {
	private PublicSquareActivity activity;

	SquareWebViewClient(PublicSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		Log.v("webview", "========onPageFinished=======");
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.v("webview", "========onPageStarted=======");
		super.onPageStarted(view, url, favicon);
		// The bar is shown at each page start and hidden at each page finish, so it follows every
		// load, redirects and link taps included.
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the url here keeps the navigation in this WebView instead
		// of opening it in another app.
		view.loadUrl(url);
		return true;
	}
}
