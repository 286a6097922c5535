// Stand-in for the wheel widget library, which can't be had (see WheelView): told when a scroll
// starts, a(), and when it ends, a(wheel).
package ui.wheel.widget;

public interface WheelStopListener {

	void a();

	void a(WheelView wheel);
}
