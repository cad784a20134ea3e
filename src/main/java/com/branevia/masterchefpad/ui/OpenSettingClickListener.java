/*
 * Starts SettingActivity from the main activity with startActivity, so no result comes back and
 * the main activity stays open.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;

class OpenSettingClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenSettingClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        in.setClass(activity, SettingActivity.class);
        activity.startActivity(in);
    }
}
