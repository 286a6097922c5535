// Stand-in for the table-view widget library, which can't be had (see UITableView): the row click
// listener, told the index of the tapped row.
package br.com.dina.ui.widget;

public interface c {

	void a(int index);
}
