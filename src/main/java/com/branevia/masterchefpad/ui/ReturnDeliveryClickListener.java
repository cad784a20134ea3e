/*
 * Hands a chosen delivery invoice back to the caller. The clicked button's hint is sent as
 * "invono", "eattype" is set to "Delivery", the result code is 4, and the list activity then
 * finishes.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class ReturnDeliveryClickListener implements View.OnClickListener {
	final TDListActivity activity;
	private final Button[] buttons;

	ReturnDeliveryClickListener(TDListActivity activity, Button[] buttons) {
		super();
		this.activity = activity;
		this.buttons = buttons;
	}

	public void onClick(View view) {
        try {
            int position = (Integer) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("invono", buttons[position].getHint());
            intent.putExtra("eattype", "Delivery");
            activity.setResult(4, intent);
            activity.finish();
        }
        catch(Exception e) {
        	// A bad tag or index only shows a toast with the exception message, and the activity
        	// stays open.
        	Toast.makeText(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
