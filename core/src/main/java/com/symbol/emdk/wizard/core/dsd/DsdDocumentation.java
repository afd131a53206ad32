/*
 * Base for document builders that append formatted text to one StringBuilder. Subclasses supply
 * the line, row and column output and the file writer, while toString, length and getBytes expose
 * the accumulated text.
 */
package com.symbol.emdk.wizard.core.dsd;

public abstract class DsdDocumentation
{
	protected String m_ext;
	protected StringBuilder m_doc;
	protected boolean m_header;

	public DsdDocumentation(String type)
	{
		m_ext = type;
		m_doc = new StringBuilder("");
	}

	public abstract String newline();
	public abstract void textLine(String text);
	public abstract void boldLine(String text);

	public void addHeaderRow()
	{
		// The flag only records the kind of row; subclasses read m_header to format the setColumn
		// calls that follow.
		m_header = true;
	}

	public void addDetailRow()
	{
		m_header = false;
	}

	public abstract void setFontSize(int size);
	public abstract void setColumn(String text);
	public abstract void endRow();
	public abstract void endDoc();

	public String toString()
	{

		return(m_doc.toString());
	}

	public int length()
	{
		return(m_doc.length());
	}

	public byte[] getBytes()
	{
		// Encodes with the platform default charset.
		return(m_doc.toString().getBytes());
	}

	public abstract boolean writeFile(String fileName);
}
