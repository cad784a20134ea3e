/*
 * Sends the current custNo for tableId, then opens TableActivity with the user name, id and role
 * as extras and finishes the order screen, closing the dialog last.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;

import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Sends the customer number and returns to the table screen
 */
class OrderSaveToTableListener implements View.OnClickListener {

    final OrderActivity activity;
    private final CompatAlertDialog dialog;

    OrderSaveToTableListener(OrderActivity activity, CompatAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request goes out before the screen changes; the order itself is not saved on this
        // path.
        activity.sendCustomerRequest(activity.tableId, activity.custNo);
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
