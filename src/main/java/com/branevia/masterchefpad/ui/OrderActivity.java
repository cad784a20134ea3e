/*
 * Runs the order-entry screen for one table. It builds grids of category, menu, taste-category,
 * taste and special buttons from JSON lists that arrive through onMessage, and shows the current
 * order as OrderItem rows through a SlideListAdapter. It also recomputes subtotal, tax, service
 * fee and total into three labels. Each server request is a JSONObject keyed by
 * ActionCodes.ACTION_KEY, handed to application.encodeMessage and sent by application.sendRunnable
 * on a new Thread; replies arrive only while onResume has registered the activity with the
 * MessageDispatcher. A swipe on the main view slides the tasteView panel by its left margin, and
 * onCreate must run initViews before initData because initData fills views that initViews looks
 * up.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.adapter.ServiceFeeSettings;
import com.branevia.masterchefpad.adapter.SlideListAdapter;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.MessageDispatcher;
import com.branevia.masterchefpad.base.MessageListener;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;
import com.branevia.masterchefpad.compat.ListViewCompat;
import com.branevia.masterchefpad.compat.MenuEntry;
import com.branevia.masterchefpad.compat.OptionMenu;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the four action buttons, the main view's touch events, taps
 * on the order list and server replies, so each callback below must tell its sources apart itself.
 */
public class OrderActivity extends Activity implements View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener,MessageListener {
	 /**
	  * Containers for the generated grids: rightUpLayout holds category buttons, rightDownLayout
	  * menu items, rightSpecialLayout special items, leftUpLayout the items from reply 10,
	  * leftDownLayout taste categories and leftDownMenuLayout the eight option buttons.
	  */
	 RelativeLayout rightUpLayout,rightDownLayout,leftDownMenuLayout,rightSpecialLayout,leftUpLayout,leftDownLayout;
	 /**
	  * Read once in initViews; they size the scroll areas and the panel and pick button sizes and
	  * column counts.
	  */
	 private int screenWidth,screenHeight;
	 private View mainView;
	 /**
	  * The sliding side panel; onTouch and the margin animation move it by changing
	  * slideLayoutParams.leftMargin.
	  */
	 View tasteView;
	 /**
	  * Parallel arrays: the same index names the same option in English and Chinese, and the label
	  * in the language not shown goes into the button hint.
	  */
	 String[] optionNamesEn,optionNamesCn;
	 /**
	  * Closed position of the panel, the negative of its width; slideEndMargin (0) is the open
	  * position, and onTouch clamps the margin between the two.
	  */
	 int slideStartMargin;
	 LinearLayout.LayoutParams slideLayoutParams;
	 /**
	  * Raw screen X of the finger at ACTION_DOWN, at the latest ACTION_MOVE and at ACTION_UP.
	  */
	 private float downX,moveX,upX;
	 /**
	  * Decides whether a drag offsets the margin from 0 or from slideStartMargin, and which
	  * gesture test applies on release.
	  */
	 boolean panelOpen;
	 /**
	  * Obtained on the first touch event of a gesture and recycled on ACTION_UP.
	  */
	 private VelocityTracker velocityTracker;//移动速度追踪器；
	 /**
	  * Set in onStart, which runs before onResume, so addListener in onResume always has an
	  * instance.
	  */
	 private MessageDispatcher connectionManager;
	  SlideListAdapter orderAdapter;
	  /**
	   * Index in orderItems of the row being edited; onItemClick sets it, and animateOpen points
	   * it at a new placeholder row.
	   */
	  int selectedPosition;
	  /**
	   * Set in onStart; every request path goes through its encodeMessage and sendRunnable.
	   */
	  ApplicationUtil application;
	  /**
	   * Dialog views kept as fields so they stay reachable after the method that built the dialog
	   * returns.
	   */
	  View dialogView;
	  float touchSlop;
	  BootstrapEditText  firstEdit,secondEdit;
	  TextView firstLabel,secondLabel;
	  /**
	   * Filled from the launching intent in initData; custNo must parse as an integer because
	   * updateTotals calls Integer.parseInt on it.
	   */
	  String roomCode="",
		         roomName="",
		         tableName="",
		         tableId="",
		         userName="",
		         userId="",
		         sessionSummary="",
		         custNo="",
		         unusedText="",
		         position="",
		         invoiceNo="",
		         extraText="",
		         roleId="",
		         emptyText="",
		         addLabelEn="-> Add",
		         addLabelCn="-> 加",
		         language="";
	/**
	 * Parsed from preferences in onCreate; a stored value that is not an integer makes
	 * Integer.parseInt throw there.
	 */
	private int  personSetting=0;
	private int chargeSetting=0;
	/**
	 * Recomputed by updateTotals and rounded to two decimals, then sent as a string in the save,
	 * kitchen and check requests.
	 */
	float serviceFee=0;
	/**
	 * When true, a reply with code 12 releases the table and returns to TableActivity.
	 */
	boolean leaveAfterSend=false;
	/**
	 * Set to true when the connection-lost text arrives and on each menu item reply (code 8).
	 */
	boolean refreshNeeded=true;
	int slideEndMargin=0;
	/**
	 * Width in pixels the panel leaves uncovered: the panel is screenWidth minus this, and
	 * shouldCloseSidebar adds it back to the drag distance.
	 */
	private int sidePanelWidth=350;
	/**
	 * itemCount is overwritten by each of showMenuItems, showSpecialItems and showItems with the
	 * length of the latest list. serviceRequested is 0 until the first animateOpen sets it to 1.
	 */
	int itemCount=0,serviceRequested=0;
	boolean showPrices=true;
	/**
	 * firstLoad lets the first menu item reply request the tastes. editable is false while the
	 * panel is open and tells the dialogs to drop the placeholder row. returnToTable makes a reply
	 * with code 15 go back to TableActivity.
	 */
	boolean firstLoad=true,editable=true,savePending=false,returnToTable=false;
	/**
	 * Read from preferences in onCreate, with "false" when the key is unset.
	 */
	String openPriceFlag=null;
	int selectedIndex=-1;
	ArrayList  itemList= new ArrayList();
	/**
	 * The fourteen "-> " labels (seven English, seven Chinese); a row whose description is in this
	 * list counts as a placeholder row and is removed when the panel closes or a dialog opens.
	 */
	ArrayList  optionLabels= new ArrayList();
	/**
	 * Holds the ServiceFeeSettings defaults until a reply with code 21 fills it.
	 */
	private ServiceFeeSettings serviceFeeConfig=new ServiceFeeSettings();;
	private Button cancelButton=null;
	 private Button printButton = null;
	 private Button deleteButton = null;
	 private Button printReceiptButton = null;
	 Button[] categoryButtons=null;
	 private ScrollView categoryScroll=null;
	 private TextView waiterLabel = null;
	 private TextView roomLabel = null;
	 private TextView tableLabel = null;
	 TextView amountLabel = null;
	 TextView taxLabel = null;
	 TextView totalLabel = null;
	 ListViewCompat orderList=null;
	 boolean noInvoice=true;
	private boolean pendingRefresh=false;	
	/**
	 * Both formats are built once; reply 12 builds its own "HH:mm:ss" formatter to stamp rows.
	 */
	@SuppressLint("SimpleDateFormat") SimpleDateFormat dateTimeFormat=new SimpleDateFormat("MM/dd/yy   HH:mm");
	@SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
	/**
	 * The model list shown by orderAdapter; each change to it is followed by notifyDataSetChanged
	 * so the list redraws.
	 */
	ArrayList<OrderItem>  orderItems= new ArrayList<OrderItem>();
	/**
	 * Set to true once a check print request has been sent.
	 */
	private boolean printed=false;
    /**
     * Rebuilds the category grid from reply 7. It makes one red button per entry, labelled in the
     * current language and carrying the entry's seq as its hint. Buttons fill rows of five or six
     * across width minus 350 pixels, then all share one listener class, and the first one is
     * clicked so its items load at once.
     */
    @SuppressLint("NewApi")
	private void showCategories(int width,JSONArray jsonArray){	
    	rightUpLayout.removeAllViews();
		 categoryButtons=new Button[jsonArray.length()];
		 int row = -1;	 
		 for (int i = 0; i < jsonArray.length(); i++) {
			 categoryButtons[i] = new Button(this);
			categoryButtons[i].setFocusable(true);
			// Ids 1000+i are reused by menu buttons, but those live in a different layout.
			categoryButtons[i].setId(1000+i);
			try {
			 JSONObject per = (JSONObject) jsonArray.get(i);	
				// With a language that is neither constant the button keeps no text, but the hint
				// and layout are still applied.
				if(language.equals(CommonUtils.LANG_EN)){
					categoryButtons[i].setText(per.getString("CategoryEN").trim());
				}
				if(language.equals(CommonUtils.LANG_CN)){
					categoryButtons[i].setText(per.getString("CategoryCN").trim());						
				}	
				categoryButtons[i].setHint(per.getString("seq"));
		    } catch (JSONException e1) {
		 		e1.printStackTrace();
			}				
			categoryButtons[i].setTextColor(getResources().getColor(R.color.white));
			categoryButtons[i].setTextSize(15);
			 // Six columns on screens wider than 1279 px, otherwise five; rows are 75 px on
			 // screens taller than 750 px, otherwise 65.
			 int cols=5;
			 int height=65;
			 if(width>1279)
			 	cols=6;
			 if(screenHeight>750)
			 	height=75;
			 else
			 	height=65;
			 categoryButtons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_red));
			 
