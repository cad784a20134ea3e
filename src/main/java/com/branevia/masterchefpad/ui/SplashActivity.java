/*
 * Chooses the first screen after the splash layout appears. checkFirstRun reads isFirstIn from
 * "first_pref" and posts one of two message codes to SplashHandler after 10 ms. openGuide and
 * openMain each start their activity and finish the splash, so Back does not return to it.
 */
package com.branevia.masterchefpad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.branevia.masterchefpad.R;

public class SplashActivity extends Activity {	
		
	boolean isFirstIn = false;
	
	/**
	 * The handler is created with this activity as the object is constructed, before onCreate
	 * runs.
	 */
	private Handler handler =new SplashHandler(this);

	final void openGuide() {
		Intent intent = new Intent(this,GuideActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	final void openMain() {
		Intent intent = new Intent(this,MainActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	private void checkFirstRun() {
		SharedPreferences preferences = getSharedPreferences("first_pref",Context.MODE_PRIVATE);		
		// isFirstIn defaults to true, and nothing in this class writes it, so code 1001 is sent
		// until some other code stores false.
		isFirstIn		= preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			// A stored false posts 1000; the 10 ms delay lets onCreate return before the handler
			// acts.
			handler.sendEmptyMessageDelayed(1000,10L);
		} else {
			handler.sendEmptyMessageDelayed(1001,10L);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.splash);
		checkFirstRun();
	}

}
