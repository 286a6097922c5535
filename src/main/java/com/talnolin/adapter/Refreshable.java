/*
 * Single-method callback for anything that can reload its content on request.
 */
package com.talnolin.adapter;

public interface Refreshable {
	void refresh();
}
