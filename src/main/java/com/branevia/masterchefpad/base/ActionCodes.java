/*
 * Holds only int and String constants, which the screens compare with a reply's code. Because
 * aliases share a value, one switch can hold just one case label per value: ACTION_USE_TABLE and
 * ACTION_TABLE_LOCK are both 5, so they cannot be two cases of the same switch.
 */
package com.branevia.masterchefpad.base;

/**
 * The request codes sent to the POS server. A request's value is the code of the reply that its
 * screen handles next; names that are one request on two screens share one value.
 */
public class ActionCodes {
	/**
	 * Both keys are the same text, so a message field written under either name is read back under
	 * the other.
	 */
	public static final String ACTION_KEY = "actionCode";
	public static final String ACTION_CODE_KEY = "actionCode";

	public static final int CONNECT_ACTION = 0;
	public static final int KEY_ACTION = 1;
	public static final int PAD_INFO_ACTION = 1;
	public static final int PASSWORD_ACTION = 2;
	public static final int ACTION_GET_ROOM_TABLES = 3;
	public static final int CUST_NUM_ACTION = 4;
	public static final int ACTION_USE_TABLE = 5;
	public static final int ACTION_TABLE_LOCK = 5;
	public static final int ACTION_RELEASE_TABLE = 6;
	public static final int ACTION_TABLE_RELEASE = 6;
	public static final int ACTION_SYNC = 7;
	public static final int INIT_MENU = 7;
	public static final int ITEM_SEQ_ACTION = 8;
	public static final int ACTION_SEQ = 8;
	public static final int ACTION_LOAD_TASTES = 9;
	public static final int TASTE_CATEGORIES = 9;
	public static final int ACTION_TASTE_CATEGORY = 10;
	public static final int TASTE_CATEGORY = 10;
	/**
	 * Four names share 10 here, so a check against any of them matches the same reply.
	 */
	public static final int TASTE_ITEMS = 10;
	public static final int TASTES_BY_CATEGORY = 10;
	public static final int ITEM_DETAIL = 11;
	public static final int ACTION_ITEM = 11;
	public static final int ACTION_SEND_KITCHEN = 12;
	public static final int SEND_ORDER = 12;
	public static final int SENT_ACTION = 12;
	public static final int ACTION_PRINT_CHECK = 13;
	public static final int PRINT_CHECK = 13;
	public static final int ACTION_INVOICE_QUERY = 14;
	public static final int LOAD_INVOICE = 14;
	public static final int ACTION_SAVE_ORDER = 15;
	public static final int UPDATE_ORDER = 15;
	/**
	 * No name in this class takes 16; the values go from 15 to 17.
	 */
	public static final int PHONE_QUERY = 17;
	public static final int SELECT_CUSTOMER = 18;
	public static final int SAVE_CUSTOMER = 19;
	public static final int ACTION_DELIVERY = 20;
	public static final int ACTION_HEARTBEAT = 21;
}
