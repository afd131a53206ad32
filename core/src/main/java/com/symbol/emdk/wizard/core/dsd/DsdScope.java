package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

/**
 * The characteristics enclosing an element, outermost first.
 */
public class DsdScope
{
	private ArrayList<DsdCharacteristic> m_chars;

	public DsdScope()
	{
		m_chars = new ArrayList<DsdCharacteristic>();
	}

	public DsdScope(DsdScope scope)
	{
		m_chars = new ArrayList<DsdCharacteristic>(scope.m_chars);
	}

	public void add(DsdCharacteristic c)
	{
		m_chars.add(c);
	}

	public int getLength()
	{
		return(m_chars.size());
	}

	/**
	 * Returns null for an index outside the scope.
	 */
	public DsdCharacteristic get(int i)
	{
		if (i < 0 || i >= m_chars.size())
			return(null);
		return(m_chars.get(i));
	}

	/**
	 * True when this scope is a prefix of, or equal to, the given one.
	 */
	public boolean within(DsdScope scope)
	{
		if (scope == null || getLength() > scope.getLength())
			return(false);
		for (int i = 0;i < getLength();i++)
		{
			if (get(i) != scope.get(i))
				return(false);
		}
		return(true);
	}

	@Override
	public boolean equals(Object o)
	{
		return (o instanceof DsdScope) && ((DsdScope)o).getLength() == getLength() && within((DsdScope)o);
	}

	@Override
	public int hashCode()
	{
		return(System.identityHashCode(get(getLength() - 1)));
	}

	public String getDisplay(String newline)
	{
		StringBuilder display = new StringBuilder("");
		for (DsdCharacteristic c : m_chars)
		{
			if (display.length() > 0)
				display.append(newline);
			display.append(c.getType());
		}
		return(display.toString());
	}
}
