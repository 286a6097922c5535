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

	OpenPhotoListener(AlbumGridAdapter adapter, int mPId, String urlBig,
			int mAId) {
		this.adapter=adapter;
		this.photoId=mPId;
		this.urlBig=urlBig;
		this.albumId=mAId;
	}

	@Override
	public final void onClick(View paramView) {
		Intent intent=new Intent();
        intent.putExtra("pid", this.photoId);
        intent.putExtra("url_b", this.urlBig);
        // Creation time and source are fixed values here rather than taken from the grid item.
        intent.putExtra("creattime", "1232342543");/*创建时间*/
        intent.putExtra("source", "");/*来源*/
        intent.putExtra("userid", this.adapter.userAlbum.userId);/*用户id*/
        intent.putExtra("aid", this.albumId);/*相册id*/
        intent.setClass(this.adapter.userAlbum, ViewPhoto.class);
        this.adapter.userAlbum.startActivity(intent);
	}

}
