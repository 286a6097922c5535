/*
 * Click handler that flips the owning EditBlog's fromLocationMap flag and then has it show its
 * location map for the new value.
 */
package com.talnolin.activity;

import android.view.View;

final class EditBlogLocationListener implements View.OnClickListener {

	private EditBlog blog;
	
	EditBlogLocationListener(EditBlog blog) {
		this.blog = blog;
	}
	
	@Override
	public final void onClick(View view) {
		blog.fromLocationMap = !blog.fromLocationMap;
		blog.showLocationMap();
	}

}
