/*
 * Runs one pull-to-refresh of the album grid. It starts LoadAlbumsTask, which finishes
 * asynchronously, then ends the grid's pull and saves and shows the current time.
 */
package com.talnolin.activity;

import java.util.Date;

final class AlbumRefreshRunnable implements Runnable {

	private UserAlbum userAlbum;
	
	AlbumRefreshRunnable(UserAlbum userAlbum) {
		this.userAlbum=userAlbum;
	}

	@Override
	public final void run() {
		new LoadAlbumsTask(this.userAlbum).execute();
        this.userAlbum.albumGridView.onPullDown();
        // The stored time marks when the reload started, not when it finished or whether it
        // succeeded.
        String date=this.userAlbum.dateFormat.format(new Date());
    	this.userAlbum.preferencesEditor.putString("AlbumLastRefreshTime", date);
    	this.userAlbum.preferencesEditor.commit();
		this.userAlbum.albumGridView.setLastRefreshTime(date);
	}

}
