/*
 * A FileChooser set to the ".hex" extension, adding nothing else.
 */
package com.symbol.emdk.wizard.core.dsd;

public class HexFileChooser extends FileChooser {

    public HexFileChooser() {
        super(".hex");
    }
}
