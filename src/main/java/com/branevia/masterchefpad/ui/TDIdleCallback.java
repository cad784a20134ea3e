package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.compat.ActionCallback;

class TDIdleCallback implements ActionCallback {

	final TDActivity activity;



	TDIdleCallback(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onAction() {



	}

}
