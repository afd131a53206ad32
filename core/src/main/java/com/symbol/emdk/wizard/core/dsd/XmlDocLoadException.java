package com.symbol.emdk.wizard.core.dsd;

/**
 * Code 1 marks internal errors and code 2 errors in the XML data; the description is the message.
 */
public class XmlDocLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	int m_code = 0;

	public XmlDocLoadException(int code, String desc) {
		super(desc);
		m_code = code;
	}
}
