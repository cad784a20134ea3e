/*
 * Appends the digit "8" to the dialog activity's password field each time the bound view is
 * clicked.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class Digit8ClickListener implements View.OnClickListener {
    final DialogActivity activity;
    
    Digit8ClickListener(DialogActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.passwordField.append("8");
    }
}
