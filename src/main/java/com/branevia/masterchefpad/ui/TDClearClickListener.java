/*
 * Calls the activity's openUserInfo with an empty string when the attached view is clicked.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class TDClearClickListener implements View.OnClickListener {

	final TDActivity activity;



	TDClearClickListener(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onClick(View v) {

		activity.openUserInfo("");

	}

}
