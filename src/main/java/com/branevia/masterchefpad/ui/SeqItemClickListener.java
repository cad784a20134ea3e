/*
 * Handles a tap on a sequence button while the activity's mapMenu flag is set. It clears the flag,
 * colors the tapped button yellow, whitens other buttons not listed in item_names, and sends the
 * button's hint as a sequence action in a JSON message on a new thread.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;

import org.json.JSONObject;

class SeqItemClickListener implements View.OnClickListener {

	final TDActivity activity;



	SeqItemClickListener(TDActivity tDActivity) {

		this.activity = tDActivity;

	}



	@Override
	public void onClick(View v) {

		// A tap while mapMenu is false does nothing, and each handled tap clears the flag again.
		if (activity.mapMenu) {

			activity.mapMenu = false;

			// A locked earlier choice is added to item_names and turned black, so the loop below
			// leaves its color alone.
			if (activity.itemUpdate != -1 && activity.isLocked) {

				activity.isLocked = false;

				activity.item_names.add(Integer.valueOf(activity.itemUpdate));

				activity.ltButtons[activity.itemUpdate].setTextColor(activity.getResources().getColor(R.color.black));

			}

			// The button's tag must be an Integer index into ltButtons.
			activity.itemUpdate = (Integer) v.getTag();

			activity.ltButtons[activity.itemUpdate].setTextColor(activity.getResources().getColor(R.color.yellow));

			for (int i = 0; i < activity.ltButtons.length; i++) {

				if (i != activity.itemUpdate && !activity.item_names.contains(Integer.valueOf(i))) {

					activity.ltButtons[i].setTextColor(activity.getResources().getColor(R.color.white));

				}

			}

			try {

				JSONObject jobj = new JSONObject();

				jobj.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_SEQ);

				jobj.put("seq", activity.ltButtons[activity.itemUpdate].getHint());

				activity.appUtil.encodeMessage(jobj.toString());

				new Thread(activity.appUtil.sendRunnable).start();

			} catch (Exception ex) {

				// JSON or send failures show the exception message as a short toast.
				Toast.makeText(

				activity.getApplicationContext(),

				ex.getMessage(), Toast.LENGTH_SHORT).show();

			}

		}

	}

}
