/*
 * Shows a numeric keypad dialog that collects either a masked password or a customer number of at
 * most two digits, chosen by the "type" extra ("0" means password). Ten digit buttons, a backspace
 * button and a confirm button get listener objects built with this activity, and a
 * DialogResultHandler is kept in handler. sendPasswordRequest and sendKeyRequest each build a JSON
 * request, hand it to appUtil.encodeMessage and then start a new thread on appUtil.sendRunnable.
 * Back and stray touches close the dialog with a result the caller can read, and a result code 2
 * from a child activity is passed up.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity {
	/**
	 * The single input field for both modes; its current text is what sendPasswordRequest sends.
	 */
	BootstrapEditText passwordField;
	/**
	 * Filled only in password mode, from the "view" extra; it stays empty otherwise.
	 */
	String viewMode = "";
	Handler handler = null;
	ApplicationUtil appUtil;
	/**
	 * Copied from the "type" extra in onCreate; onKeyDown and onTouchEvent compare it with "0" to
	 * choose which result to return.
	 */
	String type = "";

	/**
	 * Sends the field's text as typed under "password", next to the password action code. A
	 * JSONException is only printed, and the possibly partial object is still passed on.
	 * encodeMessage runs first and only then does a new thread run appUtil.sendRunnable, so the
	 * sending work happens off the calling thread.
	 */
	final void sendPasswordRequest() {
		JSONObject orderObject = new JSONObject();
		try {
			orderObject.put(ActionCodes.ACTION_KEY, ActionCodes.PASSWORD_ACTION);
			orderObject.put("password", passwordField.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		appUtil.encodeMessage(orderObject.toString());
		new Thread(appUtil.sendRunnable).start();
	}

	/**
	 * Sends the stored U_LI_KEY value together with the identifier from deviceUuid. If no key was
	 * saved, the lookup gives null, and org.json's put with a null value leaves "key" out of the
	 * request instead of sending an empty one.
	 */
	final void sendKeyRequest() {
		SharedPreferences sharedPref = getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);
		String key = sharedPref.getString(CommonUtils.U_LI_KEY, null);

		JSONObject orderObject = new JSONObject();
		try {
			orderObject.put(ActionCodes.ACTION_KEY, ActionCodes.KEY_ACTION);
			orderObject.put("UUID", this.deviceUuid());
			orderObject.put("key", key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		appUtil.encodeMessage(orderObject.toString());
		new Thread(appUtil.sendRunnable).start();
	}

	/**
	 * Builds a UUID whose upper 64 bits come from the hash of the Android ID string and whose
	 * lower 64 bits come from the hash of the Wi-Fi MAC address string, so the same two inputs
	 * always give the same identifier. Each int hash is widened to a long, so a negative hash
	 * fills its upper 32 bits with ones. Prefixing "" turns a null Android ID into the text
	 * "null".
	 */
	private String deviceUuid() {

		WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		String macAddress = wifiManager.getConnectionInfo().getMacAddress();
		final String androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid =  new UUID(androidId.hashCode(), macAddress.hashCode());
		String uuid = deviceUuid.toString();
		return uuid;
	}

	/**
	 * Code 2 from any child closes this dialog and passes 2 on to its own caller with an empty
	 * intent, so a chain of screens can unwind together; other codes leave the dialog open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2) {
			setResult(2, new Intent());
			finish();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The starting intent must carry extras with a "type" entry; any value other than "0"
		// selects customer-number mode.
		Bundle b = getIntent().getExtras();
		type = b.getString("type");
		BootstrapButton btnOne = (BootstrapButton) findViewById(R.id.btnOne);
		BootstrapButton btnTwo = (BootstrapButton) findViewById(R.id.btnTwo);
		BootstrapButton btnThree = (BootstrapButton) findViewById(R.id.btnThree);
		BootstrapButton btnFour = (BootstrapButton) findViewById(R.id.btnFour);
		BootstrapButton btnFive = (BootstrapButton) findViewById(R.id.btnFive);
		BootstrapButton btnSix = (BootstrapButton) findViewById(R.id.btnSix);
		BootstrapButton btnSeven = (BootstrapButton) findViewById(R.id.btnSeven);
		BootstrapButton btnEight = (BootstrapButton) findViewById(R.id.btnEight);
		BootstrapButton btnNine = (BootstrapButton) findViewById(R.id.btnNine);
		BootstrapButton btnZero = (BootstrapButton) findViewById(R.id.btnZero);
		BootstrapButton btnCancel = (BootstrapButton) findViewById(R.id.btnCancel);
		BootstrapButton btnGo = (BootstrapButton) findViewById(R.id.btnGo);
		passwordField = (BootstrapEditText) findViewById(R.id.txtPwd);
		// Only the ten digit buttons are centred; Cancel and Go keep their layout gravity.
		btnZero.setTextGravity("center");
		btnOne.setTextGravity("center");
		btnTwo.setTextGravity("center");
		btnThree.setTextGravity("center");
		btnFour.setTextGravity("center");
		btnFive.setTextGravity("center");
		btnSix.setTextGravity("center");
		btnSeven.setTextGravity("center");
		btnEight.setTextGravity("center");
		btnNine.setTextGravity("center");
		if(type.equals("0")){
			// Password mode masks the typed digits and reads the caller's "view" extra.
			passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			viewMode = b.getString("view");
			passwordField.setHint(this.getString(R.string.msg_password));
		}
		else{
			passwordField.setHint(this.getString(R.string.msg_custno));
			// Replaces any existing input filters with one length filter, so at most two
			// characters fit: typing 1, 2, 3 leaves "12".
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(2);
			passwordField.setFilters(filterArray);	
		}		
		
		// Each listener object is built with this activity; Cancel gets a backspace listener, and
		// closing the dialog is left to Back or a touch that no view takes.
		btnZero.setOnClickListener(new Digit0ClickListener(this));
		btnOne.setOnClickListener(new Digit1ClickListener(this));
		btnTwo.setOnClickListener(new Digit2ClickListener(this));
		btnThree.setOnClickListener(new Digit3ClickListener(this));
		btnFour.setOnClickListener(new Digit4ClickListener(this));
		btnFive.setOnClickListener(new Digit5ClickListener(this));
		btnSix.setOnClickListener(new Digit6ClickListener(this));
		btnSeven.setOnClickListener(new Digit7ClickListener(this));
		btnEight.setOnClickListener(new Digit8ClickListener(this));
		btnNine.setOnClickListener(new Digit9ClickListener(this));
		btnCancel.setOnClickListener(new BackspaceClickListener(this));
		btnGo.setOnClickListener(new DialogConfirmListener(this));

		handler = new DialogResultHandler(this);

	}
	/**
	 * Back closes the dialog. Customer-number mode returns code 1 with an empty intent. Password
	 * mode returns RESULT_CANCELED with empty "back", "view" and "user" extras, and
	 * MainActivity.onActivityResult opens nothing for an empty "view". Other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rval = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.type.equals("0")) {
				setResult(1, new Intent());
				finish();
			} else {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("back", "");
				returnIntent.putExtra("view", "");
				returnIntent.putExtra("user", "");
				setResult(RESULT_CANCELED, returnIntent);
				finish();
			}

		} else {
			rval = super.onKeyDown(keyCode, event);
		}
		return rval;
	}

	/**
	 * Runs only for touches that no view consumed, closes the dialog with the same results as
	 * Back, and always reports the event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!this.type.equals("0")) {
			setResult(1, new Intent());
			finish();
		} else {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("back", "");
			returnIntent.putExtra("view", "");
			returnIntent.putExtra("user", "");
			setResult(RESULT_CANCELED, returnIntent);
			finish();
		}
		return true;
	}
}
