/*
 * Extends PullCallback without adding any methods.
 */
package com.talnolin.view;

public interface ScrollRefreshCallback extends PullCallback{
}
