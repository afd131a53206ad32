package com.symbol.emdk.wizard.core.dsd;

/**
 * Help text of a parm: the same named text in one language as a prompt.
 */
public class DsdHelp extends DsdPrompt
{
	public DsdHelp(String name, String value, String lang, DsdCharacteristic characteristic, Dsd dsd)
	{
		super(name, value, lang, characteristic, dsd);
	}
}
