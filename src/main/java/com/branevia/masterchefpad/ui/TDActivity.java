/*
 * Runs an Android order-entry screen. It sends requests to a server through appUtil.encodeMessage
 * followed by a new thread running appUtil.sendRunnable. Replies come back through onMessage and
 * are turned into grids of buttons for categories, menu items, taste categories, taste items and
 * specials. The order lines live in scrollList, which orderAdapter shows; recalcTotals writes the
 * subtotal, tax and total labels from those lines, and the send, update and print requests read
 * their amounts back from those labels. A taste panel slides in and out as the user drags on
 * mainView, and opening it adds a placeholder row that later steps remove. onStart sets appUtil
 * before anything is sent, and onResume and onPause attach and detach this screen as a message
 * listener.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.adapter.SlideListAdapter;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.MessageDispatcher;
import com.branevia.masterchefpad.base.MessageListener;
import com.branevia.masterchefpad.base.StringUtils;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.CustomAutoCompleteView;
import com.branevia.masterchefpad.compat.DialogAnimation;
import com.branevia.masterchefpad.compat.ListViewCompat;
import com.branevia.masterchefpad.compat.MenuEntry;
import com.branevia.masterchefpad.compat.MenuKeyTextWatcher;
import com.branevia.masterchefpad.compat.OptionMenu;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, MessageListener {

	/**
	 * This field is static, so every instance shares it. It starts as CommonUtils.MENU_ONE, and
	 * onCreate then overwrites it with the stored preference.
	 */
	private static String defaultMenu = CommonUtils.MENU_ONE;

	BootstrapEditText firstEdit;
	BootstrapEditText secondEdit;
	TextView labelOne;
	TextView labelTwo;
	View inflate;
	RelativeLayout rlyRightUp;
	RelativeLayout rlyRightDown;
	View tasteView;
	/**
	 * This is a percentage rate. recalcTotals multiplies the subtotal by tax1 * 0.01, so a value
	 * of 8 adds 8% tax.
	 */
	float tax1;
	private View mainView;
	String[] asName;
	String[] asCName;
	RelativeLayout rlyLeftdownmenu;
	RelativeLayout rlyRightSpecial;
	RelativeLayout rlyLeftUp;
	RelativeLayout rlyLeftDown;
	ArrayAdapter itemNoAdapter;
	private int screenW;
	private int screenH;
	/**
	 * Holds the negative of the taste panel width. A leftMargin equal to this value pushes the
	 * whole panel off the left edge, and onTouch clamps drags so the margin never goes lower.
	 */
	int intLeftOffScreen;
	LinearLayout.LayoutParams tasteLayoutParams;
	/**
	 * The upper clamp for the panel's leftMargin during a drag. At 0 the panel sits flush with the
	 * left edge.
	 */
	int intLeftMax = 0;
	private float downX;
	private float moveX;
	private float upX;
	/**
	 * onTouch reads this flag. It picks whether a drag is measured from 0 or from
	 * intLeftOffScreen, and which swipe direction counts as opening or closing.
	 */
	boolean isPanelOpen;
	private VelocityTracker velocityTracker;
	private MessageDispatcher connectionManager;
	SlideListAdapter orderAdapter;
	/**
	 * Holds the scrollList index of the row being edited or selected. showItemEditDialog
	 * recomputes it after any placeholder row is removed, because that removal shifts the indexes.
	 */
	int stringIndex;
	ApplicationUtil appUtil;
	String payAction = null;
	boolean existTable = false;
	boolean mapMenu = true;
	/**
	 * Sets the width in pixels that the left menu keeps. The taste panel width is the screen width
	 * minus this value, and isSwipeLeftFar adds it to the drag distance.
	 */
	private int menuWidth = 350;
	String sUserId = "";
	String sEmplId = "";
	String sHeader = "";
	String sCustUdef = "";
	String sCustPhone = "";
	String sAddress = "";
	String sAltAddress = "";
	String sAltPhone = "";
	String sCity = "";
	String sState = "";
	String sZipCode = "";
	String sNoteOne = "";
	String sNoteTwo = "";
	String sCustId = "";
	String sTableNo = "";
	/**
	 * Holds the order type sent as "Type". The value "4" means delivery: only then does
	 * recalcTotals add the delivery fee, and only then do the send, update and print requests
	 * carry a numeric DeliveryFee.
	 */
	String sEatType = "1";
	String sInvoiceNo = "";
	String last = "";
	/**
	 * Names the raw-SQL request whose reply is pending, so showRawReply knows how to read it. The
	 * value 7 means an invoice load, 10 an item-number search and 11 a picked item.
	 */
	int iList = 0;
	int iItem = 0;
	int iCategories = 0;
	/**
	 * Stays true until an action 20 reply stores the delivery-fee settings. While it is true,
	 * requestDeliveryFee sends the request; after that it sends nothing.
	 */
	boolean bDelivery = true;
	/**
	 * mWithDeliveryFee, deliveryFee, bDeliveryWithTax and dDeliveryTax come from the action 20
	 * reply. dDeliveryTax is a percentage that recalcTotals applies to the fee.
	 */
	boolean mWithDeliveryFee = false;
	double deliveryFee = 0.0;
	boolean bDeliveryWithTax = false;
	double dDeliveryTax = 0.0;
	String ulist = "";
	boolean firstClick = true;
	/**
	 * openPanel sets this to false and closePanel sets it back to true. When it is false, the
	 * dialogs first remove the "-> ..." placeholder row before they act.
	 */
	boolean normalMode = true;
	boolean isLocked = false;
	boolean returnMain = false;
	boolean bUpdate = true;
	int itemUpdate = -1;
	ArrayList item_names = new ArrayList();
	/**
	 * Holds the placeholder texts, English first and then Chinese. A row is treated as a
	 * placeholder when its description appears in this list. sOpen and sOpenc are both in it, but
	 * "Open" is not.
	 */
	ArrayList optionLabels = new ArrayList();
	/**
	 * openPanel writes sOpen and sOpenc into the placeholder row, as its English and Chinese
	 * descriptions.
	 */
	String sOpen = "-> Add";
	String sOpenc = "-> 加";
	String language = "";

	private Button cancelButton = null;
	private Button printButton = null;
	private Button deleteButton = null;
	private Button printReceiptButton = null;
	private Button historyButton = null;
	Button[] ltButtons = null;
	Button takeButton = null;
	private ScrollView orderScroll = null;
	private TextView labelCode = null;
	LinearLayout itemNo = null;
	CustomAutoCompleteView orderItemInput = null;
	private Button clearButton = null;
	private TextView labelCust = null;
	TextView labelamt = null;
	TextView labelTax = null;
	TextView labelTot = null;
	private Button mapButton = null;
	ListViewCompat orderItemList = null;
	boolean bInvoice = true;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy   HH:mm");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat cTime = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Holds the order lines. orderAdapter is built on this same list, so every change to it must
	 * be followed by orderAdapter.notifyDataSetChanged for the list view to catch up.
	 */
	ArrayList<OrderItem> scrollList = new ArrayList<OrderItem>();
	/**
	 * Supplies the drop-down suggestions for orderItemInput. It starts with a single prompt
	 * string, and an iList 10 reply replaces it with the item numbers found.
	 */
	public String[] hintItem = null;

	/**
	 * Builds the category buttons and selects the first one.
	 */
	@SuppressLint("NewApi")
	private void showCategories(int width, JSONArray jsonArray) {
		// The old buttons are cleared first, because each category reply rebuilds the whole grid.
		rlyRightUp.removeAllViews();
		ltButtons = new Button[jsonArray.length()];
		// i2 is the current row. It starts at -1 so that the first button, with i equal to 0,
		// moves it to row 0. btnSize is the number of buttons per row: 5, or 6 when the width is
		// over 1279.
		int i2 = -1, btnSize = 5;
		for (int i = 0; i < jsonArray.length(); i++) {
			ltButtons[i] = new Button(this);
			ltButtons[i].setFocusable(true);
			ltButtons[i].setId(1000 + i);
			try {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				if (language.equals(CommonUtils.LANG_EN)) {
					ltButtons[i].setText(jsonObject.getString("CategoryEN")
							.trim());
				}
				if (language.equals(CommonUtils.LANG_CN)) {
					ltButtons[i].setText(jsonObject.getString("CategoryCN")
							.trim());
				}
				ltButtons[i].setHint(jsonObject.getString("seq"));

			} catch (JSONException e) {

				e.printStackTrace();
			}
			ltButtons[i].setTextColor(getResources().getColor(R.color.white));
			ltButtons[i].setTextSize(15f);
			int new_height = 65;
			if (width > 1279) {
				btnSize = 6;
			}
			if (screenH > 750) {
				new_height = 75;
			}
			ltButtons[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_selector_red));
			// The 350 pixels of the left menu are taken out of the width before it is split among
			// the columns. For example, a width of 1280 gives 930 / 6 = 155 pixels per button. The
			// height is 65, or 75 when screenH is over 750.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					(width - 350) / btnSize, new_height);

			if ((i % btnSize == 0)) {
				i2++;
			}
			// The column times the button width gives the margin. For example, with btnSize 6 and
			// width 1280, i = 7 lands in column 1 and row 1, so leftMargin is 155 and topMargin is
			// 65 (or 75).
			rlp.leftMargin = i % btnSize * ((width - 350) / btnSize);
			rlp.topMargin = new_height * i2;

			rlyRightUp.addView(ltButtons[i], rlp);
		}
		// More than 10 categories shrinks orderScroll so the rest of the screen still fits: to 30%
		// of the screen height on tall screens, or to 130 pixels otherwise.
		if (jsonArray.length() > 10) {
			if (screenH > 750) {
				orderScroll.getLayoutParams().height = (int) (screenH * 0.30);
			} else {
				orderScroll.getLayoutParams().height = 130;
			}
		}
		// The tag holds each button's position in ltButtons. After this loop the first button is
		// clicked to select it, which needs at least one category; for an empty list, indexing the
		// first button throws, and onMessage's catch absorbs the exception.
		for (int i = 0; i <= ltButtons.length - 1; i++) {
			ltButtons[i].setTag(i);
			ltButtons[i].setOnClickListener(new SeqItemClickListener(this));
		}
		// default select item
		ltButtons[0].performClick();
	}

	/**
	 * Blocks the calling thread for the given number of milliseconds. An interruption is printed
	 * and otherwise ignored.
	 */
	void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each "datas" entry is split on SYMBOL_PI into an English description and a sent value. Every
	 * row whose trimmed description matches takes that sent value, and every other row with a
	 * blank sent value gets eight spaces. The list is refreshed at the end even when there were no
	 * entries.
	 */
	private void applyResultData(Intent intent) {
		String[] stringArray = intent.getStringArrayExtra("datas");
		// The child screen's invoice number is taken only when this screen does not hold one yet,
		// so an existing number is never replaced.
		if (CommonUtils.isEmptyString(sInvoiceNo)) {
			sInvoiceNo = intent.getStringExtra("invoiceNo");
		}
		if (stringArray != null) {
			for (String array : stringArray) {
				String[] array1 = array.split(CommonUtils.SYMBOL_PI);
				// An entry without the separator has only one part and is skipped.
				if (array1.length > 1) {
					for (OrderItem orderItem : scrollList) {
						if (array1[0].trim().equals(orderItem.descriptEn.trim())) {
							orderItem.sent = array1[1];
						} else {
							if (CommonUtils.isEmptyString(orderItem.sent.trim())) {
								orderItem.sent = "        ";
							}
						}
					}
				}
			}
		}
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * The tracker is obtained on the first event of a gesture. releaseVelocityTracker recycles it
	 * at ACTION_UP, so each gesture measures its own velocity.
	 */
	private void trackVelocity(MotionEvent event) {
		if (this.velocityTracker == null)
			this.velocityTracker = VelocityTracker.obtain();
		this.velocityTracker.addMovement(event);
	}

	/**
	 * Offers the three order types with ids 6, 7 and 8. The choice is handled by
	 * OrderTypeSelectListener.
	 */
	void showOrderTypeMenu(View anchor) {
		OptionMenu popupMenu = new OptionMenu(this, 0);
		MenuEntry item = new MenuEntry(6, "TakeOut In",
				this.getResources().getDrawable(R.drawable.takeout));
		item.setSelected(true);
		popupMenu.addItem(item);
		item = new MenuEntry(7, "TakeOut Call", this.getResources().getDrawable(
				R.drawable.takeoutcall));
		item.setSelected(true);
		popupMenu.addItem(item);
		item = new MenuEntry(8, "Delivery", this.getResources().getDrawable(
				R.drawable.delivery));
		item.setSelected(true);
		popupMenu.addItem(item);
		popupMenu.setOnItemSelectedListener(new OrderTypeSelectListener(this, popupMenu));
		popupMenu.setOnDismissListener(new TDOrderTypeMenuDismissCallback(this));
		popupMenu.show(anchor);
	}

	/**
	 * Replaces scrollList with the lines of a loaded invoice. Every field is read with getString,
	 * so a missing key throws a JSONException: the lines read so far stay, and the INIT_MENU
	 * request below is not sent.
	 */
	private void loadOrderItems(JSONArray resultLists) {
		try {
			scrollList.clear();
			for (int i = 0; i < resultLists.length(); i++) {
				JSONObject obj = (JSONObject) resultLists.get(i);
				OrderItem oItem = new OrderItem();
				oItem.descriptEn = obj.getString("DescriptEN").trim();
				oItem.qty = obj.getString("Qty").trim();
				oItem.price = obj.getString("Price").trim();
				oItem.sub = obj.getString("Sub").trim();
				oItem.sent = obj.getString("Sent").trim();
				oItem.foodId = obj.getString("foodId").trim();
				oItem.descriptCn = obj.getString("DescriptCN").trim();
				oItem.chef = obj.getString("chef").trim();
				oItem.fire = obj.getString("fire").trim();
				oItem.sushi = obj.getString("sushi").trim();
				oItem.bar = obj.getString("bar").trim();
				oItem.other1 = obj.getString("other1").trim();
				oItem.other2 = obj.getString("other2").trim();
				oItem.tax = obj.getString("tax").trim();
				oItem.isVoid = obj.getString("isVoid").trim();
				oItem.open = obj.getString("open").trim();
				oItem.disRate = obj.getString("disRate").trim();
				oItem.disCoupon = obj.getString("disCoupon").trim();
				oItem.disMemo = obj.getString("disMemo").trim();
				scrollList.add(oItem);
				// The adapter and the totals are refreshed after every row, so the labels always
				// match the lines added so far.
				orderAdapter.notifyDataSetChanged();
				recalcTotals();
			}
			JSONObject jsonParams = null;
			jsonParams = new JSONObject();
			// The menu is requested only after the invoice lines are in place. Its reply, action
			// 7, builds the category buttons.
			jsonParams.put(ActionCodes.ACTION_KEY, ActionCodes.INIT_MENU);
			appUtil.encodeMessage(jsonParams.toString());
			new Thread(appUtil.sendRunnable).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If valueCSV is a menu button hint split on SYMBOL_TILDE, as built by showMenuItems, then
	 * indexes 1, 5 and 7 are the three prices and 4, 6 and 8 are the size names. A blank size name
	 * falls back to S, M or L.
	 */
	final void showSizeMenu(String[] valueCSV, String itemNo, View anchor) {
		OptionMenu popupMenu = new OptionMenu(this, 0);
		String small = "";
		String medium = "";
		String large = "";
		if ("".equals(valueCSV[4].trim())) {
			small = "S";
		} else {
			small = valueCSV[4].trim();
		}
		if ("".equals(valueCSV[6].trim())) {
			medium = "M";
		} else {
			medium = valueCSV[6].trim();
		}
		if ("".equals(valueCSV[8].trim())) {
			large = "L";
		} else {
			large = valueCSV[8].trim();
		}
		// A size is offered only when its price string is not exactly "0.00". For example,
		// priceTwo "0.00" hides the medium entry, while "0" or "0.0" would still show it.
		if (!"0.00".equals(valueCSV[1])) {
			MenuEntry item = new MenuEntry(1, small, this.getResources()
					.getDrawable(R.drawable.small));
			item.setSelected(true);
			popupMenu.addItem(item);
		}
		if (!"0.00".equals(valueCSV[5])) {
			MenuEntry item = new MenuEntry(2, medium, this.getResources()
					.getDrawable(R.drawable.middle));
			item.setSelected(true);
			popupMenu.addItem(item);
		}
		if (!"0.00".equals(valueCSV[7])) {
			MenuEntry item = new MenuEntry(3, large, this.getResources()
					.getDrawable(R.drawable.large));
			item.setSelected(true);
			popupMenu.addItem(item);
		}
		popupMenu.setOnItemSelectedListener(new OptionSelectListener(this, popupMenu, small, itemNo,
				valueCSV, medium, large));
		popupMenu.setOnDismissListener(new TDSizeMenuDismissCallback(this));
		popupMenu.show(anchor);
	}

	/**
	 * Builds the menu item buttons of the selected category.
	 */
	private void showMenuItems(int width, JSONArray jsonArray) {
		// iItem is set to the number of items in the reply. Each button's id is 1000 plus its
		// position.
		rlyRightDown.removeAllViews();
		iItem = jsonArray.length();
		Button[] menuButtons = new Button[jsonArray.length()];
		int iy = -1;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				menuButtons[i] = new Button(this);
				menuButtons[i].setFocusable(true);
				menuButtons[i].setId(1000 + i);

				JSONObject jsonObject = (JSONObject) jsonArray.get(i);

				// An item with an empty English name is hidden, but it still takes its slot in the
				// grid, because the row and column come from i.
				if ("".equals(jsonObject.getString("eName"))) {
					menuButtons[i].setVisibility(View.GONE);
				}

				if (language.equals(CommonUtils.LANG_EN)) {
					menuButtons[i].setText(jsonObject.getString("eName"));
					// The hint packs the item's data joined by SYMBOL_TILDE: itemNo, priceOne, the
					// name in the other language, openPrice, sizeOne, priceTwo, sizeTwo,
					// priceThree, sizeThree, the chef, fire, sushi, bar, other1 and other2 flags,
					// taxId and note.
					menuButtons[i].setHint(jsonObject.getString("itemNo")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("priceOne")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("cName")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getBoolean("openPrice")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("sizeOne")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("priceTwo")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("sizeTwo")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("priceThree")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("sizeThree")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("chef")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("fire")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("sushi")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("bar")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("other1")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("other2")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("taxId")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("note"));
				}
				if (language.equals(CommonUtils.LANG_CN)) {
					menuButtons[i].setText(jsonObject.getString("cName"));
					menuButtons[i].setHint(jsonObject.getString("itemNo")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("priceOne")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("eName")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getBoolean("openPrice")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("sizeOne")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("priceTwo")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("sizeTwo")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("priceThree")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("sizeThree")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("chef")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("fire")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("sushi")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("bar")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("other1")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("other2")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("taxId")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("note"));
				}
				menuButtons[i].setTextColor(getResources().getColor(R.color.white));
				menuButtons[i].setTextSize(15f);
				// Buttons are 88 pixels high, or 75 when screenH is over 750. There are 5 per row,
				// or 6 when the width is over 1279.
				int new_height = 88, btnMax = 5;
				if (width > 1279) {
					btnMax = 6;
				}
				if (screenH > 750) {
					new_height = 75;
				}
				menuButtons[i].setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_selector_menu));
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						(width - 350) / btnMax, new_height);

				if (i % btnMax == 0) {
					iy++;
				}
				rlp.leftMargin = (width - 350) / btnMax * (i % btnMax);
				rlp.topMargin = new_height * iy;
				rlyRightDown.addView(menuButtons[i], rlp);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i <= menuButtons.length - 1; i++) {
			menuButtons[i].setTag(i);
			menuButtons[i]
					.setOnClickListener(new TDItemButtonClickListener(this,
							menuButtons));
		}
	}

	/**
	 * Called for resultCode 1. It copies the customer fields from the result Intent.
	 */
	private void openUserInfo(Intent data) {
		sCustUdef = data.getStringExtra("uid");
		sCustPhone = data.getStringExtra("phone");
		sAddress = data.getStringExtra("address");
		sCity = data.getStringExtra("city");
		sState = data.getStringExtra("state");
		sZipCode = data.getStringExtra("zip");
		// The alternate address line is built as "city state zip" from the three separate fields.
		sAltAddress = sCity + " " + sState + " " + sZipCode;
		sEatType = data.getStringExtra("type");
		sNoteOne = data.getStringExtra("note1");
		sNoteTwo = data.getStringExtra("note2");
		sCustId = data.getStringExtra("CustId");
		// The label shows the phone alone when the customer's uid is blank, and "uid-phone"
		// otherwise.
		if (StringUtils.isBlank(sCustUdef))
			labelCust.setText(sCustPhone);
		else
			labelCust.setText(sCustUdef + "-" + sCustPhone);
	}

	/**
	 * The hint text and the current eat type are passed to the customer screen. Its result comes
	 * back through onActivityResult, which switches on resultCode only.
	 */
	void openUserInfo(String hint) {
		Intent intent = new Intent();
		intent.putExtra("userInfo", hint);
		intent.putExtra("eattype", sEatType);
		intent.setClass(this, UserinfoActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Units are pixels per second because of the 1000 ms argument. The direction is dropped, since
	 * callers test direction from downX and upX.
	 */
	private int getSwipeVelocity() {
		this.velocityTracker.computeCurrentVelocity(1000);
		return Math.abs((int) this.velocityTracker.getXVelocity());
	}

	/**
	 * Builds the special item buttons.
	 */
	private void showSpecialItems(int width, JSONArray jsonArray) {
		// Same grid layout as showMenuItems, but button ids start at 3000 and the buttons use
		// their own background.
		rlyRightSpecial.removeAllViews();
		iItem = jsonArray.length();
		Button[] specialButtons = new Button[iItem];
		int row = -1;
		for (int i = 0; i < iItem; i++) {
			specialButtons[i] = new Button(this);
			specialButtons[i].setFocusable(true);
			specialButtons[i].setId(3000 + i);
			// Here the try is inside the loop. A bad entry leaves its button without text and
			// hint, shows a Toast, and the next entries are still built.
			try {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				if ("".equals(jsonObject.getString("Ename").trim())) {
					specialButtons[i].setVisibility(View.GONE);
				}
				if (language.equals(CommonUtils.LANG_EN)) {
					specialButtons[i].setText(jsonObject.getString("Ename").trim());
					// The hint holds Itemno, Price, the name in the other language, openPrice and
					// taxId, joined by SYMBOL_TILDE.
					specialButtons[i].setHint(jsonObject.getString("Itemno")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("Price")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("Cname").trim()
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getBoolean("openPrice")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("taxId"));
				}
				if (language.equals(CommonUtils.LANG_CN)) {
					specialButtons[i].setText(jsonObject.getString("Cname").trim());
					specialButtons[i].setHint(jsonObject.getString("Itemno")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("Price")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("Ename").trim()
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getBoolean("openPrice")
							+ CommonUtils.SYMBOL_TILDE
							+ jsonObject.getString("taxId"));
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			specialButtons[i].setTextColor(getResources().getColor(R.color.white));
			specialButtons[i].setTextSize(15f);
			int new_height = 88, btnMax = 5;
			if (width > 1279) {
				btnMax = 6;
			}
			if (screenH > 750) {
				new_height = 75;
			}
			specialButtons[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_selector_spect));
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					(width - 350) / btnMax, new_height);

			if (i % btnMax == 0) {
				row++;
			}
			rlp.leftMargin = i % btnMax * ((width - 350) / btnMax);
			rlp.topMargin = new_height * row;
			rlyRightSpecial.addView(specialButtons[i], rlp);
		}
		for (int i = 0; i <= specialButtons.length - 1; i++) {
			specialButtons[i].setTag(i);
			specialButtons[i].setOnClickListener(new TDModifierButtonClickListener(
					this, specialButtons));
		}
	}

	/**
	 * The previous rows and customer label are cleared before the request goes out. Any eat type
	 * other than exactly "TakeOut" shows "D" and is taken as delivery ("4"), whose fee settings are
	 * asked for first if this screen has none yet.
	 */
	private void loadInvoice(Intent intent) {
		sInvoiceNo = intent.getStringExtra("invono");
		sEatType = intent.getStringExtra("eattype");
		if(sEatType.equals("TakeOut")){
			takeButton.setText("T");
		}else{
			takeButton.setText("D");
			sEatType = "4";
			requestDeliveryFee();
		}
		orderAdapter.removeAll();
		recalcTotals();
		labelCust.setText("");
		// iList 7 tells showRawReply to read the reply as invoice lines with 13 columns.
		iList = 7;
		printReceiptButton.setEnabled(true);
		// quotes are doubled so the invoice number stays a literal
		String str1 = "select itemno,quantity,price,amount,c_desc,e_desc,p_time,chef,fire,sushi,bar,other1,other2 from items where invno = '"
				+ String.valueOf(sInvoiceNo).replace("'", "''") + "'";
		// The SQL is wrapped with SYMBOL_PI, then "0", "Freetable" and the query, the last three
		// separated by SYMBOL_NOT_EQUAL.
		str1 = CommonUtils.SYMBOL_PI + "0"
				+ CommonUtils.SYMBOL_NOT_EQUAL + "Freetable"
				+ CommonUtils.SYMBOL_NOT_EQUAL + str1;
		appUtil.encodeMessage(str1);
		new Thread(appUtil.sendRunnable).start();
	}

	/** Asks for the delivery fee settings while this screen has none; reply 20 clears bDelivery. */
	void requestDeliveryFee() {
		if (bDelivery) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_DELIVERY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			appUtil.encodeMessage(jsonObject.toString());
			new Thread(appUtil.sendRunnable).start();
		}
	}

	/**
	 * Init Menu
	 */
	private void loadInitialData() {
		// Reads the waiter name, user id and invoice number from the launching Intent. onStart
		// later uses sInvoiceNo to choose between loading that invoice and loading the menu.
		Bundle extras = getIntent().getExtras();
		sEmplId = extras.getString("user");
		sUserId = extras.getString("userId");
		sInvoiceNo = extras.getString("invoiceNo");
		// The customer id and phone are still empty at this point, so the header carries the
		// waiter only, with empty Cust and phone parts.
		sHeader = new StringBuilder().append("Waiter:").append(sEmplId.trim())
				.append(" Cust:").append(sCustUdef).append(" phone:")
				.append(sCustPhone).toString();
		labelCode.setText(sEmplId);
		// asName and asCName are parallel: the button at index i shows one array and keeps the
		// other as its hint. Index 7 is "Open" in both.
		asName = new String[8];
		asName[0] = "Only";
		asName[1] = "Extra";
		asName[2] = "Little";
		asName[3] = "Add";
		asName[4] = "Chg";
		asName[5] = "No";
		asName[6] = "Side";
		asName[7] = "Open";

		sOpen = "-> Add";
		asCName = new String[8];
		asCName[0] = "仅";
		asCName[1] = "多";
		asCName[2] = "少";
		asCName[3] = "加";
		asCName[4] = "改";
		asCName[5] = "不";
		asCName[6] = "边";
		asCName[7] = "Open";

		sOpenc = "-> 加";
		// These texts match the "-> ..." placeholder rows in both languages, which is how the
		// placeholder-removal loops find them.
		optionLabels.add("-> Only");
		optionLabels.add("-> Extra");
		optionLabels.add("-> Little");
		optionLabels.add("-> Add");
		optionLabels.add("-> Chg");
		optionLabels.add("-> No");
		optionLabels.add("-> Side");
		optionLabels.add("-> 仅");
		optionLabels.add("-> 多");
		optionLabels.add("-> 少");
		optionLabels.add("-> 加");
		optionLabels.add("-> 改");
		optionLabels.add("-> 不");
		optionLabels.add("-> 边");
		Button[] ts = new Button[asName.length];
		int it = -1;
		// Eight buttons, four per row, make two rows. Each button is 75 pixels wide, or 110 when
		// screenW is over 1024, and 55 pixels high.
		for (int i = 0; i < asName.length; i++) {
			ts[i] = new Button(this);
			ts[i].setId(100 + i);
			if (language.equals(CommonUtils.LANG_EN)) {
				ts[i].setText(asName[i]);
				ts[i].setHint(asCName[i]);
			}
			if (language.equals(CommonUtils.LANG_CN)) {
				ts[i].setText(asCName[i]);
				ts[i].setHint(asName[i]);
			}
			ts[i].setTextColor(getResources().getColor(R.color.white));
			ts[i].setTextSize(15f);

			ts[i].getPaint().setFakeBoldText(true);
			int width = 75;
			if (screenW > 1024) {
				width = 110;
			}
			ts[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_selector_menu));
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					width, 55);

			if ((i % 4) == 0) {
				it++;
			}
			// For example, i = 5 at a width of 75 lands in column 1 of row 1, so leftMargin is 78
			// and topMargin is 57. The extra 3 and 2 pixels are fixed insets.
			rlp.leftMargin = (i % 4 * width) + 3;
			rlp.topMargin = (55 * it) + 2; // height of the button = 55
			rlyLeftdownmenu.addView(ts[i], rlp);
		}
		for (int i = 0; i <= ts.length - 1; i++) {
			ts[i].setTag(i);
			ts[i].setOnClickListener(new ItemSelectClickListener(this, ts));
		}
	}

	/**
	 * Builds the taste category buttons and requests the tastes of the first one.
	 */
	private void showTastes(int width, JSONArray jsonArray) {
		// Builds one button per taste category in rlyLeftDown. Ids start at 200, and the hint is
		// TasteCateNo.
		Button[] ts = new Button[jsonArray.length()];
		int it = -1;
		for (int i = 0; i < jsonArray.length(); i++) {
			ts[i] = new Button(this);
			ts[i].setId(200 + i);
			try {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				if (language.equals(CommonUtils.LANG_EN)) {
					ts[i].setText(jsonObject.getString("TasteNameEN"));
				}
				if (language.equals(CommonUtils.LANG_CN)) {
					ts[i].setText(jsonObject.getString("TasteNameCN"));
				}
				ts[i].setHint(jsonObject.getString("TasteCateNo"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ts[i].setTextColor(getResources().getColor(R.color.white));
			// The first category is marked in red, and its tastes are requested at once. The
			// action 10 reply fills rlyLeftUp through showLeftUpItems.
			if (i == 0) {
				ts[i].setTextColor(getResources().getColor(R.color.red));
				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put(ActionCodes.ACTION_KEY, ActionCodes.TASTE_ITEMS);
					jsonParams.put("TasteCateNo", ts[i].getHint());
					appUtil.encodeMessage(jsonParams.toString());
					new Thread(appUtil.sendRunnable).start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			ts[i].setTextSize(15f);
			ts[i].getPaint().setFakeBoldText(true);
			// Buttons are 90 pixels wide, or 120 when screenW is over 1024, placed four per row
			// with the same insets as the modifier buttons.
			int width2 = 90;
			if (screenW > 1024) {
				width2 = 120;
			}
			ts[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_selector_menu));
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					width2, 55);

			if ((i % 4) == 0) {
				it++;
			}
			rlp.leftMargin = (i % 4 * width2) + 3;
			rlp.topMargin = (55 * it) + 2; // height of the button = 55
			rlyLeftDown.addView(ts[i], rlp);
		}
		for (int i = 0; i <= ts.length - 1; i++) {
			ts[i].setTag(i);
			ts[i].setOnClickListener(new TasteCateClickListener(this, ts));
		}
	}

	/**
	 * When the panel is open, the first placeholder row is removed before the dialog opens, so an
	 * open item is not added next to a "-> ..." row.
	 */
	final void showOpenItemDialog() {
		if (!normalMode) {
			for (int i = 0; i < scrollList.size(); i++) {
				OrderItem item = scrollList.get(i);
				if (language.equals(CommonUtils.LANG_EN)) {
					if (optionLabels.contains(item.descriptEn)) {
						scrollList.remove(i);
						orderAdapter.notifyDataSetChanged();
						break;
					}
				}
				if (language.equals(CommonUtils.LANG_CN)) {
					if (optionLabels.contains(item.descriptCn)) {
						scrollList.remove(i);
						orderAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		// firstEdit and secondEdit are replaced with the name and price fields of this new
		// dialog's view, so their earlier values are dropped.
		inflate = LayoutInflater.from(this).inflate(R.layout.open, null);
		firstEdit = (BootstrapEditText) inflate.findViewById(R.id.txtName);
		secondEdit = (BootstrapEditText) inflate.findViewById(R.id.txtPrice);
		labelOne = (TextView) inflate.findViewById(R.id.tvName);
		labelTwo = (TextView) inflate.findViewById(R.id.tvPrice);
		firstEdit.setSelectAllOnFocus(true);
		CompatAlertDialog dialog = CompatAlertDialog.create(this);
		dialog
				.setTitleText(getString(R.string.msg_info_title))
				.setIcon(getResources().getDrawable(R.drawable.custno))
				.setMessage("Open Item")
				.setCancelOnTouchOutside(false)
				.setDuration(700)
				.setAnimation(DialogAnimation.Slidetop)
				.setCustomView(inflate, this)
				.setPositiveButton(getString(R.string.ok), true)
				.setNegativeButton(getString(R.string.cancel), true)
				.setPositiveButton(new OpenPriceConfirmClickListener(this,
						dialog))
				.setNegativeButton(new DismissClickListener(this,
						dialog)).show();
	}

	/**
	 * Builds the taste item buttons of the selected taste category.
	 */
	private void showLeftUpItems(int width, JSONArray jObj) {
		// Builds the taste item buttons in rows of six. Ids start at 300, and the hint holds
		// itemno, price, the name in the other language, open and tax, joined by SYMBOL_TILDE.
		rlyLeftUp.removeAllViews();
		iItem = jObj.length();
		Button tasteButtons[] = new Button[iItem];
		int row = -1;
		for (int i = 0; i < iItem; i++) {
			tasteButtons[i] = new Button(this);
			tasteButtons[i].setId(300 + i);
			try {
				JSONObject objItem = (JSONObject) jObj.get(i);

				// An empty English name hides the button, but its grid slot is kept.
				if ("".equals(objItem.getString("eName"))) {
					tasteButtons[i].setVisibility(View.GONE);
				}
				if (language.equals(CommonUtils.LANG_EN)) {
					tasteButtons[i].setText(objItem.getString("eName"));
					tasteButtons[i]
							.setHint(objItem.getString("itemno")
									+ CommonUtils.SYMBOL_TILDE
									+ objItem.getString("price")
									+ CommonUtils.SYMBOL_TILDE
									+ objItem.getString("cName")
									+ CommonUtils.SYMBOL_TILDE
									+ objItem.getBoolean("open")
									+ CommonUtils.SYMBOL_TILDE
									+ objItem.getString("tax"));
				}
				if (language.equals(CommonUtils.LANG_CN)) {
					tasteButtons[i].setText(objItem.getString("cName"));
					tasteButtons[i]
							.setHint(objItem.getString("itemno")
									+ CommonUtils.SYMBOL_TILDE
									+ objItem.getString("price")
									+ CommonUtils.SYMBOL_TILDE
									+ objItem.getString("eName")
									+ CommonUtils.SYMBOL_TILDE
									+ objItem.getBoolean("open")
									+ CommonUtils.SYMBOL_TILDE
									+ objItem.getString("tax"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			tasteButtons[i].setTextColor(getResources().getColor(R.color.black));
			tasteButtons[i].setTextSize(15f);
			tasteButtons[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_selector_item));
			// For example, a width of 1280 gives 930 / 6 = 155 per button. i = 8 is then in column
			// 2 of row 1, with leftMargin 311 and topMargin 78.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					(width - 350) / 6, 78);

			if (i % 6 == 0) {
				row++;
			}
			rlp.leftMargin = (width - 350) / 6 * (i % 6) + 1;
			rlp.topMargin = row * 78; // height of the button = 78
			rlyLeftUp.addView(tasteButtons[i], rlp);
		}

		for (int i = 0; i <= tasteButtons.length - 1; i++) {
			tasteButtons[i].setTag(i);
			tasteButtons[i].setOnClickListener(new TasteSelectClickListener(
					this, tasteButtons));
		}
	}

	private void initViews() {
		// The screen size is read first, because the scroll heights and the panel width below are
		// derived from it.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenW = displayMetrics.widthPixels;
		screenH = displayMetrics.heightPixels;
		mainView = findViewById(R.id.tdmain);
		tasteView = findViewById(R.id.tdtast);
		rlyLeftUp = (RelativeLayout) findViewById(R.id.rlyLeftup);
		ScrollView leftUpScroll = (ScrollView) findViewById(R.id.rlyLeftupscroll);
		orderScroll = (ScrollView) findViewById(R.id.categoryscroll);
		ScrollView fooditemscroll = (ScrollView) findViewById(R.id.fooditemscroll);
		itemNo = (LinearLayout) findViewById(R.id.layQuick);
		clearButton = (Button) findViewById(R.id.tdbtnQuick);
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		orderItemInput = (CustomAutoCompleteView) findViewById(R.id.txtItemNo);
		orderItemInput.setMaxLines(1);
		// The phone input type brings up a numeric keypad for typing item numbers.
		orderItemInput.setInputType(InputType.TYPE_CLASS_PHONE);
		hintItem = new String[] { getString(R.string.msg_menu_key_input) };
		orderItemInput
				.setOnItemClickListener(new ItemSearchResultClickListener(this));
		orderItemInput.addTextChangedListener(new MenuKeyTextWatcher(this));
		itemNoAdapter = new ArrayAdapter(this,
				R.drawable.cust_dropdown_list, hintItem);
		orderItemInput.setAdapter(itemNoAdapter);
		// The left scroll area fills the screen height minus 115 pixels, and the food item area
		// gets half the screen height.
		leftUpScroll.getLayoutParams().height = screenH - 115;
		fooditemscroll.getLayoutParams().height = (int) (screenH * 0.5);
		rlyLeftDown = (RelativeLayout) findViewById(R.id.rlyLeftdown);
		rlyLeftdownmenu = (RelativeLayout) findViewById(R.id.rlyLeftdownmenu);
		rlyRightUp = (RelativeLayout) findViewById(R.id.rlyRightup);
		rlyRightDown = (RelativeLayout) findViewById(R.id.rlyRightdown);
		rlyRightSpecial = (RelativeLayout) findViewById(R.id.rlyRightSpecial);
		takeButton = (Button) findViewById(R.id.tdbtnType);
		takeButton.setText("T.Out In");
		takeButton.setOnClickListener(new TDViewClickListener(this));
		historyButton = (Button) findViewById(R.id.tdbtnHisList);
		historyButton.setOnClickListener(new TDUpdateClickListener(this));
		cancelButton = (Button) findViewById(R.id.tdbtnCancel);
		cancelButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.tdbtnDelete);
		deleteButton.setOnClickListener(this);
		printButton = (Button) findViewById(R.id.tdbtnPrint);
		printButton.setOnClickListener(this);
		printReceiptButton = (Button) findViewById(R.id.tdbtnPrintRecive);
		printReceiptButton.setOnClickListener(this);
		printReceiptButton.setEnabled(false);
		orderItemList = (ListViewCompat) findViewById(R.id.tdlist);
		labelCode = (TextView) findViewById(R.id.tdtxtWaiter);
		labelCust = (TextView) findViewById(R.id.tdtxtCust);
		labelCust.setOnClickListener(new TDClearClickListener(this));
		mapButton = (Button) findViewById(R.id.tdbtnMap);
		mapButton.setOnClickListener(new MapNavigateClickListener(this));
		labelamt = (TextView) findViewById(R.id.tdtxtamt);
		labelTax = (TextView) findViewById(R.id.tdtxttax);
		labelTot = (TextView) findViewById(R.id.tdtxttot);
		orderAdapter = new SlideListAdapter(this, scrollList);
		orderItemList.setAdapter(orderAdapter);
		orderItemList.setOnItemClickListener(this);
		orderItemList.setOnItemLongClickListener(this);
		// The taste panel is sized to screenW minus menuWidth and starts hidden at minus that
		// width. For example, screenW 1280 gives a width of 930 and a leftMargin of -930.
		tasteLayoutParams = (LinearLayout.LayoutParams) tasteView.getLayoutParams();
		tasteLayoutParams.width = (screenW - menuWidth);
		intLeftOffScreen = (-tasteLayoutParams.width);
		tasteLayoutParams.leftMargin = intLeftOffScreen;
		mainView.getLayoutParams().width = screenW;
	}

	/**
	 * Called for resultCode 3. It clears the lines, totals, invoice number and customer texts.
	 * Unlike the delete button, it keeps sCustId, sCity, sState and sZipCode.
	 */
	private void onPaymentDone() {
		Toast.makeText(getApplicationContext(), "Paid success....", Toast.LENGTH_SHORT).show();
		orderAdapter.removeAll();
		recalcTotals();
		sInvoiceNo = "";
		labelCust.setText("");
		sNoteOne = "";
		sNoteTwo = "";
		sAddress = "";
		sAltAddress = "";
		sCustPhone = "";
		sCustUdef = "";
	}

	/**
	 * Shows the save prompt only for an order that has lines but no invoice number. In every other
	 * case it goes straight to MainActivity and finishes. Any exception is shown as a Toast.
	 */
	private void goBackToMain() {
		try {
			if (CommonUtils.isEmptyString(sInvoiceNo)) {
				if (scrollList.size() > 0) { // no invoice no and order exists
					CompatAlertDialog alertDialog = CompatAlertDialog
							.create(this);
					alertDialog
							.setTitleText(getString(R.string.msg_info_title))
							.setMessage(getString(R.string.msg_save_message))
							.setIcon(
									getResources().getDrawable(
											R.drawable.custno))
							.setCancelOnTouchOutside(false).setDuration(700)
							.setAnimation(DialogAnimation.Slidetop)
							.setPositiveButton(getString(R.string.save), true)
							.setNegativeButton(getString(R.string.no), true)
							.setPositiveButton(
									new TDConfirmDialogClickListener(this,
											alertDialog))
							.setNegativeButton(new TDHomeClickListener(this,
									alertDialog)).show();
				} else {
					// Opens MainActivity with empty back, view and user extras, then finishes this
					// screen.
					Intent intent = new Intent();
					intent.putExtra("back", "");
					intent.putExtra("view", "");
					intent.putExtra("user", "");
					intent.setClass(this, MainActivity.class);
					startActivityForResult(intent, 0);
					finish();
				}
			} else {
				Intent intent = new Intent();
				intent.putExtra("back", "");
				intent.putExtra("view", "");
				intent.putExtra("user", "");
				intent.setClass(this, MainActivity.class);
				startActivityForResult(intent, 0);
				finish();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Refreshes the totals first, because sendOrder copies them from the labels. It then counts
	 * the lines not yet sent.
	 */
	final void printOrder() {
		recalcTotals();
		printReceiptButton.setEnabled(true);
		int i = 0;
		for (int i2 = 0; i2 < scrollList.size(); i2++) {
			OrderItem orderItem = scrollList.get(i2);
			// The outer test also lets "Void" lines through, but only blank or "00:00:00" sent
			// values are counted. For example, lines with sent values "12:01:00", "" and
			// "00:00:00" give i = 2.
			if (CommonUtils.isEmptyString(orderItem.sent.trim())
					|| "00:00:00".equals(orderItem.sent.trim())
					|| "Void".equals(orderItem.qty)) {
				if (CommonUtils.isEmptyString(orderItem.sent.trim())
						|| "00:00:00".equals(orderItem.sent.trim()))
					i++;
			}
		}
		// The order goes out only when at least one line is unsent. sendOrder then sends every
		// line, including those already sent.
		if (i > 0)
			sendOrder();
	}

	/**
	 * Sends the whole scrollList as SentList under SEND_ORDER, together with the order type,
	 * invoice number, user and label totals.
	 */
	private void sendOrder() {
		JSONObject jsonParams = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		for (OrderItem orderItem : scrollList) {
			jsonArray.put(orderItemToJson(orderItem));
		}
		try {
			jsonParams.put(ActionCodes.ACTION_KEY, ActionCodes.SEND_ORDER);
			jsonParams.put("Type", sEatType);
			jsonParams.put("Invono", sInvoiceNo);
			jsonParams.put("UserId", sUserId);
			jsonParams.put("UserInfo", sEmplId);
			// The totals are sent as the label text, so they are only as current as the last
			// recalcTotals call.
			jsonParams.put("Total", labelTot.getText());
			jsonParams.put("Tax", labelTax.getText());
			jsonParams.put("Amount", labelamt.getText());
			jsonParams.put("ServiceFee", "0");
			// A numeric delivery fee is sent only for type "4". Every other type sends the string
			// "0".
			if (sEatType.equals("4")) {
				jsonParams.put("DeliveryFee", deliveryFee);
			} else {
				jsonParams.put("DeliveryFee", "0");
			}
			jsonParams.put("CustId", sCustId);
			jsonParams.put("SentList", jsonArray);
			appUtil.encodeMessage(jsonParams.toString());
			new Thread(appUtil.sendRunnable).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The clearing happens only when TDResetClickListener is triggered; cancelling goes to
	 * TDDismissClickListener.
	 */
	final void confirmClearAll() {
		CompatAlertDialog dialog = CompatAlertDialog.create(this);
		dialog
				.setTitleText(getString(R.string.msg_info))
				.setMessage(getString(R.string.msg_delete_all_item))
				.setIcon(getResources().getDrawable(R.drawable.custno))
				.setCancelOnTouchOutside(false).setDuration(700)
				.setAnimation(DialogAnimation.Slidetop)
				.setPositiveButton(getString(R.string.ok), true)
				.setNegativeButton(getString(R.string.cancel), true)
				.setPositiveButton(new TDResetClickListener(this, dialog))
				.setNegativeButton(new TDDismissClickListener(this, dialog))
				.show();
	}

	/**
	 * Called at ACTION_UP, after trackVelocity has already run for the same event, so the tracker
	 * exists here. Setting it to null makes the next gesture obtain a new one.
	 */
	private void releaseVelocityTracker() {
		this.velocityTracker.recycle();
		this.velocityTracker = null;
	}
	/**
	 * Builds the same payload as sendOrder but with UPDATE_ORDER. It does not call recalcTotals,
	 * so it sends whatever the labels show.
	 */
	final void sendUpdate() {
		JSONObject jobject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		for (OrderItem orderItem : scrollList) {
			jsonArray.put(orderItemToJson(orderItem));
		}
		try {
			jobject.put(ActionCodes.ACTION_KEY, ActionCodes.UPDATE_ORDER);
			jobject.put("Type", sEatType);
			jobject.put("Invono", sInvoiceNo);
			jobject.put("UserId", sUserId);
			jobject.put("UserInfo", sEmplId);
            jobject.put("Total", labelTot.getText());
            jobject.put("Tax", labelTax.getText());
            jobject.put("Amount", labelamt.getText());
            if(sEatType.equals("4")){
            	jobject.put("DeliveryFee", deliveryFee);
            }else{
            	jobject.put("DeliveryFee", "0");
            }
            jobject.put("ServiceFee", "0");
			jobject.put("CustId", sCustId);
			jobject.put("SentList", jsonArray);
			appUtil.encodeMessage(jobject.toString());
			new Thread(appUtil.sendRunnable).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns to normal mode and removes the first placeholder row. The slide task is then started
	 * with -30, the opposite sign of openPanel's 30.
	 */
	private void closePanel() {
		this.normalMode = true;
		for (int i = 0; i < scrollList.size(); i++) {
			OrderItem item = scrollList.get(i);
			if (language.equals(CommonUtils.LANG_EN)) {
				if (optionLabels.contains(item.descriptEn)) {
					scrollList.remove(i);
					orderAdapter.notifyDataSetChanged();
					break;
				}
			}
			if (language.equals(CommonUtils.LANG_CN)) {
				if (optionLabels.contains(item.descriptCn)) {
					scrollList.remove(i);
					orderAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
		// Placeholder rows are recognised by their "-> ..." text in optionLabels. Only the first match is
		// removed and the loop breaks at once, so the index shift from remove() never skips a row.
		new SlideAnimationTask(this).execute(new Integer[]{-30});
	}
	/**
	 * The first call requests the taste categories and, if there are lines, appends a "-> Add"
	 * placeholder row. Every call then enters panel mode and starts the slide. Any exception is
	 * swallowed.
	 */
	private void openPanel() {
		try {
			// iCategories acts as a once-only guard: after it becomes 1, later opens skip both the
			// request and the placeholder.
			if (this.iCategories == 0) {
				this.iCategories = 1;
				JSONObject jsonParams2 = new JSONObject();
				jsonParams2.put(ActionCodes.ACTION_KEY, ActionCodes.TASTE_CATEGORIES);
				appUtil.encodeMessage(jsonParams2.toString());
				new Thread(appUtil.sendRunnable).start();
				new Thread(appUtil.sendRunnable).start();
				if (scrollList.size() > 0) {
					OrderItem item = scrollList.get(scrollList.size() - 1);
					OrderItem iopen = new OrderItem();
					iopen.descriptEn = sOpen;
					iopen.qty = "";
					iopen.price = "";
					iopen.sub = "";
					iopen.sent = "";
					iopen.foodId = "";
					iopen.descriptCn = sOpenc;
					iopen.open = "0";
					// The placeholder copies the chef, fire, sushi, bar, other1 and other2 flags
					// of the last line, and is then selected as the current row.
					iopen.chef = item.chef;
					iopen.fire = item.fire;
					iopen.sushi = item.sushi;
					iopen.bar = item.bar;
					iopen.other1 = item.other1;
					iopen.other2 = item.other2;
					scrollList.add(iopen);
					orderAdapter.notifyDataSetChanged();
					orderItemList.setSelection(scrollList.size() - 1);
					orderAdapter.setSelectedPosition(scrollList.size() - 1);
					stringIndex = scrollList.size() - 1;
				}
			}
			// normalMode is set to false even when no placeholder was added.
			this.normalMode = false;
			new SlideAnimationTask(this).execute(new Integer[]{30});
		} catch (Exception e) {
		}
	}

	/**
	 * A leftward swipe counts as far enough when its length plus menuWidth is more than half the
	 * screen, or its speed is over 200 pixels per second. For example, screenW 1280, downX 800 and
	 * upX 400 give 400 + 350 = 750, which is more than 640.
	 */
	private boolean isSwipeLeftFar() {
		return this.downX - this.upX + this.menuWidth > this.screenW / 2
				|| getSwipeVelocity() > 200;
	}

	/**
	 * A rightward swipe counts as far enough when it covers more than half the screen width, or
	 * its speed is over 200 pixels per second.
	 */
	private boolean isSwipeRightFar() {
		return this.upX - this.downX > screenW / 2
				|| getSwipeVelocity() > 200;
	}

	/**
	 * The placeholder is removed first, then the tapped row is edited (nothing, when it was the
	 * placeholder). The price field is locked when open is "False" in any case (menu lines carry
	 * "false", reloaded ones "False").
	 */
	private void showItemEditDialog() {
		// The tapped row is captured before any removal, so its new index can be found after the
		// rows shift.
		OrderItem tapped = scrollList.get(stringIndex);
		if (!normalMode) {
			for (int i = 0; i < scrollList.size(); i++) {
				OrderItem item = scrollList.get(i);
				if (language.equals(CommonUtils.LANG_EN)) {
					if (optionLabels.contains(item.descriptEn)) {
						scrollList.remove(i);
						orderAdapter.notifyDataSetChanged();
						break;
					}
				}
				if (language.equals(CommonUtils.LANG_CN)) {
					if (optionLabels.contains(item.descriptCn)) {
						scrollList.remove(i);
						orderAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		// A tapped placeholder is gone now and has nothing to edit; the rows after it moved up.
		if (!scrollList.contains(tapped))
			return;
		stringIndex = scrollList.indexOf(tapped);
		inflate = LayoutInflater.from(this).inflate(R.layout.items, null);
		firstEdit = (BootstrapEditText) inflate.findViewById(R.id.txtqty);
		secondEdit = (BootstrapEditText) inflate.findViewById(R.id.txtsub);
		OrderItem item = scrollList.get(stringIndex);
		firstEdit.setText(item.qty);
		firstEdit.setSelectAllOnFocus(true);
		if ("False".equalsIgnoreCase(item.open)) {
			secondEdit.setEnabled(false);
		}
		secondEdit.setText(item.price);
		secondEdit.setSelectAllOnFocus(true);
		CompatAlertDialog dialog = CompatAlertDialog.create(this);
		dialog
				.setTitleText(getString(R.string.msg_info_title))
				.setIcon(getResources().getDrawable(R.drawable.custno))
				.setMessage("Celery,Mushrooms,Peas&Carrots")
				.setCancelOnTouchOutside(false).setDuration(700)
				.setAnimation(DialogAnimation.Slidetop)
				.setCustomView(inflate, this)
				.setPositiveButton(getString(R.string.ok), true)
				.setNegativeButton(getString(R.string.cancel), true)
				.setNeutralButton(getString(R.string.delete), true)
				.setPositiveButton(
						new TDQuantityConfirmClickListener(this,
								dialog))
				.setNegativeButton(
						new TDCancelClickListener(this, dialog))
				.setNeutralButton(
						new TDDeleteClickListener(this, dialog))
				.show();
	}

	/**
	 * Up to the left of down while the panel is open.
	 */
	private boolean isSwipeClosing() {
		return (this.upX - this.downX < 0.0F) && (this.isPanelOpen);
	}

	/**
	 * Up to the right of down while the panel is closed.
	 */
	private boolean isSwipeOpening() {
		return (this.upX - this.downX > 0.0F) && (!this.isPanelOpen);
	}

	/**
	 * Returns null if a put fails. Callers put the result straight into their JSONArray.
	 */
	public JSONObject orderItemToJson(OrderItem order) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("DescriptEN", order.descriptEn);
			jsonObject.put("Qty", order.qty);
			jsonObject.put("Sub", order.sub);
			jsonObject.put("Price", order.price);
			jsonObject.put("Sent", order.sent);
			jsonObject.put("DescriptCN", order.descriptCn);
			// foodId is written under the key "itemNo", while loadOrderItems reads it from
			// "foodId".
			jsonObject.put("itemNo", order.foodId);
			jsonObject.put("open", order.open);
			jsonObject.put("chef", order.chef);
			jsonObject.put("fire", order.fire);
			jsonObject.put("sushi", order.sushi);
			jsonObject.put("bar", order.bar);
			jsonObject.put("other1", order.other1);
			jsonObject.put("other2", order.other2);
			jsonObject.put("tax", order.tax);
			jsonObject.put("isVoid", order.isVoid);
			jsonObject.put("disRate", order.disRate);
			jsonObject.put("disCoupon", order.disCoupon);
			jsonObject.put("disMemo", order.disMemo);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Nothing happens when the window has no decor view yet.
	 */
	public void hideKeyboard() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@SuppressLint({ "DefaultLocale", "NewApi" })
	@Override
	public void onMessage(Message msg) {
		try {
			// Raw-SQL replies and the lost-connection text are not JSON: they go to showRawReply,
			// which reads them as the answer to the pending raw request (iList). Any malformed or
			// unknown message is dropped silently.
			final String globalMessage = msg.obj.toString();
			// After the Toast, this text still goes on to the raw path below, because it does not
			// start with "{".
			if ("server lost please check! Reset connection....".equals(globalMessage)) {
				Toast.makeText(getApplicationContext(),
						"server lost please check! Reset connection....", 0)
						.show();
			}
			if (!globalMessage.startsWith("{")) {
				showRawReply(globalMessage);
				return;
			}
			// The width is measured again for each message, so the grids follow the current
			// display width.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			JSONObject obj = new JSONObject(globalMessage);
			int actionCode = obj.getInt("actionCode");
			switch (actionCode) {
			// The codes map to handlers as follows: 7 categories, 8 menu items, 9 taste
			// categories, 10 taste items, 11 specials, 12 the invoice number after a send, 14 the
			// lines of an invoice, 15 a finished action, 20 the delivery-fee settings.
			case 7:
				String strLists = obj.getString("resultLists");
				showCategories(width, new JSONArray(strLists));
				break;
			case 8:
				this.mapMenu = true;
				final String strListsriNo = obj.getString("resultLists");
				showMenuItems(width, new JSONArray(strListsriNo));
				break;
			case 9:
				final String strListsTast = obj.getString("resultLists");
				showTastes(width, new JSONArray(strListsTast));
				break;
			case 10:
				final String strListsSub = obj.getString("resultLists");
				showLeftUpItems(width, new JSONArray(strListsSub));
				break;
			case 11:
				final String resultsSku = obj.getString("resultLists");
				showSpecialItems(width, new JSONArray(resultsSku));
				break;
			// A non-empty result becomes the invoice number, and every line that is still unsent
			// is stamped with the current time. A later printOrder then finds nothing new to send
			// for those lines.
			case 12:
				if (!"".equals(obj.getString("resultLists"))) {
					sInvoiceNo = obj.getString("resultLists");
					for (OrderItem orderItem : scrollList) {
						if ("00:00:00".equals(orderItem.sent)
								|| CommonUtils.isEmptyString(orderItem.sent)) {
							orderItem.sent = new SimpleDateFormat("HH:mm:ss")
									.format(new Date());
						}
					}
					orderAdapter.notifyDataSetChanged();
				}
				// When existTable is set, the screen returns to MainActivity even if no number
				// came back.
				if (existTable) {
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			// Reloads the invoice lines. loadOrderItems then asks for the menu.
			case 14:
				final String resultListItemsSub = obj.getString("resultLists");
				loadOrderItems(new JSONArray(resultListItemsSub));
				break;
			// Returns to MainActivity only when returnMain was set before the request.
			case 15:
				if (this.returnMain) {
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			// Stores the fee settings and clears bDelivery, so requestDeliveryFee sends nothing
			// from then on. The totals are recomputed to include the fee.
			case 20:
				final String deliFeeVal = obj.getString("resultLists");
				JSONObject deliJsObj = new JSONObject(deliFeeVal);
				this.bDelivery = false;
				this.mWithDeliveryFee = deliJsObj.getBoolean("EnableDeliveryFee");
				this.deliveryFee = deliJsObj.getDouble("DeliveryFee");
				this.bDeliveryWithTax = deliJsObj.getBoolean("DeliveryFeeWithTax");
				this.dDeliveryTax = deliJsObj.getDouble("DeliveryFeeTax");

				this.recalcTotals();

				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Search itemNo
	 * 
	 * @param key
	 */
	public void searchItemNo(String key) {
		// Sets iList to 10 so the reply becomes drop-down hints. The typed key is uppercased and
		// matched anywhere in the item number.
		iList = 10;
		// quotes are doubled so the typed text stays a literal
		String str1 = "select itemno from fooditem where itemno like '%"
				+ key.toUpperCase().replace("'", "''") + "%'";
		// Unlike loadInvoice, this message has no leading SYMBOL_PI. showRawReply reads the last
		// SYMBOL_PI segment either way.
		str1 = "0" + CommonUtils.SYMBOL_NOT_EQUAL + "DBPath" + CommonUtils.SYMBOL_NOT_EQUAL + str1;
		appUtil.encodeMessage(str1);
		new Thread(appUtil.sendRunnable).start();
	}

	/**
	 * The last result of a raw reply is "OK", then after SYMBOL_NOT_EQUAL the rows joined with "|",
	 * each row's columns joined with "~". iList names the raw request it answers: 10 the item
	 * number search (the numbers become the drop-down hints), 11 the picked item (itemno, ename,
	 * Price, etname, open and the six flags become a new line) and 7 the invoice load (itemno,
	 * quantity, price, amount, c_desc, e_desc, p_time and the six flags of each line).
	 */
	private void showRawReply(String reply) {
		// Only the last SYMBOL_PI segment is read, so any earlier segments of the reply are
		// skipped.
		String[] results = reply.split(CommonUtils.SYMBOL_PI);
		String[] parts = results[results.length - 1].split(CommonUtils.SYMBOL_NOT_EQUAL);
		// A reply without a SYMBOL_NOT_EQUAL part yields no rows. A search reply then empties the
		// hints, and the other paths add nothing.
		String[] rows = parts.length > 1 ? parts[1].split(CommonUtils.SYMBOL_OR) : new String[0];
		if (iList == 10) {
			hintItem = rows;
			itemNoAdapter = new ArrayAdapter(this, R.drawable.cust_dropdown_list, hintItem);
			orderItemInput.setAdapter(itemNoAdapter);
			return;
		}
		// A search reply that arrives after the pick has one column, so it fails here and is dropped.
		for (String row : rows) {
			// For example, an iList 11 row of 11 columns fills foodId from column 0, the English
			// name from column 1, price and sub from column 2, the Chinese name from column 3,
			// open from column 4, and the six flags from columns 5 to 10. An invoice row needs 13
			// columns, with its flags in columns 7 to 12.
			String[] cols = row.split(CommonUtils.SYMBOL_TILDE);
			OrderItem oItem = new OrderItem();
			oItem.foodId = cols[0];
			if (iList == 11) {
				oItem.descriptEn = cols[1];
				oItem.qty = "1";
				oItem.price = cols[2];
				oItem.sub = cols[2];
				oItem.descriptCn = cols[3];
				oItem.open = cols[4];
			} else {
				oItem.qty = cols[1];
				oItem.price = cols[2];
				oItem.sub = cols[3];
				oItem.descriptCn = cols[4];
				oItem.descriptEn = cols[5];
				oItem.sent = cols[6];
			}
			// the six flags follow, from column 5 of the item or column 7 of the line
			int flag = iList == 11 ? 5 : 7;
			oItem.chef = cols[flag];
			oItem.fire = cols[flag + 1];
			oItem.sushi = cols[flag + 2];
			oItem.bar = cols[flag + 3];
			oItem.other1 = cols[flag + 4];
			oItem.other2 = cols[flag + 5];
			scrollList.add(oItem);
		}
		orderAdapter.notifyDataSetChanged();
		orderItemList.setSelection(scrollList.size() - 1);
		recalcTotals();
	}

	/**
	 * recalculate totals
	 */
	public void recalcTotals() {
		// The total is summed as float from each line's sub string. A sub that is not numeric
		// throws NumberFormatException out of this method.
		float total = 0.0F;
		for (OrderItem orderItem : scrollList) {
			// Placeholder rows have an empty qty and are skipped. "Void" lines are left out of the
			// total.
			if ("".equals(orderItem.qty))
				continue;
			if (!"Void".equals(orderItem.qty))
				total += Float.parseFloat(orderItem.sub);
		}
		// Tax is the subtotal times tax1 percent. For example, 20.00 at tax1 = 8 gives 1.60, and a
		// total of 21.60 without delivery.
		float labelTax2 = (float) (total * (tax1 * 0.01D));
		DecimalFormat df = new DecimalFormat("0.00");
		float finalPrice = total + labelTax2;
		// add delivery fee
		if(mWithDeliveryFee && sEatType.equals("4")){
			if (bDeliveryWithTax)
				labelTax2 += (float) (deliveryFee * 0.01 * dDeliveryTax);
			
			// Continuing the example, a fee of 3.00 taxed at 10% raises the tax to 1.90 and the
			// total to 24.90. Without tax on the fee, the tax stays 1.60 and the total is 24.60. A
			// Toast shows the fee on every recalculation.
			finalPrice = (float) (total + labelTax2 + deliveryFee);
			Toast.makeText(getApplicationContext(), "Delivery Fees:"+deliveryFee, Toast.LENGTH_SHORT).show();
		}
		// All three labels use the "0.00" format. The requests read these strings back as their
		// amounts.
		labelTax.setText(df.format(labelTax2));
		labelamt.setText(df.format(total));
		labelTot.setText(df.format(finalPrice));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Dispatches on resultCode only; requestCode is not looked at. 0 means Back (with data
		// applied if present), 1 customer details, 3 payment done, 4 an invoice to load.
		switch (resultCode) {
		case 0:
			// A Back with no data from a child screen leaves the order as it is.
			if (data != null)
				applyResultData(data);
			break;
		case 1:
			openUserInfo(data);
			break;
		case 3:
			onPaymentDone();
			break;
		case 4:
			loadInvoice(data);
			break;
		default:
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		// Each branch compares v by identity. The print, receipt and delete actions return early
		// when there are no lines.
		if (v == cancelButton) {
			goBackToMain();
		}
		if (v == printReceiptButton) {
			if (scrollList.size() == 0) {
				return;
			}
			recalcTotals();
			JSONObject jsonParams = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (OrderItem orderItem : scrollList) {
				jsonArray.put(orderItemToJson(orderItem));
			}
			try {
				SharedPreferences preferences = getSharedPreferences(
						CommonUtils.PREFERENCE_NAME, Activity.MODE_PRIVATE);
				// The printer name comes from preferences and falls back to "5" when none is
				// stored.
				String printName = preferences.getString(CommonUtils.CHECK_ACTION, null);
				if (printName == null)
					printName = "5";
				jsonParams.put(ActionCodes.ACTION_KEY, ActionCodes.PRINT_CHECK);
				jsonParams.put("Type", sEatType);
				jsonParams.put("Invono", sInvoiceNo);
				jsonParams.put("UserInfo", sEmplId);
				jsonParams.put("SubTotal", labelamt.getText());
				jsonParams.put("Tax", labelTax.getText());
				jsonParams.put("Total", labelTot.getText());
				jsonParams.put("ServiceFee", "0");
				if(sEatType.equals("4")){
					jsonParams.put("DeliveryFee", deliveryFee);
				}else{
					jsonParams.put("DeliveryFee", "0");
				}
				jsonParams.put("CustId", sCustId);
				jsonParams.put("CheckList", jsonArray);
				jsonParams.put("PrintName", printName);
				appUtil.encodeMessage(jsonParams.toString());
				new Thread(appUtil.sendRunnable).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (v == deleteButton) {
			if (scrollList.size() == 0) {
				return;
			}
			// An update is sent only when the order has no invoice number. It runs before
			// removeAll, so it still carries the lines.
			if (CommonUtils.isEmptyString(sInvoiceNo)) {
				sendUpdate();
			}
			// Clearing here also resets sCustId and the city, state and zip fields, which
			// onPaymentDone keeps.
			orderAdapter.removeAll();
			recalcTotals();
			sInvoiceNo = "";
			labelCust.setText("");
			sNoteOne = "";
			sNoteTwo = "";
			sCustId = "";
			sAddress = "";
			sCity = "";
			sState = "";
			sZipCode = "";
			sAltAddress = "";
			sCustPhone = "";
			sCustUdef = "";
		}
		if (v == this.printButton) {
			if (scrollList.size() == 0) {
				return;
			}
			printOrder();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// payAction defaults to "false" when no value is stored. language may stay null, and the
		// grid builders compare it against LANG_EN and LANG_CN.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tdorder);
		SharedPreferences preferences = getSharedPreferences(
				CommonUtils.PREFERENCE_NAME, Activity.MODE_PRIVATE);
		payAction = preferences.getString(CommonUtils.PAY_ACTION, null);
		if (payAction == null)
			payAction = "false"; // default
		language = preferences.getString(CommonUtils.LANGUAGE_KEY, null);

		// Without a stored value this leaves defaultMenu null.
		defaultMenu = preferences.getString(CommonUtils.DEFAULT_MENU, null);
		
		// initViews must run first: loadInitialData uses labelCode, rlyLeftdownmenu and screenW,
		// which initViews sets.
		initViews();
		loadInitialData();
		mainView.setOnTouchListener(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// Only lines with no sent time and a quantity other than "Void" can be edited. Tapping any
		// other line does nothing.
		OrderItem item = scrollList.get(position);
		if (CommonUtils.isEmptyString(item.sent) && !"Void".equals(item.qty)) {
			stringIndex = position;
			orderItemList.setSelection(position);
			orderAdapter.setSelectedPosition(position);
			orderAdapter.notifyDataSetChanged();
			showItemEditDialog();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView,
			View view, int position, long id) {
		// Returning false leaves long presses unhandled by this screen.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// Back is consumed here so leaving goes through goBackToMain.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackToMain();
			bool = true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	@Override
	public synchronized void onPause() {
		// Together with onResume, this keeps onMessage attached only while the screen is in the
		// foreground.
		super.onPause();
		connectionManager.removeListener(this);
	}

	@Override
	public synchronized void onResume() {
		// Attaches this screen to the dispatcher so replies reach onMessage.
		super.onResume();
		connectionManager.addListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Connects to the server, then loads the invoice named by sInvoiceNo, or the menu when
		// there is none. This runs on every start, so returning to the screen sends the request
		// again. Any exception is swallowed.
		try {
			connectionManager = MessageDispatcher.getInstance();
			this.appUtil = ((ApplicationUtil) getApplication());
			this.appUtil.setHandler(connectionManager.getHandler());
			this.appUtil.getSocket();
			// bInvoice is true when there is no invoice number yet.
			this.bInvoice = CommonUtils.isEmptyString(this.sInvoiceNo);
			if (!this.bInvoice) {
				this.printReceiptButton.setEnabled(true);
				JSONObject jsonParams2 = new JSONObject();
				jsonParams2.put(ActionCodes.ACTION_KEY, ActionCodes.LOAD_INVOICE);
				jsonParams2.put("Invoice", sInvoiceNo);
				appUtil.encodeMessage(jsonParams2.toString());
				new Thread(appUtil.sendRunnable).start();
			} else {
				JSONObject jsonParams3 = new JSONObject();
				jsonParams3.put(ActionCodes.ACTION_KEY, ActionCodes.INIT_MENU);
				appUtil.encodeMessage(jsonParams3.toString());
				new Thread(appUtil.sendRunnable).start();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every event goes into the velocity tracker, so the speed at ACTION_UP covers the whole
		// gesture.
		trackVelocity(event);
		// The case values are MotionEvent's ACTION_DOWN (0), ACTION_UP (1) and ACTION_MOVE (2).
		switch (event.getAction()) {
		case 0:
			this.downX = event.getRawX();
			break;
		case 1:
			this.upX = event.getRawX();
			// A swipe in the opening direction opens the panel if it went far or fast enough, and
			// otherwise snaps it shut. A closing swipe works the other way round. A zero-length
			// tap matches neither case, so the panel is left alone.
			if (isSwipeOpening()) {
				if (isSwipeRightFar())
					openPanel();
				else{
					closePanel();
				}
			} else if (isSwipeClosing())
				if (isSwipeLeftFar())
					closePanel();
				else
					openPanel();
			releaseVelocityTracker();
			break;
		case 2:
			this.moveX = event.getRawX();
			// The margin follows the finger. For example, with the panel closed at -930, a
			// 300-pixel drag right sets it to -630.
			int i = (int) (this.moveX - this.downX);

			if (isPanelOpen) {
				tasteLayoutParams.leftMargin = i;
			} else {
				tasteLayoutParams.leftMargin = (intLeftOffScreen + i);
			}

			// The margin is clamped between intLeftOffScreen and intLeftMax, so the panel is never
			// dragged past fully hidden or fully shown.
			if (tasteLayoutParams.leftMargin < intLeftOffScreen) {
				tasteLayoutParams.leftMargin = intLeftOffScreen;
			} else if (tasteLayoutParams.leftMargin > intLeftMax) {
				tasteLayoutParams.leftMargin = intLeftMax;
			}
			tasteView.setLayoutParams(tasteLayoutParams);

			break;
		}
		// Returning true keeps the later move and up events of the gesture coming to this
		// listener.
		return true;
	}
}
