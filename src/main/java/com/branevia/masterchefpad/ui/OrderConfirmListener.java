package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Sends the customer number, saves the order and marks the return to the table screen
 */
class OrderConfirmListener implements View.OnClickListener {

    final OrderActivity activity;
    private final CompatAlertDialog dialog;

    OrderConfirmListener(OrderActivity activity, CompatAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The customer number is sent before the order is saved. This listener does not leave the
        // screen; it only sets returnToTable.
        activity.sendCustomerRequest(activity.tableId, activity.custNo);
        activity.saveOrder();
        activity.returnToTable = true;
        dialog.dismiss();
    }
}
