/*
 * Clears the item search: hides the item number view, empties and unfocuses the input, sets iList
 * to 0 and hides the keyboard.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

	final TDActivity activity;



	SearchClearClickListener(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onClick(View view) {

		activity.itemNo.setVisibility(View.GONE);

		activity.orderItemInput.clearFocus();

		activity.orderItemInput.setText("");

		activity.iList = 0;

		activity.hideKeyboard();

	}

}
