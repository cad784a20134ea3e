package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.compat.SideMenuListener;

/**
 * A side-menu listener for the main activity that ignores both the opened event and the closed
 * event.
 */
class EmptyMainCallback implements SideMenuListener {
    final MainActivity activity;

    EmptyMainCallback(MainActivity a) {
        activity = a;
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }

}
