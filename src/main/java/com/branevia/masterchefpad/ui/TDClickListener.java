/*
 * Opens the login dialog for the TD section. The tapped button shakes, then DialogActivity starts
 * for a result with type "0" and view "TD". Because the fragment starts it, the result is
 * delivered to HomeFragment.onActivityResult.
 */
package com.branevia.masterchefpad.ui;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.branevia.masterchefpad.R;

class TDClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    TDClickListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        Animation animation = AnimationUtils.loadAnimation(
                fragment.rootView.getContext(), R.anim.button_shake);
        v.startAnimation(animation);
        final Intent in = new Intent();
        in.setClass(fragment.rootView.getContext(), DialogActivity.class);
        in.putExtra("type", "0");// login
        in.putExtra("view", "TD");
        fragment.startActivityForResult(in, 0);
    }
}
