/*
 * Opens PicturePicker from an EditBlog screen with request code 1111, so the result returns to
 * EditBlog's onActivityResult.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

final class OpenPicturePickerListener implements View.OnClickListener{
    private EditBlog blog;

	OpenPicturePickerListener(EditBlog blog){
		this.blog = blog;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent =new Intent(blog,PicturePicker.class);
		blog.startActivityForResult(intent,1111);
	}
}
