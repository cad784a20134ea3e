/*
 * Turns a size choice in an option menu into a priced order row. The constructor receives a dish's
 * fields as the details array, along with its display name and three size labels. onSelected picks
 * a size from priceLevel and builds an OrderItem whose descriptions read "(size)name". It then
 * appends the item to the activity's shared order list, selects it, recalculates totals and closes
 * the menu. The language setting decides which description gets name and which gets details[2].
 */
package com.branevia.masterchefpad.ui;

import com.branevia.masterchefpad.adapter.OrderItem;
import com.branevia.masterchefpad.base.CommonUtils;
import com.branevia.masterchefpad.compat.OptionMenu;
import com.branevia.masterchefpad.compat.SelectionListener;

class OptionSelectListener implements SelectionListener {
	final TDActivity activity;
	private final OptionMenu menu;
    /**
     * details is read by position: 0 foodId, 1/5/7 the prices for levels 1/2/3, 2 the name in the
     * other language, 3 open, 9 to 14 the six station flags, and 15 tax. It needs at least 16
     * entries, or building a row throws.
     */
    private final String[] details;
    private final String smallName;
    /**
     * name is the dish name in the current language and goes into that language's description.
     */
    private final String name;
    private final String largeName;
    private final String mediumName;

    OptionSelectListener(TDActivity activity, OptionMenu menu, String smallName, String name, String[] details, String mediumName, String largeName) {
        super();
        this.activity = activity;
        this.menu = menu;
        this.smallName = smallName;
        this.name = name;
        this.details = details;
        this.mediumName = mediumName;
        this.largeName = largeName;
    }

