/*
 * ActionCallback built with a TDActivity; its onAction, as shown, performs no action when called.
 */
package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.compat.ActionCallback;

class TDSizeMenuDismissCallback implements ActionCallback {

	final TDActivity activity;



	TDSizeMenuDismissCallback(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onAction() {



	}

}
