/*
 * ActionCallback built with a TDActivity; its onAction, as shown, performs no action when called.
 */
package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.compat.ActionCallback;

class TDOrderTypeMenuDismissCallback implements ActionCallback {

	final TDActivity activity;



	TDOrderTypeMenuDismissCallback(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onAction() {



	}

}
