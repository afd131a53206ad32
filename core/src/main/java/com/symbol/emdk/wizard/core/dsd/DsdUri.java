/*
 * Holds a URI element's name and type together with its parent characteristic, and takes its scope
 * from that parent; getScope gives null when no parent was given.
 */
package com.symbol.emdk.wizard.core.dsd;

// This class represents a Uri.

public class DsdUri extends DsdElement {

    private String            m_name;   // URI name
    private DsdCharacteristic m_char;   // parent characteristic
    private String            m_type;

    public DsdUri (String name, String type, DsdCharacteristic characteristic, Dsd dsd) {
        super(dsd);
        m_name = name;
        m_char = characteristic;
        m_type = type;
    }

    public String getName() {
        return (m_name);
    }
    
    public String getType() {
        return (m_type);
    }

    public DsdScope getScope() {
        if (m_char == null)
            return (null);
        return (m_char.getScope());
    }

}
