/*
 * Selects an order category button and sends an ITEM_SEQ_ACTION message for it. The clicked view's
 * tag is its index into categoryButtons. The selected button turns yellow, buttons recorded in
 * itemList keep their colour, and all others turn white. The message carries the button's hint as
 * "seq" and is sent on a new thread.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;

import org.json.JSONObject;

class OrderItemClickListener implements View.OnClickListener {
    final OrderActivity activity;

    OrderItemClickListener(OrderActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until refreshNeeded is set true again, so a second tap in the
        // meantime does nothing.
        if (activity.refreshNeeded) {
            activity.refreshNeeded = false;
            // set selected category and save before
            if (activity.selectedIndex != -1 && activity.savePending) {
                activity.savePending = false;
                activity.itemList.add(activity.selectedIndex);
                activity.categoryButtons[activity.selectedIndex]
                        .setTextColor(activity.getResources().getColor(
                                R.color.black));
            }
            activity.selectedIndex = (Integer) v.getTag();
            activity.categoryButtons[activity.selectedIndex]
                    .setTextColor(activity.getResources().getColor(
                            R.color.yellow));
            for (int i = 0; i < activity.categoryButtons.length; i++) {
                if (i != activity.selectedIndex && !activity.itemList.contains(i))
                    activity.categoryButtons[i].setTextColor(activity
                            .getResources().getColor(R.color.white));
            }

            try {
                JSONObject obj = new JSONObject();
                obj.put(ActionCodes.ACTION_KEY, ActionCodes.ITEM_SEQ_ACTION);
                obj.put("seq", activity.categoryButtons[activity.selectedIndex]
                        .getHint());
                activity.application.encodeMessage(obj.toString());
                new Thread(activity.application.sendRunnable).start();
            } catch (Exception e) {
                Toast.makeText(activity.getApplicationContext(), e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

}
