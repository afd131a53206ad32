package com.symbol.emdk.wizard.core.dsd;

/*
 * file is used for reading a verbatim file (XML, schema, or data)
 */

public class DsdFile extends DsdElement  {


	private String             m_name;
	private String             m_extension;
	private DsdCharacteristic  m_char;

	public DsdFile(String name, String extension, DsdCharacteristic characteristic, Dsd dsd) {
		super(dsd);
		m_name = name;
		m_extension = extension;
		m_char = characteristic;
	}

	public String getName() {
		return m_name;
	}
	
	public String getExtension() {
		return m_extension;
	}

	/**
	 * Returns null when the file has no characteristic; otherwise it returns the characteristic's
	 * scope.
	 */
	public DsdScope getScope() {
		if (m_char == null)
			return null;
		return m_char.getScope();
	}

} // end of class
