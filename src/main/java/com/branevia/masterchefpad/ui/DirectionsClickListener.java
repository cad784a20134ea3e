package com.branevia.masterchefpad.ui;

import android.net.Uri;
import android.view.View;

/**
 * Loads Google Maps directions into mapView, with fromAddress as saddr and toAddress as daddr,
 * both encoded.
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
                        + Uri.encode(activity.fromAddress) + "&daddr=" + Uri.encode(activity.toAddress)
                        + "&hl=en&output=classic&dg=ctry");
    }
}
