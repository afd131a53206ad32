/*
 * Shows a read-only field for an identifier parameter, plus a "..." button when the parameter's
 * ident has a type. The button opens an IdentChooserDialog seeded with the current text, and any
 * non-null result it returns replaces the field text. The field always shows decoded text. After
 * each action the field text is re-encoded with StringValues and written back to the parameter,
 * which is then flagged as encoded.
 */
package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.util.StringValues;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UiIdentChooser extends UiElement
{
    JPanel m_panel;
    JButton m_button;
    JTextField m_valueField;
    DsdIdent m_ident;
    String m_type;
	
    public UiIdentChooser (DsdParm _parm, XmlUi _xmlui, Container _pane, JLabel _helpLab, GridBagConstraints c)
    {
    	super(_parm, _xmlui, _helpLab);
		
        if (m_parm != null )
        {
            m_ident = m_parm.getIdent();
            if (m_ident != null )
                m_type = m_ident.getType();
        }

        m_panel = new JPanel();
        // With no type there is no button, so a single column holds only the field; otherwise two
        // columns put the field and button side by side.
        if ( m_type == null )
            m_panel.setLayout(new GridLayout(0,1));
        else
            m_panel.setLayout(new GridLayout(0,2));

        m_valueField = new JTextField("");
        // The field is disabled, so its value changes only through the chooser dialog.
        m_valueField.setEnabled(false);
        setDecodedText();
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

    public void actionPerformed (ActionEvent e)
    {
        if (m_parm == null) 
            return;
        
        // An action from any other source skips the dialog but still falls through to the encoded
        // write-back below.
        if (e.getSource().equals(m_button))
        {
            if ( m_type == null )
                return;

            IdentChooserDialog identcd = new IdentChooserDialog(m_type, m_valueField.getText());
            identcd.setVisible(true);
            String text = identcd.getText();
            if ( text != null )
                setText(text);
        }
    	m_parm.setText(getEncodedText());
    	// Setting the flag makes a later setDecodedText decode the stored text instead of encoding
    	// it a second time.
    	m_parm.isEncoded = true;
    }

    public void setText(String _text)
    {
        m_valueField.setText(_text);
    }
    
	private String getEncodedText()
	{
		if (m_valueField == null) return null;
		if (m_parm == null) return null;
		
		String originalString = m_valueField.getText();
		return StringValues.stringEncode(originalString);
	}

	/*
	 * Sets field text after decoding
	 */
	private void setDecodedText()
	{
		if(m_parm!=null)
		{
			// Example: an unencoded parameter is shown as-is, then rewritten in encoded form and
			// flagged, so the next call takes the decode branch.
			if(m_parm.isEncoded)
				m_valueField.setText(StringValues.stringDecode(m_parm.getText()));
			
			else
			{
				m_valueField.setText(m_parm.getText());
				m_parm.setText(StringValues.stringEncode(m_parm.getText()));	
				m_parm.isEncoded = true;
			}
		}
	}
}
