/*
 * Runs table work on the handler's thread for two message codes. Code 1 requests the room tables
 * again, and code 2 cancels refreshTimer and clears it. TableRefreshTimerTask posts code 1 on each
 * tick.
 */
package com.branevia.masterchefpad.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

class TableMessageHandler extends Handler {
	final TableActivity activity;

	TableMessageHandler(TableActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
        switch(message.what) {
            case 1: {
                try {
                    activity.requestRoomTables();
                }
                catch(JSONException e) {
                e.printStackTrace();
                }

                break;
            }
            case 2: {
                // refreshTimer must be non-null here. After one code 2 it is null, so another code
                // 2 needs a new timer in place first.
                activity.refreshTimer.cancel();
                activity.refreshTimer = null;
                break;
            }
        }

        super.handleMessage(message);
    }
}
