// Stand-in for an outside analytics SDK that can't be had; written from the app's calls. It
// records nothing.
package com.analytics.agent;

import android.content.Context;

public final class AnalyticsAgent {

	private AnalyticsAgent() {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
