package com.talnolin.activity;

import android.view.View;

final class EditBlogToggleListener implements View.OnClickListener {

	private EditBlog blog;
	
	EditBlogToggleListener(EditBlog bl) {
		this.blog = bl;
	}
	
	@Override
	public final void onClick(View view) {
		blog.fromLocationMap = !blog.fromLocationMap;
		blog.showLocationMap();
	}

}
