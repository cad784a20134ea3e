package com.branevia.masterchefpad.compat;

import android.view.View;

// Told when a SlideView row is touched (state 1), slid shut (0) or slid open (2)
public interface OnSlideListener {
	void onSlideChanged(View view, int state);
}
