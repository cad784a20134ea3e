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

		if (activity.menuReady) {

			activity.menuReady = false;

			if (activity.activeIndex != -1 && activity.isLocked) {

				activity.isLocked = false;

				activity.itemNameList.add(Integer.valueOf(activity.activeIndex));

				activity.categoryButtons[activity.activeIndex].setTextColor(activity.getResources().getColor(R.color.black));

			}

			activity.activeIndex = ((Integer) v.getTag()).intValue();

			activity.categoryButtons[activity.activeIndex].setTextColor(activity.getResources().getColor(R.color.yellow));

			for (int i = 0; i < activity.categoryButtons.length; i++) {

				if (i != activity.activeIndex && !activity.itemNameList.contains(Integer.valueOf(i))) {

					activity.categoryButtons[i].setTextColor(activity.getResources().getColor(R.color.white));

				}

			}

			try {

				JSONObject jobj = new JSONObject();

				jobj.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_SEQ);

				jobj.put("seq", activity.categoryButtons[activity.activeIndex].getHint());

				activity.appUtil.encodeMessage(jobj.toString());

				new Thread(activity.appUtil.sendRunnable).start();

			} catch (Exception ex) {

				Toast.makeText(

				activity.getApplicationContext(),

				ex.getMessage(), Toast.LENGTH_SHORT).show();

			}

		}

	}

}
