/*
 * Confirms closing the pad info screen. It resets the application state, returns result code 2
 * with an empty intent to the caller, finishes the activity and dismisses the confirm dialog.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Description: 关闭Padinfo的管理
 */
class PadinfoCloseListener implements View.OnClickListener {
    final PadinfoActivity activity;
	
    /**
     * activity this
     * dialog 确认关闭的弹出框
     * */
	PadinfoCloseListener(PadinfoActivity activity, CompatAlertDialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	  private final CompatAlertDialog dialog;
	   public void onClick(View v) {
				activity.application.reset();

				Intent intent = new Intent();
				// The result is set before finish so the caller receives code 2.
				activity.setResult(2, intent);
				activity.finish();
				dialog.dismiss();
				
	}
}
