/*
 * Leaves the table screen for the TD screen. It stops the table refresh timer, shakes the button,
 * passes the user name along, and then finishes the table activity.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.branevia.masterchefpad.R;

class OpenTdClickListener implements View.OnClickListener {
    final TableActivity activity;

    OpenTdClickListener(TableActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // timer canceled
        if (activity.refreshTimer != null)
            activity.refreshTimer.cancel();
        v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_x));
        Intent intent = new Intent();
        intent.setClass(activity, TDActivity.class);
        intent.putExtra("user", activity.userName);
        activity.startActivityForResult(intent, 0);
        activity.finish();
    }
}
