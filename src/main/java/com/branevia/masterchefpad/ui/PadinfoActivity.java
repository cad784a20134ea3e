/*
 * Registers this pad with the server using a device UUID and a key. onCreate fills the ID field
 * with a UUID built from the device's Android ID and Wi-Fi MAC hashes, and pre-fills the key saved
 * in shared preferences. onStart attaches the application to the MessageDispatcher handler and
 * opens the socket, and onResume/onPause add and remove this activity as a listener so replies
 * reach it only while it is in the foreground. OK sends the UUID and key as JSON on a background
 * thread, and onMessage either saves the key and closes with result 3, or shows an alert.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.MessageDispatcher;
import com.branevia.masterchefpad.base.MessageListener;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PadinfoActivity extends Activity implements View.OnClickListener,MessageListener{
	private Button okButton =null;
	private EditText pidInput = null;
	private EditText keyInput = null;

	/**
	 * Set in onStart, which always runs before onResume, so the listener calls below see a
	 * non-null dispatcher unless onStart threw.
	 */
	private MessageDispatcher connection;
	ApplicationUtil application;

	/**
	 * Must run after bindViews, because pidInput is only looked up there.
	 */
	private void fillDeviceId() {	
		String uid =buildDeviceUuid(); 
		pidInput.setText(uid);		
	}
	
	private void bindViews(){		
		// The same preference file and U_LI_KEY entry that onMessage writes after a successful
		// reply, so the last accepted key reappears on the next visit.
		SharedPreferences  pref = this.getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);
		pidInput = (EditText)this.findViewById(R.id.txtPID);
		keyInput = (EditText)this.findViewById(R.id.txtPKey);
		keyInput.setText(pref.getString(CommonUtils.U_LI_KEY, null));
		
		okButton = (Button)this.findViewById(R.id.btnok);
		okButton.setOnClickListener(this);
	}	
	
	

	/**
	 * The UUID is not random: the same Android ID and MAC always give the same value. Each hash
	 * becomes one 64-bit half. For example, hashes 5 and 7 give
	 * "00000000-0000-0005-0000-000000000007".
	 */
	private String buildDeviceUuid() {
		final WifiManager mng =(WifiManager)this.getSystemService(WIFI_SERVICE);
		final WifiInfo wifiInfo = mng.getConnectionInfo();		
		String mac = wifiInfo.getMacAddress();
		// Concatenating with "" turns a null ANDROID_ID into the text "null", so hashCode below
		// still has a string to work on.
		final String androidId = "" + android.provider.Settings.Secure.getString(this.getContentResolver(), 
				android.provider.Settings.Secure.ANDROID_ID);
		// The int hashes are widened to long with sign extension, so a negative hash fills its
		// half's upper 32 bits with ones.
		UUID deviceUuid = new UUID(androidId.hashCode(),(long) mac.hashCode());
		return deviceUuid.toString();
	}



	/**
	 * commit is used on purpose, as the lint suppression shows, so the key is on disk before the
	 * activity finishes.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onMessage(Message msg) {		
		// A null msg.obj, bad JSON or a missing field all land in the empty catch, and the message
		// is then dropped without feedback.
		JSONObject object = null;
		try {
			String ret =msg.obj.toString();
			object = new JSONObject(ret);
			int actionCode = object.getInt("actionCode");
			switch(actionCode){
			// Only action code 1 is handled; every other code falls to default and does nothing.
			case 1:
				if("true".equals(object.getString("resultLists"))){
					SharedPreferences  pref = this.getSharedPreferences(CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);	
					SharedPreferences.Editor editor = pref.edit();
					// The key is read from the field when the reply arrives and trimmed before
					// saving, rather than taken from what was sent.
					String key =keyInput.getText().toString().trim();					
					editor.putString(CommonUtils.U_LI_KEY, key);
					editor.commit();	
					Toast.makeText(this.getApplicationContext(), ret,Toast.LENGTH_SHORT).show();
					// The caller receives result code 3 with an empty Intent.
					this.setResult(3, new Intent());
					PadinfoActivity.this.finish();	
				}else{
					//invalid key
					CompatAlertDialog dialog =CompatAlertDialog.create(this);
					// The dialog cannot be dismissed by an outside touch, so its positive button,
					// wired to PadinfoCloseListener, is the only way out shown here.
					dialog.setTitleText(this.getString(R.string.msg_info_title))
					.setMessage("Please contact Example Support:555-555-0100")
					.setIcon(this.getResources().getDrawable(R.drawable.custno))
					.setCancelOnTouchOutside(false)
					.setDuration(700)
					.setAnimation(DialogAnimation.Slidetop)
					.setPositiveButton(this.getString(R.string.ok), true)
					.setPositiveButton(new PadinfoCloseListener(PadinfoActivity.this, dialog)).show();
				}
				break;				
			default:
				break;				
			}
		} catch (Exception e) {
		}		
	}
	
	@Override
	public void onClick(View v) {	
		if(v==okButton){
			JSONObject jsonObj = new JSONObject();  
			try {
				jsonObj.put(ActionCodes.ACTION_CODE_KEY, ActionCodes.PAD_INFO_ACTION);
				jsonObj.put("UUID", pidInput.getText().toString());
				// If a put fails, the stack trace is printed and whatever fields were already
				// added are still sent.
				jsonObj.put("key", keyInput.getText().toString());
            } catch (JSONException e) {  
                e.printStackTrace();  
            }
			// The payload is handed to the application first, then its shared sendRunnable runs on
			// a new thread, which keeps the send off the UI thread.
			application.encodeMessage(jsonObj.toString());
			new Thread(application.sendRunnable).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.padinfo);
		bindViews();
		fillDeviceId();
	}

	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
		// Swallows every touch that no child view consumed, so the screen has no default touch
		// handling.
		return true;
	} 
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		// Pairs with addListener in onResume, so this activity is registered at most while it is
		// resumed.
		connection.removeListener(this);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		connection.addListener(this);
	}

	@Override
	public void onStart() {		
		super.onStart();
		try {
			connection = MessageDispatcher.getInstance();
			application = (ApplicationUtil)this.getApplication();
			application.setHandler(connection.getHandler());
			application.getSocket();
		} catch (Exception e) {
			// Any failure while connecting is shown only as a toast of the exception message.
			Toast.makeText(this.getApplicationContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
	}	
	
}
