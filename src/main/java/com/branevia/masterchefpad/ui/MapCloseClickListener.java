/*
 * Closes the map screen and returns result code 2 with an empty Intent to the activity that
 * started it.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;

class MapCloseClickListener implements View.OnClickListener {
    final MapActivity activity;

    MapCloseClickListener(MapActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        final Intent in = new Intent();
        activity.setResult(2, in);
        activity.finish();
    }

}
