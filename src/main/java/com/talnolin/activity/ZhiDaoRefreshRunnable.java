/*
 * Reloads from the first item with refreshing set, which makes the task record the refresh time.
 * The list is scrolled to the top.
 */
package com.talnolin.activity;

final class ZhiDaoRefreshRunnable implements Runnable {

	private ZhiDao zhiDao;
	
	ZhiDaoRefreshRunnable(ZhiDao zhiDao) {
		this.zhiDao = zhiDao;
	}
	
	@Override
	public final void run() {
		zhiDao.itemsLoaded = 0;
		zhiDao.refreshing = true;
		new ZhiDaoListTask(zhiDao).execute();
		zhiDao.listView.setSelection(0);
	}

}
