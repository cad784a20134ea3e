/*
 * Records a completed cash payment. It builds an SQL update that zeroes discount, balance and tips
 * and sets both paid fields to the activity's total for its invoice. It wraps this in a Freetable
 * command, encodes it on the application and sends it on a new thread before closing the dialog.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;

/**
 * Description: 完成支付后，更新发票表
 */
class PaymentClearListener implements View.OnClickListener {
    final ChangeDisplayListener parent;
	
    PaymentClearListener(ChangeDisplayListener parent, CompatAlertDialog dialog){
    	this.parent = parent;
		this.dialog = dialog;
    }

    private final CompatAlertDialog dialog;
	   public void onClick(View v) {
			// Both paid fields receive the same total, so the whole amount is booked as cash.
			String update ="update invoice set discount=0,balance=0.00,discamount=0.00,stip=0.00,stipper=0.00,paidm=%s,paid_cash=%s,paymachine='Pad' where invno='%s'";
			// quotes in the invoice number are doubled so the literal cannot be closed early
			String uptemp=String.format(update, parent.activity.total, parent.activity.total,
					String.valueOf(parent.activity.invoNo).replace("'", "''"));
			// The command joins 1, Freetable and the SQL with SYMBOL_NOT_EQUAL between each part.
			String command="1"+ CommonUtils.SYMBOL_NOT_EQUAL + "Freetable" + CommonUtils.SYMBOL_NOT_EQUAL+uptemp;
			parent.activity.application.encodeMessage(command);
			// The command is encoded first, then sendRunnable runs on its own thread so sending
			// stays off the UI thread.
			new Thread(parent.activity.application.sendRunnable).start();
			dialog.dismiss();
			
	}
}
