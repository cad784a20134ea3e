/*
 * Submits a customer number from the table screen. The typed text becomes custNo and is sent with
 * the table and invoice ids as a CUST_NUM_ACTION JSON message on a new thread. After that, the
 * popup menu is reset and the dialog is closed.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.compat.CompatAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitCustNumListener implements View.OnClickListener {
    final TableActivity activity;
    private final BootstrapEditText text;
    
    private final CompatAlertDialog dialog;
    
    SubmitCustNumListener(TableActivity a, BootstrapEditText t, CompatAlertDialog       d) {
        activity = a;
        text = t;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.custNo = text.getText().toString();
        JSONObject object = new JSONObject();
        try {
            object.put(ActionCodes.ACTION_KEY, ActionCodes.CUST_NUM_ACTION);
            object.put("CustNum", activity.custNo);
            object.put("TableId", activity.tableId);
            object.put("InvoiceId", activity.invoiceNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // send to server
        try {
            // If encoding or starting the send throws, the exception is swallowed and the menu and
            // dialog stay as they were.
            activity.app.encodeMessage(object.toString());
            new Thread(activity.app.sendRunnable).start();
            activity.popupMenu.reset();
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
