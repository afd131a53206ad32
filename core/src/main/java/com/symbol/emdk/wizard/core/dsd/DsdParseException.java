/*
 * Checked exception DsdParse throws for an unknown parm or a parm without a value.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public DsdParseException(String message) {
		super(message);
	}
}
