/*
 * Click handler that only dismisses the dialog it was given; the stored OrderActivity is not read
 * in onClick, so the order stays as it was.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Dismisses the dialog
 */
class DialogCancelListener implements View.OnClickListener {

    final OrderActivity activity;
    private final CompatAlertDialog dialog;

    DialogCancelListener(OrderActivity activity, CompatAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
