package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;

/**
 * Adds a taste row after the selected order row, or fills in the selected row when it is a bare
 * prefix header.
 */
class TasteSelectClickListener implements View.OnClickListener {
	final TDActivity activity;
	private final Button[] buttons;

	TasteSelectClickListener(TDActivity activity, Button[] buttons) {
		super();
		this.activity = activity;
		this.buttons = buttons;
	}
	
	public void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        this.buttons[position].setTextColor(this.activity.getResources().getColor(R.color.royalblue));
        this.buttons[position].getPaint().setFakeBoldText(true);
        String tasteName = this.buttons[position].getText().toString();
        // the button hint carries the taste's data fields
        String[] tasteInfo = this.buttons[position].getHint().toString().split(CommonUtils.HINT_SEPARATOR);
        // A hint with a single field is ignored. Any longer hint must carry at least five fields:
        // item number, price, name in the other language, item type and tax rate (index 4).
        if(tasteInfo.length > 1) {
            // With no order rows there is nothing to attach a taste to, so only a toast is shown.
            if (this.activity.orderItems.size() == 0) 
                Toast.makeText(this.activity.getApplicationContext(), new StringBuilder(String.valueOf(this.activity.getString(R.string.msg_info))).append(":").append(this.activity.getString(R.string.msg_order_item)).toString(), 0).show();
           else {
        	    OrderItem selectedItem;
        	    // A selectedPosition past the end is clamped to the last row and stored back, so
        	    // the insert lands after a real row.
        	    if (this.activity.selectedPosition < this.activity.orderItems.size()) 
        	        selectedItem = (OrderItem) this.activity.orderAdapter.getItem(this.activity.selectedPosition);
        	     else {
                    selectedItem = (OrderItem) this.activity.orderAdapter.getItem(this.activity.orderItems.size() - 1);
        	                this.activity.selectedPosition = this.activity.orderItems.size() - 1;
        	     }

                // 1 when the selected row is a bare prefix header ("-> prefix"), which is then replaced
                int isPrefixRow = 0;
                if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                    for (String prefix : this.activity.prefixNamesEn) {
                        // A row counts as a header only when its trimmed name equals "-> " plus a
                        // known prefix.
                        if (selectedItem.nameEn.contains(prefix) && ("-> " + prefix).equals(selectedItem.nameEn.trim())) 
                            isPrefixRow = 1;
                    }
                    
                    if (isPrefixRow == 0) {
                        OrderItem newItem = new OrderItem();
                        newItem.nameEn = new StringBuilder(String.valueOf(this.activity.currentPrefixEn)).append(" ").append(tasteName).toString();
                        newItem.quantity = "1";
                        // A prefix containing "No" prices the taste at 0.00, and any other prefix
                        // takes the hint price. For example, prefix "-> No" with taste "Onion"
                        // gives "-> No Onion" at 0.00.
                        if (this.activity.currentPrefixEn.contains("No")) 
                            newItem.price = (newItem.amount = "0.00");
                         else 
                            newItem.price = (newItem.amount = tasteInfo[1]);

                        newItem.note = "";
                        newItem.itemNo = tasteInfo[0];
                        newItem.nameCn = new StringBuilder(String.valueOf(this.activity.currentPrefixCn)).append(" ").append(tasteInfo[2]).toString();
                        newItem.itemType = tasteInfo[3];
                        // The new taste row copies the six flags of the row it follows.
                        newItem.flag1 = selectedItem.flag1;
                        newItem.flag2 = selectedItem.flag2;
                        newItem.flag3 = selectedItem.flag3;
                        newItem.flag4 = selectedItem.flag4;
                        newItem.flag5 = selectedItem.flag5;
                        newItem.flag6 = selectedItem.flag6;
                        newItem.taxRate = tasteInfo[4];
                        // The new row is inserted right after the selection. The list selection,
                        // adapter highlight and selectedPosition all move to it, so the next taste
                        // goes below this one.
                        this.activity.orderItems.add(this.activity.selectedPosition + 1, newItem);
                        this.activity.orderList.setSelection(this.activity.selectedPosition + 1);
                        this.activity.orderAdapter.setSelectedIndex(this.activity.selectedPosition + 1);
                        this.activity.orderAdapter.notifyDataSetChanged();
                        this.activity.selectedPosition++;
                    }
                    else {
                        // A header row is overwritten in place rather than followed, and the
                        // selection stays where it is.
                        selectedItem.nameEn = new StringBuilder(String.valueOf(this.activity.currentPrefixEn)).append(" ").append(tasteName).toString();
                        selectedItem.quantity = "1";
                        if (this.activity.currentPrefixEn.contains("No")) 
                            selectedItem.price = (selectedItem.amount = "0.00");
                         else 
                            selectedItem.price = (selectedItem.amount = tasteInfo[1]);

                        selectedItem.note = "";
                        selectedItem.itemNo = tasteInfo[0];
                        selectedItem.nameCn = new StringBuilder(String.valueOf(this.activity.currentPrefixCn)).append(" ").append(tasteInfo[2]).toString();
                        selectedItem.itemType = tasteInfo[3];
                        selectedItem.flag1 = selectedItem.flag1;
                        selectedItem.flag2 = selectedItem.flag2;
                        selectedItem.flag3 = selectedItem.flag3;
                        selectedItem.flag4 = selectedItem.flag4;
                        selectedItem.flag5 = selectedItem.flag5;
                        selectedItem.flag6 = selectedItem.flag6;
                        selectedItem.taxRate = tasteInfo[4];
                        this.activity.orderAdapter.notifyDataSetChanged();
                    }
                }
        	    
                if(this.activity.language.equals(CommonUtils.LANG_CN)) {
                    for (String prefix : this.activity.prefixNamesCn) {
                    	if(selectedItem.nameCn.contains(prefix) && ("-> " + prefix).equals(selectedItem.nameCn.trim())) {
                    		isPrefixRow = 1;
                    	}
                    }
                    
                    if(isPrefixRow == 0) {
                        OrderItem newItem = new OrderItem();
                        newItem.nameCn = new StringBuilder(String.valueOf(this.activity.currentPrefixCn)).append(" ").append(tasteName).toString();
                        newItem.quantity = "1";
                        // A Chinese prefix containing this character prices the taste at 0.00, the
                        // same way "No" does in the English branch.
                        if (this.activity.currentPrefixCn.contains("\u4E0D")) 
                            newItem.price = (newItem.amount = "0.00");
                         else 
                            newItem.price = (newItem.amount = tasteInfo[1]);

                        newItem.note = "";
                        newItem.itemNo = tasteInfo[0];
                        newItem.nameEn = new StringBuilder(String.valueOf(this.activity.currentPrefixEn)).append(" ").append(tasteInfo[2]).toString();
                        newItem.itemType = tasteInfo[3];
                        newItem.flag1 = selectedItem.flag1;
                        newItem.flag2 = selectedItem.flag2;
                        newItem.flag3 = selectedItem.flag3;
                        newItem.flag4 = selectedItem.flag4;
                        newItem.flag5 = selectedItem.flag5;
                        newItem.flag6 = selectedItem.flag6;
                        newItem.taxRate = tasteInfo[4];
                        // Only the Chinese path resets the extra quantity, price and note fields.
                        newItem.extraQuantity = "0";
                        newItem.extraPrice = "0.00";
                        newItem.extraNote = "";
                        this.activity.orderItems.add(this.activity.selectedPosition + 1, newItem);
                        this.activity.orderList.setSelection(this.activity.selectedPosition + 1);
                        this.activity.orderAdapter.setSelectedIndex(this.activity.selectedPosition + 1);
                        this.activity.orderAdapter.notifyDataSetChanged();
                        this.activity.selectedPosition++;
                    }
                    else {
                        selectedItem.nameCn = new StringBuilder(String.valueOf(this.activity.currentPrefixCn)).append(" ").append(tasteName).toString();
                        selectedItem.quantity = "1";
                        if (this.activity.currentPrefixCn.contains("\u4E0D")) 
                            selectedItem.price = (selectedItem.amount = "0.00");
                         else 
                            selectedItem.price = (selectedItem.amount = tasteInfo[1]);

                        selectedItem.note = "";
                        selectedItem.itemNo = tasteInfo[0];
                        selectedItem.nameEn = new StringBuilder(String.valueOf(this.activity.currentPrefixEn)).append(" ").append(tasteInfo[2]).toString();
                        selectedItem.itemType = tasteInfo[3];
                        selectedItem.flag1 = selectedItem.flag1;
                        selectedItem.flag2 = selectedItem.flag2;
                        selectedItem.flag3 = selectedItem.flag3;
                        selectedItem.flag4 = selectedItem.flag4;
                        selectedItem.flag5 = selectedItem.flag5;
                        selectedItem.flag6 = selectedItem.flag6;
                        selectedItem.taxRate = tasteInfo[4];
                        selectedItem.extraQuantity = "0";
                        selectedItem.extraPrice = "0.00";
                        selectedItem.extraNote = "";
                        this.activity.orderAdapter.notifyDataSetChanged();
                    }
        	    }
                
        	    // The activity tax rate takes this taste's rate before totals are recalculated.
        	    // parseFloat throws on a non-numeric fifth field.
        	    this.activity.taxRate = Float.parseFloat(tasteInfo[4]);
        	    this.activity.recalculateTotals();
        	} 
        }
    }
}
