package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.compat.ActionCallback;

/**
 * An action callback for the order activity whose onAction performs no work.
 */
class EmptyOrderCallback implements ActionCallback {

    final OrderActivity activity;

    EmptyOrderCallback(OrderActivity a) {
        activity = a;
    }

    @Override
    public void onAction() {
    }

}
