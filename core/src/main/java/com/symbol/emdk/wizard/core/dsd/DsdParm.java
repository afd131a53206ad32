package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.util.StringValues;

import java.io.File;
import java.text.SimpleDateFormat;

import org.w3c.dom.NamedNodeMap;

/**
 * Parm element of the definition and its current value. References to prompts, helps, lists and
 * the like are looked up when asked for, since they may follow the parm in the DSD. The value of a
 * list parm is the code of its selected item.
 */
public class DsdParm extends DsdElement
{
	/** The text is in StringValues.stringEncode form */
	public boolean isEncoded = false;

	private String m_name;
	private DsdCharacteristic m_char;
	private String m_promptref = null;
	private String m_helpref = null;
	private String m_listref = null;
	private String m_fileref = null;
	private String m_identref = null;
	private String m_uriref = null;
	private String m_encoderef = null;
	private String m_buttonref = null;
	private String m_value = null;
	private String m_default = null;
	private String m_skipif = null;
	private String m_datatype = null;
	private String m_encrypt = null;
	private String m_minsize = null;
	private String m_maxsize = null;
	private String m_mininteger = null;
	private String m_maxinteger = null;
	private String m_mask = null;
	private String m_dynamic = null;

	/** Current value, null while the parm has none */
	String m_text = null;
	int m_codeIndex = -1;
	boolean m_modified = false;
	boolean m_dynamicSelected = false;

	public DsdParm(String name,DsdCharacteristic characteristic,Dsd dsd)
	{
		super(dsd);
		m_name = name;
		m_char = characteristic;
	}

	/**
	 * Attributes that are absent keep their current values. Returns an error message, or null.
	 */
	public String addAll(NamedNodeMap map)
	{
		String t;

		if ((t = getMapString(map,Dsd.TAG_PRESENTIF)) != null)
			m_presentif = t;
		if ((t = getMapString(map,Dsd.TAG_DOC)) != null)
			m_doc = t;
		if ((t = getMapString(map,Dsd.TAG_INDENT)) != null)
			m_indent = t;
		if ((t = getMapString(map,Dsd.TAG_READSECURITY)) != null)
			m_readsecurity = t;
		if ((t = getMapString(map,Dsd.TAG_WRITESECURITY)) != null)
			m_writesecurity = t;
		if ((t = getMapString(map,Dsd.TAG_PROMPTREF)) != null)
			m_promptref = t;
		if ((t = getMapString(map,Dsd.TAG_HELPREF)) != null)
			m_helpref = t;
		if ((t = getMapString(map,Dsd.TAG_LISTREF)) != null)
			m_listref = t;
		if ((t = getMapString(map,Dsd.TAG_FILEREF)) != null)
			m_fileref = t;
		if ((t = getMapString(map,Dsd.TAG_IDENTREF)) != null)
			m_identref = t;
		if ((t = getMapString(map,Dsd.TAG_URIREF)) != null)
			m_uriref = t;
		if ((t = getMapString(map,Dsd.TAG_ENCODEREF)) != null)
			m_encoderef = t;
		if ((t = getMapString(map,Dsd.TAG_BUTTONREF)) != null)
			m_buttonref = t;
		if ((t = getMapString(map,Dsd.TAG_VALUE)) != null)
			m_value = t;
		if ((t = getMapString(map,Dsd.TAG_DEFAULT)) != null)
			m_default = t;
		if ((t = getMapString(map,Dsd.TAG_SKIPIF)) != null)
			m_skipif = t;
		if ((t = getMapString(map,Dsd.TAG_DATATYPE)) != null)
			m_datatype = t;
		if ((t = getMapString(map,Dsd.TAG_ENCRYPT)) != null)
			m_encrypt = t;
		if ((t = getMapString(map,Dsd.TAG_MINSIZE)) != null)
			m_minsize = t;
		if ((t = getMapString(map,Dsd.TAG_MAXSIZE)) != null)
			m_maxsize = t;
		if ((t = getMapString(map,Dsd.TAG_MININTEGER)) != null)
			m_mininteger = t;
		if ((t = getMapString(map,Dsd.TAG_MAXINTEGER)) != null)
			m_maxinteger = t;
		if ((t = getMapString(map,Dsd.TAG_MASK)) != null)
			m_mask = t;
		if ((t = getMapString(map,Dsd.TAG_DYNAMIC)) != null)
			m_dynamic = t;

		if (m_name == null)
			return("Parm element has no name");
		if (m_name.length() == 0)
			return("Parm element name is empty");

		return(null);
	}

