/*
 * Application object that tracks running activities and exposes storage paths under a TalnoLin
 * folder on external storage. It also holds a HashMap cache supplied through setCache.
 */
package com.talnolin;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds every registered activity so exitApp can finish them all, then kills the process; finished
 * activities leave the list when the next one registers.
 */
public class TalnoLin extends Application {
	private List activities = new ArrayList();
	/**
	 * Evaluated once at class load; each path constant below is built by appending to this one.
	 */
	public static final String appDir = Environment
			.getExternalStorageDirectory().toString() + "/TalnoLin";
	public static final String imageCacheDir = appDir + "/imgcache/";
	public final static String headIconPath = appDir + "/MyHeadIcon.jpg";
	public final static String startupDir = appDir + "/startup/";
	public static final String imageDir = appDir + "/img/";

	private HashMap cache;
	public boolean exiting;

	public boolean activitiesFinished = false;

	public final void exitApp() {
		for (Activity a : (Iterable<Activity>) activities) {
			if ((a != null) && (!a.isFinishing())) {
				a.finish();
				// Becomes true only if at least one activity was actually finished in this loop.
				activitiesFinished = true;
			}
		}

		// The shared cache is optional, so a null cache is skipped.
		if (cache != null) {
			cache.clear();
		}
		System.gc();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public final void addActivity(Activity a) {
		// Walking backwards keeps the remaining indices valid while finishing activities are
		// removed.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (((Activity) activities.get(i)).isFinishing()) {
				activities.remove(i);
			}
		}
		activities.add(a);
	}

	public final void setCache(HashMap cache) {
		this.cache = cache;
	}

	public final HashMap getCache() {
		return cache;
	}
}
