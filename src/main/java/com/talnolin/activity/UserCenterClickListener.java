/*
 * Dispatches clicks in UserCenter. The menu and group buttons toggle the scroll view's menu and
 * group, and tapping news scrolls the news list back to its first item; other ids are ignored.
 */
package com.talnolin.activity;

import android.view.View;

import com.talnolin.R;

final class UserCenterClickListener implements View.OnClickListener {
	private UserCenter userCenter;

	UserCenterClickListener(UserCenter userCenter) {
		this.userCenter=userCenter;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.imgbtn_menu:
			this.userCenter.scrollView.toggleMenu();
			break;
		case R.id.imgbtn_group:
			this.userCenter.scrollView.toggleGroup();
			break;
		case R.id.news:
			//回到顶部
			this.userCenter.newsList.setSelection(0);//移动新闻微博列表到顶部
			break;		
		}
			
	}

}
