/*
 * Like button. It checks for an active, available network through ConnectivityManager and only
 * then calls BlogDetails.toggleLike. Without a network it shows the network toast.
 */
package com.talnolin.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.talnolin.R;

final class BlogDetailsLikeListener implements View.OnClickListener {
	
	private BlogDetails details;
	
	BlogDetailsLikeListener(BlogDetails blogDetails) {
		details = blogDetails;
	}

	@Override
	public final void onClick(View v) {		  
		ConnectivityManager cm = (ConnectivityManager)details.getSystemService(
			Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni != null && ni.isAvailable()) {
			BlogDetails.toggleLike(details);
		} else {
			Toast.makeText(details, details.getResources().getString(
				R.string.please_check_network), Toast.LENGTH_SHORT).show();
		}
	}

}
