/*
 * Shows driving directions between the intent's "from" and "to" addresses in a WebView with
 * JavaScript turned on. The title button shows both addresses on two lines and gets a
 * DirectionsClickListener, and the back button gets a MapCloseClickListener. Without a network
 * connection only a toast is shown and no page loads.
 */
package com.branevia.masterchefpad.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;

@SuppressLint("SetJavaScriptEnabled")
public class MapActivity extends Activity { 

 
	WebView mapView;
	Button backButton;
	Button titleButton;
	String fromAddress ="";
	String toAddress="";

 
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		Bundle args = this.getIntent().getExtras();
		this.fromAddress = args.getString("from");
		this.toAddress = args.getString("to");
		this.setContentView(R.layout.driver_map);
		this.mapView = (WebView)this.findViewById(R.id.mapview);
		this.mapView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link clicks and redirects inside this WebView instead of
		// handing them to a browser app.
		this.mapView.setWebViewClient(new WebViewClient());
		this.backButton = (Button) this.findViewById(R.id.btn_back_to_order);
		this.titleButton = (Button) this.findViewById(R.id.btntitle);
		
		this.titleButton.setOnClickListener(new DirectionsClickListener(this));
		
		// The two addresses are shown unencoded, one per line, while the URL below uses encoded
		// copies.
		this.titleButton.setText(this.fromAddress+"\n"+this.toAddress);
		
		this.backButton.setOnClickListener(new MapCloseClickListener(this));
		if (CommonUtils.isNetworkConnected(this)) {
			// The addresses are encoded, so a "#" or "&" in them stays part of the address.
			this.mapView.loadUrl("https://ditu.google.com/maps?f=d&source=s_d&saddr="
					+ Uri.encode(this.fromAddress)
					+ "&daddr="
					+ Uri.encode(this.toAddress)
					+ "&hl=en&output=classic&dg=ctry");
		} else {
			
			Toast.makeText(this.getApplicationContext(),
					"There is no network, Please check!", Toast.LENGTH_SHORT)
					.show();
		}
		
	}




/**
 * Back returns code 2, which DialogActivity and MainActivity answer by finishing when either of
 * them is the caller. Other keys get the default handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	
	boolean rval = true;
	if (keyCode == KeyEvent.KEYCODE_BACK) {  
		setResult(2, new Intent());
        finish();
    } else {  
    	rval = super.onKeyDown(keyCode, event);
    }
     return rval;
    
}
}
