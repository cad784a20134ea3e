/*
 * Handles the English language button. It shakes the tapped view, stores the English language code
 * under the shared language key in the private preferences file, and recolours the two option
 * buttons given at construction.
 */
package com.branevia.masterchefpad.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;

class EnglishClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final Button firstButton;
    private final Button secondButton;

    EnglishClickListener(MainActivity a, Button option1, Button option2) {
        activity = a;
        firstButton = option1;
        secondButton = option2;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_x));
        SharedPreferences settings = activity.getSharedPreferences(
                CommonUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(CommonUtils.LANGUAGE_KEY, CommonUtils.LANG_EN);
        // commit() writes synchronously, so the English setting is stored before the buttons are
        // recoloured and the click returns.
        edit.commit();
        // For English, firstButton turns white and secondButton red. ChineseClickListener
        // sets the reverse colours.
        firstButton.setTextColor(activity.getResources().getColor(
                R.color.white));
        secondButton.setTextColor(activity.getResources().getColor(R.color.red));
    }

}
