/*
 * Result enum whose static getSmartcardResult maps an int to a constant; unlike the other result
 * enums here, it also declares setValue, taking an int and a description.
 */
package com.symbol.emdk.securenfc;

public enum SecureNfcResults {
	;

	public static SecureNfcResults getSmartcardResult(int value) {
		throw new RuntimeException("stub");
	}

	public int getValue() {
		throw new RuntimeException("stub");
	}

	public String getDescription() {
		throw new RuntimeException("stub");
	}
	
	public void setValue(int value, String description) {
		throw new RuntimeException("stub");
	}
}
