/*
 * Checks a string against a same-length pattern: ? matches anything, 9 a digit, A a letter, a
 * lowercase, U uppercase, other characters only themselves.
 */
package com.symbol.emdk.wizard.core.dsd;

/*
 * this class is used to process the mask value used to define a parameter
 */

public class DsdMask {

	private String m_mask;
	private int    m_masklen;

	public DsdMask ( String mask ) {
		m_masklen = 0;
		m_mask = mask;
		if (m_mask!=null)
			m_masklen = m_mask.length();
	}

	public boolean matches( String s ) {
		// A null or empty mask accepts everything, even null.
		if (m_masklen == 0)
			return true;
		if (s == null)
			return false;

		int si, mi;
		int slen = s.length();

		// Mask U99 accepts X12 but not X1 or x12.
		if (slen != m_masklen)
			return false;

		for (int i = 0; i < slen; i++) {
			si = s.charAt(i);
			mi = m_mask.charAt(i);

			if (mi == '?')
				continue;
			if (si == mi)
				continue;
			if (mi == '9' && Character.isDigit(si))
				continue;
			if (mi == 'A' && Character.isLetter(si))
				continue;
			if (mi == 'a' && Character.isLowerCase(si))
				continue;
			if (mi == 'U' && Character.isUpperCase(si))
				continue;
			return false;
		}
		return true;
	}

}
