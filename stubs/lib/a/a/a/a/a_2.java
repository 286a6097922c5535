// Stand-in for the wheel widget library, which can't be had (see ui.wheel.widget.WheelView): the
// base of a wheel's item adapter, under the name the app extends. a() is the item count and
// a(index, convertView) the view of one item, reusing convertView when it is not null.
package a.a.a.a;

import android.view.View;

public abstract class a_2 {

	public abstract int a();

	public abstract View a(int index, View convertView);
}
