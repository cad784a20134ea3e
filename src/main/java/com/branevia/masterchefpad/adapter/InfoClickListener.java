/*
 * Shows a fixed, non-cancelable information dialog whenever a row's deleteHolder area is clicked.
 * Both button listeners have empty bodies, so either button only closes the dialog.
 */
package com.branevia.masterchefpad.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.branevia.masterchefpad.R;

class InfoClickListener implements View.OnClickListener {
	final SlideListAdapter owner;

	InfoClickListener(SlideListAdapter slideadapter) {
		this.owner = slideadapter;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
		builder.setTitle("MasterChef Infomation").setIcon(R.drawable.custno)
				.setCancelable(false).setMessage("Celery,Mushrooms,Peas&Carrots")
				.setPositiveButton("Yes", new YesClickListener(this))
				.setNegativeButton("No", new NoClickListener(this));
		builder.create().show();
	}
}
