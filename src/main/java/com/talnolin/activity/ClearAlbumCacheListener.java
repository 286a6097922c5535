/*
 * On confirming the dialog, clears the exiting flag, calls exitApp on the shared talnoLin object
 * and stores hasloaded as false in preferences.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

/**
 * 清理缓存
 */
final class ClearAlbumCacheListener implements
		DialogInterface.OnClickListener {
	private UserAlbum userAlbum;
	ClearAlbumCacheListener(UserAlbum userAlbum) {
		this.userAlbum=userAlbum;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.userAlbum.talnoLin.exiting=false;
		this.userAlbum.talnoLin.exitApp();
		this.userAlbum.preferencesEditor.putBoolean("hasloaded", false);
        this.userAlbum.preferencesEditor.commit();
	}

}
