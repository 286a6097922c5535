/*
 * Pager adapter over a fixed list of page Views: instantiateItem adds the view at a position to
 * the ViewPager and returns that view as its key, destroyItem removes it again, and
 * isViewFromObject matches by identity. A null list yields zero pages. The state saving and update
 * hooks do nothing.
 */
package com.talnolin.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
	private List pages;

	public ViewPagerAdapter(List list) {
		pages = list;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public final void finishUpdate(View container) {
	}

	@Override
	public final int getCount() {
		if (pages != null) {
			return pages.size();
		}
		return 0;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void startUpdate(View container) {
	}
}
