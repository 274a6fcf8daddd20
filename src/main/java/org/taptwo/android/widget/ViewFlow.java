/*
 * Lays out every built child one flow-width apart by adapter position, so showing item n means
 * scrolling to n times the width. The built map ties each position to its child, and fill keeps it
 * to the window around current; fill reruns whenever the adapter, the buffer size or the current
 * item changes. A touch drags the scroll directly. On release, setSelection snaps to the chosen
 * item and tells the indicator.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one adapter item at a time, side by side with the others; a swipe moves to the next or
 * the previous item. Only the shown item and mSideBuffer items on each side of it are built.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private Adapter adapter;
	/**
	 * Defaults to 2, so at most five children exist at once.
	 */
	private int mSideBuffer = 2;
	private int current;
	private FlowIndicator indicator;
	/**
	 * Holds only the built window, as position to child; onLayout places children by these keys,
	 * not by child order.
	 */
	private final SparseArray<View> built = new SparseArray<View>();
	/**
	 * True from a touch down until its release, so that a layout pass during a drag doesn't snap
	 * the scroll back.
	 */
	private boolean dragging;
	private float downX;
	/**
	 * The scroll offset at touch down; every move is measured from it and from downX.
	 */
	private int downScrollX;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		built.clear();
		current = 0;
		fill();
	}

	/** How many items on each side of the shown one are kept built. */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		fill();
	}

	/**
	 * flowIndicator must not be null, because it is told about this flow straight away.
	 */
	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	@Override
	public View getSelectedView() {
		// Null before an adapter is set, or when current has no built child.
		return built.get(current);
	}

	/** Shows the item at position; the indicator is told when that changes the shown item. */
	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Clamps positions that are out of range: with 5 items, -1 becomes 0 and 7 becomes 4.
		position = Math.max(0, Math.min(adapter.getCount() - 1, position));
		boolean switched = position != current;
		current = position;
		fill();
		// Scrolls even when the item is unchanged; that is how a short drag springs back.
		scrollTo(current * getWidth(), 0);
		if (switched && indicator != null) {
			indicator.onSwitched(getSelectedView(), current);
		}
	}

	/** Builds the items in the side buffer of the shown one and drops the others. */
	private void fill() {
		if (adapter == null) {
			return;
		}
		// With current 5, a buffer of 2 and 6 items, the window is positions 3 to 5. An empty
		// adapter gives first 0 and last -1, so every child is dropped and none is built.
		int first = Math.max(0, current - mSideBuffer);
		int last = Math.min(adapter.getCount() - 1, current + mSideBuffer);
		// Walks backwards, because removeAt shifts the later indices down.
		for (int i = built.size() - 1; i >= 0; i--) {
			if (built.keyAt(i) < first || built.keyAt(i) > last) {
				removeViewInLayout(built.valueAt(i));
				built.removeAt(i);
			}
		}
		for (int position = first; position <= last; position++) {
			if (built.get(position) == null) {
				// No convert view is passed, so the adapter always inflates a fresh child.
				View child = adapter.getView(position, null, this);
				built.put(position, child);
				addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured to exactly the flow's own size.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < built.size(); i++) {
			int x = built.keyAt(i) * width;
			built.valueAt(i).layout(x, 0, x + width, bottom - top);
		}
		if (!dragging) {
			scrollTo(current * width, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With nothing to show, the event is left unhandled.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		int width = getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			downX = event.getX();
			downScrollX = getScrollX();
			// Consuming the down is what makes the following moves and the up arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging left raises the scroll: a down at 320 and a finger now at 40 add 280 to the
			// starting offset, which is then clamped between the first and last items.
			int x = downScrollX + (int) (downX - event.getX());
			scrollTo(Math.max(0, Math.min((adapter.getCount() - 1) * width, x)), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// A drag past a quarter of the width moves on; a shorter one springs back.
			int moved = getScrollX() - current * width;
			// With a width of 400 the threshold is 100: a drag of 280 moves to the next item, and
			// one of 60 snaps back.
			if (moved > width / 4) {
				setSelection(current + 1);
			} else if (moved < -width / 4) {
				setSelection(current - 1);
			} else {
				setSelection(current);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			// The indicator hears every scroll, both from drags and from snaps.
			indicator.onScrolled(h, v, oldh, oldv);
		}
	}
}
