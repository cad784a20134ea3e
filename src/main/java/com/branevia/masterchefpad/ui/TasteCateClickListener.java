/*
 * Selects a taste category. The clicked button turns red and every other button turns white. Then
 * a request carrying the category number from that button's hint is encoded and sent on a new
 * thread through appUtil.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;

import org.json.JSONException;
import org.json.JSONObject;

class TasteCateClickListener implements View.OnClickListener {
	final TDActivity activity;
	private final Button[] buttons;

	TasteCateClickListener(TDActivity activity, Button[] buttons) {
		super();
		this.activity = activity;
		this.buttons = buttons;
	}

	public void onClick(View view) {
		int position = (Integer) view.getTag();
		this.buttons[position].setTextColor(this.activity.getResources().getColor(R.color.red));
		int index = 0;
		// The loop visits every index and skips position, so the clicked button keeps its red
		// text.
		while(true) {
			if(index < this.buttons.length) {
			}
			else {
				break;
			}

			if(index != position) {
				this.buttons[index].setTextColor(this.activity.getResources().getColor(R.color.white));
			}
			
			++index;
		}

		JSONObject request = new JSONObject();
		try {
			request.put(ActionCodes.ACTION_KEY, ActionCodes.TASTES_BY_CATEGORY);
			request.put("TasteCateNo", this.buttons[position].getHint());
			// The message is encoded first, then sendRunnable starts on its own thread, so the
			// send stays off the UI thread.
			this.activity.appUtil.encodeMessage(request.toString());
			new Thread(this.activity.appUtil.sendRunnable).start();
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
    }
}