	public String getName()
	{
		return(m_name);
	}

	public DsdCharacteristic getCharacteristic()
	{
		return(m_char);
	}

	public DsdScope getScope()
	{
		if (m_char == null)
			return(null);
		return(m_char.getScope());
	}

	/**
	 * Null means the parm is not displayed.
	 */
	public String getPromptText()
	{
		DsdPrompt prompt = m_dsd.findPrompt(m_promptref);
		return (prompt == null) ? null : prompt.getValue();
	}

	public String getHelp()
	{
		DsdHelp help = m_dsd.findHelp(m_helpref);
		return (help == null) ? null : help.getValue();
	}

	public DsdList getList()
	{
		return(m_dsd.findList(m_listref,getScope()));
	}

	public boolean hasList()
	{
		return(getList() != null);
	}

	public DsdFile getFile()
	{
		return(m_dsd.findFile(m_fileref,getScope()));
	}

	public DsdUri getUri()
	{
		return(m_dsd.findUri(m_uriref,getScope()));
	}

	public DsdIdent getIdent()
	{
		return(m_dsd.findIdent(m_identref,getScope()));
	}

	public DsdButton getButton()
	{
		return(m_dsd.findButton(m_buttonref,getScope()));
	}

	/**
	 * The selected item's text for a list parm, else the value.
	 */
	public String getText()
	{
		if (getCode() != null)
			return(getList().getText(m_codeIndex));
		return(m_text);
	}

	/**
	 * For a list parm the text is a code, else an item text: the matching item is selected, and
	 * none when neither matches.
	 */
	public void setText(String text)
	{
		m_text = text;
		DsdList list = getList();
		if (list == null)
			return;
		m_codeIndex = -1;
		for (int i = 0;text != null && i < list.getLength();i++)
		{
			if (text.equalsIgnoreCase(list.getCode(i)))
			{
				setCodeIndex(i);
				return;
			}
		}
		for (int i = 0;text != null && i < list.getLength();i++)
		{
			if (text.equalsIgnoreCase(list.getText(i)))
			{
				setCodeIndex(i);
				return;
			}
		}
	}

	public String getCode()
	{
		DsdList list = getList();
		if (list == null || m_codeIndex < 0)
			return(null);
		return(list.getCode(m_codeIndex));
	}

	public int getCodeIndex()
	{
		return(m_codeIndex);
	}

	/**
	 * An index outside the list, -1 among them, leaves the parm with no valid value.
	 */
	public void setCodeIndex(int index)
	{
		DsdList list = getList();
		m_codeIndex = index;
		m_text = (list == null || index < 0) ? null : list.getCode(index);
	}

	/**
	 * The value written to XML: the code for a list parm, else the text.
	 */
	public String getValue()
	{
		return(m_text);
	}

	/**
	 * Gives a parm with no value its default: the default attribute, else the first list item,
	 * else "".
	 */
	public void setDefaultValue()
	{
		if (m_text != null)
			return;
		String value = m_default;
		DsdList list = getList();
		if (value == null && list != null)
			value = list.getCode(0);
		setText(value == null ? "" : value);
	}

