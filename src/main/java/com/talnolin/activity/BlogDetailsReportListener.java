/*
 * Action button on BlogDetails whose effect depends on who wrote the blog. For another user's blog
 * it opens JuBao with the poster's name, the content and the target user id, then closes the
 * details. For the user's own blog it asks for confirmation, with BlogDeleteListener and
 * BlogDeleteCancelListener as the buttons.
 */
package com.talnolin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnolin.R;

final class BlogDetailsReportListener implements View.OnClickListener {
	/**
	 * Package-private because BlogDeleteListener reaches the details screen and its requester
	 * through this field.
	 */
	BlogDetails details;

	BlogDetailsReportListener(BlogDetails blogDetails) {
		details = blogDetails;
	}

	@Override
	public final void onClick(View v) {
		// Ownership is decided by comparing the logged-in userId with the blog's targetUserId.
		if(details.userId != details.targetUserId) {
			Intent intent = new Intent();
			intent.setClass(details, JuBao.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", details.userName);
			bundle.putString("content", details.content);
			bundle.putInt("userid", details.targetUserId);
			intent.putExtras(bundle);
			details.startActivity(intent);
			details.finish();
		} else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(details);
			alertDialog.setTitle(details.getResources().getString(
				R.string.system_info));
			alertDialog.setMessage(details.getResources().getString(
				R.string.confirm_delete));
			alertDialog.setPositiveButton(
				details.getResources().getString(R.string.ok),
				new BlogDeleteListener(this));
			alertDialog.setNegativeButton(
				details.getResources().getString(R.string.cancel),
				new BlogDeleteCancelListener(this));
			alertDialog.show();
		}
	}
}
