/*
 * Appends the digit "4" to the dialog activity's password field each time the bound view is
 * clicked.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class Digit4ClickListener implements View.OnClickListener {
    final DialogActivity activity;
    
    Digit4ClickListener(DialogActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.passwordField.append("4");
    }
}
