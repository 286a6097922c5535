package com.talnolin.adapter;

import android.content.Intent;
import android.view.View;

import com.talnolin.activity.PersonalHomepage;

/**
 * Opens the homepage of a blog's author or of a user mentioned in it.
 */
final class BlogUserClickListener implements View.OnClickListener {
	private BlogListAdapter adapter;
	private int userId;

	BlogUserClickListener(BlogListAdapter adapter, int userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public final void onClick(View v) {
		// The user id is passed through the shared "userid" preference and committed before the
		// homepage starts.
		adapter.prefsEditor.putInt("userid", userId);
		adapter.prefsEditor.commit();
		adapter.context.startActivity(new Intent(adapter.context, PersonalHomepage.class));
	}
}
