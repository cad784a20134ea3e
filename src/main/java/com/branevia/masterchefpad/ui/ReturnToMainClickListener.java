/*
 * Leaves the list screen for MainActivity. It starts MainActivity, calls app.reset(), finishes the
 * list activity and finally dismisses the dialog.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class ReturnToMainClickListener implements View.OnClickListener {
	final TDListActivity activity;
	private final CompatAlertDialog dialog;

	ReturnToMainClickListener(TDListActivity activity, CompatAlertDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        // reset runs after MainActivity has been requested but before the list activity finishes.
        activity.app.reset();
        activity.finish();
        dialog.dismiss();
    }
}
