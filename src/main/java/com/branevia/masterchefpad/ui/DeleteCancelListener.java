/*
 * Handles the Cancel button of the delete-item confirmation dialog built by OrderDeleteListener:
 * it only dismisses that dialog, leaving the order list and totals untouched.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Dialog Cancel button click listener
 */
class DeleteCancelListener implements View.OnClickListener {

    final OrderDeleteListener owner;
    private final CompatAlertDialog dialog;

    DeleteCancelListener(OrderDeleteListener listener, CompatAlertDialog dialog) {
        this.owner = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
