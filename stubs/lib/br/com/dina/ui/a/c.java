// Stand-in for the table-view widget library, which can't be had (see
// br.com.dina.ui.widget.UITableView): a row that shows a view of the app's own.
package br.com.dina.ui.a;

import android.view.View;

public class c {

	private final View view;

	public c(View view) {
		this.view = view;
	}

	public View a() {
		return view;
	}
}
