package com.symbol.emdk.wizard.core.dsd;

/**
 * A named text of the definition, such as a parm's label.
 */
public class DsdPrompt extends DsdElement
{
	private String m_name;
	private String m_value;

	public DsdPrompt(String name, String value, String lang, DsdCharacteristic characteristic, Dsd dsd)
	{
		super(dsd);
		m_name = name;
		m_value = value;
	}

	public String getName()
	{
		return(m_name);
	}

	public String getValue()
	{
		return(m_value);
	}
}
