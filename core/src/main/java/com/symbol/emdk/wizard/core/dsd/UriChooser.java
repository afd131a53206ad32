/*
 * Builds the same field-and-button URI chooser as a standalone ActionListener instead of a
 * UiElement. It adds itself to no container, so the caller places the panel taken from getPanel.
 * The field stays editable, and the button only updates the field text; the parameter is never
 * written here, so the caller must read the value from getField. The dialog for the URI type
 * follows the same "parts" and "internal" choice, compared ignoring case.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UriChooser implements ActionListener
{
    DsdParm m_parm = null;
    JPanel m_panel;
    JButton m_button;
    JTextField m_valueField;
    DsdUri m_uri;
    String m_type;
    
    
    public UriChooser(DsdParm _parm)
    {
        m_parm = _parm;

        if (m_parm != null )
        {
            m_uri = m_parm.getUri();
            if (m_uri != null )
                m_type = m_uri.getType();
        }

        m_panel = new JPanel();
        // One column holds only the field when the URI has no type; two columns make room for the
        // button.
        if ( m_type == null )
            m_panel.setLayout(new GridLayout(0,1));
        else
            m_panel.setLayout(new GridLayout(0,2));

        m_valueField = new JTextField("");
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
    }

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

        // Any other type, or an action from another source, changes nothing.
        if (e.getSource().equals(m_button))
        {
            if ( m_type == null )
                return;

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
                UriChooserDialog uricd = new StagingServerUriChooserDialog(m_valueField.getText());
                uricd.setVisible(true);
                String text = uricd.getText();
                if ( text != null )
                    setText(text);
            }
        }
    }

    public void setText(String _text)
    {
        m_valueField.setText(_text);
    }
    
}
