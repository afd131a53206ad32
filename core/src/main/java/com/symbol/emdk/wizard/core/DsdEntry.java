/*
 * Holds one entry's type, name, path, category and multiple flag in public fields. toString
 * supplies the label to show, preferring tempDisplayName and falling back to displayName, which
 * both constructors set from the name.
 */
package com.symbol.emdk.wizard.core;

public class DsdEntry implements Cloneable
{
	public String id;
	public String type;
	public String name;
	public String displayName;
	public String tempDisplayName;
	public String path;
	/**
	 * Defaults to false unless the five-argument constructor passes a value.
	 */
	public Boolean multiple = false;
	public String emdkCategory;

	public DsdEntry(String dsdType, String dsdName, String dsdPath, String dsdEmdkCategory)
	{
		type = dsdType;
		name = dsdName;
		displayName = name;
		path = dsdPath;
		emdkCategory = dsdEmdkCategory;

	}

	public DsdEntry(String dsdType, String dsdName, String dsdPath, String dsdEmdkCategory, Boolean dsdMultiple)
	{
		type = dsdType;
		name = dsdName;
		displayName = name;
		path = dsdPath;
		emdkCategory = dsdEmdkCategory;
		multiple = dsdMultiple;
	}

	@Override
	public String toString()
	{
		if(tempDisplayName != null)
		{
			return tempDisplayName;
		}
		else
		{
			return displayName;
		}
	}

	@Override
	public DsdEntry clone()
	{
		DsdEntry copy = null;

		try
		{
			copy = (DsdEntry) super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace();
		}

		return copy;
	}
}
