/*
 * Selects a room. The clicked button's tag indexes buttons, its text becomes roomName and its hint
 * becomes roomId, and then the room's tables are requested. A JSONException is only printed.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;

import org.json.JSONException;

class TableSelectListener implements View.OnClickListener {
    private final Button[] buttons;
    final TableActivity activity;

    TableSelectListener(TableActivity a, Button[] btns) {
        activity = a;
        buttons = btns;
    }

    @Override
    public void onClick(View view) {
        int i = (Integer) view.getTag();
        activity.roomName = buttons[i].getText().toString();
        activity.roomId = buttons[i].getHint().toString();
        try {
            activity.requestRoomTables();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
