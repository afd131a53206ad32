/*
 * Converts a parameter value to and from hex byte text, two digits per byte separated by single
 * spaces, according to the element's method: Integer, Boolean, String, Hex, IPV4 or Binary. addAll
 * fills and validates the attributes first. Encoding writes the code through getCodeHex and the
 * value through getDataHex. Decoding calls parseEncode to match and consume the code at the front
 * of a shared buffer, then parseData to read the value that follows into the parameter. The buffer
 * is consumed as it is read, so these two must run in that order on the same StringBuilder.
 */
package com.symbol.emdk.wizard.core.dsd;

import org.w3c.dom.NamedNodeMap;

import net.iharder.Base64;

public class DsdEncode extends DsdElement
{
	/**
	 * These attribute values stay strings and are parsed at each use; codesize and datasize count
	 * bytes.
	 */
	private String m_name = null;
	private String m_code = null;
	private String m_codesize = null;
	private String m_method = null;
	private String m_data = null;
	private String m_datasize = null;

	public DsdEncode(String name,Dsd dsd)
	{
		super(dsd);
		m_name = name;
	}

	public String getName()
	{
		return(m_name);
	}

	public String addAll(NamedNodeMap map)
	{
		String t;

		if ((t = getMapString(map,"code")) != null)
			m_code = t;
		if ((t = getMapString(map,"codesize")) != null)
			m_codesize = t;
		if ((t = getMapString(map,"method")) != null)
			m_method = t;
		if ((t = getMapString(map,"data")) != null)
			m_data = t;
		if ((t = getMapString(map,"datasize")) != null)
			m_datasize = t;

		if (m_name == null)
			return("Encode element has no name");
		if (m_name.length() == 0)
			return("Encode element name is empty");
		if (m_code == null)
			return("Encode element '" + m_name + "' has no code");
		if (m_codesize == null)
			return("Encode element '" + m_name + "' has no codesize");
		if (m_method == null)
			return("Encode element '" + m_name + "' has no method");
		// Only Integer has its datasize checked here; Hex also reads datasize, but it is checked
		// when encoding or decoding.
		if (m_method.equalsIgnoreCase("Integer"))
		{
			if (m_datasize == null)
				return("Encode element '" + m_name + "' has method Integer but has no datasize attribute");
		}

		return(null);
	}

