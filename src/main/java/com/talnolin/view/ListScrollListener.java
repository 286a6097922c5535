/*
 * Marker type for list scroll listeners; it adds no methods.
 */
package com.talnolin.view;

import android.widget.AbsListView;

public interface ListScrollListener extends AbsListView.OnScrollListener
{

}
