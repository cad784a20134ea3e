/*
 * Positive-button handler for the no-permission alert raised by TableButtonClickListener. A click
 * only dismisses the dialog it was given.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class NoRightDialogListener implements View.OnClickListener {
    final TableButtonClickListener listener;
    
    private final CompatAlertDialog dialog;
    
    NoRightDialogListener(TableButtonClickListener l,
            CompatAlertDialog      d) {
        listener = l;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
