/*
 * Runs when delete is chosen in an order-item dialog: it builds and shows a confirmation dialog
 * whose OK and Cancel go to DeleteConfirmListener and DeleteCancelListener, then dismisses the
 * dialog that held the delete button.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;

/**
 * Delete the current ordered item listener
 */
class OrderDeleteListener implements View.OnClickListener {

    final OrderActivity activity;
    private final CompatAlertDialog dialog;

    OrderDeleteListener(OrderActivity activity, CompatAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // This local dialog hides the field of the same name; the new one is given to both
            // child listeners so each can close the confirmation, while the field dialog is the
            // one dismissed at the end.
            CompatAlertDialog dialog = CompatAlertDialog.create(activity);
            dialog.setTitleText(activity.getString(R.string.msg_info_title))
                    .setMessage(activity.getString(R.string.msg_delete_item))
                    .setIcon(activity.getResources().getDrawable(R.drawable.custno))
                    .setCancelOnTouchOutside(false)
                    .setDuration(700)
                    .setAnimation(DialogAnimation.Slidetop)
                    .setPositiveButton(activity.getString(R.string.ok), true)
                    .setNegativeButton(activity.getString(R.string.cancel), true)
                    .setPositiveButton(new DeleteConfirmListener(this, dialog))
                    .setNegativeButton(new DeleteCancelListener(this, dialog))
                    .show();
        } catch (Exception e) {
            // Errors while building or showing the confirmation are only printed, and the original
            // dialog is still dismissed.
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
