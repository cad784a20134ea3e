package com.branevia.masterchefpad.adapter;

import java.io.Serializable;

/**
 * Serializable settings holder. Every field starts as false or zero.
 */
public class Settings2 implements Serializable {
	public boolean active=false;
	public  double weight=0.000d;
	public int count=0;
	public  boolean visible=false;
	
	public Settings2() {
		
	}
}