			 // Example: width 1280 gives (1280-350)/6 = 155 px per button; button 7 lands in row
			 // 1, column 1 at leftMargin 155 and topMargin 75 on a screen taller than 750 px.
			 RelativeLayout.LayoutParams cateLayoutParams=new RelativeLayout.LayoutParams((width-350)/cols, height);
	     	 // row starts at -1 and goes up at the first button of each row, so the first row is
	     	 // 0.
	     	 if (i % cols == 0)
	     		row++;					    
	     	 cateLayoutParams.leftMargin =(i % cols) * ((width-350)/cols);
	     	 cateLayoutParams.topMargin = height * row;				     
	     	 rightUpLayout.addView(categoryButtons[i],cateLayoutParams);
			}
		 		 
	      // More than ten categories cap the scroll area at 30% of screen height (240 px on an 800
	      // px screen) or at 130 px on shorter screens.
	      if(jsonArray.length()>10){	    	  
	    	  if(screenHeight>750)
	    		  	categoryScroll.getLayoutParams().height=(int)((float)screenHeight*0.3);
	    	  else
	    		  categoryScroll.getLayoutParams().height=130;
	      }
		// The tag holds the button's index so the shared listener class can tell which category
		// was pressed.
		for (int i = 0; i <= categoryButtons.length-1; i++) {			 
			categoryButtons[i].setTag(i);
			categoryButtons[i].setOnClickListener(new OrderItemClickListener(this)); 		 
		 }	
		// With an empty list, index 0 throws here, and onMessage's catch ends the reply handling.
		categoryButtons[0].performClick();
	}
       
    /**
     * Blocks the calling thread for the given milliseconds; an interrupt prints the stack trace
     * and returns early.
     */
    void pause(long millis){
    	  try {
    		  Thread.sleep(millis);
    		  } catch(InterruptedException e) {
    		  e.printStackTrace();
    		 }
    	}
    /**
     * Merges a child activity's result into the order. Each "datas" string is split on SYMBOL_PI
     * into an English description and a sent value, and every row whose trimmed descriptEn equals
     * it takes that value. Other rows with a blank sent get eight spaces, which still trim to
     * empty. The invoice number is taken from the result only when none is set.
     */
    private void applyResultData(Intent data){
    	 String[] parts;
    	 String[] itemStrings=data.getStringArrayExtra("datas");
    	 if(CommonUtils.isEmptyString(invoiceNo))
    		 invoiceNo=data.getStringExtra("invoiceNo");
    	 if (itemStrings!= null) {
    		 for (String s:itemStrings){
    			 parts=s.split(CommonUtils.SYMBOL_PI);
    			 // Strings without a separator are skipped.
    			 if(parts.length>1){
    				 for (OrderItem item:orderItems) {
    					
    					 // Matching is by English description, so two rows with the same
    					 // description both receive the value.
    					 if(parts[0].trim().equals(item.descriptEn.trim())){
    	    				 item.sent=parts[1];
    					 }
    					 else if(CommonUtils.isEmptyString(item.sent.trim()))
    	    				 item.sent="        ";
    				 }
    			 }
    		 }
    	 }  
    	 // One redraw after all strings are merged.
    	 orderAdapter.notifyDataSetChanged();
    }
    /**
     * Lazily obtains a tracker for the current gesture; recycleVelocityTracker clears it on
     * ACTION_UP, so the next ACTION_DOWN starts a fresh one.
     */
    private void trackVelocity(MotionEvent event){
    	   if(velocityTracker==null){
    	    velocityTracker = VelocityTracker.obtain();
    	   }
    	   velocityTracker.addMovement(event);
    }
    /**
     * Sends ACTION_TABLE_RELEASE for the table. Any exception while building or sending is
     * dropped, so a failure leaves no trace.
     */
    private void sendTableRequest(String tableId){	
    	try {				
			JSONObject object = new JSONObject();
			object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_TABLE_RELEASE);
			object.put("TableId", tableId);			
			application.encodeMessage(object.toString());
			new Thread(application.sendRunnable).start();
		 } catch (Exception e1)
		{   
		}
    }  
    /**
     * Sends ACTION_TABLE_LOCK for the table with the customer number and Used set to false;
     * confirmExit passes "0" when leaving an empty order that has no invoice.
     */
    void sendCustomerRequest(String tableId,String custNo){	
    	try {				
			JSONObject object = new JSONObject();
			object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_TABLE_LOCK);	
			object.put("TableId", tableId);	
			object.put("CustNum", custNo);
			object.put("Used", false);			
			application.encodeMessage(object.toString());
			new Thread(application.sendRunnable).start();
		 } catch (Exception e1)
		{   
		}
    }  
    
	/**
	 * Replaces the order with the rows of an existing invoice (reply 14), then sends ACTION_SYNC.
	 */
	private void loadOrderItems(JSONArray jsonArray){
		 try {
			orderItems.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				 // Every key is read with getString, so one missing key throws JSONException. That
				 // keeps the rows read so far and skips the sync request.
				 JSONObject per = (JSONObject) jsonArray.get(i);				
				 OrderItem item = new OrderItem();
				 item.descriptEn=per.getString("DescriptEN").trim();
				 item.qty=per.getString("Qty").trim();
				 item.price=per.getString("Price").trim();
				 item.sub=per.getString("Sub").trim();
				 item.sent=per.getString("Sent").trim();
				 item.foodId=per.getString("foodId").trim();
				 item.descriptCn=per.getString("DescriptCN").trim();				 				
				 item.chef=per.getString("chef").trim();
				 item.fire=per.getString("fire").trim();
				 item.sushi=per.getString("sushi").trim();
				 item.bar=per.getString("bar").trim();
				 item.other1=per.getString("other1").trim();
				 item.other2=per.getString("other2").trim();
				 item.tax=per.getString("tax").trim();
				 item.isVoid=per.getString("isVoid").trim();
				 item.open=per.getString("open").trim();
				 item.disRate=per.getString("disRate").trim();
				 item.disCoupon=per.getString("disCoupon").trim();
				 item.disMemo=per.getString("disMemo").trim(); 
				
				 orderItems.add(item);
				 
				 // Redraw and totals run for every row, but the final state equals one pass after
				 // the loop.
				 orderAdapter.notifyDataSetChanged();
			    	updateTotals();				 				 					 		
			}	
			// The same sync request onStart sends when there is no invoice, so both start paths
			// end with a sync.
			JSONObject object = new JSONObject();
			object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_SYNC);
			application.encodeMessage(object.toString());
			new Thread(application.sendRunnable).start();
		 }		
		    catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	
	/**
	 * Shows a popup with up to three size choices. The pref indexes line up with the hint built in
	 * showMenuItems: 1, 5 and 7 are the three prices and 4, 6 and 8 the size names.
	 */
	final void showSizeMenu(String[] pref,String fname, View parent) {		
	    OptionMenu pu = new OptionMenu(this,0);	   
	    String s1="",s2="",s3="";
	    // Blank size names fall back to S, M and L.
	    if("".equals(pref[4].trim()))
	    	s1="S";
	    else
	    	s1=pref[4].trim();
	    if("".equals(pref[6].trim()))
	    	s2="M";
	    else
	    	s2=pref[6].trim();
	    if("".equals(pref[8].trim()))
	    	s3="L";
	    else
	    	s3=pref[8].trim();
	    // A size is left out only when its price string is exactly "0.00"; "0" or "0.0" would
	    // still appear.
	    if(!"0.00".equals(pref[1])){
	    MenuEntry menuEn=new MenuEntry(1, s1, getResources().getDrawable(R.drawable.small));
	    menuEn.setSelected(true);
	    pu.addItem(menuEn);
	    }
	    if(!"0.00".equals(pref[5])){
	    MenuEntry menuEn2=new MenuEntry(2, s2, getResources().getDrawable(R.drawable.middle));
	    menuEn2.setSelected(true);
	    pu.addItem(menuEn2);
	    }
	    if(!"0.00".equals(pref[7])){
	    MenuEntry menuEn3=new MenuEntry(3, s3, getResources().getDrawable(R.drawable.large));
	    menuEn3.setSelected(true);
	    pu.addItem(menuEn3);
	    }
	    // Entry ids 1, 2 and 3 stand for the first, second and third size; the listener also gets
	    // the three labels, the food name and pref.
	    pu.setOnItemSelectedListener(new OrderOptionPickListener(this,pu,s1,fname,pref,s2,s3));
	    pu.setOnDismissListener(new EmptyOrderCallback(this));
	    pu.show(parent);
	  }
    /**
     * Units of 1000 give pixels per second, and the absolute value ignores direction. It must run
     * before recycleVelocityTracker, which the ACTION_UP branch of onTouch keeps.
     */
    private int getVelocityX(){
 	   velocityTracker.computeCurrentVelocity(1000);
 	   return Math.abs((int)velocityTracker.getXVelocity());
    }
    /**
     * Rebuilds the menu item grid from reply 8 in rightDownLayout. Each button's hint packs 17
     * fields joined by SYMBOL_TILDE: item number, first price, the other language's name, the
     * open-price flag, three size names interleaved with the second and third prices, the six
     * station fields chef to other2, tax id and note.
     */
    private void showMenuItems(int width,JSONArray jsonArray){
    	rightDownLayout.removeAllViews();
 		 itemCount=jsonArray.length();		
 		 Button[] menuButtons=new Button[jsonArray.length()];		
 		 int row=-1;   		
		 try {
			for (int i = 0; i < jsonArray.length(); i++) {
				menuButtons[i] = new Button(this);
				menuButtons[i].setFocusable(true);	
				menuButtons[i].setId(1000+i);
				JSONObject per;
					per = (JSONObject) jsonArray.get(i);
					// A blank English name hides the button, but its slot in the grid is still
					// counted, so a gap remains.
					if("".equals(per.getString("eName"))){
						menuButtons[i].setVisibility(View.GONE);
					}
					if(language.equals(CommonUtils.LANG_EN)){
						menuButtons[i].setText(per.getString("eName"));
						menuButtons[i].setHint(per.getString("itemNo")+CommonUtils.SYMBOL_TILDE+
								per.getString("priceOne")+CommonUtils.SYMBOL_TILDE+
								per.getString("cName")+CommonUtils.SYMBOL_TILDE+
								per.getBoolean("openPrice")+CommonUtils.SYMBOL_TILDE+
								per.getString("sizeOne")+CommonUtils.SYMBOL_TILDE+
								per.getString("priceTwo")+CommonUtils.SYMBOL_TILDE+
								per.getString("sizeTwo")+CommonUtils.SYMBOL_TILDE+
								per.getString("priceThree")+CommonUtils.SYMBOL_TILDE+
								per.getString("sizeThree")+CommonUtils.SYMBOL_TILDE+
								per.getString("chef")+CommonUtils.SYMBOL_TILDE+
								per.getString("fire")+CommonUtils.SYMBOL_TILDE+
								per.getString("sushi")+CommonUtils.SYMBOL_TILDE+
								per.getString("bar")+CommonUtils.SYMBOL_TILDE+
								per.getString("other1")+CommonUtils.SYMBOL_TILDE+
								per.getString("other2")+CommonUtils.SYMBOL_TILDE+
								per.getString("taxId")+CommonUtils.SYMBOL_TILDE+
								per.getString("note"));
					}
					if(language.equals(CommonUtils.LANG_CN)){
						menuButtons[i].setText(per.getString("cName"));
						menuButtons[i].setHint(per.getString("itemNo")+CommonUtils.SYMBOL_TILDE+
								per.getString("priceOne")+CommonUtils.SYMBOL_TILDE+
								per.getString("eName")+CommonUtils.SYMBOL_TILDE+
								per.getBoolean("openPrice")+CommonUtils.SYMBOL_TILDE+
								per.getString("sizeOne")+CommonUtils.SYMBOL_TILDE+
								per.getString("priceTwo")+CommonUtils.SYMBOL_TILDE+
								per.getString("sizeTwo")+CommonUtils.SYMBOL_TILDE+
								per.getString("priceThree")+CommonUtils.SYMBOL_TILDE+
								per.getString("sizeThree")+CommonUtils.SYMBOL_TILDE+								
								per.getString("chef")+CommonUtils.SYMBOL_TILDE+
								per.getString("fire")+CommonUtils.SYMBOL_TILDE+
								per.getString("sushi")+CommonUtils.SYMBOL_TILDE+
								per.getString("bar")+CommonUtils.SYMBOL_TILDE+
								per.getString("other1")+CommonUtils.SYMBOL_TILDE+
								per.getString("other2")+CommonUtils.SYMBOL_TILDE+
								per.getString("taxId")+CommonUtils.SYMBOL_TILDE+
								per.getString("note"));
					}
					menuButtons[i].setTextColor(getResources().getColor(R.color.white));
					menuButtons[i].setTextSize(15);
					 int cols=5;
					 // Rows are 75 px on screens taller than 750 px and 88 px otherwise; columns
					 // follow the same rule as the category grid.
					 int height=88;
					 if(width>1279)
					 	cols=6;
					 if(screenHeight>750)
					 	height=75;
					 else
					 	height=88;
					 menuButtons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_menu));					 				 
					 RelativeLayout.LayoutParams mLayoutParams=new RelativeLayout.LayoutParams((width-350)/cols, height);
			     	 if (i % cols == 0)
			     		row++;					    
			     	 mLayoutParams.leftMargin =(i % cols) * ((width-350)/cols);
			     	 mLayoutParams.topMargin = height * row;				
			     	 rightDownLayout.addView(menuButtons[i], mLayoutParams);					
				}
		    } 		
			    catch (Exception e) {
			    	Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			    	}
		 // Only the first menu reply requests the tastes; later replies skip this.
		 if(firstLoad){
		    	firstLoad=false;
		    	JSONObject object = new JSONObject();		    	
		    	try {
			    	object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_LOAD_TASTES);
			    	} catch (JSONException e1) {
					e1.printStackTrace();
				}
		    	application.encodeMessage(object.toString());
		    	new Thread(application.sendRunnable).start();
		    }		 
		for (int i = 0; i <= menuButtons.length-1; i++) {			
			menuButtons[i].setTag(i);
			// Each listener gets the whole array so it can reach sibling buttons, and the tag
			// gives its own index.
			menuButtons[i].setOnClickListener(new OrderItemButtonListener(this,menuButtons)); 		 
		 }	
    }
    /**
     * Copies the session values from the intent into fields and header labels. It then builds the
     * eight option buttons in rows of four in leftDownMenuLayout, one label per language with the
     * other language in the hint.
     */
    private void initData(){
    	   	Bundle b = getIntent().getExtras();
    	   	custNo=b.getString("custNo");
    	  	userName=b.getString("user");
	       	roomCode=b.getString("room");
	       	roomName=b.getString("roomname");
	        tableName=b.getString("table");
	       	tableId=b.getString("tableId");
	       	position=b.getString("position");
	       	invoiceNo=b.getString("invoiceNo");	       	
	       	userId=b.getString("userId");
	       	roleId=b.getString("roleId");
	       	sessionSummary="Waiter:"+userName+" Room:"+roomCode+" Table:"+tableName+"NO:"+custNo;
	       	waiterLabel.setText(getString(R.string.waiter)+userName);			
			roomLabel.setText(getString(R.string.number)+custNo);
			tableLabel.setText(getString(R.string.table)+tableName);
			optionNamesEn= new String[8];
			optionNamesEn[0] = "Only";
			optionNamesEn[1] = "Extra";
			optionNamesEn[2] = "Little";
			optionNamesEn[3] = "Add";
			optionNamesEn[4] = "Chg";
			optionNamesEn[5] = "No";
			optionNamesEn[6] = "Side";
			optionNamesEn[7] = "Open";
			addLabelEn = "-> Add";
			optionNamesCn= new String[8];
			optionNamesCn[0] = "仅";
			optionNamesCn[1] = "多";
			optionNamesCn[2] = "少";
			optionNamesCn[3] = "加";
			optionNamesCn[4] = "改";
			optionNamesCn[5] = "不";
			optionNamesCn[6] = "边";
			// The eighth option reads "Open" in both languages and has no "-> " label in
			// optionLabels.
			optionNamesCn[7] = "Open";
			addLabelCn = "-> 加";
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
			// Ids 100+i keep these apart from the generated grids.
			Button[] optionButtons=new Button[optionNamesEn.length];
			int rows=-1;
			for (int i = 0; i < optionNamesEn.length; i++) {							
				optionButtons[i]=new Button(this);	
				optionButtons[i].setId(100+i);
				if(language.equals(CommonUtils.LANG_EN)){
					optionButtons[i].setText(optionNamesEn[i]);
					optionButtons[i].setHint(optionNamesCn[i]);
				}
				if(language.equals(CommonUtils.LANG_CN)){
					optionButtons[i].setText(optionNamesCn[i]);
					optionButtons[i].setHint(optionNamesEn[i]);					
				}
				optionButtons[i].setTextColor(getResources().getColor(R.color.white));		
				optionButtons[i].setTextSize(15);
				optionButtons[i].getPaint().setFakeBoldText(true);
				// Buttons are 75 px wide, or 110 on screens wider than 1024. Example at 110:
				// option 5 is in row 1, column 1, at leftMargin 113 and topMargin 57.
				int width=75;
				int cols=4;
				if(screenWidth>1024)
					width=110;
				optionButtons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_menu));
				int sHeight=55;
				RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,sHeight);
		     	if (i % cols == 0)
		        rows++;	
		     	layoutParams.leftMargin = width*(i % cols)+3; 
		     	layoutParams.topMargin = sHeight*rows+2; 
				leftDownMenuLayout.addView(optionButtons[i], layoutParams);
	         }
			for (int k = 0; k <= optionButtons.length-1; k++) {			
				optionButtons[k].setTag(k);
				optionButtons[k].setOnClickListener(new OrderButtonListener(this,optionButtons)); 		 
			}
    }	
	/**
	 * Rebuilds the special item grid from reply 11. These entries use the keys Ename, Cname and
	 * Itemno, and the hint packs five fields: item number, price, the other language's name, the
	 * open-price flag and tax id.
	 */
	private void showSpecialItems(int width,JSONArray jsonArray){
		rightSpecialLayout.removeAllViews();
		itemCount=jsonArray.length();
		Button[] sButtons=new Button[itemCount];
		int row=-1;
		for(int i=0;i<itemCount;i++){			
			sButtons[i]=new Button(this);
			sButtons[i].setFocusable(true);	
			// Ids 3000+i keep these apart from the other grids.
			sButtons[i].setId(3000+i);
			// The catch sits inside the loop, so one bad entry only loses its own text and the
			// rest are still built.
			try {
				 
				JSONObject per = (JSONObject) jsonArray.get(i);	
				if("".equals(per.getString("Ename").trim()))
					sButtons[i].setVisibility(View.GONE);
				if(language.equals(CommonUtils.LANG_EN)){
					sButtons[i].setText(per.getString("Ename").trim());
					sButtons[i].setHint(per.getString("Itemno")+CommonUtils.SYMBOL_TILDE+per.getString("Price")+CommonUtils.SYMBOL_TILDE+per.getString("Cname").trim()+CommonUtils.SYMBOL_TILDE+
							per.getBoolean("openPrice")+CommonUtils.SYMBOL_TILDE+per.getString("taxId"));
				}
				if(language.equals(CommonUtils.LANG_CN)){
					sButtons[i].setText(per.getString("Cname").trim());
					sButtons[i].setHint(per.getString("Itemno")+CommonUtils.SYMBOL_TILDE+per.getString("Price")+CommonUtils.SYMBOL_TILDE+per.getString("Ename").trim()+CommonUtils.SYMBOL_TILDE+
							per.getBoolean("openPrice")+CommonUtils.SYMBOL_TILDE+per.getString("taxId"));					
				}						
			 } catch (Exception e1)
			{   
				Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();
			}				
			sButtons[i].setTextColor(getResources().getColor(R.color.white));
			sButtons[i].setTextSize(15);
			 int cols=5;
			 int height=88;
			 if(width>1279)
			 	cols=6;
			 if(screenHeight>750)
			 	height=75;
			 else
			 	height=88;
			 sButtons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_spect));
			 RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams((width-350)/cols, height);
	     	 if (i % cols == 0)
	     		row++;					    
	     	 layoutParams.leftMargin =(i % cols) * ((width-350)/cols);
	     	 layoutParams.topMargin = height * row;				
	     	rightSpecialLayout.addView(sButtons[i], layoutParams);					
		}
		for (int k = 0; k <= sButtons.length-1; k++) {			
			sButtons[k].setTag(k);
			sButtons[k].setOnClickListener(new OrderTasteAddListener(this,sButtons)); 		 
		 }
	}
    /**
     * Opens the open-item dialog, with a name field and a price field. While the panel is open
     * (editable false) it first removes the first placeholder row; the break stops after one, so
     * the removal never runs past a shifted index.
     */
    final void showOpenItemDialog() {
    	if(!editable){
    		for (int i=0;i<orderItems.size();i++) {
    			OrderItem item1= orderItems.get(i);
    			if(language.equals(CommonUtils.LANG_EN)&&optionLabels.contains(item1.descriptEn)){
    	    		orderItems.remove(i);
    	    		orderAdapter.notifyDataSetChanged();
    	    		break;
    			}
    			else if(language.equals(CommonUtils.LANG_CN)&&optionLabels.contains(item1.descriptCn)){
    	    		orderItems.remove(i);
    	    		orderAdapter.notifyDataSetChanged();
    	    		break;
    			}
    		}
    	}
    	// Inflated without a parent; the dialog's setCustomView attaches it.
    	dialogView= LayoutInflater.from(this).inflate(R.layout.open, null);;
    	firstEdit =(BootstrapEditText) dialogView.findViewById(R.id.txtName);
    	secondEdit = (BootstrapEditText) dialogView.findViewById(R.id.txtPrice);
    	firstLabel =(TextView)dialogView.findViewById(R.id.tvName);
    	secondLabel =(TextView)dialogView.findViewById(R.id.tvPrice);
    	firstEdit.setSelectAllOnFocus(true);   	
    	// The dialog ignores touches outside and slides in from the top over 700 ms.
    	final CompatAlertDialog alert = CompatAlertDialog.create(this);    	
    	alert
    	        .setTitleText(getString(R.string.msg_info_title))
    	        .setIcon(getResources().getDrawable(R.drawable.custno))
    	        .setMessage("Open Item")
    	        .setCancelOnTouchOutside(false)
    	        .setDuration(700)
    	        .setAnimation(DialogAnimation.Slidetop)
    	        .setCustomView(dialogView, OrderActivity.this)
    	        .setPositiveButton(            		            
    	            getString(R.string.ok),
    	            true)            
    	        .setNegativeButton(            		            
    	            getString(R.string.cancel),
    	            true)
    	        .setPositiveButton(new CustomItemConfirmListener(this,alert))
    	        .setNegativeButton(new OpenItemCancelListener(this,alert))
    	        .show();
    }
    /**
     * Builds the taste category buttons from reply 9 into leftDownLayout in rows of four, each
     * carrying its TasteCateNo as the hint.
     */
    private void showTastes(int width,JSONArray jsonArray){
 	   Button[] tastButtons=new Button[jsonArray.length()];
 	   int row=-1;
       for (int i = 0; i < jsonArray.length(); i++) {
    	   tastButtons[i] = new Button(this);
			tastButtons[i].setId(200+i);
			try {
			 JSONObject per = (JSONObject) jsonArray.get(i);				
				if(language.equals(CommonUtils.LANG_EN)){
					tastButtons[i].setText(per.getString("TasteNameEN"));
				}
				if(language.equals(CommonUtils.LANG_CN)){
					tastButtons[i].setText(per.getString("TasteNameCN"));						
				}	
				tastButtons[i].setHint(per.getString("TasteCateNo"));
		    } catch (JSONException e1) {
		 		e1.printStackTrace();
		    }
			tastButtons[i].setTextColor(getResources().getColor(R.color.white));
			// The contents of the first taste category are requested as soon as its button is
			// built, so the panel does not open empty; its button stays red.
			if(i==0){
				tastButtons[i].setTextColor(getResources().getColor(R.color.red));
				JSONObject object = new JSONObject();
				try {
			   		object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_TASTE_CATEGORY);
			   		object.put("TasteCateNo", tastButtons[i].getHint());
			   		application.encodeMessage(object.toString());
			   		new Thread(application.sendRunnable).start();
			   	} catch (JSONException e) {
					e.printStackTrace();
				}		
			}
			tastButtons[i].setTextSize(15);
			tastButtons[i].getPaint().setFakeBoldText(true);
			// Buttons are 90 px wide, or 120 on screens wider than 1024, in 55 px rows with small
			// offsets.
			int width1=90;
			int cols=4;
			if(screenWidth>1024)
				width1=120;
			tastButtons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_menu));
			int sHeight=55;
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width1,sHeight);
	     	if (i % cols == 0)
	        row++;	
	     	layoutParams.leftMargin = width1*(i % cols)+3; 
	     	layoutParams.topMargin = sHeight*row+2;
	     	leftDownLayout.addView(tastButtons[i], layoutParams);
		}
	    for (int k = 0; k <= tastButtons.length-1; k++) {			
				tastButtons[k].setTag(k);
				// Every button gets a listener over the whole array, so a click can reset the
				// others' colours.
				tastButtons[k].setOnClickListener(new TasteCategoryListener(this,tastButtons)); 		 
		 }
    }
	/**
	 * Looks up the views, sizes the scroll areas from the screen and wires the action buttons and
	 * the order list to this activity. It then parks the panel off screen.
	 */
	private void initViews(){	
		 DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 screenWidth =dm.widthPixels;
		 screenHeight=dm.heightPixels;
		 mainView = findViewById(R.id.main);
		 tasteView = findViewById(R.id.tast);		 		 	
		 leftUpLayout=(RelativeLayout)findViewById(R.id.rlyLeftup);
		 ScrollView upLayout=(ScrollView)findViewById(R.id.rlyLeftupscroll);
		 categoryScroll=(ScrollView)findViewById(R.id.categoryscroll);
		 ScrollView foodItems=(ScrollView)findViewById(R.id.fooditemscroll);
		 // The left scroll area takes the screen height minus 115 px, and the food item area takes
		 // half the screen.
		 upLayout.getLayoutParams().height=screenHeight-115;
		 foodItems.getLayoutParams().height=(int)((float)screenHeight*0.5);
		 
		 leftDownLayout=(RelativeLayout)findViewById(R.id.rlyLeftdown);
		 leftDownMenuLayout=(RelativeLayout)findViewById(R.id.rlyLeftdownmenu);
		 rightUpLayout=(RelativeLayout)findViewById(R.id.rlyRightup);
		 rightDownLayout=(RelativeLayout)findViewById(R.id.rlyRightdown);
		 rightSpecialLayout=(RelativeLayout)findViewById(R.id.rlyRightSpecial);
		 cancelButton=(Button) this.findViewById(R.id.btnCancel);
		 cancelButton.setOnClickListener(this);
		 deleteButton=(Button) this.findViewById(R.id.btnDelete);
		 deleteButton.setOnClickListener(this);
		 printButton=(Button) this.findViewById(R.id.btnPrint);
		 printButton.setOnClickListener(this);
		 printReceiptButton=(Button) this.findViewById(R.id.btnPrintRecive);
		 printReceiptButton.setOnClickListener(this);
		 // The receipt button stays disabled until a print click, or until onStart finds an
		 // existing invoice.
		 printReceiptButton.setEnabled(false);
		 orderList=(ListViewCompat)this.findViewById(R.id.list);
		 waiterLabel = (TextView) this.findViewById(R.id.txtWaiter);
		 roomLabel = (TextView) this.findViewById(R.id.txtRoom);
		 tableLabel = (TextView) this.findViewById(R.id.txtTable);
		 amountLabel = (TextView) this.findViewById(R.id.txtamt);
		 taxLabel = (TextView) this.findViewById(R.id.txttax);
		 totalLabel = (TextView) this.findViewById(R.id.txttot);
		 orderAdapter= new SlideListAdapter(OrderActivity.this,orderItems);		 
		 orderList.setAdapter(orderAdapter);
		 orderList.setOnItemClickListener(this);
		 slideLayoutParams=(LinearLayout.LayoutParams)tasteView.getLayoutParams();
		 // Example: a 1280 px screen gives a 930 px panel with leftMargin -930, which is fully
		 // hidden.
		 slideLayoutParams.width=screenWidth-sidePanelWidth;
		 slideStartMargin=-slideLayoutParams.width;
		 slideLayoutParams.leftMargin=slideStartMargin;
		 mainView.getLayoutParams().width=screenWidth;	
	}
	/**
	 * Builds the item grid for reply 10 in leftUpLayout, always six columns of (width-350)/6 px
	 * and 78 px rows. Each hint packs item number, price, the other language's name, the open flag
	 * and tax, joined by SYMBOL_TILDE.
	 */
	private   void showItems(int width,JSONArray jsonArray){
		int row=-1;
		leftUpLayout.removeAllViews();
		itemCount=jsonArray.length();
		Button[] itButtons=new Button[itemCount];
		for(int i=0;i<itemCount;i++){
			itButtons[i]=new Button(this);
			itButtons[i].setId(300+i);
			try {
				JSONObject per = (JSONObject) jsonArray.get(i);			
				// A blank English name hides the button but keeps its slot in the grid.
				if("".equals(per.getString("eName"))){
					itButtons[i].setVisibility(View.GONE);
				}
				if(language.equals(CommonUtils.LANG_EN)){
					itButtons[i].setText(per.getString("eName"));
					itButtons[i].setHint(per.getString("itemno")+CommonUtils.SYMBOL_TILDE+per.getString("price")+CommonUtils.SYMBOL_TILDE+per.getString("cName")+CommonUtils.SYMBOL_TILDE+
							per.getBoolean("open")+CommonUtils.SYMBOL_TILDE+per.getString("tax"));
				}
				if(language.equals(CommonUtils.LANG_CN)){
					itButtons[i].setText(per.getString("cName"));
					itButtons[i].setHint(per.getString("itemno")+CommonUtils.SYMBOL_TILDE+per.getString("price")+CommonUtils.SYMBOL_TILDE+per.getString("eName")+CommonUtils.SYMBOL_TILDE+
							per.getBoolean("open")+CommonUtils.SYMBOL_TILDE+per.getString("tax"));
				}
			} catch (JSONException e1) {
		
				e1.printStackTrace();
			}
			itButtons[i].setTextColor(getResources().getColor(R.color.black));
			itButtons[i].setTextSize(15);
			itButtons[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_item));
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams((width-350)/6,78);	
			if (i % 6 == 0)
				row++;					    
				layoutParams.leftMargin =(i % 6) *((width-350)/6)+1;
				layoutParams.topMargin = row*78+0;			
			leftUpLayout.addView(itButtons[i], layoutParams);
		}
		for (int k = 0; k <= itButtons.length-1; k++) {			
			itButtons[k].setTag(k);
			itButtons[k].setOnClickListener(new ItemButtonClickListener(this,itButtons)); 		 
		}		
	}
    private void refreshAfterReturn(){	   	   
    }
	/**
	 * Decides how to leave the order. With an invoice, any row whose sent is blank triggers the
	 * save dialog, and a fully sent order locks the table with its customer number and returns to
	 * TableActivity. Without an invoice, any rows trigger the save dialog and an empty order locks
	 * with customer "0". Exceptions end the call silently.
	 */
	private void confirmExit(){
		try {
			 int unsent=0;			 
			 if(!CommonUtils.isEmptyString(invoiceNo)){
				 for(int i=0;i<orderItems.size();i++){
					 OrderItem order=orderItems.get(i);
					 // Only a blank sent counts here; unlike handlePrintClick, "00:00:00" is not
					 // treated as unsent.
					 if(CommonUtils.isEmptyString(order.sent.trim()))
						 unsent++;
	    		 }
				 if(unsent>0){
					 final CompatAlertDialog alert = CompatAlertDialog.create(this);    	
				 	alert
				 	        .setTitleText(getString(R.string.msg_info_title))
				 	        .setMessage(getString(R.string.msg_save_message))
				 	        .setIcon(getResources().getDrawable(R.drawable.custno))
				 	        .setCancelOnTouchOutside(false)
				 	        .setDuration(700)
				 	        .setAnimation(DialogAnimation.Slidetop)
				 	        .setPositiveButton(            		            
				 	            getString(R.string.save),
				 	            true)            
				 	        .setNegativeButton(            		            
				 	            getString(R.string.no),
				 	            true)
				 	        .setPositiveButton(new OrderConfirmListener(this,alert))
				 	        .setNegativeButton(new OrderSaveToTableListener(this,alert))
				 	        .show();
				 }
				 else{
					sendCustomerRequest(tableId,custNo);
					Intent intent = new Intent();
					intent.setClass(this, TableActivity.class);
					intent.putExtra("user",userName);
					intent.putExtra("userId", userId);
				    intent.putExtra("roleId",roleId);
					startActivityForResult(intent, 0);
					 finish();
				 }
			 }
			 else{
			 if (orderItems.size() > 0) {
				 final CompatAlertDialog alert = CompatAlertDialog.create(this);    	
				 	alert
				 	        .setTitleText(getString(R.string.msg_info_title))
				 	        .setMessage(getString(R.string.msg_save_message))
				 	        .setIcon(getResources().getDrawable(R.drawable.custno))
				 	        .setCancelOnTouchOutside(false)
				 	        .setDuration(700)
				 	        .setAnimation(DialogAnimation.Slidetop)
				 	        .setPositiveButton(            		            
				 	            getString(R.string.save),
				 	            true)            
				 	        .setNegativeButton(            		            
				 	            getString(R.string.no),
				 	            true)
				 	        .setPositiveButton(new OrderConfirmClickListener(this,alert))
				 	        .setNegativeButton(new OrderToTableListener(this,alert))
				 	        .show();
			 } 
			 else{
					sendCustomerRequest(tableId,"0");
					Intent intent = new Intent();
					intent.setClass(this, TableActivity.class);
					intent.putExtra("user",userName);
					intent.putExtra("userId", userId);
				    intent.putExtra("roleId",roleId);
					startActivityForResult(intent, 0);
					 finish();
			}
			}
			 }catch (Exception e) {				
			 
		 }
	 }
	/**
	 * Refreshes totals, enables the receipt button and counts the rows whose sent is blank or
	 * "00:00:00". The order goes to the kitchen only when that count is above zero; a fully sent
	 * order gets nothing beyond the total refresh.
	 */
	final void handlePrintClick(){		
		 updateTotals();
		 printReceiptButton.setEnabled(true);
		 int unsent=0;			 
		 for(int i=0;i<orderItems.size();i++){
			 OrderItem order=orderItems.get(i);
			 if(CommonUtils.isEmptyString(order.sent.trim())||
					 ("00:00:00".equals(order.sent.trim())))
				 unsent++;				 
			 else if("Void".equals(order.qty)&&
					 (CommonUtils.isEmptyString(order.sent.trim())||
					 ("00:00:00".equals(order.sent.trim()))))
				 unsent++;				
		 }
        
		if(unsent>0){
		        sendKitchenRequest();				 
		        }		
	}
    /**
     * Asks before clearing the order; OrderResetListener acts on OK and DialogDismissListener on
     * Cancel.
     */
    private void confirmDeleteAll(){
    	final CompatAlertDialog alert = CompatAlertDialog.create(this);    	
    	alert
    	        .setTitleText(getString(R.string.msg_info))
    	        .setMessage(getString(R.string.msg_delete_all_item))
    	        .setIcon(getResources().getDrawable(R.drawable.custno))
    	        .setCancelOnTouchOutside(false)
    	        .setDuration(700)
    	        .setAnimation(DialogAnimation.Slidetop)
    	        .setPositiveButton(            		            
    	            getString(R.string.ok),
    	            true)            
    	        .setNegativeButton(            		            
    	            getString(R.string.cancel),
    	            true)
    	        .setPositiveButton(new OrderResetListener(this,alert))
    	        .setNegativeButton(new DialogDismissListener(this,alert))
    	        .show();
    	
    }
    /**
     * onTouch calls trackVelocity first for the same event, so the tracker exists when this runs
     * on ACTION_UP.
     */
    private void recycleVelocityTracker(){//松开手后回收VelocityTracker对象；
    	 velocityTracker.recycle();
    	 velocityTracker=null;
    }
	/**
	 * Sends the whole order with ACTION_SAVE_ORDER, Type "3", the invoice, table, user and
	 * customer fields, and the rows as SentList.
	 */
	final void saveOrder(){
		JSONObject object = new JSONObject();
		JSONArray jsonArrayItem = new JSONArray();
		for (OrderItem item : orderItems) {
			jsonArrayItem.put(orderItemToJson(item)); 
		}
		try {
			   object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_SAVE_ORDER);
		       object.put("Type", "3");
		       object.put("Invono", invoiceNo);
		       object.put("TableNo",tableName);
		       object.put("TableID", tableId);
		       object.put("UserId", userId);
		       object.put("UserInfo",userName);
		       object.put("CustNo",custNo);
		       // The totals are the label texts, so they reflect the last updateTotals call, not
		       // necessarily the current rows.
		       object.put("Total", totalLabel.getText());
		       object.put("Tax", taxLabel.getText());
		       object.put("Amount", amountLabel.getText());
		       object.put("DeliveryFee","0");	     	       
		       object.put("ServiceFee", String.valueOf(serviceFee));
		       object.put("SentList", jsonArrayItem);
		       application.encodeMessage(object.toString());
		       new Thread(application.sendRunnable).start();			
	    	} catch (JSONException e1) {
		    	e1.printStackTrace();
	    	}
	}
	/**
	 * Closes the panel: it marks the order editable, removes the first placeholder row and starts
	 * the margin animation with -30, the opposite sign of animateOpen.
	 */
	private void animateClose(){
		editable=true;
		for (int i=0;i<orderItems.size();i++) {
			OrderItem item1= orderItems.get(i);
			if(language.equals(CommonUtils.LANG_EN)&&optionLabels.contains(item1.descriptEn)){
	    		orderItems.remove(i);
	    		orderAdapter.notifyDataSetChanged();
	    		break;
			}
			else if(language.equals(CommonUtils.LANG_CN)&&optionLabels.contains(item1.descriptCn)){
	    		orderItems.remove(i);
	    		orderAdapter.notifyDataSetChanged();
	    		break;
			}
		}   
		MarginAnimationTask task=new MarginAnimationTask(this);
		task.execute(-30);
	}
	 /**
	  * Opens the panel. On the first open only (serviceRequested 0) it sends ACTION_HEARTBEAT and,
	  * if the order has rows, appends a placeholder row. The placeholder is labelled
	  * addLabelEn/addLabelCn, copies the last row's station fields and becomes the selected row.
	  * Any exception ends the call, so neither the editable change nor the animation happens.
	  */
	 private void animateOpen(){ 
		try{
		if(serviceRequested==0){
			serviceRequested=1;
			JSONObject object = new JSONObject();			
			object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_HEARTBEAT);
			application.encodeMessage(object.toString());	
			new Thread(application.sendRunnable).start();			
			if(orderItems.size()>0){
				OrderItem lastItem=orderItems.get(orderItems.size()-1);				
				OrderItem item = new OrderItem();
				item.descriptEn=addLabelEn;
				// An empty qty makes updateTotals skip this row, so its unset tax never gets
				// parsed.
				item.qty="";
				item.price="";
				item.sub="";
				item.sent ="";
				item.foodId = "";
				item.descriptCn =addLabelCn;
				item.open="0";
				item.chef = lastItem.chef;
				item.fire = lastItem.fire;
				item.sushi = lastItem.sushi;
				item.bar = lastItem.bar;
				item.other1 = lastItem.other1;
				item.other2 = lastItem.other2;
				orderItems.add(item);
				orderAdapter.notifyDataSetChanged();
				// Scrolls to the new row, highlights it and keeps selectedPosition pointing at it.
				orderList.setSelection(orderItems.size() - 1);
				orderAdapter.setSelectedPosition(orderItems.size() - 1);
				selectedPosition=orderItems.size() - 1;
			}
		}
		// editable false marks the panel as open for the dialogs, which then drop the placeholder
		// before opening.
		editable=false;
		MarginAnimationTask task=new MarginAnimationTask(this);
		task.execute(30);
		  }
		 catch(Exception e){
		
	}
  }
  /**
   * Builds the same payload as saveOrder but with ACTION_SEND_KITCHEN; any placeholder row still
   * in orderItems goes out with the rest.
   */
  private void sendKitchenRequest(){  
	  final JSONObject object = new JSONObject();	 
		final JSONArray jsonArrayItem = new JSONArray();
		
		for (OrderItem item : orderItems) {
			jsonArrayItem.put(orderItemToJson(item)); 
		}
		try {					      
		       object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_SEND_KITCHEN);	
		       object.put("Type", "3");
		       object.put("Invono", invoiceNo);
		       object.put("TableNo",tableName);
		       object.put("TableID", tableId);
		       object.put("UserId", userId);
		       object.put("UserInfo",userName);
		       object.put("CustNo",custNo);
		       object.put("Total", totalLabel.getText());
		       object.put("Tax", taxLabel.getText());
		       object.put("Amount", amountLabel.getText());
		       object.put("DeliveryFee","0");	     	       
		       object.put("ServiceFee", String.valueOf(serviceFee));
		       object.put("SentList", jsonArrayItem);
		       application.encodeMessage(object.toString());
		       new Thread(application.sendRunnable).start();		    
	    	} catch (JSONException e1) {
		    	e1.printStackTrace();
	    	}    
  }	
	
  /**
   * Example on a 1280 px screen: a leftward swipe of 300 px gives 300+350 = 650 > 640 and closes;
   * slower, shorter swipes fail unless the speed is over 200 px/s.
   */
  private boolean shouldCloseSidebar(){//当手指抬起时调用；
   return downX-upX+sidePanelWidth>screenWidth/2||getVelocityX()>200;//关闭侧边栏的条件
  }
  /**
   * Example on a 1280 px screen: the finger must travel more than 640 px to the right, or move
   * faster than 200 px/s.
   */
  private boolean shouldOpenSidebar(){//同上；
   return upX-downX>screenWidth/2||getVelocityX()>200;//打开侧边栏的条件
  }
  /**
   * Opens the edit dialog for the tapped row, with quantity and price filled in and OK, Cancel and
   * Delete buttons. The tapped row is captured before any placeholder is removed, so the index can
   * be found again afterwards.
   */
  private void showItemEditDialog() {
  	OrderItem tapped = orderItems.get(selectedPosition);
  	if(!editable){
  		for (int i=0;i<orderItems.size();i++) {
  			OrderItem item1= orderItems.get(i);
  			if(language.equals(CommonUtils.LANG_EN)&&optionLabels.contains(item1.descriptEn)){
  	    		orderItems.remove(i);
  	    		orderAdapter.notifyDataSetChanged();
  	    		break;
  			}
  			else if(language.equals(CommonUtils.LANG_CN)&&optionLabels.contains(item1.descriptCn)){
  	    		orderItems.remove(i);
  	    		orderAdapter.notifyDataSetChanged();
  	    		break;
  			}
  		}
  	}
      	// A tapped placeholder is gone now and has nothing to edit; the rows after it moved up.
      	if (!orderItems.contains(tapped))
      		return;
      	selectedPosition = orderItems.indexOf(tapped);
      	dialogView= LayoutInflater.from(this).inflate(R.layout.items, null);;
      	firstEdit =(BootstrapEditText) dialogView.findViewById(R.id.txtqty);
      	secondEdit = (BootstrapEditText) dialogView.findViewById(R.id.txtsub);
      	// selectedPosition is set from onItemClick before this dialog opens, and follows the tapped
      	// row past the placeholder removal above.
      	OrderItem order= orderItems.get(selectedPosition);    	
      	firstEdit .setText(order.qty);      	
      	firstEdit.setSelectAllOnFocus(true);
      	// "False" in any case (menu lines carry "false", reloaded ones "False") locks the price
      	// field. Any other value of open leaves the price editable.
      	if("False".equalsIgnoreCase(order.open)){
      		secondEdit.setEnabled(false);
      	}
      	secondEdit.setText(order.price);
      	secondEdit.setSelectAllOnFocus(true);
      	
      	final CompatAlertDialog alert = CompatAlertDialog.create(this);    	
      	alert
      	        .setTitleText(getString(R.string.msg_info_title))
      	        .setIcon(getResources().getDrawable(R.drawable.custno))
      	        .setCancelOnTouchOutside(false)
      	        .setDuration(700)
      	        .setAnimation(DialogAnimation.Slidetop)
      	        .setCustomView(dialogView, OrderActivity.this)
      	        .setPositiveButton(            		            
      	            getString(R.string.ok),
      	            true)            
      	        .setNegativeButton(            		            
      	            getString(R.string.cancel),
      	            true)
      	        .setNeutralButton(            		            
      	            getString(R.string.delete),
      	            true)
      	        .setPositiveButton(new OrderItemUpdateListener(this,alert))
      	        .setNegativeButton(new DialogCancelListener(this,alert))
      	        .setNeutralButton(new OrderDeleteListener(this,alert))
      	        .show();
      }
  /**
   * Leftward release while open; a release at the same X as the press matches neither test, so
   * onTouch animates nothing.
   */
  private boolean isSwipeCloseGesture(){
	   return upX-downX<0&&panelOpen;//判断是否为滑动关闭手势；
	 }
  /**
   * Rightward release while closed.
   */
  private boolean isSwipeOpenGesture(){//判断是否为滑动打开手势；
   		return upX-downX>0&&!panelOpen;
  }
	
	
	
	/**
	 * On a JSON error this returns null, and the caller puts that null into the list.
	 */
	public JSONObject orderItemToJson(OrderItem item) {
			JSONObject object = null;
			
			try {
				object = new JSONObject();				
				object.put("DescriptEN", item.descriptEn);
				object.put("Qty", item.qty);				
				object.put("Sub", item.sub);
				object.put("Price", item.price);
				object.put("Sent",item.sent);
				object.put("DescriptCN",item.descriptCn);
				// foodId goes out under "itemNo", while loadOrderItems reads it back from
				// "foodId"; the other keys match.
				object.put("itemNo",item.foodId);
				object.put("open",item.open);
				object.put("chef", item.chef);
				object.put("fire", item.fire);
				object.put("sushi", item.sushi);
				object.put("bar", item.bar);
				object.put("other1", item.other1);
				object.put("other2", item.other2);
				object.put("tax", item.tax);
				object.put("isVoid", item.isVoid);
				object.put("disRate", item.disRate);
				object.put("disCoupon", item.disCoupon);
				object.put("disMemo", item.disMemo);
			} catch (JSONException e) {
				e.printStackTrace();
				object = null;
			}
			return object;
		}
    /**
     * Sums the counted rows into a subtotal and adds each row's tax, sub times tax percent. For
     * example, sub "20" with tax "8" adds 1.6. It then adds the service fee and writes the three
     * labels with two decimals. A non-numeric sub or tax makes Float.valueOf throw to the caller
     * before any label changes.
     */
    public void updateTotals(){	
    	float totalPrice,tax=0,taxRate=0;
    	totalPrice=0;
    	// Rows whose quantity is "Void" or "Del" count toward neither the subtotal nor the tax.
    	// Header rows (empty quantity) are skipped; all other rows need a numeric sub and tax.
    	for (OrderItem item:orderItems) {    		
    		if("".equals(item.qty))
    			continue;
    		if(!"Void".equals(item.qty)&&!"Del".equals(item.qty))
    	    {
    		totalPrice+=Float.valueOf(item.sub);
    		tax+=(float)(Float.valueOf(item.sub)*(Float.valueOf(item.tax)*0.01));
    		// The fee's tax rate comes from the first counted row with a nonzero rate; with rows
    		// at 8 and then 10 percent, the fee is taxed at 8.
    		if(taxRate==0)
    			taxRate=(float)(Float.valueOf(item.tax)*0.01);
    	    }
    	}
    	// custNo must be an integer string; otherwise parseInt throws here and the labels keep
    	// their old values.
    	int custCount=Integer.parseInt(custNo);
    	serviceFee=0;
    	if (serviceFeeConfig.enabled) {  			
    		if(custCount>=serviceFeeConfig.minGuests){
    			if(serviceFeeConfig.withTax){
    				// The fee is a percentage of the subtotal and applies only when the guest
    				// count reaches the configured minimum. When withTax is set, the fee is also
    				// taxed. Example: subtotal 100, tax 8%, rate 10 gives fee 10, tax 8 + 0.8 =
    				// 8.8, total 118.80.
    				serviceFee = (float)(totalPrice * (serviceFeeConfig.rate * 0.01));
    	    		tax+=serviceFee*taxRate;
    			}
    			else
    				serviceFee = (float)(totalPrice * (serviceFeeConfig.rate * 0.01));
    		}
    		// The toast shows the configured rate on every call while the fee is enabled, even
    		// when the guest count is below the minimum and no fee applies.
    		Toast.makeText(getApplicationContext(), "Service Fees:"+serviceFeeConfig.rate, Toast.LENGTH_SHORT).show();
    	}
    	// The total uses the unrounded fee, and only the stored serviceFee is rounded below: a fee
    	// of 10.456 adds 10.456 to the total but is sent as 10.46.
    	float total=totalPrice+tax+serviceFee;
    	DecimalFormat df = new DecimalFormat("0.00");
        serviceFee=Float.parseFloat(df.format(serviceFee))	;
    	amountLabel.setText(df.format(totalPrice));
        taxLabel.setText(df.format(tax));
	    totalLabel.setText(df.format(total));
      }
	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint({ "DefaultLocale", "NewApi" })
	public void onMessage(Message msg) {
		try{
		  String message=msg.obj.toString();
		  // This text is not JSON, so after the toast the parse below throws and the catch ends
		  // the call.
		  if("server lost please check! Reset connection....".equals(message)){
			  refreshNeeded=true;
			  Toast.makeText(getApplicationContext(), "server lost please check! Reset connection....", Toast.LENGTH_SHORT).show();;
		  	}
		 
	      // The width is read again on each reply, so the grids follow the current display width.
	      DisplayMetrics displayMetrics = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		  int width= displayMetrics.widthPixels;
		  JSONObject dataObject = new JSONObject(message);
		  JSONArray jsonArray;
		  switch (dataObject.getInt("actionCode")) {
		  case 7:	
		  String strCate = dataObject.getString("resultLists");			
			  jsonArray = new JSONArray(strCate);			
		      showCategories(width, jsonArray);				
		      break;
		  case 8:
		  refreshNeeded=true;
		  String strItems = dataObject.getString("resultLists");	
		  jsonArray = new JSONArray(strItems);		
	      showMenuItems(width, jsonArray);		
		  break;
		  case 9:		
		  String strTale= dataObject.getString("resultLists");			
		  jsonArray = new JSONArray(strTale);			
		  showTastes(width, jsonArray);			
		  break; 
		  case 10:		 		
		  String strTaste= dataObject.getString("resultLists");			
		  jsonArray = new JSONArray(strTaste);			
		  showItems(width, jsonArray);			
		  break;
		  case 11:		
		  String strSp= dataObject.getString("resultLists");			
		  jsonArray = new JSONArray(strSp);			
		  showSpecialItems(width, jsonArray);			
		  break;
		  // A non-empty resultLists is the invoice number. Rows still blank or "00:00:00" are
		  // stamped with the current time, for example 12:30:05, which then counts as sent in
		  // confirmExit and handlePrintClick.
		  case 12: 		   
			  if(!"".equals(dataObject.getString("resultLists"))){
		    	  invoiceNo=dataObject.getString("resultLists");
		    	  for (OrderItem t:orderItems) {
		    		 if("00:00:00".equals(t.sent)||CommonUtils.isEmptyString(t.sent))
		    			 t.sent=new SimpleDateFormat("HH:mm:ss").format(new Date());
		    	  } 
		    	  orderAdapter.notifyDataSetChanged(); 
			 }			
			// Only after the invoice is recorded does the table get released and the screen leave.
			if(leaveAfterSend){
				sendTableRequest(tableId);
				Intent intent = new Intent();
				 intent.setClass(this, TableActivity.class);
				 intent.putExtra("user",userName);
				 intent.putExtra("userId", userId);
				 intent.putExtra("roleId",roleId);
				 startActivityForResult(intent, 0);
				 finish();
			}											
			  break;
		  case 14:
			  String cycData= dataObject.getString("resultLists");
			  loadOrderItems(new JSONArray(cycData));				 
			   break; 
		  // Code 15 only acts when returnToTable was set beforehand.
		  case 15:
			if(returnToTable){
				Intent intent = new Intent();
				intent.setClass(this, TableActivity.class);
				intent.putExtra("user",userName);
				intent.putExtra("userId", userId);
			    intent.putExtra("roleId",roleId);
				startActivityForResult(intent, 0);
				finish();
			}		  
				break; 
		  // Service fee settings; they take effect at the next updateTotals call.
		  case 21:
			   String feeStr= dataObject.getString("resultLists");
			   JSONObject obj=new JSONObject(feeStr);			   			   
			   serviceFeeConfig.enabled=obj.getBoolean("EnableServiceFee");
			   serviceFeeConfig.rate=obj.getDouble("ServiceFeeRate");
			   serviceFeeConfig.minGuests=obj.getInt("NumberOfGuest");
			   serviceFeeConfig.withTax=obj.getBoolean("ServiceFeeWithTax");			   
			 break;
		  default:
			  break;  
		   }
		  } catch (Exception e) {
			 }
	}	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data){		
		// The switch is on resultCode, not requestCode; code 0 carries the "datas" array merged by
		// applyResultData.
		switch(resultCode){
	   	case 0:
	   	applyResultData(data);
	   	break;
	    case 3: 
	   	refreshAfterReturn();
	    break;
	    default:
	   	break;
	   }		
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		    if(v==cancelButton){
		    	confirmExit();	    	
		    }
		    if(v== printReceiptButton){
		    	// Delete, print and receipt do nothing on an empty order.
		    	if(orderItems.size()==0)
		    		return;
		    	updateTotals();	
		    	JSONObject object = new JSONObject();
		    	JSONArray jsonArrayItem = new JSONArray();
		    	for (OrderItem item : orderItems) {
		    		jsonArrayItem.put(orderItemToJson(item)); 
		    	}
		    	try {					      
		    		// The printer name comes from preferences under CHECK_ACTION, with "5" when
		    		// unset.
		    		String printerName = getSharedPreferences(CommonUtils.PREFERENCE_NAME,MODE_PRIVATE).getString(CommonUtils.CHECK_ACTION, null);
		    		if(printerName==null)
		    			printerName="5";
		    		// The check request names its fields SubTotal and CheckList, where the save
		    		// and kitchen requests use Amount and SentList.
		    		object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_PRINT_CHECK);	
		    		object.put("Type", "3");
		    		object.put("Invono", invoiceNo);
		    		object.put("TableNo", tableName);
		    		object.put("UserInfo",userName);
		    		object.put("CustNo",custNo);
		    		object.put("SubTotal", amountLabel.getText());
		    		object.put("Tax", taxLabel.getText());
		    		object.put("Total", totalLabel.getText());
		    		object.put("DeliveryFee","0");	     	       
		    		object.put("ServiceFee", String.valueOf(serviceFee));
		    		object.put("CheckList", jsonArrayItem);
		    		object.put("PrintName", printerName);		    	        	       
		    		application.encodeMessage(object.toString());
		    		new Thread(application.sendRunnable).start();
		    	} catch (JSONException e1) {
		    		e1.printStackTrace();
		    	}
		    	printed=true;
		    }
		    if(v==deleteButton){
		    	if(orderItems.size()==0)
		    	 return;
		    	confirmDeleteAll();		    	
		    }
		    if(v== printButton){
		    	if(orderItems.size()==0)
		    		return;
		    	handlePrintClick();
		    }		      
		}

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);						
		setContentView(R.layout.order);	
		SharedPreferences prefs = getSharedPreferences(CommonUtils.PREFERENCE_NAME,MODE_PRIVATE);
		openPriceFlag = prefs.getString(CommonUtils.PAY_ACTION, null);
		if(openPriceFlag==null)
			openPriceFlag="false";				
		// Without a stored language this stays null, and the builders call equals on it.
		this.language = prefs.getString(CommonUtils.LANGUAGE_KEY, null);
		personSetting=Integer.parseInt(prefs.getString(CommonUtils.PERSON_KEY,"0"));
		chargeSetting=Integer.parseInt(prefs.getString(CommonUtils.CHARGE_KEY,"0"));	
		initViews();
		initData();		
		mainView.setOnTouchListener(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();		
	}
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,long id) {
		OrderItem order=orderItems.get(position);
		if("Void".equals(order.qty))//当点到Void的时候什么都不做；
			return;
		this.selectedPosition=position;
		orderList.setSelection(position);
		orderAdapter.setSelectedPosition(position);
		orderAdapter.notifyDataSetChanged();
		showItemEditDialog();          		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			confirmExit();
			value=true;
		}
		else{
			value= super.onKeyDown(keyCode, event);
		}
		return value;
	}
	@Override
	public synchronized void onPause() {		
		super.onPause();
		connectionManager.removeListener(this);
	}
	@Override
	public synchronized void onResume() {	
		super.onResume();
		connectionManager.addListener(this);
	}
	@Override
	public void onStart() {	
		super.onStart();		
		try {			
			connectionManager = MessageDispatcher.getInstance();
			application = (ApplicationUtil) getApplication();
			application.setHandler(connectionManager.getHandler());		
			application.getSocket();
			noInvoice=CommonUtils.isEmptyString(invoiceNo);
			if (!noInvoice) {
				printReceiptButton.setEnabled(true);			
			    JSONObject object = new JSONObject();						
				object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_INVOICE_QUERY);
				object.put("Invoice",invoiceNo);	   					
				application.encodeMessage(object.toString());	
				new Thread(application.sendRunnable).start();
			}
			else{
				JSONObject object = new JSONObject();			
				object.put(ActionCodes.ACTION_KEY, ActionCodes.ACTION_SYNC);
				application.encodeMessage(object.toString());	
				new Thread(application.sendRunnable).start();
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
		trackVelocity(event);
		switch (event.getAction()) {//当手指移动时候判断滑动方向来控制侧边栏的移动；
   			case MotionEvent.ACTION_DOWN:
				downX= event.getRawX();
   				break;
   			case MotionEvent.ACTION_MOVE:				
   				moveX = event.getRawX();
   				int dis = (int) (moveX - downX);
   				if(panelOpen)//当侧边栏打开时只移动一个dis的距离；
   					slideLayoutParams.leftMargin = dis;
   				else
   					slideLayoutParams.leftMargin =dis+ slideStartMargin;
   				// Example with a 930 px panel: while closed, a 200 px rightward drag gives -730;
   				// while open, a rightward drag clamps to 0 and a leftward drag of 2000 px clamps
   				// to -930.
   				if (slideLayoutParams.leftMargin < slideStartMargin)
   					slideLayoutParams.leftMargin = slideStartMargin;
   				else if (slideLayoutParams.leftMargin > slideEndMargin)
   					slideLayoutParams.leftMargin = slideEndMargin;
   				tasteView.setLayoutParams(slideLayoutParams);
   				break;
   			case MotionEvent.ACTION_UP://当手指抬起时则将手指移动的距离与手指移开时的速度来判断是否将侧边栏打开；
   				upX= event.getRawX();
   				if(isSwipeOpenGesture()){//当处于打开侧边栏手势时；
   					if(shouldOpenSidebar())
   						animateOpen();
   					else
   						animateClose(); 
   				} 
   				else if(isSwipeCloseGesture()){
   					if(shouldCloseSidebar())
   						animateClose();
   					else
   						animateOpen();  					
   				}
   				// Recycled once per gesture, so the velocity of the next one starts from zero.
   				recycleVelocityTracker();
   				break;
   		}
		 return true;
	}
	
}
