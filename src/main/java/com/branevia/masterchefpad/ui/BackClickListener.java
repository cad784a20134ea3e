package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;

/**
 * The "<" button of the table screen. It leaves for MainActivity as the Back key does.
 */
class BackClickListener implements View.OnClickListener {
    final TableActivity activity;

    BackClickListener(TableActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.refreshTimer != null)
            activity.refreshTimer.cancel();
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
