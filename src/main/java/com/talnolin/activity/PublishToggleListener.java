/*
 * Toggles EditBlog's defaultVisible on each click: "0" becomes "1" with the publish text and hover
 * icon, and any other value becomes "0" with the unpublish text and plain icon.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class PublishToggleListener implements View.OnClickListener{
    private EditBlog blog;

	PublishToggleListener(EditBlog blog){
		this.blog = blog;
	}

	@Override
	public final void onClick(View view)
	{
		if(blog.defaultVisible.equals("0")){
			blog.defaultVisible = "1";
			blog.shareText.setText(blog.getResources().getString(R.string.publish));
			blog.shareButton.setImageResource(R.drawable.ic_publish_hover);
		}else{
			blog.defaultVisible="0";
			blog.shareText.setText(blog.getResources().getString(R.string.unpublish));
			blog.shareButton.setImageResource(R.drawable.ic_publish);
		}
			
	}
}
