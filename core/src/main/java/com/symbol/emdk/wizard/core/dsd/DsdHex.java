package com.symbol.emdk.wizard.core.dsd;

public class DsdHex {
	public static final String HEX_LETTERS = "abcdefABCDEF";
	public static final String hexChars = "0123456789ABCDEF";
	public static final String hex00 = "00";

	/*******************************************************************************
	 * method getIntHexChar
	 * 
	 * Returns the two hex characters of the byte at index idx (0..3, lowest
	 * byte first) in integer n, or an empty string for an invalid index
	 *******************************************************************************/
	public static String getIntHexChar( int n, int idx) {
		if ( idx<0 )
			return "";
		if ( idx>3 )
			return "";
		// Shifts the wanted byte down to the lowest position, e.g. n=0x12345678 with idx=1 gives
		// "56".
		for ( ; idx>0; idx-- )
			n = n >> 8;
		// The 0x000f masks keep both indexes within 0..15 even for negative n.
		int hi = (n>>4) & 0x000f;
		int lo = n & 0x000f; 

		return hexChars.substring(hi, hi+1) + hexChars.substring(lo, lo+1);
	}

	/*******************************************************************************
	 * method getIntHex
	 * 
	 * Returns the lowest sz bytes of an integer in hex, lowest byte first and
	 * separated by spaces, or null if sz is not within 1..4
	 *******************************************************************************/
	public static String getIntHex( int n, int sz ) {
		if ( sz<=0 )
			return null;
		if ( sz>4 )
			return null;
		// Bytes are written lowest first, e.g. n=0x1234 with sz=2 gives "34 12".
		String h = getIntHexChar(n,0);
		if ( sz > 1 ) h+= " " + getIntHexChar(n,1); 
		if ( sz > 2 ) h+= " " + getIntHexChar(n,2); 
		if ( sz > 3 ) h+= " " + getIntHexChar(n,3);
		return h;
	}

	/*******************************************************************************
	 * method int32toHex
	 * 
	 * Returns the value of an integer in hex
	 *******************************************************************************/
	public static String int32toHex( int n ) {
		return getIntHex( n, 4 );
	}

	/*******************************************************************************
	 * method parseHexByte
	 * 
	 * Returns the value of the hex byte at the start of in, or -1 if none is
	 * found; if delete is set, the byte and a following space are removed
	 *******************************************************************************/
	public static int parseHexByte( StringBuilder in, boolean delete ) {
		if ( in == null )
			return -1;
		if ( in.length() < 2 )
			return -1;
		char hi = in.charAt(0);
		// Only uppercase hex digits are found in hexChars, so "ab" returns -1.
		int hival = hexChars.indexOf( hi );
		if ( hival == -1 )
			return -1;
		char lo = in.charAt(1);
		int loval = hexChars.indexOf( lo );
		if ( loval == -1 )
			return -1;

		// we have a pair of at least 2 valid hex chars
		// check for a 3rd char, which needs to be a space if present

		if ( delete ) {
			if ( in.length() > 2 ) {
				char spc = in.charAt(2);
				if ( spc != ' ' )
					return -1;
				in.delete( 0, 3 );
			} else {
				// there are only 2 characters left
				in.delete( 0, 2 );
			}
		}
		return (hival<<4) + loval;
	}

	/*******************************************************************************
	 * method hextoInt32
	 * 
	 * Returns number in integer from a given input hex string
	 *******************************************************************************/
	public static int hextoInt32( StringBuilder in ) {
		int   byte1, byte2,byte3, byte4;
		// Expects four bytes, lowest first: "78 56 34 12" gives 0x12345678. Any failure returns 0,
		// and bytes read before the failure stay removed.
		byte1 = parseHexByte( in, true );
		if ( byte1 == -1 )
			return 0;
		byte2 = parseHexByte( in, true );
		if ( byte2 == -1 )
			return 0;
		byte3 = parseHexByte( in, true );
		if ( byte3 == -1 )
			return 0;
		byte4 = parseHexByte( in, true );
		if ( byte4 == -1 )
			return 0;
		return byte1 + (byte2 << 8) + (byte3 << 16) + (byte4 << 24);
	}

}
