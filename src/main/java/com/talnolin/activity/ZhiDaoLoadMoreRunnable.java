/*
 * Loads the next page. It clears refreshing and uses the current list size as the start, so 20
 * items give start=20.
 */
package com.talnolin.activity;

final class ZhiDaoLoadMoreRunnable implements Runnable {

	private ZhiDao zhiDao;
	
	ZhiDaoLoadMoreRunnable(ZhiDao zhiDao) {
		this.zhiDao = zhiDao;
	}
	
	@Override
	public final void run() {
		zhiDao.refreshing = false;
		zhiDao.itemsLoaded = zhiDao.zhidaoList.size();
		new ZhiDaoListTask(zhiDao).execute();

	}

}
