/*
 * Routes splash screen messages on the handler's thread: what 1000 opens the main screen, 1001
 * opens the guide, and other codes get only the base handling.
 */
package com.branevia.masterchefpad.ui;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

    final SplashActivity activity;



    SplashHandler(SplashActivity splashActivity) {

        this.activity = splashActivity;

    }



    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

        case 1000:

            this.activity.openMain();

            break;

        case 1001:

            this.activity.openGuide();

            break;

        }

        super.handleMessage(msg);

    }

}
