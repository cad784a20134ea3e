/*
 * Shows the order items passed in the "datas" extra as a checklist and sends them to the server.
 * readExtras loads the header fields and items, then builds the adapter, choosing each line's
 * descriptCn or descriptEn text by filterMode. Tapping a row toggles its checkbox. Send All
 * disables itself and posts one JSON message with SENT_ACTION, the header fields and every item
 * converted by toJson. Replies are received while the screen is resumed, and back or a stray touch
 * closes it with result code 1.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.CheckItemAdapter;
import com.branevia.masterchefpad.adapter.ChecklistItem;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.adapter.ViewHolder;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.MessageDispatcher;
import com.branevia.masterchefpad.base.MessageListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, MessageListener{	
	ApplicationUtil application;
	private MessageDispatcher connection;
	private Button sendAllButton= null;	
	private Button sendButton= null;
	private ListView listView= null;
	private CheckItemAdapter adapter = null;	
	
	/**
	 * Nothing in this class reassigns filterMode after initialisation, so buildItemList always
	 * takes the same branch for a given CommonUtils.LANG_ONLY_DIALECT value.
	 */
	private String filterMode="";	
	private String otherLabel1="Other1";
	private String otherLabel2="Other2";
	private List<OrderItem> items = new ArrayList<OrderItem>();		
	
	@SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat= new SimpleDateFormat("MM/dd/yy HH:mm");  
	@SuppressLint("SimpleDateFormat")SimpleDateFormat timeFormat= new SimpleDateFormat("HH:mm:ss");
	
	String tableNo="";
	String sentType="";
	String userInfo="";	
	String custNo = "";
	String sentDate="";
	String invoNo="";				
	String sentTime="";
	String guestName="";
	String serverName="";
	String eatType="";	
	

	
	/**
	 * Called from onCreate after bindViews, because buildItemList needs listView to already exist.
	 */
	private void readExtras(){
		Bundle bundle =this.getIntent().getExtras();
		sentType=bundle.getString("type");		
		invoNo=bundle.getString("invono");
		userInfo=bundle.getString("user");
		invoNo=bundle.getString("invono");
		eatType=bundle.getString("eattype");
		tableNo=bundle.getString("table");
		custNo = bundle.getString("custNo");
		// The list from the extra replaces the initial empty list; buildItemList and Send All both
		// iterate over it.
		items = (ArrayList<OrderItem>) this.getIntent().getSerializableExtra("datas");
		buildItemList();
	}	
	
	private void bindViews(){
		sendButton = (Button)this.findViewById(R.id.btnSent);				
		sendButton.setOnClickListener(this);	
		sendButton.setVisibility(View.GONE);
		sendAllButton = (Button)this.findViewById(R.id.btnSentAll);				
		sendAllButton.setOnClickListener(this);		
		listView=(ListView)this.findViewById(R.id.lvListView);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Lines whose description contains "->" are built with false and without the
	 * chef/fire/sushi/bar/other flags; all other lines get true and the full set of flags. Each
	 * label is the quantity, five spaces, then the description.
	 */
	private void buildItemList() {
		List<ChecklistItem> lists = new ArrayList<ChecklistItem>();
		for (OrderItem item : items) {
			if(filterMode.equals(CommonUtils.LANG_ONLY_DIALECT)){
				if(item.descriptCn.contains("->")){
					lists.add(new ChecklistItem(item.qty+"     "+item.descriptCn,false,item.descriptCn,item.sub));
				}else{
					lists.add(new ChecklistItem(item.qty+"     "+item.descriptCn,true,item.chef,
							item.fire,item.sushi,item.bar,item.other1,item.other2,item.descriptCn,item.sub));
				}				
			}else{
				if(item.descriptEn.contains("->")){
					lists.add(new ChecklistItem(item.qty+"     "+item.descriptEn,false,item.descriptEn,item.sub));
				}else{
					lists.add(new ChecklistItem(item.qty+"     "+item.descriptEn,true,item.chef,
							item.fire,item.sushi,item.bar,item.other1,item.other2,item.descriptEn,item.sub));
				}
			}
		}
		adapter = new CheckItemAdapter(this, lists);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Returns null if any put throws, so a bad item becomes a null entry in the array.
	 */
	public JSONObject toJson(OrderItem item) {
		JSONObject returnList =null;
		try {
			  returnList = new JSONObject();
			  returnList.put("DescriptEN", item.descriptEn);	
			  returnList.put("Qty", item.qty);							
			  returnList.put("Sub", item.sub);		
			  returnList.put("Sent", item.sent);	
			  returnList.put("DescriptCN", item.descriptCn);
			  returnList.put("itemNo", item.foodId);
			  returnList.put("open", item.open);
			  returnList.put("chef", item.chef);
			  returnList.put("fire", item.fire);
			  returnList.put("sushi", item.sushi);
			  returnList.put("bar", item.bar);			  
		} catch (JSONException e) {
			e.printStackTrace();
			returnList = null;
		}	
		return returnList;
	}	
		
	@Override
	public void onMessage(Message msg) {		
		try {
			msg.obj.toString();
		} catch (Exception e) {
			Toast.makeText(this.getApplicationContext(), "Error:" + e.getMessage(),Toast.LENGTH_SHORT).show();
		}		
	}
	
	@Override
	public void onClick(View v) {
		if(v== sendButton){				
			// sendButton is hidden (GONE) in bindViews, so this branch only disables it.
			sendButton.setEnabled(false);							
		}
		if(v==sendAllButton){
			// Nothing here re-enables the button, so the list can be sent at most once per visit.
			sendAllButton.setEnabled(false);
			JSONObject jsonObj = new JSONObject();  
			JSONArray detailArray =new JSONArray();
			// Every item is sent, whatever the state of its checkbox in the list.
			for(OrderItem item: items) {
	        	detailArray.put(this.toJson(item));
	        }
			try {
				jsonObj.put(ActionCodes.ACTION_CODE_KEY, ActionCodes.SENT_ACTION);
				jsonObj.put("Type", this.sentType);
				jsonObj.put("Invono", this.invoNo);
				jsonObj.put("TableNo", this.tableNo);
				jsonObj.put("UserInfo", this.userInfo);
				jsonObj.put("CustNo", this.custNo);								
				jsonObj.put("SentList", detailArray);			
				// The send happens inside the try, so a failed put sends nothing, unlike in
				// PadinfoActivity.
				application.encodeMessage(jsonObj.toString());
				new Thread(application.sendRunnable).start();	
            } catch (JSONException e) {  
                e.printStackTrace();  
            }								
		}		
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sentactivity);
		bindViews();
		readExtras();
	}
			
	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
		this.setResult(1, new Intent());
		SentActivity.this.finish();
	    return true; 
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {			
		// Only rows whose tag is a ViewHolder toggle; any other tag is ignored.
		if (view.getTag() instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.checkBox.toggle();
		}
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result =false;
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			this.setResult(1, new Intent());
			SentActivity.this.finish();
			result =true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public synchronized void onPause() {	
		super.onPause();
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
		connection = MessageDispatcher.getInstance();
		application = (ApplicationUtil)this.getApplication();
		application.setHandler(connection.getHandler());
		application.getSocket();		
	}	
	
	@Override
	public void onStop() {
		super.onStop();
	}	
}
