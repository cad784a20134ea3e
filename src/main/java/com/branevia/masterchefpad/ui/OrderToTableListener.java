/*
 * Sends "0" as the customer number for tableId, then opens TableActivity with the user name, id
 * and role extras and finishes the order screen before dismissing the dialog.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Sends customer number "0" for the table and returns to the table screen
 */
class OrderToTableListener implements View.OnClickListener {

    final OrderActivity activity;
    private final CompatAlertDialog dialog;

    OrderToTableListener(OrderActivity activity, CompatAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the save-to-table listener, which sends custNo, this always sends the literal
        // "0".
        activity.sendCustomerRequest(activity.tableId, "0");
        Intent i = new Intent();
        i.setClass(activity, TableActivity.class);
        i.putExtra("user", activity.userName);
        i.putExtra("userId", activity.userId);
        i.putExtra("roleId", activity.roleId);
        activity.startActivityForResult(i, 0);
        activity.finish();
        dialog.dismiss();
    }
}
