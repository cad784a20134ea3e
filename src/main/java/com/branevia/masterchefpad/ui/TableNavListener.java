/*
 * Acts on choices from the table popup menu, keyed by item number. Item 1 marks the table used,
 * stops refreshes, and opens OrderActivity with the selected table, customer, invoice, room and
 * user details before finishing. Item 3 shows the customer-number dialog, and item 4 stops
 * refreshes and opens payment. Other items only record the selected index.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;

import com.branevia.masterchefpad.compat.OptionMenu;
import com.branevia.masterchefpad.compat.SelectionListener;

class TableNavListener implements SelectionListener {
    final TableActivity activity;

    TableNavListener(TableActivity a) {
        activity = a;
    }

    @Override
    public void onSelected(OptionMenu menu, int index, int item) {
        activity.popupMenu.setSelectedIndex(index);
        switch (item) {
            case 1:
                activity.dismissed = true;
                activity.setTableUsed(activity.custNo, activity.tableId);
                if (activity.refreshTimer != null)
                    activity.refreshTimer.cancel();
                Intent inten = new Intent();
                inten.setClass(activity, OrderActivity.class);
                inten.putExtra("custNo", activity.custNo);
                inten.putExtra("user", activity.userName);
                inten.putExtra("room", activity.roomName);
                inten.putExtra("userId", activity.userId);
                // roomTitle travels under the "roomname" key and roomId under "position", so the
                // key names differ from the field names.
                inten.putExtra("roomname", activity.roomTitle);
                inten.putExtra("position", activity.roomId);
                inten.putExtra("table", activity.tableName);
                inten.putExtra("tableId", activity.tableId);
                inten.putExtra("invoiceNo", activity.invoiceNo);
                inten.putExtra("roleId", activity.roleId);
                activity.startActivity(inten);
                // finish() takes the table screen off the back stack, so leaving OrderActivity
                // does not come back here.
                activity.finish();
                break;
            case 3:
                activity.showCustNoDialog();
                break;
            case 4:
                if (activity.refreshTimer != null)
                    activity.refreshTimer.cancel();
                activity.openPayment();
                break;
        }
    }
}