	/**
	 * Checks a value, or the current one for null, against the datatype rules; for a list parm the
	 * selected item must be one of the list.
	 */
	public boolean isValueValid(String value)
	{
		if (value == null)
			value = isEncoded ? StringValues.stringDecode(m_text) : m_text;
		DsdList list = getList();
		if (list != null)
			return(m_codeIndex >= 0 && m_codeIndex < list.getLength());
		if (value == null)
			value = "";
		if (value.length() < getIntVal(m_minsize,0) || value.length() > getIntVal(m_maxsize,Integer.MAX_VALUE))
			return(false);
		if (value.length() == 0)
			return(true);
		if (!new DsdMask(m_mask).matches(value))
			return(false);
		try
		{
			if (Dsd.TYPE_INTEGER.equalsIgnoreCase(m_datatype))
			{
				long n = Long.parseLong(value.trim());
				return(n >= getIntVal(m_mininteger,Integer.MIN_VALUE) && n <= getIntVal(m_maxinteger,Integer.MAX_VALUE));
			}
			if (Dsd.TYPE_BOOLEAN.equalsIgnoreCase(m_datatype))
				return(value.matches("(?i)0|1|true|false"));
			if (Dsd.TYPE_HEX.equalsIgnoreCase(m_datatype))
				return(value.matches("([0-9a-fA-F]{2})+"));
			if (Dsd.TYPE_DATE.equalsIgnoreCase(m_datatype) || Dsd.TYPE_TIME.equalsIgnoreCase(m_datatype))
			{
				SimpleDateFormat format = new SimpleDateFormat(Dsd.TYPE_DATE.equalsIgnoreCase(m_datatype) ? Dsd.FORMAT_DATE : Dsd.FORMAT_TIME);
				format.setLenient(false);
				format.parse(value);
			}
		}
		catch (Exception exc)
		{
			return(false);
		}
		return(true);
	}

	public boolean getEncrypt()
	{
		return(m_encrypt != null && !m_encrypt.equals("0"));
	}

	/**
	 * True when the DSD allows the parm to be dynamic.
	 */
	public boolean isDynamic()
	{
		return(m_dynamic != null && !m_dynamic.equals("0"));
	}

	/**
	 * Chooses whether the parm is written as dynamic, without a value.
	 */
	public void setDynamic(boolean dynamic)
	{
		m_dynamicSelected = dynamic;
	}

	public boolean wasDyanmicSelected()
	{
		return(m_dynamicSelected);
	}

	/**
	 * Makes the parm part of the output even without a value.
	 */
	public void flagModified()
	{
		m_modified = true;
	}

	/**
	 * The encode's code followed by the value's data, or null without an encode or data.
	 */
	public String getHex()
	{
		DsdEncode encode = m_dsd.findEncode(m_encoderef);
		String data = (encode == null) ? null : encode.getDataHex(this);
		return (data == null) ? null : encode.getCodeHex() + " " + data;
	}

	public String getHexPrefix()
	{
		DsdEncode encode = m_dsd.findEncode(m_encoderef);
		return (encode == null) ? null : encode.getCodeHex();
	}

	/**
	 * Reads this parm's value from the hex when the encode is the parm's own.
	 */
	public DsdParm parseParm(DsdEncode encode,StringBuilder hex)
	{
		if (m_encoderef == null || !m_encoderef.equalsIgnoreCase(encode.getName()))
			return(null);
		return(encode.parseData(this,hex));
	}

	/**
	 * The file a file parm's text names, when it exists.
	 */
	public File getDataFile()
	{
		if (getFile() == null || m_text == null || !new File(m_text).isFile())
			return(null);
		return(new File(m_text));
	}

	public String getDocRefs(String newline)
	{
		String help = getHelp();
		return((m_doc == null ? "" : m_doc) + (help == null ? "" : newline + help));
	}

	public int getReadSecurity()
	{
		int security = getIntVal(m_readsecurity,-1);
		if (security == -1 && m_char != null)
			security = m_char.getReadSecurity();
		return(security);
	}

	public int getWriteSecurity()
	{
		int security = getIntVal(m_writesecurity,-1);
		if (security == -1 && m_char != null)
			security = m_char.getWriteSecurity();
		return(security);
	}
}
