/*
 * Turns a tap on a menu item button into an order action. The button's hint carries the item's
 * data as tilde-separated fields; when field 5 is empty or "0.00" a new OrderItem with quantity 1
 * is appended, selected and totalled, otherwise OrderActivity.showSizeMenu takes over. In both
 * cases an ITEM_DETAIL request for the item number follows.
 */
package com.branevia.masterchefpad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.branevia.masterchefpad.R;
import com.branevia.masterchefpad.base.ActionCodes;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.adapter.OrderItem;

import org.json.JSONObject;

/**
 * Ordered menu item buttons listener
 */
class OrderItemButtonListener implements View.OnClickListener {

    final OrderActivity activity;
    private final Button[] buttons;

    OrderItemButtonListener(OrderActivity activity, Button[] buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    @Override
    public void onClick(View view) {
        // Set before anything can fail, so the order counts as changed even when the tap ends in
        // the catch or the early return.
        activity.savePending = true;
        // The tag is the button's index in buttons; this cast sits outside the try, so a
        // non-Integer tag is not caught here.
        int pos = (Integer) view.getTag();
        try {
            buttons[pos].setTextColor(activity.getResources().getColor(R.color.blue));
            OrderItem mn = new OrderItem();
            String itemName = (String) buttons[pos].getText();
            // Fields used below: 0 item number, 1 price, 2 the name in the other language, 3 open,
            // 5 the size switch, 9 to 14 copied into chef through other2, and 15 tax.
            String[] itemValues = ((String) buttons[pos].getHint()).split(CommonUtils.SYMBOL_TILDE);
            if ("0.00".equals(itemValues[5].trim()) || CommonUtils.isEmptyString(itemValues[5].trim())) {
                if (itemValues.length <= 1) {
                    return;
                }
                // The button text fills the description in the current language and field 2 the
                // other one; e.g. a hint whose field 1 is "8.50" gives price and sub "8.50" with
                // qty "1".
                if (activity.language.equals(CommonUtils.LANG_EN)) {
                    mn.descriptEn = itemName;
                    mn.qty = "1";
                    mn.price = itemValues[1];
                    mn.sub = itemValues[1];
                    mn.sent = "";
                    mn.foodId = itemValues[0];
                    mn.descriptCn = itemValues[2];
                    mn.open = itemValues[3];
                    mn.chef = itemValues[9];
                    mn.fire = itemValues[10];
                    mn.sushi = itemValues[11];
                    mn.bar = itemValues[12];
                    mn.other1 = itemValues[13];
                    mn.other2 = itemValues[14];
                    mn.tax = itemValues[15];
                    mn.isVoid = "0";
                    mn.disRate = "0.00";
                    mn.disCoupon = "";
                } else {
                    mn.descriptCn = itemName;
                    mn.qty = "1";
                    mn.price = itemValues[1];
                    mn.sub = itemValues[1];
                    mn.sent = "";
                    mn.foodId = itemValues[0];
                    mn.descriptEn = itemValues[2];
                    mn.open = itemValues[3];
                    mn.chef = itemValues[9];
                    mn.fire = itemValues[10];
                    mn.sushi = itemValues[11];
                    mn.bar = itemValues[12];
                    mn.other1 = itemValues[13];
                    mn.other2 = itemValues[14];
                    mn.tax = itemValues[15];
                    mn.isVoid = "0";
                    mn.disRate = "0.00";
                    mn.disCoupon = "";
                }
                activity.orderItems.add(mn);
                activity.orderAdapter.notifyDataSetChanged();
                activity.orderList.setSelection(activity.orderItems.size() - 1);
                activity.orderAdapter.setSelectedPosition(activity.orderItems.size() - 1);
                // touchSlop takes the numeric value of the tax field; non-numeric text throws
                // here, after the row is already added and shown, skipping updateTotals and the
                // detail request.
                activity.touchSlop = Float.parseFloat(itemValues[15]);
                activity.updateTotals();
            } else {
                activity.showSizeMenu(itemValues, itemName.trim(), view);
            }
            // Reached for both the direct add and the size menu, keyed by field 0.
            JSONObject formObject = new JSONObject();
            formObject.put(ActionCodes.ACTION_KEY, ActionCodes.ITEM_DETAIL);
            formObject.put("itemNo", itemValues[0]);
            activity.application.encodeMessage(formObject.toString());
            Thread thread = new Thread(activity.application.sendRunnable);
            thread.start();
        } catch (Exception e) {
            // Any failure, such as a hint with too few fields, is shown as a short toast with the
            // exception message.
            Toast.makeText(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
