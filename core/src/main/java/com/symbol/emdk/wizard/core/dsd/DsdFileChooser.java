/*
 * A FileChooser set to the Dsd.DSD_EXT extension, adding nothing else.
 */
package com.symbol.emdk.wizard.core.dsd;

public class DsdFileChooser extends FileChooser {

    public DsdFileChooser() {
        super(Dsd.DSD_EXT);
    }
}
