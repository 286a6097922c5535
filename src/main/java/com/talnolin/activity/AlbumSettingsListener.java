/*
 * Opens SettingAlbum for one album, passing its id, name and privacy value as captured when the
 * grid cell was bound.
 */
package com.talnolin.activity;

import android.content.Intent;
import android.view.View;

//设置相册属性
final class AlbumSettingsListener implements View.OnClickListener {
	private AlbumGridAdapter adapter;
	private final int albumId;
	private final String albumName;
	private final int visible;
	AlbumSettingsListener(AlbumGridAdapter adapter,int albumId, String name,
			int privacy) {
		this.adapter=adapter;
		this.albumId=albumId;
		this.albumName=name;
		this.visible=privacy;
	}

	@Override
	public final void onClick(View v) {
		// Only a user viewing their own albums gets the settings screen; for anyone else the tap
		// does nothing.
		if(this.adapter.userAlbum.loggedUserId==this.adapter.userAlbum.userId){
			Intent intent=new Intent();
            intent.putExtra("aid", this.albumId);
            intent.putExtra("name", this.albumName);
            intent.putExtra("albumVisible", this.visible);
            intent.setClass(this.adapter.userAlbum, SettingAlbum.class);
            this.adapter.userAlbum.startActivity(intent);
		}
	}

}
