/*
 * PopupHelper installs this as the popup's touch interceptor: an ACTION_OUTSIDE touch dismisses
 * the popup and is consumed, and every other event returns false so it is handled as usual.
 */
package com.branevia.masterchefpad.compat;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	
	final PopupHelper popup;
	
	PopupTouchListener(PopupHelper popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            popup.popupWindow.dismiss();
            return true;
        }
		return false;
	}
}
