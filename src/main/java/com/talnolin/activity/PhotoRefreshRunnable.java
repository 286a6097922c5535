/*
 * Runs one pull-to-refresh of the photo grid. It starts LoadPhotosTask asynchronously, ends the
 * pull at once, and saves and shows the current time under PhotoLastRefreshTime.
 */
package com.talnolin.activity;

import java.util.Date;

/**
 * 加载相册
 */
final class PhotoRefreshRunnable implements Runnable {

	private ViewAlbum viewAlbum;
	
	PhotoRefreshRunnable(ViewAlbum viewAlbum) {
		this.viewAlbum=viewAlbum;
	}

	@Override
	public final void run() {
		new LoadPhotosTask(this.viewAlbum).execute();
        this.viewAlbum.gridView.onPullDown();
        String dateString=this.viewAlbum.dateFormat.format(new Date());
    	this.viewAlbum.editor.putString("PhotoLastRefreshTime", dateString);
    	this.viewAlbum.editor.commit();
		this.viewAlbum.gridView.setLastRefreshTime(dateString);
	}

}
