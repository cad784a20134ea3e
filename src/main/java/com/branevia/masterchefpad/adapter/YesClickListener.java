/*
 * Empty Yes-button handler for InfoClickListener's dialog. Pressing the button still closes the
 * dialog through AlertDialog's default behavior.
 */
package com.branevia.masterchefpad.adapter;

import android.content.DialogInterface;

class YesClickListener implements DialogInterface.OnClickListener {
	final InfoClickListener owner;

	YesClickListener(InfoClickListener infoclicklistener) {
		this.owner = infoclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
