/*
 * The calls a ViewFlow makes on its indicator: once when it is attached, on each change of shown
 * item, and on every scroll.
 */
package org.taptwo.android.widget;

import android.view.View;

/**
 * Follows a ViewFlow: told which item is shown and how the flow scrolls.
 */
public interface FlowIndicator {

	/** The flow now shows the item at position, in view. */
	void onSwitched(View view, int position);

	void setViewFlow(ViewFlow view);

	/** The flow scrolled, as View.onScrollChanged tells it. */
	void onScrolled(int h, int v, int oldh, int oldv);
}
