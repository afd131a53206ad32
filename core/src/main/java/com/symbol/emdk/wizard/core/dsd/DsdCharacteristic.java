/*
 * Models a characteristic element in a tree, where each instance links to its parent and gets its
 * own scope built from the parent's scope, into which it adds itself. addAll fills attributes from
 * a DOM attribute map. Read and write security levels fall back up the parent chain when they are
 * not set locally.
 */
package com.symbol.emdk.wizard.core.dsd;

import org.w3c.dom.NamedNodeMap;

public class DsdCharacteristic extends DsdElement
{
	private String m_type;
	private DsdScope m_scope;
	private DsdCharacteristic m_parent;
	private String m_desc;

	public DsdCharacteristic(String type,DsdCharacteristic parent,Dsd dsd)
	{
		super(dsd);
		m_type = type;
		if (parent == null)
			m_scope = new DsdScope();
		else
			m_scope = new DsdScope(parent.getScope());
		// Registers the characteristic in its own new scope, so lookups through this scope can
		// find it.
		m_scope.add(this);
		m_parent = parent;
	}

	public DsdCharacteristic(String type,String desc,DsdCharacteristic parent,Dsd dsd)
	{
		super(dsd);
		m_type = type;
		m_desc = desc;
		if (parent == null)
			m_scope = new DsdScope();
		else
			m_scope = new DsdScope(parent.getScope());
		m_scope.add(this);
		m_parent = parent;
	}

	public String getType()
	{
		return(m_type);
	}

	public String getDesc()
	{
		return(m_desc);
	}

	public DsdScope getScope()
	{
		return(m_scope);
	}

	public DsdCharacteristic getParent()
	{
		return(m_parent);
	}

	public String addAll(NamedNodeMap map)
	{
		String t;

		if ((t = getMapString(map,"presentif")) != null)
			m_presentif = t;
		if ((t = getMapString(map,"doc")) != null)
			m_doc = t;
		if ((t = getMapString(map,"indent")) != null)
			m_indent = t;
		if ((t = getMapString(map,"readsecurity")) != null)
			m_readsecurity = t;
		if ((t = getMapString(map,"writesecurity")) != null)
			m_writesecurity = t;

		// The type check runs after the attributes are copied, so an element that fails the check
		// still keeps them.
		if (m_type == null)
			return("Characteristric element has no type");
		if (m_type.length() == 0)
			return("Characteristric element type is empty");

		return(null);
	}

	public int getReadSecurity()
	{
		// -1 stands for both a missing attribute and one that fails to parse, because getIntVal
		// returns the default in either case. The parent's value is then used, recursively, and a
		// root with no value yields -1. For example, local unset and parent "3" gives 3.
		int readsec = getIntVal(m_readsecurity,-1);
		if (readsec == -1)
		{
			if (m_parent != null)
				readsec = m_parent.getReadSecurity();
		}
		return(readsec);
	}

	public int getWriteSecurity()
	{
		int writesec = getIntVal(m_writesecurity,-1);
		if (writesec == -1)
		{
			if (m_parent != null)
				writesec = m_parent.getWriteSecurity();
		}
		return(writesec);
	}
}
