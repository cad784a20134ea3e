package com.branevia.masterchefpad.ui;

import android.view.View;

/**
 * Passes the clicked view to the activity's showOrderTypeMenu when the attached view is clicked.
 */
class TDViewClickListener implements View.OnClickListener {

	final TDActivity activity;



	TDViewClickListener(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onClick(View v) {

		activity.showOrderTypeMenu(v);

	}

}
