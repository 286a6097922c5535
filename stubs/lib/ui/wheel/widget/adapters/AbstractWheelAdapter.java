// Stand-in for the wheel widget library, which can't be had (see ui.wheel.widget.WheelView): the
// base of a wheel's item adapter. getItemsCount() is the item count and getItem(index,
// convertView) the view of one item, reusing convertView when it is not null.
package ui.wheel.widget.adapters;

import android.view.View;

public abstract class AbstractWheelAdapter {

	public abstract int getItemsCount();

	public abstract View getItem(int index, View convertView);
}