	@Override
	public void onSelected(OptionMenu source, int position, int priceLevel) {
		// The menu highlight moves to the chosen row even when priceLevel matches no case and no
		// row is added.
		this.menu.setSelectedIndex(position);
        OrderItem item = new OrderItem();
        // The price level picks both the price field and the name tag. Level 1 uses details[1] and
        // smallName, level 2 uses details[5] and mediumName, and level 3 uses details[7] and
        // largeName. Any other level adds nothing and leaves the menu open.
        switch(priceLevel) {
            case 1: {
                // In English mode, name goes to descriptEn and details[2] goes to descriptCn, and
                // the Chinese branch swaps these. With smallName "S" and name "Soup", descriptEn
                // becomes "(S)Soup".
                if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                    item.descriptEn = "(" + this.smallName + ")" + this.name;
                    item.qty = "1";
                    // price and sub start equal because the quantity is 1.
                    item.price = (item.sub = this.details[1]);
                    item.sent = "";
                    item.foodId = this.details[0];
                    item.descriptCn = "(" + this.smallName + ")" + this.details[2];
                    item.open = this.details[3];
                    item.chef = this.details[9];
                    item.fire = this.details[10];
                    item.sushi = this.details[11];
                    item.bar = this.details[12];
                    item.other1 = this.details[13];
                    item.other2 = this.details[14];
                    item.tax = this.details[15];
                }
                else {
                    item.descriptCn = "(" + this.smallName + ")" + this.name;
                    item.qty = "1";
                    item.price = (item.sub = this.details[1]);
                    item.sent = "";
                    item.foodId = this.details[0];
                    item.descriptEn = "(" + this.smallName + ")" + this.details[2];
                    item.open = this.details[3];
                    item.chef = this.details[9];
                    item.fire = this.details[10];
                    item.sushi = this.details[11];
                    item.bar = this.details[12];
                    item.other1 = this.details[13];
                    item.other2 = this.details[14];
                    item.tax = this.details[15];
                }

                // The row is appended at the end of the list, and stringIndex is not changed here.
                this.activity.scrollList.add(item);
                this.activity.orderAdapter.notifyDataSetChanged();
                // The list scrolls to the new last index and the adapter highlights it: with 4
                // rows before the add, both get index 4.
                this.activity.orderItemList.setSelection(this.activity.scrollList.size() - 1);
                this.activity.orderAdapter.setSelectedPosition(this.activity.scrollList.size() - 1);
                // Totals are recalculated only after the row has been added, so the new price is
                // included.
                this.activity.recalcTotals();
                // dismiss comes last, so the menu stays open if any earlier step throws.
                this.menu.dismiss();
                break;
            }
            // Level 2 matches level 1 but uses mediumName and the price in details[5].
            case 2: {
                if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                    item.descriptEn = "(" + this.mediumName + ")" + this.name;
                    item.qty = "1";
                    // Example: mediumName "M" and details[5] "8.50" give a "(M)" description with
                    // price and sub both "8.50". The value is copied as is, without any number
                    // check.
                    item.price = (item.sub = this.details[5]);
                    item.sent = "";
                    item.foodId = this.details[0];
                    item.descriptCn = "(" + this.mediumName + ")" + this.details[2];
                    item.open = this.details[3];
                    item.chef = this.details[9];
                    item.fire = this.details[10];
                    item.sushi = this.details[11];
                    item.bar = this.details[12];
                    item.other1 = this.details[13];
                    item.other2 = this.details[14];
                    item.tax = this.details[15];
                }
                else {
                    item.descriptCn = "(" + this.mediumName + ")" + this.name;
                    item.qty = "1";
                    item.price = (item.sub = this.details[5]);
                    item.sent = "";
                    item.foodId = this.details[0];
                    item.descriptEn = "(" + this.mediumName + ")" + this.details[2];
                    item.open = this.details[3];
                    item.chef = this.details[9];
                    item.fire = this.details[10];
                    item.sushi = this.details[11];
                    item.bar = this.details[12];
                    item.other1 = this.details[13];
                    item.other2 = this.details[14];
                    item.tax = this.details[15];
                }

                // From here on the steps are the same as level 1: append, refresh, select the last
                // index, recalculate, dismiss.
                this.activity.scrollList.add(item);
                this.activity.orderAdapter.notifyDataSetChanged();
                this.activity.orderItemList.setSelection(this.activity.scrollList.size() - 1);
                this.activity.orderAdapter.setSelectedPosition(this.activity.scrollList.size() - 1);
                this.activity.recalcTotals();
                this.menu.dismiss();
                break;
            }
            // Level 3 matches level 1 but uses largeName and the price in details[7].
            case 3: {
                if (this.activity.language.equals(CommonUtils.LANG_EN)) {
                    item.descriptEn = "(" + this.largeName + ")" + this.name;
                    item.qty = "1";
                    // Example: largeName "L" and details[7] "12.00" give a "(L)" description with
                    // price and sub both "12.00".
                    item.price = (item.sub = this.details[7]);
                    item.sent = "";
                    item.foodId = this.details[0];
                    item.descriptCn = "(" + this.largeName + ")" + this.details[2];
                    item.open = this.details[3];
                    item.chef = this.details[9];
                    item.fire = this.details[10];
                    item.sushi = this.details[11];
                    item.bar = this.details[12];
                    item.other1 = this.details[13];
                    item.other2 = this.details[14];
                    item.tax = this.details[15];
                }
                else {
                    item.descriptCn = "(" + this.largeName + ")" + this.name;
                    item.qty = "1";
                    item.price = (item.sub = this.details[7]);
                    item.sent = "";
                    item.foodId = this.details[0];
                    item.descriptEn = "(" + this.largeName + ")" + this.details[2];
                    item.open = this.details[3];
                    item.chef = this.details[9];
                    item.fire = this.details[10];
                    item.sushi = this.details[11];
                    item.bar = this.details[12];
                    item.other1 = this.details[13];
                    item.other2 = this.details[14];
                    item.tax = this.details[15];
                }

                // These are the same closing steps as the other two levels, so all three sizes
                // leave the list and totals in the same state.
                this.activity.scrollList.add(item);
                this.activity.orderAdapter.notifyDataSetChanged();
                this.activity.orderItemList.setSelection(this.activity.scrollList.size() - 1);
                this.activity.orderAdapter.setSelectedPosition(this.activity.scrollList.size() - 1);
                this.activity.recalcTotals();
                this.menu.dismiss();
                break;
            }
        }
    }
}
