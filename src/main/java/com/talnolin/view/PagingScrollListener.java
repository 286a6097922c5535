/*
 * Another marker type over the list scroll listener, adding no methods.
 */
package com.talnolin.view;

import android.widget.AbsListView;

public interface PagingScrollListener extends AbsListView.OnScrollListener
{

}
