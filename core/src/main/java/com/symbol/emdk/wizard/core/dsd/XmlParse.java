package com.symbol.emdk.wizard.core.dsd;

//////////////////////////////////////////////////////////////////////////////////////////
//
// XML Parse class used to parse the values within an XML string embedded in a DSD or HEX
//
//////////////////////////////////////////////////////////////////////////////////////////
public class XmlParse {
    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // m_work is the work-in-process DSD or HEX xml text
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    protected StringBuilder m_work = null;
    protected String m_text = null;
    protected StringBuilder m_save = null;

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // XmlParse(text) Parse constructor
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public XmlParse(String text) {
        m_text = text;
        reset();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // reset() resets the parse engine to default values
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public void reset() {
        m_work = new StringBuilder(m_text);
        m_save = null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // save() saves the status of the current parsing
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public void save() {
        m_save = new StringBuilder(m_work.toString());
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // restore() restores the status of the previous parsing
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public void restore() {
        m_work = m_save;
        m_save = null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // remainder() displays the current XML text parser work-in-process
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public String remainder() {
        if (m_work == null) {
            return null;
        }
        return m_work.toString();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // skipWhiteSpace() removes all white space ' ' or '\t' chars to the right of cursor
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public void skipWhiteSpace() {
        if (m_work == null) {
            return;
        }
        while (m_work.length()>0 && (m_work.charAt(0)==' ' || m_work.charAt(0)=='\t')) {
            m_work.deleteCharAt(0);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // parseName() parses a java identifier name or throws an exception if the current
    // non-white space character is not the start of a java identifier name
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public String parseName() throws XmlParseException {
        skipWhiteSpace();
        if (m_work==null) {
            throw new XmlParseException(XmlParseException.ERR_NAME_NOT_FOUND);
        }
        if (m_work.length()==0) {
            throw new XmlParseException(XmlParseException.ERR_NAME_NOT_FOUND);
        }
        String name = "";
        if (m_work.length()>0 && Character.isJavaIdentifierStart(m_work.charAt(0))) {
            while (m_work.length()>0 && Character.isJavaIdentifierPart(m_work.charAt(0))) {
                name += m_work.substring(0,1);
                m_work.deleteCharAt(0);
            }
        }
        if (name.length()==0) {
            throw new XmlParseException(XmlParseException.ERR_NAME_NOT_FOUND);
        }
        return name;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // parseInteger(int,int) scan a numeric value from the current non-white space char
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public int parseInteger(int min, int max) throws XmlParseException {
        int val = parseInteger();
        if (val<min || val>max) {
            throw new XmlParseException(XmlParseException.ERR_NUM_OUT_OF_RANGE);
        }
        return val;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // parseInteger() parses an integer or throws an exception if the current
    // non-white space character is not the start of a numeric 
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public int parseInteger() throws XmlParseException {
        skipWhiteSpace();
        if (m_work==null) {
            throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);
        }
        if (m_work.length()==0) {
            throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);
        }
        StringBuilder value = new StringBuilder("");
        if (m_work.length()>0 && (m_work.charAt(0)=='-' || Character.isDigit(m_work.charAt(0)))) {
            value = new StringBuilder(m_work.substring(0,1));
            m_work.deleteCharAt(0);
            
        }
        while (m_work.length()>0 && Character.isDigit(m_work.charAt(0))) {
            value.append(m_work.substring(0,1));
            m_work.deleteCharAt(0);
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            throw new XmlParseException(XmlParseException.ERR_NUM_NOT_FOUND);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // parseLiteral() parses a string or returns false if the string is not current
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean parseLiteral(String literal) {
        skipWhiteSpace();
        if (m_work==null) {
            return false;
        }
        if (literal==null) {
            return false;
        }
        int worklen = m_work.length();
        int literallen = literal.length();
        if (worklen<literallen) {
            return false;
        }
        if (m_work.substring(0,literallen).equalsIgnoreCase(literal)==false) {
            return false;
        }
        m_work.delete(0,literallen);
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // done() returns true if there is nothing left to parse
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean done() {
        if (m_work==null) {
            return true;
        }
        return m_work.length()==0;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // parseUpTo(limit) parses and returns up to the requested limit string
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public String parseUpTo(String limit) throws XmlParseException {
        skipWhiteSpace();
        if (m_work==null) {
            throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
        }
        if (m_work.length()==0) {
            throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
        }
        int loc = m_work.indexOf(limit);
        if (loc==-1) {
            throw new XmlParseException(XmlParseException.ERR_UPTO_NOT_FOUND);
        }
        String value = m_work.substring(0, loc);
        m_work.delete(0, loc);
        return value;
    }
}
