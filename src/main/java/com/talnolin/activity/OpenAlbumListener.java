/*
 * Opens ViewAlbum for the album id captured at bind time, also passing the viewed user's id read
 * from the activity when tapped.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

//打开相册
final class OpenAlbumListener implements View.OnClickListener {
	private AlbumGridAdapter adapter;
	private final int albumId;
	
	OpenAlbumListener(AlbumGridAdapter adapter,int albumId) {
		this.adapter=adapter;
		this.albumId=albumId;
	}

	@Override
	public final void onClick(View v) {
		Intent intent=new Intent();
        intent.putExtra("aid", this.albumId);
        intent.putExtra("userid", this.adapter.userAlbum.userId);
        intent.setClass(this.adapter.userAlbum, ViewAlbum.class);
        this.adapter.userAlbum.startActivity(intent);
	}

}
