/*
 * Resets the table activity's selected invoice number and customer number to empty strings
 * whenever this action callback fires.
 */
package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.compat.ActionCallback;

class ClearSelectionListener implements ActionCallback {
    final TableActivity activity;

    ClearSelectionListener(TableActivity a) {
        activity = a;
    }

    @Override
    public void onAction() {
        activity.invoiceNo = "";
        activity.custNo = "";
    }

}
