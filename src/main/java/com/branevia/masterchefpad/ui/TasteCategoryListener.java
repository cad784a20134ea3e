/*
 * Selects a taste category: the tapped button turns red and every other button in the array white,
 * then a TASTE_CATEGORY request carrying the button's hint as TasteCateNo is sent on a new thread
 * running sendRunnable.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;

import org.json.JSONException;
import org.json.JSONObject;

class TasteCategoryListener implements View.OnClickListener {

    final OrderActivity activity;
    private final Button[] buttons;

    TasteCategoryListener(OrderActivity activity, Button[] buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    @Override
    public void onClick(View view) {
        int pos = (Integer) view.getTag();
        buttons[pos].setTextColor(activity.getResources().getColor(R.color.red));
        // The loop covers all buttons and skips pos, so the selected one keeps its red.
        for (int i = 0; i < buttons.length; i++) {
            if (i != pos) {
                buttons[i].setTextColor(activity.getResources().getColor(R.color.white));
            }
        }
        JSONObject formObject;
        try {
            formObject = new JSONObject();
            formObject.put(ActionCodes.ACTION_KEY, ActionCodes.TASTE_CATEGORY);
            formObject.put("TasteCateNo", buttons[pos].getHint());
            activity.application.encodeMessage(formObject.toString());
            Thread thread = new Thread(activity.application.sendRunnable);
            thread.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
