/*
 * Listener with one method for each pull direction, down and up.
 */
package com.talnolin.view;

public interface PullListener {

	public void onPullDown();
	
	public void onPullUp();
}
