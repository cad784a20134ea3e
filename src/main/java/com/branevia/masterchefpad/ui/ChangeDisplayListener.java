/*
 * Shows the change owed at payment. When the amount field holds a number, it subtracts the total
 * shown on the pay screen and formats the difference to two decimals. It then opens a dialog whose
 * positive button is a PaymentClearListener, which reaches the activity through this listener's
 * field.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;

import java.text.DecimalFormat;

/**
 * Description: 找零 按钮的监听
 */
class ChangeDisplayListener implements View.OnClickListener {
    /**
     * Read by PaymentClearListener as parent.activity to get the total, invoice number and
     * application.
     */
    final PayActivity activity;
		
	ChangeDisplayListener(PayActivity activity){
		this.activity = activity;
	}

    public void onClick(View v) {
    	String get = activity.amountInput.getText().toString();
        // Nothing happens until the amount is a number.
        if (CommonUtils.isNumber(get)) {
        	final DecimalFormat df = new DecimalFormat("######0.00");
		    // The total view must hold a parseable number, since a bad value throws here, outside
		    // the try. Example: received 50 and total 42.5 give 7.50, while received 40 gives
		    // -2.50.
		    double total=Double.parseDouble(activity.totalView.getText().toString());
			double shou=Double.parseDouble(get);
			double change=shou-total;
			df.format(change);
			try {
	    		// Dialog creation and setup failures are caught and printed, so the click then
	    		// shows nothing.
	    		final CompatAlertDialog dialog = CompatAlertDialog.create(activity);
	    		View.OnClickListener clickListener1 = new PaymentClearListener(this, dialog);

	    		dialog.setTitleText(activity.getString(R.string.msg_info_title))
	    		.setMessage("Change:" + df.format(change))
	    		.setIcon(activity.getResources().getDrawable(R.drawable.pay))
	    		.setCancelOnTouchOutside(false)
	    		.setDuration(700)
	    		.setAnimation(DialogAnimation.Slidetop)
	    		.setPositiveButton(activity.getString(R.string.ok), true)
	    		.setPositiveButton(clickListener1)
	    		.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
}
