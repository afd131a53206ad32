package com.symbol.emdk.wizard.core.dsd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser implements ActionListener {

    protected JFileChooser m_chooser;
    protected String       m_ext;     // required file extension

    public FileChooser(String ext) {
        m_ext = ext;
        m_chooser = new JFileChooser(new File("C:" + File.separator + "Temp" + File.separator));
        m_chooser.addActionListener(this);
        if (m_ext != null)
            m_chooser.setFileFilter(new ExtensionFilter(m_ext));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Appends the required extension unless the path already ends with it, compared ignoring case.
     * For example, "out" with ".rtf" gives "out.rtf", and "OUT.RTF" is left unchanged. With no
     * extension set, the path is returned as it is.
     */
    protected String addExt (String file) {
        if (file == null)
            return (null);
        if (m_ext == null)
            return (file);
        int filelen = file.length();
        int extlen = m_ext.length();
        // The length check keeps the substring start from going negative.
        if (filelen < extlen || !file.substring(filelen - extlen, filelen).equalsIgnoreCase(m_ext))
            file += m_ext;
        return (file);
    }

    public String getOpenFile() {
        if (m_chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            File file = m_chooser.getSelectedFile();
            if (file != null) {
                return (addExt(file.getPath()));
            }
        }
        return (null);
    }


    public String getSaveFile() {
        // Display the "Save" dialog, and, if the user didn't cancel it, return
        // a path. Otherwise, return null.
        if (m_chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            File file = m_chooser.getSelectedFile();
            if (file != null) {
                return (addExt(file.getPath()));
            }
        }
        return (null);
    }

}
