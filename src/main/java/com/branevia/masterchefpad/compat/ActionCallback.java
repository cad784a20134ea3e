package com.branevia.masterchefpad.compat;

// A callback without arguments, run when an OptionMenu is dismissed
public interface ActionCallback {
	void onAction();
}
