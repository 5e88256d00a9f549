/*
 * Stand-in for the wheel picker library (not served): a single-choice list that shows the labels.
 * Tapping a label picks it (the list checks it) and then tells the scrolling listeners that a pick started and finished.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends ListView {

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(WheelView.this);
				}
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		setAdapter(adapter);
	}

	/** A list has ends; there is no wrapping round to set or clear. */
	public void setCyclic(boolean cyclic) {
	}

	/**
	 * Only checks the row and does not scroll to it, unlike the library's wheel, which shows the
	 * current item centred.
	 */
	public void setCurrentItem(int index) {
		setItemChecked(index, true);
	}

	public int getCurrentItem() {
		return getCheckedItemPosition();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}
}
