/*
 * Confirms leaving the pay screen for the main screen. It starts MainActivity, resets the shared
 * application state, finishes the pay activity so it leaves the back stack, and dismisses the
 * dialog.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Description: 返回首页的提示点击按钮事件
 */
class PayHomeListener implements View.OnClickListener {
    final PayActivity activity;
	
    PayHomeListener(PayActivity activity, CompatAlertDialog dialog){
	this.activity = activity;
	this.dialog = dialog;
    }

    private final CompatAlertDialog dialog;
    public void onClick(View v) {

	Intent intent = new Intent();
	intent.setClass(activity, MainActivity.class);
	activity.startActivity(intent);
	activity.application.reset();
	activity.finish();
	dialog.dismiss();
    }
}
