// Stand-in for the wheel widget library, which can't be had (see WheelView): told each time a
// wheel's current item changes.
package ui.wheel.widget;

public interface WheelScrollListener {

	void onChanged(WheelView wheel);
}
