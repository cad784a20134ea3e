/*
 * Shows an item's photo and detail text in a window placed at the left edge, centred vertically.
 * The photo is read from MasterChefImg/<itemNo>.jpg on external storage, the folder MainActivity
 * fills from the server's item photos. The temp drawable is used when no such file exists. Any
 * touch that no view consumes closes the screen.
 */
package com.branevia.masterchefpad.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.masterchefpad.R;

import java.io.File;

public class ItemDetailActivity extends Activity { 

 
	ImageView photoView=null;
	TextView detailText=null;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detail_view); 
		photoView=(ImageView)this.findViewById(R.id.imgDetail);
		detailText=(TextView)this.findViewById(R.id.txtDetail);
		// The intent must carry "detail" and "itemNo" extras; a missing itemNo becomes the text
		// "null" in the file name.
		Bundle args = this.getIntent().getExtras();
		String details=args.getString("detail");
		String itemNo = args.getString("itemNo");
		File sd = Environment.getExternalStorageDirectory();		
		String path=sd.getAbsolutePath()+"/MasterChefImg/";
		File file=new File(path.toString()+itemNo+".jpg"); 
	    if(file.exists()){
	    	Bitmap bm=BitmapFactory.decodeFile(path.toString()+itemNo+".jpg");
	    	photoView.setImageBitmap(bm);
	    }
	    else{ 		
	    	Drawable img = this.getResources().getDrawable( R.drawable.temp);
	    	photoView.setImageDrawable(img);
	    } 
	    detailText.setText(details);
	   
	    // Changing the window gravity after setContentView moves this activity's whole window, not
	    // the views inside it.
	    WindowManager.LayoutParams params = this.getWindow().getAttributes(); 
        params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
        this.getWindow().setAttributes(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
			finish();
		return true;
	}
}
