/*
 * Opens the pinch-zoom image viewer for a row's picture. It chooses the small or big image URL
 * from the network state and passes the gif flag along.
 */
package com.talnolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.talnolin.activity.PinchableImage;
import com.talnolin.view.CommonUtils;

final class HomepageImageClickListener implements View.OnClickListener {
	private final String bigUrl;
	private final String smallUrl;
	private final int gifFlag;
	private HomepageBlogListAdapter adapter;

	HomepageImageClickListener(HomepageBlogListAdapter adapter, String bigUrl, String smallUrl, int gifFlag) {
		this.adapter = adapter;
		this.bigUrl = bigUrl;
		this.smallUrl = smallUrl;
		this.gifFlag = gifFlag;
	}

	public final void onClick(View v) {
		if (this.adapter.navButton.expanded)
			this.adapter.navButton.toggleSubMenu();
		boolean isWifiEnabled = CommonUtils.isWifiConnected(this.adapter.context);
		// The Wi-Fi check defaults to on when the preference was never saved.
		boolean isCheckWifi = this.adapter.prefs.getBoolean("isCheckWifi", true);
		ConnectivityManager connectivity = (ConnectivityManager) this.adapter.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		Intent intent = new Intent();

		// Since && binds tighter than ||, the small URL is used when there is no active network,
		// when it is unavailable, or when the Wi-Fi check is on and Wi-Fi is off; otherwise the
		// big URL is used. Example: mobile data with the preference unset gives the small URL.
		if (networkInfo == null || !networkInfo.isAvailable()
				|| !isWifiEnabled && isCheckWifi)
			intent.putExtra("url", smallUrl);
		else
			intent.putExtra("url", bigUrl);

		intent.putExtra("isGif", gifFlag);

		intent.setClass(adapter.context, PinchableImage.class);
		adapter.context.startActivity(intent);
	}
}
