/*
 * Stand-in for the wheel picker library (not served): told when the user starts and ends a pick.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
