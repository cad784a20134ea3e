package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.OptionMenu;
import com.branevia.masterchefpad.compat.SelectionListener;

/**
 * Adds the chosen menu item at one of three price levels and appends it to the end of the order.
 */
class OptionSelectListener implements SelectionListener {
	final TDActivity activity;
	private final OptionMenu menu;
    private final String[] details;
    private final String fid;
    private final String name;
    private final String rid;
    private final String sid;

    OptionSelectListener(TDActivity activity, OptionMenu menu, String fid, String name, String[] details, String sid, String rid) {
        super();
        this.activity = activity;
        this.menu = menu;
        this.fid = fid;
        this.name = name;
        this.details = details;
        this.sid = sid;
        this.rid = rid;
    }

	@Override
	public void onItemSelected(OptionMenu source, int position, int priceLevel) {
		// Marks the chosen row in the menu before the item is built.
		this.menu.select(position);
        OrderItem item = new OrderItem();
        // The price level picks both the price field and the name tag. Level 1 uses details[1] and
        // fid, level 2 uses details[5] and sid, and level 3 uses details[7] and rid. Any other
        // level adds nothing and leaves the menu open.
        switch(priceLevel) {
            case 1: {
                if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                    // The name is the tag in parentheses followed by the name, so tag "L" with
                    // name "Soup" gives "(L)Soup".
                    item.nameEn = "(" + this.fid + ")" + this.name;
                    item.quantity = "1";
                    item.price = (item.amount = this.details[1]);
                    item.note = "";
                    item.itemNo = this.details[0];
                    // details[2] is the name in the other language. details needs at least 16
                    // entries because index 15, the tax rate, is read.
                    item.nameCn = "(" + this.fid + ")" + this.details[2];
                    item.itemType = this.details[3];
                    // Flags one to six come from details[9] through details[14].
                    item.flag1 = this.details[9];
                    item.flag2 = this.details[10];
                    item.flag3 = this.details[11];
                    item.flag4 = this.details[12];
                    item.flag5 = this.details[13];
                    item.flag6 = this.details[14];
                    item.taxRate = this.details[15];
                }
                else {
                    item.nameCn = "(" + this.fid + ")" + this.name;
                    item.quantity = "1";
                    item.price = (item.amount = this.details[1]);
                    item.note = "";
                    item.itemNo = this.details[0];
                    item.nameEn = "(" + this.fid + ")" + this.details[2];
                    item.itemType = this.details[3];
                    item.flag1 = this.details[9];
                    item.flag2 = this.details[10];
                    item.flag3 = this.details[11];
                    item.flag4 = this.details[12];
                    item.flag5 = this.details[13];
                    item.flag6 = this.details[14];
                    item.taxRate = this.details[15];
                }

                // The item is appended at the end and selected, and totals are recalculated before
                // the menu closes.
                this.activity.orderItems.add(item);
                this.activity.orderAdapter.notifyDataSetChanged();
                this.activity.orderList.setSelection(this.activity.orderItems.size() - 1);
                this.activity.orderAdapter.setSelectedIndex(this.activity.orderItems.size() - 1);
                this.activity.recalculateTotals();
                this.menu.dismiss();
                break;
            }
            // Level 2 matches level 1 but uses sid and the price in details[5].
            case 2: {
                if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                    item.nameEn = "(" + this.sid + ")" + this.name;
                    item.quantity = "1";
                    item.price = (item.amount = this.details[5]);
                    item.note = "";
                    item.itemNo = this.details[0];
                    item.nameCn = "(" + this.sid + ")" + this.details[2];
                    item.itemType = this.details[3];
                    item.flag1 = this.details[9];
                    item.flag2 = this.details[10];
                    item.flag3 = this.details[11];
                    item.flag4 = this.details[12];
                    item.flag5 = this.details[13];
                    item.flag6 = this.details[14];
                    item.taxRate = this.details[15];
                }
                else {
                    item.nameCn = "(" + this.sid + ")" + this.name;
                    item.quantity = "1";
                    item.price = (item.amount = this.details[5]);
                    item.note = "";
                    item.itemNo = this.details[0];
                    item.nameEn = "(" + this.sid + ")" + this.details[2];
                    item.itemType = this.details[3];
                    item.flag1 = this.details[9];
                    item.flag2 = this.details[10];
                    item.flag3 = this.details[11];
                    item.flag4 = this.details[12];
                    item.flag5 = this.details[13];
                    item.flag6 = this.details[14];
                    item.taxRate = this.details[15];
                }

                this.activity.orderItems.add(item);
                this.activity.orderAdapter.notifyDataSetChanged();
                this.activity.orderList.setSelection(this.activity.orderItems.size() - 1);
                this.activity.orderAdapter.setSelectedIndex(this.activity.orderItems.size() - 1);
                this.activity.recalculateTotals();
                this.menu.dismiss();
                break;
            }
            // Level 3 matches level 1 but uses rid and the price in details[7].
            case 3: {
                if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                    item.nameEn = "(" + this.rid + ")" + this.name;
                    item.quantity = "1";
                    item.price = (item.amount = this.details[7]);
                    item.note = "";
                    item.itemNo = this.details[0];
                    item.nameCn = "(" + this.rid + ")" + this.details[2];
                    item.itemType = this.details[3];
                    item.flag1 = this.details[9];
                    item.flag2 = this.details[10];
                    item.flag3 = this.details[11];
                    item.flag4 = this.details[12];
                    item.flag5 = this.details[13];
                    item.flag6 = this.details[14];
                    item.taxRate = this.details[15];
                }
                else {
                    item.nameCn = "(" + this.rid + ")" + this.name;
                    item.quantity = "1";
                    item.price = (item.amount = this.details[7]);
                    item.note = "";
                    item.itemNo = this.details[0];
                    item.nameEn = "(" + this.rid + ")" + this.details[2];
                    item.itemType = this.details[3];
                    item.flag1 = this.details[9];
                    item.flag2 = this.details[10];
                    item.flag3 = this.details[11];
                    item.flag4 = this.details[12];
                    item.flag5 = this.details[13];
                    item.flag6 = this.details[14];
                    item.taxRate = this.details[15];
                }

                this.activity.orderItems.add(item);
                this.activity.orderAdapter.notifyDataSetChanged();
                this.activity.orderList.setSelection(this.activity.orderItems.size() - 1);
                this.activity.orderAdapter.setSelectedIndex(this.activity.orderItems.size() - 1);
                this.activity.recalculateTotals();
                this.menu.dismiss();
                break;
            }
        }
    }
}
