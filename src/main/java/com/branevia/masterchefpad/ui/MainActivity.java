/*
 * Main screen that hosts a side menu and a fragment area, keeps the server connection going and
 * reacts to server messages. onStart takes the MessageDispatcher singleton, gives its handler to
 * the ApplicationUtil application object and connects if needed. onResume and onPause add and
 * remove this activity as a listener, so onMessage is meant to run only while it is in the
 * foreground. The first touch after the connection is up sends a connect request. Replies with
 * action code 0 store company details in shared preferences, and replies with code 16 write item
 * photos to external storage.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.MessageDispatcher;
import com.branevia.masterchefpad.base.MessageListener;
import com.branevia.masterchefpad.base.UpdateManager;
import com.branevia.masterchefpad.compat.SideMenu;
import com.branevia.masterchefpad.compat.SideMenuItem;
import com.branevia.masterchefpad.compat.SideMenuListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener, MessageListener {
	/**
	 * Set in onStart from the Application object; dispatchTouchEvent uses it and relies on onStart
	 * having run first.
	 */
	ApplicationUtil appUtil;
	SideMenu sideMenu;
	private MessageDispatcher stateTracker;
	private MainActivity mainActivity;
	private SideMenuItem homeItem;
	private SideMenuItem profileItem;
	private SideMenuItem calendarItem;
	private SideMenuItem settingsItem;
	private TextView hintView;
	private ProgressDialog progressDialog = null;
	/**
	 * Stays true until a connect request has been started while appUtil reports a connection, so
	 * touches made while offline keep trying again.
	 */
	boolean firstRun = true;

	private SideMenuListener menuListener = new EmptyMainCallback(this);

	/**
	 * Each array entry needs "itemNo" and a Base64 "itemPhoto". The bytes are decoded to a bitmap
	 * and stored as <itemNo>.jpg under MasterChefImg, where ItemDetailActivity looks for them. A
	 * JSON error skips only that entry, and an IOException from saveBitmap, such as a rejected
	 * item number, skips only that photo. Without a mounted card nothing is written.
	 */
	private void saveItemImages(JSONArray jsonArr) {
		if (CommonUtils.isSdCardMounted()) {
			File sd = Environment.getExternalStorageDirectory();
			File dir = new File(sd.getAbsolutePath() + "/MasterChefImg/");
			String path = sd.getAbsolutePath() + "/MasterChefImg/";
			if (!dir.exists()) {
				dir.mkdir();
			}
			for (int i = 0; i < jsonArr.length(); i++) {
				try {
					JSONObject obj = (JSONObject) jsonArr.get(i);
					String itemNo = obj.getString("itemNo");
					byte[] bytes = Base64.decode(obj.getString("itemPhoto"),
							Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length);
					try {
						this.saveBitmap(bitmap, itemNo, path);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		// No progress dialog is shown while the photos come in, so there may be none to close.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Only starts an update check; the socket connection itself is opened in onStart.
	 */
	private void initServerConnection() {
		UpdateManager updateManager = new UpdateManager(mainActivity);
		updateManager.checkForUpdate();
	}

	/**
	 * Labels and actions do not share names: profileItem shows the guide label and opens
	 * GuideActivity, and calendarItem shows the Register label and opens PadinfoActivity. The
	 * second argument of addMenuItem puts home and settings in group 0 and the other two items in
	 * group 1.
	 */
	private void setupSideMenu() {
		sideMenu = new SideMenu(this);
		sideMenu.setBackground(R.drawable.tb_background);
		sideMenu.attachToActivity(this);
		sideMenu.setMenuListener(menuListener);
		sideMenu.setScaleValue(0.6f);
		homeItem = new SideMenuItem(this, R.drawable.icon_home,
				getString(R.string.home));
		calendarItem = new SideMenuItem(this, R.drawable.icon_calendar,
				getString(R.string.Register));
		settingsItem = new SideMenuItem(this, R.drawable.icon_settings,
				getString(R.string.setting));
		profileItem = new SideMenuItem(this, R.drawable.icon_profile,
				getString(R.string.guide));
		homeItem.setOnClickListener(this);
		profileItem.setOnClickListener(this);
		calendarItem.setOnClickListener(this);
		settingsItem.setOnClickListener(this);

		sideMenu.addMenuItem(homeItem, 0);
		sideMenu.addMenuItem(settingsItem, 0);
		sideMenu.addMenuItem(profileItem, 1);
		sideMenu.addMenuItem(calendarItem, 1);
	}

	/**
	 * The item number comes from server data in saveItemImages, so the canonical path must lie
	 * inside the folder. For example, itemNo "../x" resolves outside the folder and is rejected
	 * with an IOException before any file is opened. Appending File.separator to the base stops a
	 * sibling folder such as MasterChefImg2 from passing the prefix test. An existing file is
	 * overwritten with JPEG data at quality 80.
	 */
	public void saveBitmap(Bitmap bit, String itemNo, String path)
			throws IOException {
		File f = new File(path.toString() + itemNo + ".jpg");
		String basePath = new File(path).getCanonicalPath();
		if (!f.getCanonicalPath().startsWith(basePath + File.separator)) {
			throw new IOException("Invalid item number: " + itemNo);
		}
		FileOutputStream fOut = null;

		fOut = new FileOutputStream(f);
		BufferedOutputStream out = new BufferedOutputStream(fOut);

		try {
			bit.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
		} finally {
			// The file is closed even when the bitmap cannot be written.
			out.close();
		}

	}

	/**
	 * Each message's obj is read as text. The connection-lost text is shown as a toast and then
	 * fails JSON parsing, which the empty catch swallows. Malformed messages and missing keys are
	 * swallowed the same way, and action codes other than 0 and 16 change nothing.
	 */
	@Override
	public void onMessage(Message msg) {
		try {
			String content = msg.obj.toString();
			if ("server lost please check! Reset connection....".equals(content)) {
				Toast.makeText(getApplicationContext(),
						"server lost please check! Reset connection....",
						Toast.LENGTH_SHORT).show();
			}

			JSONObject orderObj = new JSONObject(content);
			int actionCode = orderObj.getInt("actionCode");
			switch (actionCode) {
			// company information
			case 0: {
				// resultLists holds the company object as a JSON string. All seven fields must be
				// present, because a missing one throws before commit and none of the new values
				// are saved.
				SharedPreferences sharedPref = this.getSharedPreferences(
						CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();

				String contentInfo = orderObj.getString("resultLists");

				JSONObject infoObj = new JSONObject(contentInfo);
				editor.putString(CommonUtils.COMPANY_KEY,
						infoObj.getString("Company"));
				editor.putString(CommonUtils.ADDRESS_KEY,
						infoObj.getString("Address"));
				editor.putString(CommonUtils.CITY_KEY, infoObj.getString("City"));
				editor.putString(CommonUtils.STATE_KEY,
						infoObj.getString("State"));
				editor.putString(CommonUtils.ZIP_KEY,
						infoObj.getString("ZipCode"));
				editor.putString(CommonUtils.PHONE_KEY,
						infoObj.getString("Phone"));
				editor.putString(CommonUtils.FAX_KEY, infoObj.getString("Fax"));

				editor.commit();

				break;
			}
			// item photos
			case 16: {
				// Here resultLists is a JSON string that holds the array of item photos.
				String content2 = orderObj.getString("resultLists");
				JSONArray jsonArr = new JSONArray(content2);
				this.saveItemImages(jsonArr);

				break;
			}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * resetMenu runs before the swap, and the new fragment replaces whatever main_fragment holds
	 * under the tag "fragment".
	 */
	public void showFragment(Fragment fragment) {
		sideMenu.resetMenu();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, fragment, "fragment")
				.setTransition(4099).commit();
	}

	/**
	 * Every touch on this activity passes through here. The connect request is queued with
	 * encodeMessage and sent on a new thread running appUtil.sendRunnable, and any failure is only
	 * shown as a toast. The event then goes to the side menu, whose return value becomes this
	 * method's return value.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			if (firstRun && appUtil.isConnected()) {
				firstRun = false;
				JSONObject orderObject = new JSONObject();
				orderObject.put(ActionCodes.ACTION_KEY,
						ActionCodes.CONNECT_ACTION);
				appUtil.encodeMessage(orderObject.toString());
				Thread sendThread = new Thread(appUtil.sendRunnable);
				sendThread.start();
			}
		} catch (Exception e) {
			Toast.makeText(this.getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		return sideMenu.dispatchTouchEvent(event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = null;
		// RESULT_CANCELED with data and a non-empty "view" opens the matching screen, passing user,
		// userId and roleId, and then closes this activity. "Report" and "Setting" both open
		// SettingActivity. A Back (no data) leaves this screen as it is.
		if (resultCode == RESULT_CANCELED && data != null) {
			Bundle b = data.getExtras();
			String mode = b.getString("view");
			String user = b.getString("user");
			String userId = b.getString("userId");
			String roleZone = b.getString("roleId");
			// DialogActivity's Back and outside-touch results carry an empty "view", so they open
			// nothing. "dining" opens TableActivity and "TD" opens TDActivity.
			if (!"".equals(mode)) {
				intent = new Intent();
				if (mode.equals("dining")) {
					intent.setClass(MainActivity.this, TableActivity.class);
				}
				if (mode.equals("TD")) {
					intent.setClass(MainActivity.this, TDActivity.class);
				}
				if (mode.equals("Report")) {
					intent.setClass(MainActivity.this, SettingActivity.class);
				}
				if (mode.equals("Setting")) {
					intent.setClass(MainActivity.this, SettingActivity.class);
				}
				intent.putExtra("user", user);
				intent.putExtra("userId", userId);
				intent.putExtra("roleId", roleZone);
				this.startActivityForResult(intent, 0);
				this.finish();
			}
		}
		// Code 2 is what DialogActivity passes up and what MapActivity sets on Back, so the close
		// signal travels up through each screen that checks for it.
		if (resultCode == 2) {
			this.finish();
		}
	}

	/**
	 * Home and settings swap fragments in place. The guide item opens GuideActivity and closes
	 * this screen, and the register item opens PadinfoActivity for a result. The menu is closed
	 * after every click, including clicks from views not listed here.
	 */
	@Override
	public void onClick(View v) {
		if (v == homeItem) {
			showFragment(new HomeFragment());
		} else if (v == profileItem) {
			Intent intent = new Intent(this, GuideActivity.class);
			this.startActivity(intent);
			this.finish();
		}		

		else if (v == calendarItem) {
			Intent intent = new Intent(MainActivity.this, PadinfoActivity.class);
			this.startActivityForResult(intent, 0);
		} else if (v == settingsItem) {
			showFragment(new PrinterSettingFragment());
		}
		sideMenu.closeMenu();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupSideMenu must run before showFragment, which calls sideMenu.resetMenu.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chefmain);
		mainActivity = this;
		setupSideMenu();
		showFragment(new HomeFragment());
		Button btnen = (Button) this.findViewById(R.id.btnen);
		Button btncn = (Button) this.findViewById(R.id.btncn);
		Button btnmainexit = (Button) this.findViewById(R.id.btnexit);
		Button btnSettings =(Button) this.findViewById(R.id.btnSetting);
	
		// On API levels above 9 the thread policy is relaxed with permitAll, so StrictMode applies
		// no penalty for disk or network work on the main thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		initServerConnection();
		hintView = (TextView) findViewById(R.id.tv_hint);
		// The hint fades from invisible to opaque over 1500 ms and back again, repeating forever,
		// so it keeps pulsing.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(1500);
		fadeIn.setRepeatMode(Animation.REVERSE);
		fadeIn.setRepeatCount(Animation.INFINITE);
		hintView.startAnimation(fadeIn);

		SharedPreferences sharedPref = this.getSharedPreferences(
				CommonUtils.PREFERENCE_NAME, MODE_PRIVATE);
		String lang = sharedPref.getString(CommonUtils.LANGUAGE_KEY, null);
		// With no saved language, the device language decides which value is stored and which
		// button turns red. If neither check holds, nothing is stored and both buttons keep their
		// layout colours. A saved value only sets the colours.
		if (CommonUtils.isEmptyString(lang)) {
			SharedPreferences.Editor editor = sharedPref.edit();
			if (CommonUtils.isLanguageChinese()) {
				editor.putString(CommonUtils.LANGUAGE_KEY, CommonUtils.LANG_CN);
				btncn.setTextColor(getResources().getColor(R.color.red));
				btnen.setTextColor(getResources().getColor(R.color.white));
			}

			if (CommonUtils.isLanguageEnglish()) {
				editor.putString(CommonUtils.LANGUAGE_KEY, CommonUtils.LANG_EN);

				btncn.setTextColor(getResources().getColor(R.color.white));
				btnen.setTextColor(getResources().getColor(R.color.red));
			}

			editor.commit();
		} else {
			if (lang.equals(CommonUtils.LANG_EN)) {
				btncn.setTextColor(getResources().getColor(R.color.white));
				btnen.setTextColor(getResources().getColor(R.color.red));
				
			}
			if (lang.equals(CommonUtils.LANG_CN)) {
				btncn.setTextColor(getResources().getColor(R.color.red));
				btnen.setTextColor(getResources().getColor(R.color.white));
				
			}
		}
		btnSettings.setOnClickListener(new OpenSettingClickListener(this));
		
		btnmainexit.setOnClickListener(new ExitClickListener(this));
		
		btnen.setOnClickListener(new EnglishClickListener(this,
				btncn, btnen));
		
		btncn.setOnClickListener(new ChineseClickListener(this,
				btncn, btnen));

		
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Removing the listener here pairs with adding it in onResume, so onMessage is meant to run
	 * only between the two calls.
	 */
	@Override
	public synchronized void onPause() {
		super.onPause();

		stateTracker.removeListener(this);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();

		stateTracker.addListener(this);
	}

	/**
	 * Runs before onResume, so stateTracker is already set when addListener is called. appUtil
	 * gets the dispatcher's handler before any connection attempt. Connection errors only show a
	 * toast, and the next onStart tries again while appUtil is not connected.
	 */
	@Override
	public void onStart() {
		super.onStart();

		stateTracker = MessageDispatcher.getInstance();
		appUtil = (ApplicationUtil) getApplication();
		appUtil.setHandler(stateTracker.getHandler());
		if (!appUtil.isConnected()) {
			try {
				appUtil.connect();
				appUtil.getSocket();
			} catch (IOException e) {
				Toast.makeText(this.getApplicationContext(), e.getMessage(),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(this.getApplicationContext(), e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
