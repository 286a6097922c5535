/*
 * Hosts a page between a left and a right side menu in one horizontal scroller and settles it at
 * one of three scroll positions. At 0 the left menu is marked open. At leftMenuWidth neither menu
 * is marked open. At the measured width plus rightMenuWidth the right menu is marked open.
 * onScrollChanged keeps picking the nearest of these while the user drags, and updateMenus applies
 * a target by setting the two static open flags and the menu visibility, then smooth-scrolling
 * there. setupMenus must run before any snap or touch, because those calls dereference leftMenu
 * and rightMenu.
 */
package com.talnolin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import com.talnolin.view.CommonUtils;

public class MenuHorizontalScrollView extends HorizontalScrollView {

	MenuHorizontalScrollView scrollView;
	/**
	 * Resting scroll position. ShowViewsRunnable scrolls by it when revealing the view, and short
	 * swipes snap back to it.
	 */
	int snapOffset;
	private int lastScrollX;
	private int leftMenuWidth, rightMenuWidth, scrollToTarget = 0;
	public static boolean leftMenuOpen = false, rightMenuOpen = false;
	View leftMenu, rightMenu;
	/**
	 * Raw x of the last ACTION_DOWN. A value of -1 means there is no tracked start, which makes
	 * onTouchEvent ignore events while no menu is open.
	 */
	private float lastMotionX = -1;
	private int edgeWidth;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		initView();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		this.setHorizontalFadingEdgeEnabled(false);
		this.setVerticalFadingEdgeEnabled(false);
		scrollView = this;
		// Stays hidden until ShowViewsRunnable has scrolled to snapOffset, so the first,
		// unscrolled layout is not shown.
		scrollView.setVisibility(View.INVISIBLE);
		leftMenuWidth = CommonUtils.dpToPx(getContext(), 260.0F);
		rightMenuWidth = CommonUtils.dpToPx(getContext(), 260.0F);
		// Width of the strip at each screen edge where a press reveals that side's menu.
		edgeWidth = CommonUtils.dpToPx(getContext(), 20.0F);
	}

	public final void snapLeftMenu() {
		
		if (!leftMenuOpen) {
			scrollToTarget = 0;
		} else {
			// This expression reduces to leftMenuWidth, the centre position, so an open left menu
			// closes. A closed one gets target 0 instead, which updateMenus treats as opening it.
			scrollToTarget = leftMenu.getWidth()
					- (leftMenu.getWidth() - leftMenuWidth);
		}

		updateMenus();
	}

	private void updateMenus() {
		if (scrollToTarget == 0) {
			leftMenuOpen = true;
			leftMenu.setVisibility(View.VISIBLE);
			rightMenu.setVisibility(View.GONE);
		} else {
			leftMenuOpen = false;
			lastMotionX = -1;
			leftMenu.setVisibility(View.GONE);
		}
		// The right-open target reduces to the measured width plus rightMenuWidth. For a 720 px
		// view and a 520 px menu that is 720 + 520 = 1240.
		if (scrollToTarget == rightMenu.getWidth()
				+ scrollView.getMeasuredWidth()
				- (rightMenu.getWidth() - rightMenuWidth)) {
			rightMenuOpen = true;
			rightMenu.setVisibility(View.VISIBLE);
			leftMenu.setVisibility(View.GONE);
		} else {
			rightMenuOpen = false;
			lastMotionX = -1;
			rightMenu.setVisibility(View.GONE);
		}

		scrollView.smoothScrollTo(scrollToTarget, 0);

	}

	public final void snapRightMenu() {
		
		if (!rightMenuOpen) {
			scrollToTarget = rightMenu.getWidth()
					+ scrollView.getMeasuredWidth()
					- (rightMenu.getWidth() - rightMenuWidth);
		} else {
			// Reduces to rightMenuWidth, which updateMenus treats as neither menu open.
			scrollToTarget = rightMenu.getWidth()
					- (rightMenu.getWidth() - rightMenuWidth);
		}
		updateMenus();
	}

	public final void setupMenus(View[] viewsToAdd,
			ScrollCalculator calculator, View leftMenu, View rightMenu) {
		this.leftMenu = leftMenu;
		this.rightMenu = rightMenu;

		// The first child must be a ViewGroup. The new views are appended after its existing
		// children, hidden.
		ViewGroup scrollChild = (ViewGroup) scrollView.getChildAt(0);

		int viewCount = viewsToAdd.length;
		for (int i = 0; i < viewCount; i++) {
			viewsToAdd[i].setVisibility(View.INVISIBLE);
			scrollChild.addView(viewsToAdd[i]);
		}

		ScrollInitListener listener = new ScrollInitListener(this, scrollChild,
				viewsToAdd, calculator);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Only picks a target and does not scroll. With both menus 520 px wide, l = 200 is under
		// 260 and picks 0. l = 700 stays at 520. l = 800 passes 520 + 260 = 780 and picks the
		// right menu.
		if (l < (leftMenuWidth / 2)) {
			scrollToTarget = 0;
		} else if (l > leftMenuWidth) {
			if (l > (leftMenuWidth + (this.rightMenuWidth / 2))) {
				this.scrollToTarget = rightMenu.getWidth()
						+ scrollView.getMeasuredWidth()
						- (rightMenu.getWidth() - rightMenuWidth);
			} else {
				this.scrollToTarget = leftMenuWidth;
			}
		} else {
			this.scrollToTarget = leftMenuWidth;
		}
		lastScrollX = l;
	}
	
	/**
	 * Opens the left menu, or closes it when open.
	 */
	public final void toggleMenu() {
		snapLeftMenu();
	}

	/**
	 * Opens the right (friends) menu, or closes it when open.
	 */
	public final void toggleGroup() {
		snapRightMenu();
	}

	public final void bindLeftButton(ImageButton button)
	{
	}
	
	public final void bindRightButton(ImageButton button)
	{
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		int x = (int)ev.getRawX();
		
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			
			lastMotionX = (int) ev.getRawX();
			Log.v("lastMotionX", String.valueOf(lastMotionX));

			// A press within edgeWidth of either screen edge shows that side's menu and hides the
			// other.
			if (lastMotionX < edgeWidth) {
				leftMenu.setVisibility(View.VISIBLE);
				rightMenu.setVisibility(View.INVISIBLE);
			} else if (lastMotionX > (scrollView.getMeasuredWidth() - edgeWidth)) {
				rightMenu.setVisibility(View.VISIBLE);
				leftMenu.setVisibility(View.INVISIBLE);
			}
		}
		
		// Touches outside an open menu's area, or with no tracked start, are ignored
		if((rightMenuOpen==true&&lastMotionX>scrollView.getMeasuredWidth()-snapOffset)||(this.lastScrollX==0&&leftMenuOpen==true&&x<snapOffset)
				||(!rightMenuOpen &&!leftMenuOpen&&lastMotionX==-1))
		{
			;
		}
		else
		{
		// With exactly one menu open, any event that is not ignored toggles that menu closed.
		if (!rightMenuOpen && leftMenuOpen) {

			snapLeftMenu();
			
		}

		else if (rightMenuOpen && !leftMenuOpen) {

			snapRightMenu();
		}

		else {
			// With no menu open, other events reach super and scroll normally. Only the release
			// decides where to settle.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				
				int endMotionX = (int)ev.getRawX();
			
				Log.v("endMotionX", String.valueOf(endMotionX));

				if (!rightMenuOpen && !leftMenuOpen) {
					
					if (lastMotionX < endMotionX) {
						
						// A rightward swipe of over 200 px applies the target chosen by
						// onScrollChanged; for example, down at 100 and up at 350 gives 250. A
						// shorter swipe returns to snapOffset. Exactly 200 px matches neither
						// branch and falls through to super.onTouchEvent.
						if (endMotionX- lastMotionX > 200) {
							updateMenus();
							return false;
						}
						else if (endMotionX- lastMotionX < 200) {
							scrollView.smoothScrollTo(snapOffset, 0);
							return false;
						}

					}
					else if (lastMotionX > endMotionX) {
						// Leftward swipes use a 150 px threshold instead, and exactly 150 px again
						// falls through to super.
						if (lastMotionX - endMotionX > 150) {
							Log.v("-", String.valueOf(endMotionX-lastMotionX));
							updateMenus();
							return false;
						}
						else if (lastMotionX - endMotionX < 150) {
							scrollView.smoothScrollTo(snapOffset, 0);
							return false;
						}

					}
					
					else {
						scrollView.smoothScrollTo(snapOffset, 0);
						return false;
					}

				}
			}
			return super.onTouchEvent(ev);
		}
		}
		// Ignored events are reported as not consumed.
		return false;
	}
}
