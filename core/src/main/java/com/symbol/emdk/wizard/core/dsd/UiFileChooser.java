package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A file parm: the path of the chosen file, picked with "..." among files of the DSD's extension.
 * The file's content goes into the XML when the feature is written.
 */
public class UiFileChooser extends UiElement
{
    JPanel m_panel;
    JButton m_button;
    JTextField m_valueField;

    public UiFileChooser (DsdParm _parm, XmlUi _xmlui, Container _pane, JLabel _helpLab, GridBagConstraints c)
    {
        super(_parm, _xmlui, _helpLab);
        m_panel = new JPanel();
        m_panel.setLayout(new GridLayout(0,2));
        m_valueField = new JTextField(m_parm.getText());
        m_valueField.setEnabled(false);
        m_panel.add(m_valueField);
        m_button = new JButton("...");
        m_button.addActionListener(this);
        m_panel.add(m_button);
        _pane.add(m_panel, c);
        m_component = m_valueField;
        addComponentEvents(m_button);
    }

    public void actionPerformed (ActionEvent e)
    {
        String file = new FileChooser(m_parm.getFile().getExtension()).getOpenFile();
        // Cancel leaves the value as it was.
        if (file != null)
        {
            m_valueField.setText(file);
            m_parm.setText(file);
        }
    }
}
