package com.branevia.masterchefpad.compat;

// Told when the SideMenu opens or closes
public interface SideMenuListener {
	void onOpened();

	void onClosed();
}
