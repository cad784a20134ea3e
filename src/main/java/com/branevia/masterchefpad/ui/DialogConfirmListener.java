/*
 * Handles the dialog's confirm button, and the dialog's type field picks between two modes. Type
 * "0" sends a key request over the application's socket, connecting first when needed. Any other
 * type checks the typed password locally and returns it to the caller with the view mode. Every
 * failure is shown as a short toast holding the exception message.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.StringUtils;

import java.io.IOException;

class DialogConfirmListener implements View.OnClickListener {
    final DialogActivity activity;
    
    DialogConfirmListener(DialogActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {

        if (activity.type.equals("0")) {// send keyRequest to socket
            // The dialog's handler is set on the application before any connect or send, so it is
            // already registered when a reply arrives.
            activity.appUtil = (ApplicationUtil) activity.getApplication();
            activity.appUtil.setHandler(activity.handler);
            // A new connection is made only when none is open; otherwise the existing connection
            // carries the request.
            if (!activity.appUtil.isConnected()) {
                try {
                    activity.appUtil.connect();
                    activity.appUtil.getSocket();
                    activity.sendKeyRequest();
                } catch (IOException e) {
                    Toast.makeText(activity.getApplicationContext(),
                            e.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(),
                            e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
                }
            } else {
                try {
                    activity.sendKeyRequest();
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(),
                            e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
                }
            }
        } else { // check password and return main activity
            // A blank entry or the single digit "0" is rejected: the field shakes and is cleared,
            // and the dialog stays open.
            if(StringUtils.isBlank(activity.passwordField.getText().toString())||"0".equals(activity.passwordField.getText().toString())){
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.shake_x);
                activity.passwordField.startAnimation(anim);
                activity.passwordField.clear();
            }else{
                Intent in = new Intent();
                in.putExtra("back", activity.passwordField.getText()
                        .toString());
                in.putExtra("view", activity.viewMode);
                // Result code 0 with extras is the case that HomeFragment.onActivityResult treats
                // as a successful login.
                activity.setResult(0, in);
                activity.finish();
            }
        }
    }
}
