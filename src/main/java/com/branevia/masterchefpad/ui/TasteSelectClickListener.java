/*
 * Adds a taste to the selected order row, or applies it to that row. The clicked button's text is
 * the taste name, and its hint holds the taste's fields separated by HINT_SEPARATOR. The header
 * kept in sOpen/sOpenc, set by the prefix buttons, is joined with the taste name. The result is a
 * new row inserted below the selection, or, when the selected row is a bare header, that header
 * rewritten as the taste row. Afterwards tax1 takes the taste's tax and recalcTotals updates the
 * totals.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;

class TasteSelectClickListener implements View.OnClickListener {
	final TDActivity activity;
	private final Button[] buttons;

	TasteSelectClickListener(TDActivity activity, Button[] buttons) {
		super();
		this.activity = activity;
		this.buttons = buttons;
	}
	
	public void onClick(View view) {
        int position = (Integer) view.getTag();
        // The blue bold highlight is set on each clicked button, and nothing here clears it from
        // the others.
        this.buttons[position].setTextColor(this.activity.getResources().getColor(R.color.royalblue));
        this.buttons[position].getPaint().setFakeBoldText(true);
        String tasteName = this.buttons[position].getText().toString();
        // the button hint carries the taste's data fields
        String[] tasteInfo = this.buttons[position].getHint().toString().split(CommonUtils.HINT_SEPARATOR);
        // A hint with no separator splits into one field, so the click only highlights the button.
        if(tasteInfo.length > 1) {
            if (this.activity.scrollList.size() == 0) 
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_info) + ":" + this.activity.getString(R.string.msg_order_item), Toast.LENGTH_SHORT).show();
           else {
        	    OrderItem selectedItem;
        	    // A stringIndex past the end is clamped to the last row and stored back, so
        	    // the insert lands after a real row.
        	    if (this.activity.stringIndex < this.activity.scrollList.size()) 
        	        selectedItem = (OrderItem) this.activity.orderAdapter.getItem(this.activity.stringIndex);
        	     else {
                    selectedItem = (OrderItem) this.activity.orderAdapter.getItem(this.activity.scrollList.size() - 1);
        	                this.activity.stringIndex = this.activity.scrollList.size() - 1;
        	     }

                // 1 when the selected row is a bare prefix header ("-> prefix"), which is then replaced
                int isPrefixRow = 0;
                if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                    for (String prefix : this.activity.asName) {
                        if (selectedItem.descriptEn.contains(prefix) && ("-> " + prefix).equals(selectedItem.descriptEn.trim())) 
                            isPrefixRow = 1;
                    }
                    
                    if (isPrefixRow == 0) {
                        OrderItem newItem = new OrderItem();
                        // Example: sOpen "-> No" and taste "Onion" give descriptEn "-> No Onion".
                        newItem.descriptEn = this.activity.sOpen + " " + tasteName;
                        newItem.qty = "1";
                        // A plain substring test on sOpen: any header containing "No" makes the
                        // taste free at "0.00". Otherwise price and sub come from tasteInfo[1].
                        if (this.activity.sOpen.contains("No")) 
                            newItem.price = (newItem.sub = "0.00");
                         else 
                            newItem.price = (newItem.sub = tasteInfo[1]);

                        newItem.sent = "";
                        newItem.foodId = tasteInfo[0];
                        newItem.descriptCn = this.activity.sOpenc + " " + tasteInfo[2];
                        newItem.open = tasteInfo[3];
                        // The six station flags are taken from the selected row, not from the
                        // hint.
                        newItem.chef = selectedItem.chef;
                        newItem.fire = selectedItem.fire;
                        newItem.sushi = selectedItem.sushi;
                        newItem.bar = selectedItem.bar;
                        newItem.other1 = selectedItem.other1;
                        newItem.other2 = selectedItem.other2;
                        newItem.tax = tasteInfo[4];
                        // The new row is inserted right after the selection. The list selection,
                        // adapter highlight and stringIndex all move to it, so the next taste
                        // goes below this one.
                        this.activity.scrollList.add(this.activity.stringIndex + 1, newItem);
                        this.activity.orderItemList.setSelection(this.activity.stringIndex + 1);
                        this.activity.orderAdapter.setSelectedPosition(this.activity.stringIndex + 1);
                        this.activity.orderAdapter.notifyDataSetChanged();
                        this.activity.stringIndex++;
                    }
                    else {
                        // Rewriting the bare header turns it into this taste row, so a header
                        // followed by one taste takes one row, not two.
                        selectedItem.descriptEn = this.activity.sOpen + " " + tasteName;
                        selectedItem.qty = "1";
                        if (this.activity.sOpen.contains("No")) 
                            selectedItem.price = (selectedItem.sub = "0.00");
                         else 
                            selectedItem.price = (selectedItem.sub = tasteInfo[1]);

                        selectedItem.sent = "";
                        selectedItem.foodId = tasteInfo[0];
                        selectedItem.descriptCn = this.activity.sOpenc + " " + tasteInfo[2];
                        selectedItem.open = tasteInfo[3];
                        selectedItem.chef = selectedItem.chef;
                        selectedItem.fire = selectedItem.fire;
                        selectedItem.sushi = selectedItem.sushi;
                        selectedItem.bar = selectedItem.bar;
                        selectedItem.other1 = selectedItem.other1;
                        selectedItem.other2 = selectedItem.other2;
                        selectedItem.tax = tasteInfo[4];
                        this.activity.orderAdapter.notifyDataSetChanged();
                    }
                }
        	    
                // Chinese mode mirrors the English one: tasteName and sOpenc build descriptCn,
                // sOpen and tasteInfo[2] build descriptEn, and prefixes come from asCName.
                if(this.activity.language.equals(CommonUtils.LANG_CN)) {
                    for (String prefix : this.activity.asCName) {
                    	if(selectedItem.descriptCn.contains(prefix) && ("-> " + prefix).equals(selectedItem.descriptCn.trim())) {
                    		isPrefixRow = 1;
                    	}
                    }
                    
                    if(isPrefixRow == 0) {
                        OrderItem newItem = new OrderItem();
                        newItem.descriptCn = this.activity.sOpenc + " " + tasteName;
                        newItem.qty = "1";
                        // Here the free-taste test looks for the escaped character in sOpenc
                        // instead of "No" in sOpen.
                        if (this.activity.sOpenc.contains("\u4E0D")) 
                            newItem.price = (newItem.sub = "0.00");
                         else 
                            newItem.price = (newItem.sub = tasteInfo[1]);

                        newItem.sent = "";
                        newItem.foodId = tasteInfo[0];
                        newItem.descriptEn = this.activity.sOpen + " " + tasteInfo[2];
                        newItem.open = tasteInfo[3];
                        newItem.chef = selectedItem.chef;
                        newItem.fire = selectedItem.fire;
                        newItem.sushi = selectedItem.sushi;
                        newItem.bar = selectedItem.bar;
                        newItem.other1 = selectedItem.other1;
                        newItem.other2 = selectedItem.other2;
                        newItem.tax = tasteInfo[4];
                        // Only the Chinese branch also sets isVoid, disRate and disCoupon; the
                        // English branch leaves these fields untouched.
                        newItem.isVoid = "0";
                        newItem.disRate = "0.00";
                        newItem.disCoupon = "";
                        this.activity.scrollList.add(this.activity.stringIndex + 1, newItem);
                        this.activity.orderItemList.setSelection(this.activity.stringIndex + 1);
                        this.activity.orderAdapter.setSelectedPosition(this.activity.stringIndex + 1);
                        this.activity.orderAdapter.notifyDataSetChanged();
                        // stringIndex moves to the new row, so a following taste lands beneath it.
                        this.activity.stringIndex++;
                    }
                    else {
                        selectedItem.descriptCn = this.activity.sOpenc + " " + tasteName;
                        selectedItem.qty = "1";
                        if (this.activity.sOpenc.contains("\u4E0D")) 
                            selectedItem.price = (selectedItem.sub = "0.00");
                         else 
                            selectedItem.price = (selectedItem.sub = tasteInfo[1]);

                        selectedItem.sent = "";
                        selectedItem.foodId = tasteInfo[0];
                        selectedItem.descriptEn = this.activity.sOpen + " " + tasteInfo[2];
                        selectedItem.open = tasteInfo[3];
                        selectedItem.chef = selectedItem.chef;
                        selectedItem.fire = selectedItem.fire;
                        selectedItem.sushi = selectedItem.sushi;
                        selectedItem.bar = selectedItem.bar;
                        selectedItem.other1 = selectedItem.other1;
                        selectedItem.other2 = selectedItem.other2;
                        selectedItem.tax = tasteInfo[4];
                        selectedItem.isVoid = "0";
                        selectedItem.disRate = "0.00";
                        selectedItem.disCoupon = "";
                        this.activity.orderAdapter.notifyDataSetChanged();
                    }
        	    }
                
        	    // tax1 is overwritten on every taste click that gets this far, and
        	    // OpenPriceConfirmClickListener later uses it for open items. A non-numeric tax
        	    // field makes parseFloat throw after the list has already been changed.
        	    this.activity.tax1 = Float.parseFloat(tasteInfo[4]);
        	    // Totals are recalculated last, after both the row change and the new tax1.
        	    this.activity.recalcTotals();
        	} 
        }
    }
}
