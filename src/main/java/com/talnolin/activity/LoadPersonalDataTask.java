package com.talnolin.activity;

import android.os.AsyncTask;
import android.view.View;

import com.talnolin.adapter.HomepageBlogListAdapter;

import java.util.HashMap;

/**
 * Loads a page of the shown user's blogs and puts them in the timeline; the loading runs when the
 * task is done, so parseBlogs may show its toast.
 */
final class LoadPersonalDataTask extends AsyncTask<Object, Object, Object> {
	private PersonalHomepage homepage;

	LoadPersonalDataTask(PersonalHomepage homepage) {
		this.homepage = homepage;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// No background work; loading happens in onPostExecute on the UI thread.
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Read before the flag is cleared below.
		boolean more = PersonalHomepage.loadingMore;
		homepage.loadBlogs(homepage.defaultVisible);
		// Both flags are cleared before the adapter choice, so setNavigation below always receives
		// false.
		PersonalHomepage.isReplacing = false;
		PersonalHomepage.loadingMore = false;
		// A first page, or another user's, gets a new adapter, since it reads the shown user once
		if (more && homepage.blogAdapter != null)
			homepage.blogAdapter.refreshAll();
		else {
			homepage.blogAdapter = new HomepageBlogListAdapter(homepage, homepage.blogs);
			homepage.blogList.setAdapter(homepage.blogAdapter);
			homepage.blogAdapter.setNavigation(homepage.navButton, homepage.blogList, PersonalHomepage.loadingMore);
		}
		// The empty check guards get(0). The first blog's userbackgroundid must be an Integer.
		if (!homepage.blogs.isEmpty())
			homepage.blogList.setBackgroundIndex((Integer) ((HashMap) homepage.blogs.get(0)).get("userbackgroundid"));
		homepage.progressBar.setVisibility(View.GONE);
		homepage.blogList.finishRefresh();
	}
}
