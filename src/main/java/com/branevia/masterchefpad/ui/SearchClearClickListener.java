package com.branevia.masterchefpad.ui;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

	final TDActivity activity;



	SearchClearClickListener(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onClick(View view) {

		activity.quickLayout.setVisibility(8);

		activity.itemNoInput.clearFocus();

		activity.itemNoInput.setText("");

		activity.pendingRequest = 0;

		activity.hideKeyboard();

	}

}
