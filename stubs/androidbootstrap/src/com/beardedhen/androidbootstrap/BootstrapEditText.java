/*
 * Stand-in for the BootstrapEditText widget of the Android Bootstrap library
 * (com.beardedhen:androidbootstrap), which no registry serves. It is a small plain EditText with
 * only the members this app calls.
 */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BootstrapEditText extends EditText {

	public BootstrapEditText(Context context) {
		super(context);
	}

	public BootstrapEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BootstrapEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Empties the field.
	 */
	public void clear() {
		setText("");
	}

	/**
	 * Marks the field as wrong (empty or invalid). The mark goes away when the user types.
	 */
	public void showError() {
		setError("Please check");
	}
}
