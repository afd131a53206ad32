package com.symbol.emdk.wizard.core.dsd;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files whose name ends with the extension, ignoring case.
 */
public class ExtensionFilter extends FileFilter {

    private String m_ext;

    public ExtensionFilter(String ext) {
        m_ext = ext;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(m_ext.toLowerCase());
    }

    @Override
    public String getDescription() {
        return "*" + m_ext;
    }
}
