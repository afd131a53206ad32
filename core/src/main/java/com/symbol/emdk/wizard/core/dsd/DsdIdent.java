package com.symbol.emdk.wizard.core.dsd;

/*
 * ident is used for reading an identity (host, product, platform, parameter) file
 */

public class DsdIdent extends DsdElement  {

	private String             m_name;
	private DsdCharacteristic  m_char;
	private String             m_type;

	public DsdIdent(String name, String type, DsdCharacteristic characteristic, Dsd dsd) {
		super( dsd );
		m_name = name;
		m_type = type;
		m_char = characteristic;
	}


	public String getName() {
		return m_name;
	}

	public String getType() {
		return m_type;
	}

	/**
	 * Returns null when the ident has no characteristic; otherwise it returns the characteristic's
	 * scope.
	 */
	public DsdScope getScope() {
		if (m_char == null)
			return null;
		return m_char.getScope();
	}

} // end of class
