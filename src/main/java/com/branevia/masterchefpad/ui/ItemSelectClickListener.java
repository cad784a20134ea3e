/*
 * Handles a click on a prefix button in the order screen by placing a "-> name" header row in the
 * activity's shared order list. The view tag gives the button's index into buttons. The button
 * text is the name in the current language and the hint is the other language's name. An empty
 * order list only shows a toast, and a button whose text is "Open" hands off to
 * showOpenItemDialog. Otherwise the row at stringIndex decides whether a new header row goes below
 * it or that row is renamed, and sOpen/sOpenc keep the chosen header for the taste rows
 * TasteSelectClickListener builds later.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;

class ItemSelectClickListener implements View.OnClickListener {
	final TDActivity activity;
	private final Button[] buttons;

	ItemSelectClickListener(TDActivity activity, Button[] buttons) {
		super();
		this.activity = activity;
		this.buttons = buttons;
	}

	public void onClick(View view) {
        // The tag must be an Integer that indexes buttons; any other tag fails the cast or the
        // array access.
        int position = (Integer) view.getTag();
        if (this.activity.scrollList.size() == 0) 
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.msg_info) + ":" + this.activity.getString(R.string.msg_order_item), Toast.LENGTH_SHORT).show();
        else if (this.buttons[position].getText().equals("Open")) 
            this.activity.showOpenItemDialog();
        else {
            OrderItem selectedItem;
            // A stringIndex past the end is clamped to the last row and stored back.
            if (this.activity.stringIndex < this.activity.scrollList.size()) 
                selectedItem = (OrderItem) this.activity.orderAdapter.getItem(this.activity.stringIndex);
             else {
                    selectedItem = (OrderItem) this.activity.orderAdapter.getItem(this.activity.scrollList.size() - 1);
                    this.activity.stringIndex = this.activity.scrollList.size() - 1;
            }

            // 1 when the selected row is a bare prefix header ("-> prefix"), which is then replaced
            int isPrefixRow = 0;
            // The English and Chinese blocks each test language on their own, so a language
            // matching neither constant leaves the list unchanged.
            if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                for(String prefix : this.activity.asName) {
                	// Only the trimmed equality decides, because the contains test already follows
                	// from it. With prefix "No", a description " -> No " counts as a header, but
                	// "-> No Onion" does not.
                	if(selectedItem.descriptEn.contains(prefix) && ("-> " + prefix).equals(selectedItem.descriptEn.trim())) {
                		isPrefixRow = 1;
                	}
                }
            
                if (isPrefixRow == 0) {
                    OrderItem newItem = new OrderItem();
                    newItem.descriptEn = "-> " + this.buttons[position].getText();
                    newItem.qty = "";
                    newItem.price = (newItem.sub = "");
                    newItem.sent = "";
                    newItem.foodId = "";
                    newItem.descriptCn = "-> " + this.buttons[position].getHint();
                    newItem.open = "0";
                    newItem.chef = "False";
                    newItem.fire = "False";
                    newItem.sushi = "False";
                    newItem.bar = "False";
                    newItem.other1 = "False";
                    newItem.other2 = "False";
                    // The header goes right after the selected row. With 3 rows and stringIndex 2
                    // it lands at index 3, the new end of the list.
                    this.activity.scrollList.add(this.activity.stringIndex + 1, newItem);
                    this.activity.orderItemList.setSelection(this.activity.stringIndex + 1);
                    this.activity.orderAdapter.setSelectedPosition(this.activity.stringIndex + 1);
                    this.activity.orderAdapter.notifyDataSetChanged();
                    this.activity.sOpen = newItem.descriptEn;
                    this.activity.sOpenc = newItem.descriptCn;
                    // stringIndex now points at the new header, so the next taste row is placed
                    // under it.
                    this.activity.stringIndex++;
                }
                else {
                    // Choosing a second prefix while a header is selected renames that header
                    // instead of stacking another one under it.
                    selectedItem.descriptEn = "-> " + this.buttons[position].getText();
                    selectedItem.descriptCn = "-> " + this.buttons[position].getHint();
                    this.activity.orderAdapter.notifyDataSetChanged();
                    this.activity.sOpen = selectedItem.descriptEn;
                    this.activity.sOpenc = selectedItem.descriptCn;
                }
            }

            // Mirrors the English block with the roles swapped: the button text goes to
            // descriptCn, the hint goes to descriptEn, and prefixes are matched against asCName.
            if(this.activity.language.equals(CommonUtils.LANG_CN)) {
            	String[] prefixNames = this.activity.asCName;
                int count = prefixNames.length;
                for(int index = 0; index < count; index++) {
                	String prefix = prefixNames[index];
            	    if(selectedItem.descriptCn.contains(prefix) && ("-> " + prefix).equals(selectedItem.descriptCn.trim())) {
            	    	isPrefixRow = 1;
            	    }
                }
                
                if(isPrefixRow == 0) {
                    OrderItem newItem = new OrderItem();
                    newItem.descriptCn = "-> " + this.buttons[position].getText();
                    newItem.qty = "";
                    newItem.price = (newItem.sub = "");
                    newItem.sent = "";
                    newItem.foodId = "";
                    newItem.descriptEn = "-> " + this.buttons[position].getHint();
                    newItem.open = "0";
                    newItem.chef = "False";
                    newItem.fire = "False";
                    newItem.sushi = "False";
                    newItem.bar = "False";
                    newItem.other1 = "False";
                    newItem.other2 = "False";
                    this.activity.scrollList.add(this.activity.stringIndex + 1, newItem);
                    this.activity.orderItemList.setSelection(this.activity.stringIndex + 1);
                    this.activity.orderAdapter.setSelectedPosition(this.activity.stringIndex + 1);
                    this.activity.orderAdapter.notifyDataSetChanged();
                    this.activity.sOpenc = newItem.descriptCn;
                    this.activity.sOpen = newItem.descriptEn;
                    this.activity.stringIndex++;
                }
                else {
                    // As in the English case, a selected bare header is relabelled in place, and
                    // stringIndex stays on it.
                    selectedItem.descriptCn = "-> " + this.buttons[position].getText();
                    selectedItem.descriptEn = "-> " + this.buttons[position].getHint();
                    this.activity.orderAdapter.notifyDataSetChanged();
                    this.activity.sOpen = selectedItem.descriptEn;
                    this.activity.sOpenc = selectedItem.descriptCn;
                }
            }
        }
	}
}
