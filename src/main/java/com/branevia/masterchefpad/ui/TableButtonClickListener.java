/*
 * Handles a tap on a table button by reading state packed into the button's hint, split on
 * CommonUtils.SYMBOL_PI. A one-part hint is a free table: the refresh timer stops and
 * DialogActivity opens with type "1". Longer hints hold, in order, the invoice number, customer
 * number, end flag, table id and user id. An ended table, or one held by another user when roleId
 * is 3 or more, shows an alert. Otherwise the selection is copied into the activity and the popup
 * menu opens.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;

class TableButtonClickListener implements View.OnClickListener {
    private final Button[] buttons;
    final TableActivity activity;

    TableButtonClickListener(TableActivity a, Button[] btns) {
        activity = a;
        buttons = btns;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be an Integer index into buttons; a missing tag fails on unboxing.
        int index = (Integer) view.getTag();
        String parts[] = buttons[index].getHint().toString()
                .split(CommonUtils.SYMBOL_PI);

        if (parts.length == 1) {// hint holds only the table id
            if (activity.refreshTimer != null)
                activity.refreshTimer.cancel();
            activity.tableName = buttons[index].getText().toString();
            Intent in = new Intent();
            in.setClass(activity, DialogActivity.class);
            in.putExtra("type", "1");
            activity.tableId = buttons[index].getHint().toString()
                    .split(CommonUtils.SYMBOL_PI)[0];
            activity.startActivityForResult(in, 0);
        } else {
            // For a hint whose parts are A, B, true, D and E, part 2 is "true", so the table-used
            // alert shows. parseBoolean reads any other text there as false.
            boolean endflag = Boolean.parseBoolean(buttons[index].getHint()
                    .toString().split(CommonUtils.SYMBOL_PI)[2]);
            if (endflag) {
                final CompatAlertDialog sweetAlertDialog = CompatAlertDialog
                        .create(activity);
                sweetAlertDialog
                        .setTitleText(activity.getString(R.string.msg_info_title))
                        .setMessage(activity.getString(R.string.msg_table_used))
                        .setIcon(activity.getResources().getDrawable(R.drawable.custno))
                        .setCancelOnTouchOutside(false)
                        .setDuration(700)
                        .setAnimation(DialogAnimation.Slidetop)
                        .setPositiveButton(activity.getString(R.string.ok), true)
                        .setPositiveButton(new TableUsedDialogListener(this, sweetAlertDialog))
                        .show();
            } else {
                String userId = buttons[index].getHint().toString()
                        .split(CommonUtils.SYMBOL_PI)[4];
                // Roles below 3 may open any occupied table. Role 3 or higher may open only tables
                // whose user id part equals userId. For example, roleId "3" with userId "U1" on a
                // table whose hint user is "U2" gets the no-right alert. roleId must parse as an
                // integer.
                if (Integer.parseInt(activity.roleId) >= 3
                        && !activity.userId.equals(userId)) {
                    final CompatAlertDialog sweetAlertDialog = CompatAlertDialog
                            .create(activity);
                    sweetAlertDialog
                            .setTitleText(activity.getString(R.string.msg_info_title))
                            .setMessage(activity.getString(R.string.msg_no_right))
                            .setIcon(activity.getResources().getDrawable(R.drawable.custno))
                            .setCancelOnTouchOutside(false)
                            .setDuration(700)
                            .setAnimation(DialogAnimation.Slidetop)
                            .setPositiveButton(activity.getString(R.string.ok), true)
                            .setPositiveButton(new NoRightDialogListener(this, sweetAlertDialog)).show();
                } else {
                activity.tableName = buttons[index].getText().toString();
                activity.invoiceNo = buttons[index].getHint().toString()
                        .split(CommonUtils.SYMBOL_PI)[0];
                activity.custNo = buttons[index].getHint().toString()
                        .split(CommonUtils.SYMBOL_PI)[1];
                activity.tableId = buttons[index].getHint().toString()
                        .split(CommonUtils.SYMBOL_PI)[3];
                    // The refresh timer is cancelled before the popup menu opens;
                    // StartTimerClickListener is where a fresh one is created.
                    if (activity.refreshTimer != null)
                        activity.refreshTimer.cancel();
                    activity.popupMenu.show(view);
                }
            }
        }
    }
}
