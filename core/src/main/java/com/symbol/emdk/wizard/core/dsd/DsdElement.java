/*
 * Holds the attributes that DSD element types share, stored as raw strings that subclasses copy
 * from XML attribute maps, and converts them on demand. Numeric attributes are parsed at each
 * call, with a default on failure. presentif is evaluated against the owning Dsd each time it is
 * asked for. Per-language texts are kept in two parallel lists that share one index.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DsdElement
{
	protected Dsd m_dsd;
	protected ArrayList<String> m_langs;
	protected ArrayList<String> m_texts;
	public String m_presentif = null;
	protected String m_indent = null;
	protected String m_readsecurity = null;
	protected String m_writesecurity = null;
	protected String m_doc = null;
	
	public DsdElement(Dsd dsd)
	{
		m_dsd = dsd;
		m_langs = new ArrayList<String>();
		m_texts = new ArrayList<String>();
	}

	/**
	 * Returns what follows a case-insensitive prefix, with one leading and one trailing single
	 * quote removed. It returns null when either input is null or the prefix does not match. For
	 * example, "Name='abc'" with prefix "name=" gives "abc".
	 */
	protected String startWithIgnoreCase(String value,String prefix)
	{
		if (value == null)
			return null;
		if (prefix == null)
			return null;
		int valuelen  = value.length();
		int prefixlen = prefix.length();
		if (valuelen < prefixlen)
			return null;
		if (!value.substring(0,prefixlen).equalsIgnoreCase(prefix))
			return null;
		value = value.substring(prefixlen);
		if (value.startsWith("'"))
			value = value.substring(1);
		if (value.endsWith("'"))
			value = value.substring(0,value.length() - 1);
		return(value);
	}

	public boolean getPresentIf()
	{
		// With no condition the element is always present.
		if (m_presentif == null)
			return(true);
		DsdExpression expr = new DsdExpression(m_presentif,m_dsd);
		boolean result = expr.eval();
		return(result);
	}

	public int getIndent()
	{
		if (m_indent == null)
			return(0);
		int value = 0;
		try
		{
			value = Integer.parseInt(m_indent);
		}
		catch (Exception exc)
		{
			// A non-numeric indent is printed and treated as 0.
			exc.printStackTrace();
		}
		return(value);
	}

	public int getIntVal(String val,int def)
	{
		if (val == null)
			return(def);
		try
		{
			return(Integer.parseInt(val));
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		return(def);
	}

	protected String getMapString(NamedNodeMap map,String name)
	{
		Node mapnode = map.getNamedItem(name);
		if (mapnode == null)
			return(null);
		String mapvalue = mapnode.getNodeValue();
		if (mapvalue == null)
			return(null);
		return(mapvalue);
	}

	protected int findLang(String lang)
	{
		if (lang == null)
			return(-1);
		if (lang.length() == 0)
			return(-1);
		if (m_langs == null)
			return(-1);
		if (m_langs.size() == 0)
			return(-1);
		// Guards the parallel-list rule that any index into m_langs must also be valid in m_texts.
		if (m_texts.size() < m_langs.size())
			return(-1);
		for (int i = 0;i < m_langs.size();i++)
		{
			// The comparison ignores case, so "EN" and "en" are the same language.
			if (m_langs.get(i).equalsIgnoreCase(lang))
				return(i);
		}
		return(-1);
	}

	public void addLang(String text,String lang)
	{
		// The first text for a language wins, and later ones for the same language are ignored. A
		// null or empty lang is never found, so each such call appends another entry.
		if (findLang(lang) != -1)
			return;
		m_langs.add(lang);
		m_texts.add(text);
	}

	public String getLangText(String lang)
	{
		int i = findLang(lang);
		if (i == -1)
			return(null);
		return(m_texts.get(i));
	}
}
