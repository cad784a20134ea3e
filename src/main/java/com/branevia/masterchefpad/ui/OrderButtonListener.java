/*
 * Handles quick-option label buttons for the order list. With no rows it only shows a toast, and
 * an Open button opens the custom item dialog. Any other button either inserts a price-less label
 * row under the selected row or relabels the selected row if it is already a bare label. Each path
 * stores both language labels in addLabelEn and addLabelCn, which ItemButtonClickListener prepends
 * to option names and checks when zeroing prices.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;

/**
 * Description: 点击余单 弹出的选项 按钮监听器
 */
class OrderButtonListener implements View.OnClickListener {
	private final Button[] buttons;
	final OrderActivity activity;
	OrderButtonListener(OrderActivity activity, Button[] buttons){
		this.activity = activity;
		this.buttons = buttons;
	}

	public void onClick(View v) {
		int which = (Integer) v.getTag();

		if (activity.orderItems.size() == 0) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.msg_info) + ":"
							+ activity.getString(R.string.msg_order_item),
					Toast.LENGTH_SHORT).show();
		} else {
			// The Open check happens before any selected row is read.
			if (buttons[which].getText().equals("Open")) {
				activity.showOpenItemDialog();
			}
			else {
				boolean flag = false;
				OrderItem item = null;
				// A stale selection past the end falls back to the last row, and selectedPosition
				// is corrected.
				if (activity.selectedPosition < activity.orderItems.size()) {
					item = (OrderItem) activity.orderAdapter.getItem(activity.selectedPosition);
				} else {
					item = (OrderItem) activity.orderAdapter.getItem(activity.orderItems.size() - 1); //表示选到最后一个了
					activity.selectedPosition = (activity.orderItems.size() - 1);
				}
				
				if (activity.language.equals(CommonUtils.LANG_EN)) {
					for (String s : activity.optionNamesEn) {
						if (item.descriptEn.contains(s)) {
							// Only an exact "-> " plus option name counts as an existing label
							// row, so the replace branch below is used.
							if (("-> "+s).equals(item.descriptEn.trim())) {
								flag = true;
							}
						}
					}
					
					if (!flag) {
						// Label rows carry empty qty, price, sub and food id, with every routing
						// flag False.
						OrderItem itemtemp = new OrderItem();  //每次只新增一个快捷选项
						// In English mode the button text is the English label and the hint is the
						// Chinese one; the Chinese branch swaps them.
						itemtemp.descriptEn = "-> " + buttons[which].getText();
						itemtemp.qty = "";
						itemtemp.price = "";
						itemtemp.sub = "";
						itemtemp.sent = "";
						itemtemp.foodId = "";
						itemtemp.descriptCn = "-> " + buttons[which].getHint();
						itemtemp.open = "0";
						itemtemp.chef = "False";   
						itemtemp.fire = "False";
						itemtemp.sushi = "False";
						itemtemp.bar = "False";
						itemtemp.other1 = "False";
						itemtemp.other2 = "False";

						//添加在选中的菜品下面
						activity.orderItems.add((activity.selectedPosition + 1), itemtemp);
						
						//选中新增的快捷项
						activity.orderList.setSelection(activity.selectedPosition + 1);
						activity.orderAdapter.setSelectedPosition(activity.selectedPosition + 1);
						activity.orderAdapter.notifyDataSetChanged();
						
						activity.addLabelEn = itemtemp.descriptEn;
						activity.addLabelCn = itemtemp.descriptCn;
						// Net effect: selectedPosition moves one down to the inserted label row.
						activity.selectedPosition = (++activity.selectedPosition);
					} else {   //替换菜品属性中原来快捷操作项的值
						// Relabels the existing row instead of stacking a second label under the
						// same dish.
						item.descriptEn = "-> " + buttons[which].getText();
						item.descriptCn = "-> " + buttons[which].getHint();
						activity.orderAdapter.notifyDataSetChanged(); 
						
						activity.addLabelEn = item.descriptEn;
						activity.addLabelCn = item.descriptCn;
					}

				}

				// Runs the same flow for Chinese mode, with text and hint swapped between the two
				// descriptions.
				if (activity.language.equals(CommonUtils.LANG_CN)) {
					for (String s : activity.optionNamesCn) {
						if (item.descriptCn.contains(s)) {
							if (("-> "+s).equals(item.descriptCn.trim())) {
								flag = true;
							}
						}
					}
					
					if (!flag) {			
						OrderItem itemtemp = new OrderItem();
						itemtemp.descriptCn = "-> " + buttons[which].getText();
						itemtemp.qty = "";
						itemtemp.price = "";
						itemtemp.sub = "";
						itemtemp.sent = "";
						itemtemp.foodId = "";
						itemtemp.descriptEn = "-> " + buttons[which].getHint();
						itemtemp.open = "0";
						itemtemp.chef = "False";
						itemtemp.fire = "False";
						itemtemp.sushi = "False";
						itemtemp.bar = "False";
						itemtemp.other1 = "False";
						itemtemp.other2 = "False";

						activity.orderItems.add((activity.selectedPosition + 1), itemtemp);
						activity.orderList.setSelection(activity.selectedPosition + 1);
						activity.orderAdapter.setSelectedPosition(activity.selectedPosition + 1);
						activity.orderAdapter.notifyDataSetChanged(); 
						activity.addLabelCn = itemtemp.descriptCn;
						activity.addLabelEn = itemtemp.descriptEn;
						activity.selectedPosition = (++activity.selectedPosition);
					} else {
						item.descriptCn = "-> " + buttons[which].getText();
						item.descriptEn = "-> " + buttons[which].getHint();
						activity.orderAdapter.notifyDataSetChanged(); 
						
						activity.addLabelEn = item.descriptEn;
						activity.addLabelCn = item.descriptCn;
					}
				}
			}
		}
	}
}
