/*
 * Click listener that closes one CompatAlertDialog, the one given with its OrderActivity when the
 * listener is built.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Description: 关闭Open自定义份量弹出框
 */
class OpenItemCancelListener implements View.OnClickListener {
	private final CompatAlertDialog dialog;
	final OrderActivity activity;

	OpenItemCancelListener(OrderActivity activity, CompatAlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// The dialog is only dismissed; nothing is passed back to the activity.
		dialog.dismiss();
	}
}
