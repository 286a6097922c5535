/*
 * Saves the news list's scroll state to preferences. It stores the first visible position when
 * scrolling stops, and the first child's top offset on every scroll-state change while blogs is
 * set; together they give the exact offset.
 */
package com.talnolin.activity;

import android.view.View;
import android.widget.AbsListView;

final class UserCenterScrollListener implements AbsListView.OnScrollListener {
	private UserCenter userCenter;

	UserCenterScrollListener(UserCenter userCenter) {
		this.userCenter=userCenter;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE)
		{
			//获取listView的第一个Position记住活动状态
			this.userCenter.scrollPosition=userCenter.newsList.getFirstVisiblePosition();
			this.userCenter.prefsEditor.putInt("scrollPos", userCenter.scrollPosition);
			this.userCenter.prefsEditor.commit();
		}
		// Unlike the position, the offset is saved on every state change, and 0 is stored when the
		// list has no children.
		if(this.userCenter.blogs!=null){
			//获取当前ListView的第一个条目
			View firstView=userCenter.newsList.getChildAt(0);
			this.userCenter.scrollTop=(firstView==null)?0:firstView.getTop();
			this.userCenter.prefsEditor.putInt("scrollTop", userCenter.scrollTop);
			this.userCenter.prefsEditor.commit();
		}
	}

}
