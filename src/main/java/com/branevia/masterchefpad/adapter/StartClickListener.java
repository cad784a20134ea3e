/*
 * Stores the first-run flag before starting MainActivity, since startMain finishes the intro
 * activity.
 */
package com.branevia.masterchefpad.adapter;

import android.view.View;

class StartClickListener implements View.OnClickListener {
	final IntroPagerAdapter owner;

	StartClickListener(IntroPagerAdapter introPagerAdapter) {
		owner = introPagerAdapter;
	}

	public void onClick(View v) {
		owner.markFirstRunDone();
		owner.startMain();
	}
}
