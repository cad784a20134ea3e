/*
 * Appends the digit "3" to the dialog activity's password field each time the bound view is
 * clicked.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class Digit3ClickListener implements View.OnClickListener {
    final DialogActivity activity;
    
    Digit3ClickListener(DialogActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.passwordField.append("3");
    }
}
