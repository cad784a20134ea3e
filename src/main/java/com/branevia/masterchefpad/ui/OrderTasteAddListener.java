/*
 * Adds a taste or modifier line under the last ordered item. The tapped button's hint supplies
 * item number, price, other-language name, open and tax as tilde-separated fields 0 to 4, while
 * chef through other2 are copied from the list's last row; both descriptions get a "-> " prefix.
 * The new row is appended, selected and totals are recalculated.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.adapter.OrderItem;

class OrderTasteAddListener implements View.OnClickListener {

    final OrderActivity activity;
    private final Button[] buttons;

    OrderTasteAddListener(OrderActivity activity, Button[] buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    @Override
    public void onClick(View view) {
        int pos = (Integer) view.getTag();
        // The button is highlighted white and bold; this stays even when the hint is too short and
        // the method returns.
        buttons[pos].setTextColor(activity.getResources().getColor(R.color.white));
        buttons[pos].getPaint().setFakeBoldText(true);
        // orderItems must not be empty, or get(-1) throws IndexOutOfBoundsException; nothing here
        // catches it.
        OrderItem lastMenuItem = activity.orderItems.get(activity.orderItems.size() - 1);
        OrderItem mn = new OrderItem();
        String itemName = buttons[pos].getText().toString();
        String[] itemValues = buttons[pos].getHint().toString().split(CommonUtils.SYMBOL_TILDE);
        if (itemValues.length <= 1) {
            return;
        }
        // E.g. in English a button "Spicy" becomes descriptEn "-> Spicy", and field 2 of the hint
        // gives descriptCn with the same prefix.
        if (activity.language.equals(CommonUtils.LANG_EN)) {
            mn.descriptEn = "-> " + itemName;
            mn.qty = "1";
            mn.price = itemValues[1];
            mn.sub = itemValues[1];
            mn.sent = "";
            mn.foodId = itemValues[0];
            mn.descriptCn = "-> " + itemValues[2];
            mn.open = itemValues[3];
            mn.chef = lastMenuItem.chef;
            mn.fire = lastMenuItem.fire;
            mn.sushi = lastMenuItem.sushi;
            mn.bar = lastMenuItem.bar;
            mn.other1 = lastMenuItem.other1;
            mn.other2 = lastMenuItem.other2;
            mn.tax = itemValues[4];
            mn.isVoid = "0";
            mn.disRate = "0.00";
            mn.disCoupon = "";
        } else {
            mn.descriptCn = "-> " + itemName;
            mn.qty = "1";
            mn.price = itemValues[1];
            mn.sub = itemValues[1];
            mn.sent = "";
            mn.foodId = itemValues[0];
            mn.descriptEn = "-> " + itemValues[2];
            mn.open = itemValues[3];
            mn.chef = lastMenuItem.chef;
            mn.fire = lastMenuItem.fire;
            mn.sushi = lastMenuItem.sushi;
            mn.bar = lastMenuItem.bar;
            mn.other1 = lastMenuItem.other1;
            mn.other2 = lastMenuItem.other2;
            mn.tax = itemValues[4];
            mn.isVoid = "0";
            mn.disRate = "0.00";
            mn.disCoupon = "";
        }
        activity.orderItems.add(mn);
        activity.orderAdapter.notifyDataSetChanged();
        activity.orderList.setSelection(activity.orderItems.size() - 1);
        activity.orderAdapter.setSelectedPosition(activity.orderItems.size() - 1);
        // touchSlop takes the numeric tax field; non-numeric text throws after the row has been
        // added.
        activity.touchSlop = Float.parseFloat(itemValues[4]);
        activity.updateTotals();
    }
}
