/*
 * Checked exception that carries only the message passed to it.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdException extends Exception {

	private static final long serialVersionUID = 1L;

	public DsdException(String message) {
		super(message);
	}
}
