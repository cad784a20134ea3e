/*
 * Closes the settings screen by finishing its activity when the attached view is clicked.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class SettingFinishClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingFinishClickListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
