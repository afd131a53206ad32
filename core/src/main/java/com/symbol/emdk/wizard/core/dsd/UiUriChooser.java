/*
 * Shows a read-only field for a URI parameter, plus a "..." button when the parameter's URI has a
 * type. Type "parts" opens a UriChooserDialog and type "internal" opens a
 * StagingServerUriChooserDialog; both are seeded with the current field text, and a non-null
 * result replaces that text. After every action the raw field text is copied into the parameter,
 * with no StringValues encoding, unlike the ident chooser.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UiUriChooser extends UiElement
{
    JPanel m_panel;
    JButton m_button;
    JTextField m_valueField;
    DsdUri m_uri;
    String m_type;

    public UiUriChooser (DsdParm _parm, XmlUi _xmlui, Container _pane, JLabel _helpLab, GridBagConstraints c)
    {
    	super(_parm, _xmlui, _helpLab);
    	
        if (m_parm != null )
        {
            m_uri = m_parm.getUri();
            if (m_uri != null )
                m_type = m_uri.getType();
        }

        m_panel = new JPanel();
        if ( m_type == null )
            m_panel.setLayout(new GridLayout(0,1));
        else
            m_panel.setLayout(new GridLayout(0,2));

        m_valueField = new JTextField("");
        m_valueField.setEnabled(false);
        // Parameter text is shown as stored, without decoding.
        if (m_parm !=null )
            m_valueField.setText(m_parm.getText());
        m_panel.add(m_valueField);

        if ( m_type != null )
        {
            m_button = new JButton("...");
            m_button.addActionListener(this);
            m_panel.add(m_button);
        }
        _pane.add(m_panel, c);
        m_component = m_valueField;
        m_valueField.setPreferredSize(m_valueField.getPreferredSize());
        addComponentEvents(m_valueField);
        addComponentEvents(m_button );
    }

    /**
     * The constructor has already added this panel to the pane it was given.
     */
    public JPanel getPanel()
    {
        return m_panel;
    }
	
    public JTextField getField()
    {
        return m_valueField;
    }
	
    public void actionPerformed (ActionEvent e)
    {
        if (m_parm == null) 
            return;

        if (e.getSource().equals(m_button))
        {
            if ( m_type == null )
                return;

            // Type names are compared ignoring case. Any other type still shows the button, but
            // clicking it opens no dialog and only rewrites the current text below.
            if (m_type.equalsIgnoreCase("parts"))
            {
                UriChooserDialog uricd = new UriChooserDialog(m_valueField.getText());
                uricd.setVisible(true);
                String text = uricd.getText();
                if ( text != null )
                    setText(text);
            }
            else if (m_type.equalsIgnoreCase("internal"))
            {
                // The staging-server dialog is used through the UriChooserDialog type, so both
                // branches read the result the same way.
                UriChooserDialog uricd = new StagingServerUriChooserDialog(m_valueField.getText());
                uricd.setVisible(true);
                String text = uricd.getText();
                if ( text != null )
                    setText(text);
            }
        }
        // This runs for every action from any source, copying the field text even when a dialog
        // returned null.
        m_parm.setText(m_valueField.getText());
    }

    public void setText(String _text)
    {
        m_valueField.setText(_text);
    }
    
}
