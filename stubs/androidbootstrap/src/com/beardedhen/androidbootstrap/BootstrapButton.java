/*
 * Stand-in for the BootstrapButton widget of the Android Bootstrap library
 * (com.beardedhen:androidbootstrap), which no registry serves. It is a small plain Button with
 * only the members this app calls.
 */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class BootstrapButton extends Button {

	public BootstrapButton(Context context) {
		super(context);
	}

	public BootstrapButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BootstrapButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Places the button text: "left", "center" or "right". Any other value leaves it as it is.
	 */
	public void setTextGravity(String gravity) {
		if ("left".equals(gravity)) {
			setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else if ("center".equals(gravity)) {
			setGravity(Gravity.CENTER);
		} else if ("right".equals(gravity)) {
			setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}
}
