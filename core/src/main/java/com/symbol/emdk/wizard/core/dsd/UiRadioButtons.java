/*
 * Builds one radio button per UI label in the parameter's list, all in one ButtonGroup so only one
 * can be selected. The button whose position equals the parameter's code index starts selected. A
 * click stores the index of the matching label as the new code index and asks XmlUi to redisplay
 * the parent container. validate passes only while some button is selected.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UiRadioButtons extends UiElement
{
    JPanel m_panel = new JPanel();
    JTextField m_valueField;
    DsdList m_list;
    ArrayList<String> m_uis;
    ArrayList<JRadioButton> m_rbs;
    ButtonGroup m_bg;

    public UiRadioButtons (DsdParm _parm, XmlUi _xmlui, Container _pane, JLabel _helpLab, GridBagConstraints c)
    {
    	super(_parm, _xmlui, _helpLab);

        // _parm is dereferenced directly here, so this element needs a non-null parameter.
        m_list = _parm.getList();
        if ( m_list != null )
            m_uis = m_list.getUis();

        // Lists of one to three labels go in a single row; for example, 3 labels give
        // GridLayout(0,3). An empty or missing list, or more than three labels, gets a single
        // column.
        if ( m_uis != null && !m_uis.isEmpty() && m_uis.size() <= 3 )
            m_panel.setLayout(new GridLayout(0,m_uis.size()));
        else
            m_panel.setLayout(new GridLayout(0,1));

        m_panel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        m_rbs = new ArrayList<JRadioButton>();
        m_bg = new ButtonGroup();

        if ( m_uis != null )
        {
            for (int i=0; i<m_uis.size(); i++)
            {
                String item = m_uis.get(i);
                JRadioButton rb = new JRadioButton(item);
                rb.addActionListener(this);
                // If the code index matches no position, for example -1 or an index past the end,
                // nothing starts selected and validate reports the value invalid.
                if ( m_parm.getCodeIndex() == i )
                    rb.setSelected(true);
                m_bg.add(rb);
                m_panel.add(rb);
                m_rbs.add(rb);
            }
        }
        _pane.add(m_panel, c);
        
        m_component = m_panel;
        for (JRadioButton rb : m_rbs)
        	addComponentEvents(rb);
    }

    public String validate()
    {
    	String result = super.validate();
    	if(result!=null) return result;
    	    	
        if (m_parm.hasList())
        {
            for (JRadioButton rb : m_rbs)
                if (rb.isSelected())
                	return null;
            return m_parm.getName() + "' value is invalid";
        }
        // A parameter without a list always fails validation with this message.
        return "Not a Radio Button";
     }
	
    public void actionPerformed (ActionEvent e)
    {
        JRadioButton rb = (JRadioButton) e.getSource();
        if (rb == null) 
            return;
        if (m_parm == null) 
            return;
        for (int i=0; i<m_uis.size(); i++)
        {
            // The match is by label text ignoring case and the loop does not stop, so among labels
            // that differ only in case the last one wins.
            if ( rb.getText().equalsIgnoreCase(m_uis.get(i)) )
            {        
                m_parm.setCodeIndex(i);
            }
        }
        m_xmlui.displayXmlUi(m_panel.getParent(), help);
    }
}
