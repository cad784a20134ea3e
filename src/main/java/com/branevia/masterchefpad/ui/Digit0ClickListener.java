/*
 * Keypad button handler: each click appends "0" to DialogActivity's password field, with no length
 * check.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class Digit0ClickListener implements View.OnClickListener {

    final DialogActivity activity;

    Digit0ClickListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordField.append("0");
    }
}
