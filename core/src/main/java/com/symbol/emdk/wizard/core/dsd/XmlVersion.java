package com.symbol.emdk.wizard.core.dsd;

//////////////////////////////////////////////////////////////////////////////////////////
//
// XML Version class used to compare XML DSD versions
// CSP DSD Version numbers are made up of a major.minor number where both major and minor
// must parse as integers
//
//////////////////////////////////////////////////////////////////////////////////////////
public class XmlVersion {
    private String m_version = null;
    private boolean m_valid = false;
    private int m_majorInt;
    private int m_minorInt;
    private String m_majorStr;
    private String m_minorStr;

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    //  isValid() Version number was parsed successfully
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean isValid() {
        return m_valid;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    //  toString() Return the validly parsed version in the form major.minor
    //  Returns null if the parsed version is invalid
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public String toString() {
        if (m_valid == false) {
            return null;
        }
        return m_majorStr + "." + m_minorStr;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    //  XmlVersion(version) constructor
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public XmlVersion(String version) {
        m_version = version;
        parseVersion();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // lessThan(version) return true if our XmlVersion is less than another
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean lessThan(XmlVersion version) throws DsdException {
        return (compare(version) < 0);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // lessThanOrEqualTo(version) return true if our XmlVersion is less than or equal to another
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean lessThanOrEqualTo(XmlVersion version) throws DsdException {
        return (compare(version) <= 0);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // greaterThan(version) return true if our XmlVersion is greater than another
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean greaterThan(XmlVersion version) throws DsdException {
        return (compare(version) > 0);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // greaterThanOrEqualTo(version) return true if our XmlVersion is greater than or equal to another
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean greaterThanOrEqualTo(XmlVersion version) throws DsdException {
        return (compare(version) >= 0);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // equalTo(version) return true if our XmlVersion is equal to another
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean equalTo(XmlVersion version) throws DsdException {
        return (compare(version) == 0);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // compare(version) generic compare function returning -1 for our version is less than
    // 0 for equal or +1 for our version is greater than
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    private int compare(XmlVersion version) throws DsdException {
        if (version == null) {
            throw new DsdException("Null compare version");
        }
        if (version.isValid() == false) {
            throw new DsdException("Invalid compare version '" + version.toString() + "'");
        }
        if (m_version == null) {
            throw new DsdException("Null source version");
        }
        if (this.isValid() == false) {
            throw new DsdException("Invalid source version");
        }
        if (m_majorInt < version.m_majorInt) {
            return -1;
        }
        if (m_majorInt > version.m_majorInt) {
            return 1;
        }
        if (m_minorInt < version.m_minorInt) {
            return -1;
        }
        if (m_minorInt > version.m_minorInt) {
            return 1;
        }
        return 0;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // parseVersion() this is the xml version string parser which must parse a string
    // of the form major.minor verifying major and minor parse into integers
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    private void parseVersion() {
        m_valid = false;
        if (m_version == null) {
            return;
        }
        XmlParse parse = new XmlParse(m_version);
        try {
            m_majorInt = parse.parseInteger();
            if (!parse.parseLiteral(".")) {
                return;
            }
            m_minorInt = parse.parseInteger();
            if (!parse.done()) {
                return;
            }
            parse.reset();
            m_majorStr = parse.parseUpTo(".");
            if (!parse.parseLiteral(".")) {
                return;
            }
            m_minorStr = parse.remainder();
            if ((m_majorStr == null)
                    || (m_minorStr == null)
                    || (m_majorInt < 0)
                    || (m_minorInt < 0)) {
                return;
            }
            m_valid = true;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
