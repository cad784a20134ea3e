package com.branevia.masterchefpad.adapter;

import java.io.Serializable;

/**
 * One line of an order, with the fields named as the server's rows name them.
 * sent is "" for a line only on the pad, "00:00:00" when saved and "HH:mm:ss" when sent to the
 * kitchen; qty is "Void" or "Del" once the line is taken back.
 */
public class OrderItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String descriptEn = "";
	public String descriptCn = "";
	public String qty = "";
	public String price = "";
	public String sub = "";
	public String sent = "";
	public String foodId = "";
	public String open = "";
	public String chef = "";
	public String fire = "";
	public String sushi = "";
	public String bar = "";
	public String other1 = "";
	public String other2 = "";
	public String tax = "";
	public String isVoid = "";
	public String disRate = "";
	public String disCoupon = "";
	public String disMemo = "";
}
