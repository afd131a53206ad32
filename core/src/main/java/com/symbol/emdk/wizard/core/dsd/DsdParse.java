package com.symbol.emdk.wizard.core.dsd;

/**
 * XmlParse that also reads parm references of expressions: after "[" a parm name, optionally
 * followed by ".code" or ".text"; without either the parm's value is taken.
 */
public class DsdParse extends XmlParse {

    private Dsd m_dsd;

    public DsdParse(String text, Dsd dsd) {
        super(text);
        m_dsd = dsd;
    }

    public String parseParmStr() throws XmlParseException, DsdParseException {
        String name = parseName();
        DsdParm parm = (m_dsd == null) ? null : m_dsd.findParm(name);
        if (parm == null) {
            throw new DsdParseException("Unknown parm '" + name + "'");
        }
        if (parseLiteral(".code")) {
            return parm.getCode();
        }
        if (parseLiteral(".text")) {
            return parm.getText();
        }
        return parm.getValue();
    }

    public int parseParmInt() throws XmlParseException, DsdParseException {
        String value = parseParmStr();
        if (value == null) {
            throw new DsdParseException("Parm has no value");
        }
        return Integer.parseInt(value.trim());
    }
}