	/**
	 * A non-numeric codesize counts as 0, which makes parseEncode fail.
	 */
	private int getCodeSize()
	{
		if (m_codesize == null)
			return(0);
		try
		{
			return(Integer.parseInt(m_codesize));
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		return(0);
	}

	/**
	 * -1 is the "no valid code" marker that parseEncode checks.
	 */
	public int getCode()
	{
		if (m_code == null)
			return(-1);
		try
		{
			return(Integer.parseInt(m_code));
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		return(-1);
	}

	public String getCodeHex()
	{
		return(DsdHex.getIntHex(getCode(),getCodeSize()));
	}

	private int getDataSize()
	{
		if (m_datasize == null)
			return(0);
		try
		{
			return(Integer.parseInt(m_datasize));
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		return(0);
	}

	public String getMethod()
	{
		return(m_method);
	}

	public boolean isMethod(String m)
	{
		String method = getMethod();
		if (method == null)
			return(false);
		if (method.equalsIgnoreCase(m))
			return(true);
		return(false);
	}

	public boolean isInteger()
	{
		return(isMethod("Integer"));
	}

	public boolean isBoolean()
	{
		return(isMethod("Boolean"));
	}

	public boolean isString()
	{
		return(isMethod("String"));
	}

	public boolean isHex()
	{
		return(isMethod("Hex"));
	}

	public boolean isIPV4()
	{
		return(isMethod("IPV4"));
	}
	
	public boolean isBinary()
	{
		return(isMethod("Binary"));
	}

	private String getData(DsdParm parm)
	{
		if (m_method == null)
			return(null);
		// By default data is "[.code]" for list parameters and "[.text]" otherwise. These tokens
		// are replaced by the parameter's code or value. Any other data attribute is used
		// literally, so every parameter encodes that same constant.
		String data = m_data;
		if (data == null)
		{
			if (parm.hasList())
				data = "[.code]";
			else
				data = "[.text]";
		}
		if (data.equalsIgnoreCase("[.code]"))
			data = parm.getCode();
		else
		if (data.equalsIgnoreCase("[.text]"))
			data = parm.getValue();
		return(data);
	}

	public String getDataHex(DsdParm parm)
	{
		String data = getData(parm);
		if (data == null)
			return(null);

		StringBuilder hex = new StringBuilder("");

		// Non-numeric data gives null rather than an exception, for both Integer and Boolean.
		if (isInteger())
		{
			int intData;
			try
			{
				intData = Integer.parseInt(data);
			}
			catch (Exception exc)
			{
				return(null);
			}
			return(DsdHex.getIntHex(intData,getDataSize()));
		}

		if (isBoolean())
		{
			int intData;
			try
			{
				intData = Integer.parseInt(data);
			}
			catch (Exception exc)
			{
				return(null);
			}
			// Boolean always takes a single byte holding the parsed number.
			return(DsdHex.getIntHex(intData,1));
		}

		if (isString())
		{
			// Writes one hex byte per character, then a 00 terminator.
			for (int i = 0;i < data.length();i++)
			{
				if (i == 0)
					hex = new StringBuilder(DsdHex.getIntHexChar(data.charAt(0),0));
				else hex.append(" " + DsdHex.getIntHexChar(data.charAt(i),0));
			}
			hex.append(" 00");
			return(hex.toString());
		}

		if (isHex())
		{
			// The data must be exactly dataSize bytes of hex digits with no separators, and
			// dataSize must be from 1 to 255 to fit the one-byte length prefix. For example,
			// datasize 2 with "0A1B" gives the prefix, then 0A and 1B, then 00.
			int dataSize = getDataSize();
			if (dataSize <= 0)
				return(null);
			if (dataSize > 255)
				return(null);
			if (dataSize * 2 != data.length())
				return(null);
			hex = new StringBuilder(DsdHex.getIntHex(dataSize,1));
			for (int i = 0;i < data.length();i += 2)
			{
				 hex.append(" " + data.substring(i,i + 2));
			}
			if (hex.length() > 0)
				hex.append(" 00");
			return(hex.toString());
		}

		if (isIPV4())
		{
			// The value must be four integers separated by single spaces, for example "192 168 0
			// 1". A missing separator or a parse exception gives null.
			DsdParse parse = new DsdParse(data,m_dsd);
			try
			{
				int octet1 = parse.parseInteger();
				if (!parse.parseLiteral(" "))
					return(null);
				int octet2 = parse.parseInteger();
				if (!parse.parseLiteral(" "))
					return(null);
				int octet3 = parse.parseInteger();
				if (!parse.parseLiteral(" "))
					return(null);
				int octet4 = parse.parseInteger();
				return(DsdHex.getIntHexChar(octet1,0) + " " + DsdHex.getIntHexChar(octet2,0) + " " +
						DsdHex.getIntHexChar(octet3,0) + " " + DsdHex.getIntHexChar(octet4,0));
			}
			catch (Exception exc)
			{
			}
			return(null);
		}
		
		if (isBinary())
		{
			try
			{
				// Data is Base64 text. The result is a 32-bit byte count followed by each byte,
				// every byte with a trailing space. Empty or undecodable input gives null.
				byte[] binary = Base64.decode(data.getBytes());
				int size = binary.length;
				if (size <= 0)
					return(null);
				StringBuilder sb = new StringBuilder(DsdHex.int32toHex(size) + " ");
				for (int i = 0;i < size;i++)
					sb.append(DsdHex.getIntHexChar(binary[i],0) + " ");
				return(sb.toString());
			}
			catch (Exception exc)
			{
			}
			return(null);
		}
		
		return(null);
	}

	/**
	 * Reads codeSize bytes and combines them most significant first, so 01 02 gives (1 << 8) + 2 =
	 * 258. The length test requires codeSize two-digit bytes with single separators, for example 5
	 * characters for 2 bytes.
	 */
	private int parseHexCode(int codeSize,StringBuilder hex,boolean skip)
	{
		if (hex == null)
			return(-1);
		if (hex.length() < ((codeSize * 3) - 1))
			return(-1);
		if (codeSize <= 0)
			return(-1);
		int value = 0;
		while (codeSize > 0)
		{
			int byteValue = DsdHex.parseHexByte(hex,skip);
			if (byteValue == -1)
				return(-1);
			value = (value << 8) + byteValue;
			codeSize--;
		}
		return(value);
	}

	public boolean parseEncode(StringBuilder hex)
	{
		if (hex == null)
			return(false);
		if (hex.length() == 0)
			return(false);
		int codeSize = getCodeSize();
		if (codeSize <= 0)
			return(false);
		int code = getCode();
		if (code == -1)
			return(false);
		// The first read, on a copy, is only for comparison. The read that consumes the code runs
		// only after the code matches.
		int codeValue = parseHexCode(codeSize,new StringBuilder(hex),true);
		if (codeValue == -1)
			return(false);
		if (code != codeValue)
			return(false);
		// Repeats the read on the real buffer, now only to advance past the code.
		parseHexCode(codeSize,hex,true);
		return(true);
	}

	private String parseDataValue(DsdParm parm,StringBuilder hex)
	{

		if (hex == null)
			return(null);
		if (hex.length() == 0)
			return(null);
		if (parm == null)
			return(null);

		int dataSize = getDataSize();

		StringBuilder outValue = new StringBuilder("");

		if (isInteger())
		{
			// At most 4 bytes fit in an int. They are read most significant first, so 00 00 01 2C
			// gives 300.
			if (dataSize <= 0)
				return(null);
			if (dataSize > 4)
				return(null);
			int intValue = 0;
			for (int i = 0;i < dataSize;i++)
			{
				int byteValue = DsdHex.parseHexByte(hex,true);
				if (byteValue < 0)
					return(null);
				intValue = (intValue << 8) + byteValue;
			}
			outValue.append(intValue);
			return(outValue.toString());
		}

		if (isBoolean())
		{
			int byteValue = DsdHex.parseHexByte(hex,true);
			if (byteValue < 0)
				return(null);
			outValue.append(byteValue);
			return(outValue.toString());
		}

		if (isString())
		{
			// Reads bytes as characters until a 00 byte, which is consumed but not added.
			int byteValue = DsdHex.parseHexByte(hex,true);
			if (byteValue < 0)
				return(null);
			while (byteValue != 0)
			{
				// Data that ends before its 00 terminator is not a string.
				if (byteValue < 0)
					return(null);
				outValue.append((char)byteValue);
				byteValue = DsdHex.parseHexByte(hex,true);
			}
			return(outValue.toString());
		}

		if (isHex())
		{
			if (dataSize <= 0)
				return(null);
			if (dataSize > 255)
				return(null);
			// The leading length byte must equal datasize. The bytes are written back as hex
			// digits with no separators, the form getDataHex takes as input.
			int actualDataSize = DsdHex.parseHexByte(hex,true);
			if (actualDataSize != dataSize)
				return(null);
			for (int i = 0;i < dataSize;i++)
			{
				int byteValue = DsdHex.parseHexByte(hex,true);
				if (byteValue < 0)
					return(null);
				outValue.append(DsdHex.getIntHex(byteValue,1));
			}
			return(outValue.toString());
		}

		if (isIPV4())
		{
			// Writes four decimal numbers separated by spaces, the same form getDataHex accepts
			// for IPV4.
			for (int i = 0;i < 4;i++)
			{
				int byteValue = DsdHex.parseHexByte(hex,true);
				if (byteValue < 0)
					return(null);
				outValue.append(byteValue);
				if (i < 3)
					outValue.append(" ");
			}
			return(outValue.toString());
		}

		if (isBinary())
		{
			// Reverses the encoder: reads a 32-bit count, then that many bytes, and returns them
			// as Base64 text.
			int size = DsdHex.hextoInt32(hex);
			if (size <= 0)
				return(null);
			byte[] binary = new byte[size];
			for (int i = 0;i < size;i++)
			{
				int byteValue = DsdHex.parseHexByte(hex,true);
				if (byteValue < 0)
					return(null);
				binary[i] = (byte)byteValue;
			}
			return(Base64.encodeBytes(binary));
		}
		
		return(null);
	}

	/**
	 * Sets the decoded text on the given parameter and returns that same object. It returns null
	 * when any input is missing or the bytes do not decode, and bytes read before such a failure
	 * stay consumed.
	 */
	public DsdParm parseData(DsdParm parm,StringBuilder hex)
	{
		if (hex == null)
			return(null);
		if (hex.length() == 0)
			return(null);
		if (parm == null)
			return(null);

		String value = parseDataValue(parm,hex);
		if (value == null)
			return(null);

		parm.setText(value);

		return(parm);
	}
}
