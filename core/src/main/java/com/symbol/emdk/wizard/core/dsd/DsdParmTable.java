package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

/**
 * The parms of a DSD in document order.
 */
public class DsdParmTable extends ArrayList<DsdParm>
{
	private static final long serialVersionUID = 1L;

	private Dsd m_dsd;

	public DsdParmTable(Dsd dsd)
	{
		m_dsd = dsd;
	}

	public DsdParm findParm(String name)
	{
		for (DsdParm parm : this)
		{
			if (parm.getName().equalsIgnoreCase(name))
				return(parm);
		}
		return(null);
	}

	/**
	 * The parms to write, in document order: those with a value, flagged or dynamic that are
	 * present. Null when there are none.
	 */
	public DsdParmTable genOutTable()
	{
		DsdParmTable out = new DsdParmTable(m_dsd);
		for (DsdParm parm : this)
		{
			if ((parm.m_text != null || parm.m_modified || parm.m_dynamicSelected) && parm.getPresentIf())
				out.add(parm);
		}
		return out.isEmpty() ? null : out;
	}

	/**
	 * Clears values, selections and flags; what the DSD itself gave stays.
	 */
	public void clearValues()
	{
		for (DsdParm parm : this)
		{
			parm.m_text = null;
			parm.m_codeIndex = -1;
			parm.m_modified = false;
			parm.m_dynamicSelected = false;
			parm.isEncoded = false;
		}
	}
}
