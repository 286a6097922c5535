/*
 * Opens ViewPhoto for one photo. The photo id, big image URL, creation time, source and album id
 * are fixed when the grid cell is bound, while the viewed user's id is read from the activity at
 * tap time.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开大图
 */
final class OpenPhotoListener implements
		View.OnClickListener {
	
	private AlbumGridAdapter adapter;
	private final int photoId;
	private final String urlBig;
	private final int albumId;
	private final String creatTime, source;

	OpenPhotoListener(AlbumGridAdapter adapter, int photoId, String urlBig,
			int albumId, String creatTime, String source) {
		this.adapter=adapter;
		this.photoId=photoId;
		this.urlBig=urlBig;
		this.albumId=albumId;
		this.creatTime=creatTime;
		this.source=source;
	}

	@Override
	public final void onClick(View v) {
		// The extra keys match the map keys LoadAlbumsTask uses for the same values.
		Intent intent=new Intent();
        intent.putExtra("pid", this.photoId);
        intent.putExtra("url_b", this.urlBig);
        intent.putExtra("creattime", this.creatTime);/*创建时间*/
        intent.putExtra("source", this.source);/*来源*/
        intent.putExtra("userid", this.adapter.userAlbum.userId);/*用户id*/
        intent.putExtra("aid", this.albumId);/*相册id*/
        intent.setClass(this.adapter.userAlbum, ViewPhoto.class);
        this.adapter.userAlbum.startActivity(intent);
	}

}
