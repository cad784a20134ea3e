/*
 * Completes deletion of the selected order row once the confirmation dialog's OK is pressed,
 * reaching OrderActivity through the owning OrderDeleteListener, then recalculates totals and
 * closes the dialog.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.adapter.OrderItem;

class DeleteConfirmListener implements View.OnClickListener {

    final OrderDeleteListener owner;
    private final CompatAlertDialog dialog;

    DeleteConfirmListener(OrderDeleteListener listener, CompatAlertDialog dialog) {
        this.owner = listener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // selectedPosition must index an existing row of orderItems; the same index is passed to
        // removeOrVoid in both branches below.
        OrderItem curMenu = owner.activity.orderItems.get(owner.activity.selectedPosition);
        // Items with an empty sent get removeOrVoid false. Saved items get true and a print is
        // triggered.
        if (CommonUtils.isEmptyString(curMenu.sent)) {
            owner.activity.orderAdapter.removeOrVoid(owner.activity.selectedPosition, false);
        } else {
            owner.activity.orderAdapter.removeOrVoid(owner.activity.selectedPosition, true);
            owner.activity.handlePrintClick();
        }
        // Runs after either branch so the totals reflect the removed or voided row.
        owner.activity.updateTotals();
        dialog.dismiss();
    }
}
