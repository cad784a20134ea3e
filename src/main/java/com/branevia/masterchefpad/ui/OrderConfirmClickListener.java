/*
 * On confirm, sends the customer request for the order's table and customer number, saves the
 * order, sets returnToTable, and then dismisses the confirmation dialog.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

class OrderConfirmClickListener implements View.OnClickListener {
    final OrderActivity activity;
    
    private final CompatAlertDialog dialog;

    OrderConfirmClickListener(OrderActivity a, CompatAlertDialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.sendCustomerRequest(activity.tableId, activity.custNo);
        activity.saveOrder();
        activity.returnToTable = true;
        dialog.dismiss();
    }
}
