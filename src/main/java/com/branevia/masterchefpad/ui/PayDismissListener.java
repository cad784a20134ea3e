/*
 * Closes only the confirmation dialog it was built with, leaving the pay screen and its state as
 * they are.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Description: 首页返回按钮的提示
 */
class PayDismissListener implements View.OnClickListener {
    final PayActivity activity;
		
	   PayDismissListener(PayActivity activity, CompatAlertDialog dialog){
		   this.activity = activity;
		   this.dialog = dialog;
	   }

	   private final CompatAlertDialog dialog;
	   public void onClick(View v) {
		   dialog.dismiss();
	}
}
