/*
 * Parses an in list such as 2,5:9 into single values and inclusive ranges, then tests integers
 * against it. The constructor parses once through validate; test only reads the stored items.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.util.ArrayList;

/*
 * this class is used to process "in" operators that occur in expressions
 */

public class DsdInfactor {

	private DsdParse      m_parse;
	/**
	 * Parallel lists: index i holds a value or range start here and the range end, or null for a
	 * single value, in m_items2.
	 */
	private ArrayList<String>  m_items1;
	private ArrayList<String>  m_items2;
	private boolean       m_isValid;

	private boolean validate () {
		m_parse.reset();
		for ( ;; ) {
			try {
				int num1 = m_parse.parseInteger();
				if ( m_parse.parseLiteral(":") ) {
					int num2 = m_parse.parseInteger();
					m_items1.add( Integer.toString(num1) );
					m_items2.add( Integer.toString(num2) );
				} else {
					m_items1.add( Integer.toString(num1) );
					m_items2.add(null);
				}
				if ( m_parse.done() )
					break;
			} catch ( Exception e ) {
				// Any unreadable number marks the whole list invalid; an empty list is invalid
				// too.
				return false;
			}

			if ( !m_parse.parseLiteral(",") )
				break;
		}
		return m_items1.size() > 0 ? true : false;
	}
	
	public DsdInfactor( String in, Dsd dsd ) {
		m_parse  = new DsdParse(  in, dsd );
		m_items1  = new ArrayList<String>();
		m_items2  = new ArrayList<String>();
		m_isValid = validate();
	}
	
	public boolean isValid() {
		return m_isValid;
	}

	public boolean test( int value ) {

		if ( isValid() == false )
			return false;
		if ( m_items1 == null )
			return false;
		if ( m_items2 == null )
			return false;
		if ( m_items1.size() == 0 )
			return false;
		if ( m_items2.size() == 0 )
			return false;

		for ( int i = 0; i < m_items1.size(); i++ ) {
			String item1 = m_items1.get(i);
			if ( item1 == null )
				return false;
			String item2 = m_items2.get(i);

			try {
				if ( item2 == null ) {
					if ( Integer.parseInt(item1) == value )
						return true;
				} else {
					// For 2,5:9, test(7) falls in 5..9 and returns true; test(4) matches nothing
					// and returns false.
					if ( value >= Integer.parseInt(item1)  &&  value <= Integer.parseInt(item2) )
						return true;
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
		return false;
	}

} // end of class
