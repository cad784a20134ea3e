/*
 * Holds one checklist entry: a title, whether it shows a check box, a code, and seven string flags
 * that default to the text "False". Only title and checkable have getters.
 */
package com.branevia.masterchefpad.adapter;

public class ChecklistItem {
	private boolean checkable = true;
	private String title;
	private String code = "";
	private String flagOne = "False";
	private String flagTwo = "False";
	private String flagThree = "False";
	private String flagFour = "False";
	private String flagFive = "False";
	private String flagSix = "False";
	private String flagSeven = "False";
	
	
	/**
	 * Leaves title null and checkable true, with every flag at "False".
	 */
	public ChecklistItem() {
		
	}
	
	
	/**
	 * Of the flags, only flagSeven is set; the other six keep their "False" defaults.
	 */
	public ChecklistItem(String title, boolean checkable, String flagSeven, String code) {
		this.title = title;
		this.checkable = checkable;
		this.flagSeven=flagSeven;
		this.code=code;
	}

	public ChecklistItem(String title, boolean checkable,String flagOne,String flagTwo,String flagThree,String flagFour
			,String flagFive,String flagSix,String flagSeven,String code) {
		this.title = title;
		this.checkable = checkable;
		this.flagOne=flagOne;
		this.flagTwo=flagTwo;
		this.flagThree=flagThree;
		this.flagFour=flagFour;
		this.flagFive=flagFive;
		this.flagSix=flagSix;
		this.flagSeven=flagSeven;
		this.code=code;
	}



	public String getTitle() {
		return title;
	}

	public boolean isCheckable() {
		return checkable;
	}
}
