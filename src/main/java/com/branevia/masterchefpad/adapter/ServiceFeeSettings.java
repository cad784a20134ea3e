package com.branevia.masterchefpad.adapter;

import java.io.Serializable;

/**
 * The service fee settings that the POS server sends. Every field starts as false or zero.
 */
public class ServiceFeeSettings implements Serializable {
	public boolean enabled=false;
	public  double rate=0.000d;
	public int minGuests=0;
	public  boolean withTax=false;
	
	public ServiceFeeSettings() {
		
	}
}
