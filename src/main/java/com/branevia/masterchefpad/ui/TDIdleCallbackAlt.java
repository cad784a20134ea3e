package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.compat.ActionCallback;

class TDIdleCallbackAlt implements ActionCallback {

	final TDActivity activity;



	TDIdleCallbackAlt(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onAction() {



	}

}
