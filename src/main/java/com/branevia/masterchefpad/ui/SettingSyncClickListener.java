/*
 * Reconnects the application's socket from the settings screen. It stops the current connection,
 * connects again, fetches the socket and reports success or failure in a toast.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ApplicationUtil;

import java.io.IOException;

class SettingSyncClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingSyncClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        // The Application object is cast to ApplicationUtil, so the manifest must name that class
        // as the application.
        ApplicationUtil appUtil = (ApplicationUtil) activity.getApplication();
        try {
            if (appUtil != null) {
                appUtil.stopConnection();
            }
            appUtil.connect();
            appUtil.getSocket();
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.msg_success), Toast.LENGTH_SHORT)
                    .show();
        } catch (IOException ex) {
            // I/O failures use the localized failure text plus the exception message; any other
            // exception falls to the plain "failed:" prefix.
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getString(R.string.msg_failed) + ":"
                            + ex.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(activity.getApplicationContext(),
                    "failed:" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

}
