package com.branevia.masterchefpad.compat;

import android.view.View;

// Dismisses the dialog on a click when it is cancelable
class DialogCancelListener implements View.OnClickListener {
	
	final CompatAlertDialog dialog;
	
	DialogCancelListener(CompatAlertDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.cancelable) {
			dialog.dismiss();
		}
	}
}
