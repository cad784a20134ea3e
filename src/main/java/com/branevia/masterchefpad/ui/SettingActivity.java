/*
 * Edits the server IP and port stored in shared preferences. bindViews looks up the inputs and
 * buttons and gives both inputs a phone keypad and hints. loadSettings then fills the inputs from
 * the preferences and hands the save, test and close clicks to separate listener classes that
 * receive this activity.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;

public class SettingActivity extends Activity{

	BootstrapEditText ipInput;
	BootstrapEditText portInput;
	TextView infoView;
	
	BootstrapButton saveButton;	
	BootstrapButton testButton;	
	BootstrapButton closeButton;
	
	Handler handler = null;
	int pollCount =0;
	
	
	private void loadSettings() {
		SharedPreferences pref = this.getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);
		// IP_KEY and PORT_KEY default to null when nothing has been saved yet.
		ipInput.setText(pref.getString(CommonUtils.IP_KEY, null));
		portInput.setText(pref.getString(CommonUtils.PORT_KEY, null));
		// Selecting the IP text lets typing replace the stored address directly.
		ipInput.selectAll();
		saveButton.setOnClickListener(new SettingSaveListener(SettingActivity.this));
		testButton.setOnClickListener(new SettingSyncClickListener(SettingActivity.this));
		closeButton.setOnClickListener(new SettingFinishClickListener(SettingActivity.this));
	}
	
	private void bindViews(){
		infoView =(TextView)this.findViewById(R.id.txtInfo);
		ipInput = (BootstrapEditText)this.findViewById(R.id.txtIP);
		portInput = (BootstrapEditText)this.findViewById(R.id.txtPort);
  	    // TYPE_CLASS_PHONE brings up the phone-style keypad instead of the full keyboard for both
  	    // fields.
  	    ipInput.setInputType(InputType.TYPE_CLASS_PHONE);
  	    portInput.setInputType(InputType.TYPE_CLASS_PHONE);
  	    ipInput.setHint(this.getString(R.string.msg_ip));
  	    portInput.setHint(this.getString(R.string.msg_port));
  	    
		saveButton = (BootstrapButton)this.findViewById(R.id.btnSave);
		testButton = (BootstrapButton)this.findViewById(R.id.btnTest);
		closeButton = (BootstrapButton)this.findViewById(R.id.btnClose);
	}

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting);
		bindViews();
		// Must follow bindViews, since loadSettings writes to the views and buttons found there.
		loadSettings();
	}	
	
	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
	    // Consumes every unhandled touch so it has no default effect.
	    return true; 
	}  		

}
