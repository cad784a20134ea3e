package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;

/**
 * Sets the current prefix from a prefix button. It inserts a "-> name" header after the selected
 * row, or renames the selected row when that row is already a header.
 */
class ItemSelectClickListener implements View.OnClickListener {
	final TDActivity activity;
	private final Button[] buttons;

	ItemSelectClickListener(TDActivity activity, Button[] buttons) {
		super();
		this.activity = activity;
		this.buttons = buttons;
	}

	public void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        // With no order rows there is nothing to place a header after, so only a toast is shown.
        if (this.activity.orderItems.size() == 0) 
            Toast.makeText(this.activity.getApplicationContext(), new StringBuilder(String.valueOf(this.activity.getString(R.string.msg_info))).append(":").append(this.activity.getString(R.string.msg_order_item)).toString(), 0).show();
        else if (this.buttons[position].getText().equals("Open")) 
            this.activity.showOpenItemDialog();
        else {
            OrderItem selectedItem;
            // A selectedPosition past the end is clamped to the last row and stored back.
            if (this.activity.selectedPosition < this.activity.orderItems.size()) 
                selectedItem = (OrderItem) this.activity.orderAdapter.getItem(this.activity.selectedPosition);
             else {
                    selectedItem = (OrderItem) this.activity.orderAdapter.getItem(this.activity.orderItems.size() - 1);
                    this.activity.selectedPosition = this.activity.orderItems.size() - 1;
            }

            // 1 when the selected row is a bare prefix header ("-> prefix"), which is then replaced
            int isPrefixRow = 0;
            if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                for(String prefix : this.activity.prefixNamesEn) {
                	if(selectedItem.nameEn.contains(prefix) && ("-> " + prefix).equals(selectedItem.nameEn.trim())) {
                		isPrefixRow = 1;
                	}
                }
            
                if (isPrefixRow == 0) {
                    OrderItem newItem = new OrderItem();
                    // The button text gives the English name and the hint gives the Chinese one. A
                    // header row has an empty quantity, price, amount and item number, item type
                    // "0", and every flag "False".
                    newItem.nameEn = "-> " + this.buttons[position].getText();
                    newItem.quantity = "";
                    newItem.price = (newItem.amount = "");
                    newItem.note = "";
                    newItem.itemNo = "";
                    newItem.nameCn = "-> " + this.buttons[position].getHint();
                    newItem.itemType = "0";
                    newItem.flag1 = "False";
                    newItem.flag2 = "False";
                    newItem.flag3 = "False";
                    newItem.flag4 = "False";
                    newItem.flag5 = "False";
                    newItem.flag6 = "False";
                    // The header goes right after the selected row, and the selection moves to it
                    // so later tastes follow it.
                    this.activity.orderItems.add(this.activity.selectedPosition + 1, newItem);
                    this.activity.orderList.setSelection(this.activity.selectedPosition + 1);
                    this.activity.orderAdapter.setSelectedIndex(this.activity.selectedPosition + 1);
                    this.activity.orderAdapter.notifyDataSetChanged();
                    // Both current prefixes are updated together because the taste listener
                    // prepends them to every new taste name.
                    this.activity.currentPrefixEn = newItem.nameEn;
                    this.activity.currentPrefixCn = newItem.nameCn;
                    this.activity.selectedPosition++;
                }
                else {
                    // Renaming an existing header keeps two headers from stacking up.
                    selectedItem.nameEn = "-> " + this.buttons[position].getText();
                    selectedItem.nameCn = "-> " + this.buttons[position].getHint();
                    this.activity.orderAdapter.notifyDataSetChanged();
                    this.activity.currentPrefixEn = selectedItem.nameEn;
                    this.activity.currentPrefixCn = selectedItem.nameCn;
                }
            }

            if(this.activity.language.equals(CommonUtils.LANG_CN)) {
            	String[] prefixNames = this.activity.prefixNamesCn;
                int count = prefixNames.length;
                for(int index = 0; index < count; index++) {
                	String prefix = prefixNames[index];
            	    if(selectedItem.nameCn.contains(prefix) && ("-> " + prefix).equals(selectedItem.nameCn.trim())) {
            	    	isPrefixRow = 1;
            	    }
                }
                
                if(isPrefixRow == 0) {
                    OrderItem newItem = new OrderItem();
                    // In Chinese mode the button text is the Chinese name and the hint is the
                    // English one, the reverse of the English branch.
                    newItem.nameCn = "-> " + this.buttons[position].getText();
                    newItem.quantity = "";
                    newItem.price = (newItem.amount = "");
                    newItem.note = "";
                    newItem.itemNo = "";
                    newItem.nameEn = "-> " + this.buttons[position].getHint();
                    newItem.itemType = "0";
                    newItem.flag1 = "False";
                    newItem.flag2 = "False";
                    newItem.flag3 = "False";
                    newItem.flag4 = "False";
                    newItem.flag5 = "False";
                    newItem.flag6 = "False";
                    this.activity.orderItems.add(this.activity.selectedPosition + 1, newItem);
                    this.activity.orderList.setSelection(this.activity.selectedPosition + 1);
                    this.activity.orderAdapter.setSelectedIndex(this.activity.selectedPosition + 1);
                    this.activity.orderAdapter.notifyDataSetChanged();
                    this.activity.currentPrefixCn = newItem.nameCn;
                    this.activity.currentPrefixEn = newItem.nameEn;
                    this.activity.selectedPosition++;
                }
                else {
                    selectedItem.nameCn = "-> " + this.buttons[position].getText();
                    selectedItem.nameEn = "-> " + this.buttons[position].getHint();
                    this.activity.orderAdapter.notifyDataSetChanged();
                    this.activity.currentPrefixEn = selectedItem.nameEn;
                    this.activity.currentPrefixCn = selectedItem.nameCn;
                }
            }
        }
	}
}
