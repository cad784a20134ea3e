package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

import java.util.Timer;

/**
 * Restarts periodic table refreshes, resets the popup menu, and then dismisses the dialog.
 */
class StartTimerClickListener implements View.OnClickListener {
    final TableActivity activity;
    
    private final CompatAlertDialog dialog;
    
    StartTimerClickListener(TableActivity a, CompatAlertDialog       d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // A new Timer is needed because a java.util.Timer that has been cancelled cannot schedule
        // tasks again.
        activity.refreshTimer = new Timer();
        activity.scheduleRefresh();
        activity.popupMenu.reset();
        dialog.dismiss();
    }
}
