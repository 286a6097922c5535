/*
 * Opens AndFriends for a result with from=1 and the blog id. The reply reaches BlogDetails'
 * onActivityResult with request code 2222.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class BlogDetailsShareListener implements View.OnClickListener {
	private BlogDetails details;

	BlogDetailsShareListener(BlogDetails blogDetails) {
		details = blogDetails;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(details, AndFriends.class);
		Bundle bundle = new Bundle();
		bundle.putInt("from", 1);
		bundle.putInt("blogid", details.blogId);
		intent.putExtras(bundle);
		details.startActivityForResult(intent, 2222);
	}
}
