// Stand-in for the table-view widget library, which can't be had (see
// br.com.dina.ui.widget.UITableView): a row that shows a view of the app's own.
package br.com.dina.ui.model;

import android.view.View;

public class ViewItem {

	private final View view;

	public ViewItem(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
