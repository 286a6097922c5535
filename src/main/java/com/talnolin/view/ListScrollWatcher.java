/*
 * Marker interface over AbsListView.OnScrollListener that adds no methods.
 */
package com.talnolin.view;

import android.widget.AbsListView;

public interface ListScrollWatcher extends AbsListView.OnScrollListener {

}
