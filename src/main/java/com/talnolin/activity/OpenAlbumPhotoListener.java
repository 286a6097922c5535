/*
 * Opens ViewPhoto for one grid photo. It passes the values captured at construction as intent
 * extras, plus the album owner's user id read from the adapter at click time.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenAlbumPhotoListener implements OnClickListener {

	private PhotoGridAdapter adapter;
	private final int pid, albumId;
	private final String urlB, creationTime, source;

	OpenAlbumPhotoListener(PhotoGridAdapter adapter, int pid, String urlB,
			String creationTime, String source, int albumId) {
		this.adapter = adapter;
		this.pid = pid;
		this.urlB = urlB;
		this.creationTime = creationTime;
		this.source = source;
		this.albumId = albumId;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		// Keys mirror the photo map keys that LoadPhotosTask fills, including the creattime
		// spelling.
		intent.putExtra("pid", pid);
		intent.putExtra("url_b", urlB);
		intent.putExtra("creattime", creationTime);
		intent.putExtra("source", source);
		intent.putExtra("aid", albumId);
		intent.putExtra("userid", adapter.viewAlbum.ownerUserId);
		intent.setClass(adapter.viewAlbum, ViewPhoto.class);
		adapter.viewAlbum.startActivity(intent);
	}
}
