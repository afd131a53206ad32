package com.symbol.emdk.wizard.core.dsd;

/**
 * A button of the definition; its value is the caption.
 */
public class DsdButton extends DsdElement
{
	private String m_name;
	private String m_value;

	public DsdButton(String name, String lang, String value, Dsd dsd)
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
