/*
 * Checked exception that carries only the message passed to it.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdDocLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	public DsdDocLoadException(String message) {
		super(message);
	}
}
