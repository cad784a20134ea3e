package com.branevia.masterchefpad.base;

/** Checks on text typed into the screens. */
public class StringUtils {

	/** True for null and for text that holds only whitespace. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** True for null and "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True for a dotted IPv4 address: four parts of 1 to 3 digits, each 0-255. */
	public static boolean isIpAddress(String s) {
		if (s == null) {
			return false;
		}
		String[] parts = s.split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}
