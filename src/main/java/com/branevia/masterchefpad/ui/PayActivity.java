/*
 * Takes payment for one invoice, whose number and total arrive as intent extras. When the total
 * extra is empty, onStart asks the server for it, and a reply containing "OK" sets the total. Cash
 * opens a dialog showing the total with an amount field. Credit and debit send an invoice update
 * that marks the total as paid, under paid_charg or paid_code respectively. Replies that are
 * neither OK nor call-ID messages close the screen with result 3, the back key or a stray touch
 * closes it with result 2, and a lost-server text shows an error dialog.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapEditText;
import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ApplicationUtil;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.base.MessageDispatcher;
import com.branevia.masterchefpad.base.MessageListener;
import com.branevia.masterchefpad.compat.CompatAlertDialog;
import com.branevia.masterchefpad.compat.DialogAnimation;

import java.math.BigDecimal;

public class PayActivity extends Activity implements View.OnClickListener,MessageListener{
	private MessageDispatcher connection;
	ApplicationUtil application;
	
	private Button cashButton =null;
	private Button creditButton =null;
	private Button debitButton =null;
	View payView;
	BootstrapEditText amountInput;

	TextView totalView;	
	/**
	 * Both fields are refilled from the extras on every onStart, and total can then be replaced by
	 * the server's reply.
	 */
	String invoNo = null;
	String total = null;	

	private void readExtras(){
		Bundle bundle =this.getIntent().getExtras();
		invoNo =bundle.getString("invono");
		total =bundle.getString("total");
	}
	
	private void bindButtons(){
		cashButton = (Button)this.findViewById(R.id.btn_cash_pay);
		cashButton.setOnClickListener(this);
		
		creditButton = (Button)this.findViewById(R.id.btn_credit_pay);
		creditButton.setOnClickListener(this);
		
		debitButton = (Button)this.findViewById(R.id.btn_debit_pay);
		debitButton.setOnClickListener(this);
	}
	
	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSql(String value){
		// For example, O'Neil becomes O''Neil. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	// Renders an amount as a plain SQL numeric literal, or null if it is not a number
	private static String toSqlNumber(String value){
		if(value == null){
			return null;
		}
		try {
			// BigDecimal both validates and normalises the amount: " 12.50 " gives "12.50", "1E+2"
			// gives "100", and "abc" gives null.
			return new BigDecimal(value.trim()).toPlainString();
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	private void showLostError(){
		CompatAlertDialog dialog =CompatAlertDialog.create(this);
		dialog.setTitleText(this.getString(R.string.msg_info_title))
		.setMessage(this.getString(R.string.msg_error_lost)) 	
		.setIcon(this.getResources().getDrawable(R.drawable.custno))
		.setCancelOnTouchOutside(false)
		.setDuration(700)
		.setAnimation(DialogAnimation.Slidetop)
		.setPositiveButton(this.getString(R.string.ok), true)
		.setPositiveButton(new PayHomeListener(PayActivity.this, dialog)).show();
	}		
	
    /**
     * Each call inflates a fresh paycash view, so payView, totalView and amountInput always point
     * at the newest dialog. ChangeDisplayListener handles Pay and PayDismissListener handles
     * Cancel.
     */
    private void showPayDialog(){
    	 payView = LayoutInflater.from(this).inflate(R.layout.paycash,null); 
 	     totalView = (TextView) payView.findViewById(R.id.txttotalv);
 	     amountInput = (BootstrapEditText) payView.findViewById(R.id.txtPayV);
 	     totalView.setText(total);
 	     amountInput.setFocusable(true);
	     CompatAlertDialog dialog =CompatAlertDialog.create(this);
	     dialog.setTitleText(this.getString(R.string.msg_info_title))
		.setIcon(this.getResources().getDrawable(R.drawable.pay))
		.setCancelOnTouchOutside(false)
		.setDuration(700)
		.setAnimation(DialogAnimation.Slidetop)
		.setCustomView(payView, this)
		.setPositiveButton(this.getString(R.string.pay), true)
	    .setNegativeButton(this.getString(R.string.cancel), true)	    
		.setPositiveButton(new ChangeDisplayListener(PayActivity.this))
		.setNegativeButton(new PayDismissListener(PayActivity.this, dialog)).show();
    }
	
	@Override
	public void onMessage(Message msg) {		
		try {
			String ret =msg.obj.toString();
			// Only this exact text counts as a lost connection; any other text is parsed as a
			// reply.
			if("server lost please check! Reset connection....".equals(ret)){
				// The screen stays open under the dialog; its OK button leaves it.
				showLostError();
				return;
			}				
			// Only the first segment before SYMBOL_PI is examined. Segments containing CALL_ID_KEY
			// are ignored here.
			String[] retValue = ret.split(CommonUtils.SYMBOL_PI);
			if(!retValue[0].contains(CommonUtils.CALL_ID_KEY)){	
				if(retValue[0].contains("OK")){					
					// The piece after the first SYMBOL_NOT_EQUAL becomes the total, and any later
					// pieces are dropped. totalView is not refreshed here.
					total= retValue[0].split(CommonUtils.SYMBOL_NOT_EQUAL)[1];
				}else{
					// Any other non-call reply, including a successful update, closes the screen
					// with result code 3.
					this.setResult(3, new Intent());
					PayActivity.this.finish();			
				}
			}		
		} catch (Exception e) {
			Toast.makeText(this.getApplicationContext(), "Error:" + e.getMessage(),Toast.LENGTH_SHORT).show();
		}		
	}
	
	
	@Override
	public void onClick(View v) {
		if(v==cashButton){
			showPayDialog();
		}	
		if(v==creditButton){
			// A total that is not a number shows a toast and sends nothing.
			String amount = toSqlNumber(total);
			if(amount == null){
				Toast.makeText(this.getApplicationContext(), "Error:" + total,Toast.LENGTH_SHORT).show();
				return;
			}
			// Zeroes the discount, balance and tip fields, writes the amount to paidm and
			// paid_charg, and selects the row by the quoted invoice number.
			String tempSQL="update invoice set discount=0,balance=0.00,discamount=0.00,stip=0.00,stipper=0.00,paidm="+amount+",paid_charg="+amount+",paymachine='Pad'"+" where invno='"+escapeSql(invoNo)+"'";
			// Updates are sent with a leading "1", while the total lookup in onStart uses "0".
			String message = "1"+CommonUtils.SYMBOL_NOT_EQUAL+"Freetable"+CommonUtils.SYMBOL_NOT_EQUAL+tempSQL;
			application.encodeMessage(message);
			new Thread(application.sendRunnable).start();
		}		
		
		if(v==debitButton){
			String amount = toSqlNumber(total);
			if(amount == null){
				Toast.makeText(this.getApplicationContext(), "Error:" + total,Toast.LENGTH_SHORT).show();
				return;
			}
			// Identical to the credit branch except that the amount goes to paid_code instead of
			// paid_charg.
			String tempSQL="update invoice set discount=0,balance=0.00,discamount=0.00,stip=0.00,stipper=0.00,paidm="+amount+",paid_code="+amount+",paymachine='Pad'"+" where invno='"+escapeSql(invoNo)+"'";
			String message = "1"+CommonUtils.SYMBOL_NOT_EQUAL+"Freetable"+CommonUtils.SYMBOL_NOT_EQUAL+tempSQL;
			application.encodeMessage(message);
			new Thread(application.sendRunnable).start();
		}		
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay);
		bindButtons();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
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
		// Because this runs on every onStart, a total learned from the server is overwritten by
		// the extra again, and an empty extra triggers a new lookup each time.
		readExtras();
		connection = MessageDispatcher.getInstance();
		application = (ApplicationUtil)this.getApplication();
		application.setHandler(connection.getHandler());
		application.getSocket();
		// An empty total extra means the amount must come from the server; the reply is handled in
		// onMessage.
		if(total.equals("")){
			String tempSQL="select totamount from invoice where invno='"+escapeSql(invoNo)+"'";		
			String message = "0"+CommonUtils.SYMBOL_NOT_EQUAL+"Freetable"+CommonUtils.SYMBOL_NOT_EQUAL+tempSQL;
			try {				
				application.encodeMessage(message);
				new Thread(application.sendRunnable).start();				
			} catch (Exception e) {				
			}		
		}
	}	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
		// A touch that no child view consumed closes the screen with result code 2, the same as
		// the back key.
		this.setResult(2, new Intent());
		PayActivity.this.finish();
	    return true; 
	} 
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result =false;
		// Back closes with result 2 and reports the key as handled; every other key gets the
		// default handling.
		if(keyCode ==KeyEvent.KEYCODE_BACK){				
			this.setResult(2, new Intent());
			PayActivity.this.finish();
			result =true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
