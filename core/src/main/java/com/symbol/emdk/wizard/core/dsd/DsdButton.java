package com.symbol.emdk.wizard.core.dsd;

/**
 * A button of the definition: a named text, its caption.
 */
public class DsdButton extends DsdPrompt
{
	public DsdButton(String name, String lang, String value, Dsd dsd)
	{
		super(name, value, lang, null, dsd);
	}
}
