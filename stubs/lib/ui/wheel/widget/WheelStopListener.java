// Stand-in for the wheel widget library, which can't be had (see WheelView): told when a scroll
// starts, onScrollingStarted(), and when it ends, onScrollingFinished(wheel).
package ui.wheel.widget;

public interface WheelStopListener {

	void onScrollingStarted();

	void onScrollingFinished(WheelView wheel);
}
