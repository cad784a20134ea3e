package com.branevia.masterchefpad.ui;

import android.view.View;

/**
 * Calls the activity's confirmClearAll when the attached view is clicked; any dialog or clearing
 * happens there.
 */
class TDUpdateClickListener implements View.OnClickListener {

	final TDActivity activity;



	TDUpdateClickListener(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onClick(View v) {

		activity.confirmClearAll();

	}

}
