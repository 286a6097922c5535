/*
 * Callback interface with a single no-argument onAction method.
 */
package com.talnolin.view;

public interface ActionCallback {
	public void onAction();
}
