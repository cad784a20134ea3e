/*
 * Closes the adapter's previously opened SlideView when a different view reports a slide change. A
 * view reaching state 2 becomes the new openedView.
 */
package com.branevia.masterchefpad.adapter;

import android.view.View;

import com.branevia.masterchefpad.compat.SlideView;
import com.branevia.masterchefpad.compat.OnSlideListener;

class SlideListener implements OnSlideListener {
	final SlideListAdapter owner;

	SlideListener(SlideListAdapter slideadapter) {
		this.owner = slideadapter;
	}

	@Override
	public void onSlideChanged(View watch, int state) {
		if (owner.openedView != null && owner.openedView != watch)
			owner.openedView.close();
		// state 2 marks the view as slid open
		if (state == 2)
			owner.openedView = (SlideView) watch;
	}
}
