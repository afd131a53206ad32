/*
 * A FileChooser set to the ".xml" extension, adding nothing else.
 */
package com.symbol.emdk.wizard.core.dsd;

public class XmlFileChooser extends FileChooser {

    public XmlFileChooser() {
        super(".xml");
    }
}
