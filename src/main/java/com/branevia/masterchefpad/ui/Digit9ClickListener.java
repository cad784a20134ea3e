/*
 * Keypad listener for the 9 key of DialogActivity: each click appends one "9" to the dialog's
 * passwordField.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class Digit9ClickListener implements View.OnClickListener {
    final DialogActivity activity;

    Digit9ClickListener(DialogActivity dialogActivity) {
        this.activity = dialogActivity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordField.append("9");
    }

}
