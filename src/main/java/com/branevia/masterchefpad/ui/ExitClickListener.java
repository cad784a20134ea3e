/*
 * Ends the whole process with System.exit(0) when the bound view is clicked, without finishing any
 * activity first.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExitClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        System.exit(0);
    }

}
