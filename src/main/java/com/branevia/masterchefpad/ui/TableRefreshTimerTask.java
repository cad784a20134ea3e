/*
 * Each timer tick posts message code 1 to the activity's uiHandler, so the table request runs on
 * that handler's thread rather than on the Timer's thread.
 */
package com.branevia.masterchefpad.ui;

import java.util.TimerTask;

class TableRefreshTimerTask extends TimerTask {
	final TableActivity activity;

	 TableRefreshTimerTask(TableActivity activity) {
	        super();
	        this.activity = activity;
	    }

    public void run() {
        activity.uiHandler.sendEmptyMessage(1);
    }
}
