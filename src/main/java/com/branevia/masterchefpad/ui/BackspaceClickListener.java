/*
 * Removes the last character from the dialog's passwordField on each click, and leaves an empty
 * field as it is, so repeated clicks stop at empty.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
	final DialogActivity activity;
	
	  BackspaceClickListener(DialogActivity activity) {
	        super();
	        this.activity = activity;
	    }

	public void onClick(View view) {
		if(activity.passwordField.getText().length() > 0) {
			String text = activity.passwordField.getText().subSequence(0, activity.passwordField.getText().length() - 1).toString();
			activity.passwordField.setText(text);
		}
    }
}
