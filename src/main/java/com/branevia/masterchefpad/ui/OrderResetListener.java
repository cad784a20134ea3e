/*
 * Voids every ordered row through the adapter, shows 0.00 for amount, tax and total, closes the
 * dialog, then sets leaveAfterSend before calling handlePrintClick, so the flag is already set
 * when printing starts.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Clears the ordered items and totals, then prints
 */
class OrderResetListener implements View.OnClickListener {

    final OrderActivity activity;
    private final CompatAlertDialog dialog;

    OrderResetListener(OrderActivity activity, CompatAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.orderAdapter.voidAll();
        activity.amountLabel.setText("0.00");
        activity.taxLabel.setText("0.00");
        activity.totalLabel.setText("0.00");
        dialog.dismiss();
        activity.leaveAfterSend = true;
        activity.handlePrintClick();
    }
}
