package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

/*
 * list is used to retrieve the list of choices for a parameter. Each choice contains
 *
 *    text:    UI text to display (e.g. 'Kit Custom', 'Laser')
 *    code:    underlying code for the parm value  (e.g. 'CUSTOM', 'LSR' )
 *    ui:      optional UI, for documentation purposes (e.g. 'CUSTOM', 'LSR')
 *    
 * a missing ui, text or code is filled in from the others
 */

public class DsdList {
	
	private String             m_name;
	private String             m_hint;
	private DsdCharacteristic  m_char;
	private ArrayList<String>  m_texts;
	private ArrayList<String>  m_codes;
	private ArrayList<String>  m_uis;

	public DsdList(String name, String hint, DsdCharacteristic characteristic) {
		m_name  = name;
		m_hint  = hint;
		m_char  = characteristic;
		m_texts = new ArrayList<String>();
		m_codes = new ArrayList<String>();
		m_uis   = new ArrayList<String>();
	}

	public String  getName() {
		return m_name;
	}

	public String getHint() {
		return m_hint;
	}

	public DsdScope getScope() {
		if (m_char == null)
			return null;
		return m_char.getScope();
	}

	/**
	 * Missing fields are filled in order: ui from text, text from ui, then code from text.
	 * add(null, "Laser", null) stores "Laser" for all three.
	 */
	public void add( String ui, String text, String code ) {
		if ( ui   == null )                    ui   = text;
		m_uis.add(ui);
		if ( text == null )                    text = ui;
		m_texts.add(text);
		if ( code == null )                    code = text;
		m_codes.add(code);
	}

	/**
	 * The text stands for the ui and the code as well, as in add(null, text, null).
	 */
	public void add( String text ) {
		add( null, text, null );
	}

	public int getLength() {
		return m_texts.size();
	}

	public String getText(int i) {
		if ( i >= this.getLength() )
			return null;
		return m_texts.get(i);
	}

	/**
	 * Matching ignores case, and the first matching text wins; returns null when none matches.
	 */
	public String getCode(String textvalue) {
		for (int i = 0; i < m_codes.size(); i++) {
			if (m_texts.get(i).equalsIgnoreCase(textvalue) )
				return m_codes.get(i);
		}
		return null;
	}

	public String getCode(int i) {
		if ( i >= this.getLength() )
			return null;
		return m_codes.get(i);
	}

	/**
	 * A missing text also returns 0, the same as a match on the first entry.
	 */
	public int getTextIndex(String textValue) {
		if (m_texts == null)
			return 0;
		for (int i = 0; i < m_texts.size(); i++)
			if (m_texts.get(i).equalsIgnoreCase(textValue))
				return i;

		return 0;
	}


	/**
	 * A missing code also returns 0, the same as a match on the first entry.
	 */
	public int getCodeIndex(String codeValue) {
		if (m_codes == null) {
			return 0;
		}

		for (int i = 0; i < m_codes.size(); i++) {
			if (m_codes.get(i).equalsIgnoreCase(codeValue)) {
				return i;
			}
		}

		return 0;
	}
	
	public ArrayList<String> getUis() {
		return m_uis;
	}

} // end of class
