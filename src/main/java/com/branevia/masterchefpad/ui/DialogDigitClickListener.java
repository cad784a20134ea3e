package com.branevia.masterchefpad.ui;

import android.view.View;

class DialogDigitClickListener implements View.OnClickListener {
    final DialogActivity activity;

    DialogDigitClickListener(DialogActivity dialogActivity) {
        this.activity = dialogActivity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordField.append("9");
    }

}
