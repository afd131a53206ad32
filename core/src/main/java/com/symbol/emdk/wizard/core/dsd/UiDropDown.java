package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * The default control of a list parm: a drop-down of the list's UI entries.
 */
public class UiDropDown extends UiElement {

    JComboBox<String>   m_combobox;

    public UiDropDown(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
       super(parm, xmlui, helpLabel);
       ArrayList<String> uis = parm.getList().getUis();
       m_combobox = new JComboBox<String>(uis.toArray(new String[uis.size()]));
       // Selected before the listener is added, so showing the stored value changes nothing.
       m_combobox.setSelectedIndex(parm.getCodeIndex());
       m_combobox.addActionListener(this);
       pane.add(m_combobox, c);
       m_component = m_combobox;
       addComponentEvents(m_combobox);
    }

    @Override
    public String validate() {
        String result = super.validate();
        if (result != null)
            return (result);
        m_parm.setCodeIndex(m_combobox.getSelectedIndex());
        if (!m_parm.isValueValid(null))
            return ("'" + m_parm.getName() + "' value is invalid");
        return (null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        m_parm.setCodeIndex(m_combobox.getSelectedIndex());
        // Redisplay, so parms that depend on this one show or hide
        m_xmlui.displayXmlUi(m_combobox.getParent(), help);
    }
}
