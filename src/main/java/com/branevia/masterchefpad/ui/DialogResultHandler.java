/*
 * Processes replies delivered to the dialog activity's handler. Each message object is parsed as
 * JSON and dispatched on its actionCode. Code 1 answers the key request, either moving on to the
 * password request or opening PadinfoActivity. Code 2 answers the password request, either
 * returning the user's identity to the caller or rejecting the entry. Parse or lookup errors
 * become an "Error:" toast.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.branevia.masterchefpad.R;

import org.json.JSONObject;

class DialogResultHandler extends Handler {
    final DialogActivity activity;
    
    DialogResultHandler(DialogActivity a) {
        activity = a;
    }
    
    @Override
    public void handleMessage(Message msg) {

        try {
            String str = msg.obj.toString();
            JSONObject jsonObject = new JSONObject(str);
            // Action codes other than 1 and 2 fall through the switch and are ignored.
            switch (jsonObject.getInt("actionCode")) {
            case 1:
                String flag = jsonObject.getString("resultLists");
                // Only the exact string "true" moves on to the password request; any other value,
                // such as "false", opens PadinfoActivity instead.
                if ("true".equals(flag)) {
                    activity.sendPasswordRequest();
                } else {
                    Intent in = new Intent(activity, PadinfoActivity.class);
                    activity.startActivityForResult(in, 0);

                }
                break;
            case 2:
                String result = jsonObject.getString("resultLists");
                // An empty resultLists is handled as a rejected password, so the field shakes and
                // is cleared. Any other value must be a nested JSON object with EMPLOYEEID,
                // LastName and RoleID, or the catch below reports it.
                if (!("").equals(result)) {
                    String obj = jsonObject.getString("resultLists");
                    JSONObject json = new JSONObject(obj);
                    Intent in = new Intent();
                    in.putExtra("back", activity.passwordField.getText()
                            .toString());
                    in.putExtra("view", activity.viewMode);
                    in.putExtra("userId", json.getString("EMPLOYEEID"));
                    in.putExtra("user", json.getString("LastName"));
                    in.putExtra("roleId", json.getString("RoleID"));
                    activity.setResult(0, in);
                    activity.finish();
                }else{                	
                	Animation anim = AnimationUtils.loadAnimation(activity, R.anim.shake_x);
                    activity.passwordField.startAnimation(anim);
                    activity.passwordField.clear();
                }
                break;
            }
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(),
                    "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
