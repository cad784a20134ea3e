package com.branevia.masterchefpad.ui;

import android.view.View;

/**
 * Loads Google Maps directions into mapView, with fromAddress as saddr and toAddress as daddr.
 */
class DirectionsClickListener implements View.OnClickListener {
    final MapActivity activity;

    DirectionsClickListener(MapActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.mapView
                .loadUrl("https://ditu.google.com/maps?f=d&source=s_d&saddr="
                        + activity.fromAddress + "&daddr=" + activity.toAddress
                        + "&hl=en&output=classic&dg=ctry");
    }
}
