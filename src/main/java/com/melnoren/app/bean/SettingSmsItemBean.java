/*
 * Holds a display title and an int open flag for one entry; the private SmsItemID field starts at
 * 3.
 */
package com.melnoren.app.bean;

public class SettingSmsItemBean{
	private int SmsItemID = 3;
	
	private String showTitle;
	private int isOpen;
	public String getShowTitle() {
		return showTitle;
	}
	/**
	 * Returns the raw int, 0 when never set, rather than a boolean.
	 */
	public int isOpen() {
		return isOpen;
	}
	
	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}
}
