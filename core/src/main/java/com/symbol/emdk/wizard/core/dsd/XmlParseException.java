/*
 * Signals a parse failure with a numeric code, such as one of the four ERR_ constants, and an
 * optional description; both are kept in package-private fields, and nothing is passed to
 * Exception's message.
 */
package com.symbol.emdk.wizard.core.dsd;

public class XmlParseException extends Exception {
    private static final long serialVersionUID = 1293808072947490386L;
    int m_code = 0;
    String m_desc = null;
    public static final int ERR_NAME_NOT_FOUND      = 1;
    public static final int ERR_NUM_NOT_FOUND       = 2;
    public static final int ERR_UPTO_NOT_FOUND      = 3;
    public static final int ERR_NUM_OUT_OF_RANGE    = 4;
    public XmlParseException(int code, String desc) {
        m_code = code;
        m_desc = desc;
    }
    public XmlParseException(int code) {
        m_code = code;
        m_desc = null;
    }
}
