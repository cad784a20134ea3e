/*
 * Empty No-button handler for InfoClickListener's dialog. AlertDialog still closes itself when the
 * button is pressed.
 */
package com.branevia.masterchefpad.adapter;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {
	final InfoClickListener owner;

	NoClickListener(InfoClickListener infoclicklistener) {
		owner = infoclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	};
}
