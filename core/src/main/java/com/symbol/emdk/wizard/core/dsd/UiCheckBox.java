/*
 * Binds a parameter with a two-code list to a checkbox: unchecked means code index 0, the default,
 * and checked means index 1. The constructor sets the initial state from the current code. Each
 * click writes the index into the parameter and asks XmlUi to redisplay. validate applies the
 * checkbox state once more and then checks the resulting value.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class UiCheckBox extends UiElement {

    JCheckBox         m_checkbox;
    DsdList           m_list;

    public UiCheckBox(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
       super(parm, xmlui, helpLabel);
       m_list = parm.getList();
       m_checkbox = new JCheckBox("");
       if (m_list != null && parm.getCode() != null)
           m_checkbox.setSelected(!parm.getCode().equals(m_list.getCode(0)));
       m_checkbox.addActionListener(this);
       pane.add(m_checkbox, c);
       m_component = m_checkbox;
       addComponentEvents(m_checkbox);
    }

    @Override
    public String validate() {

        // Verify parm exists
        String result = super.validate();
        if (result != null)
            return (result);

        if (m_parm.hasList()) {

            // Code index order is 0 - default, 1 - alternate
            // Unselected = default
            // Selected   = alternate
            m_parm.setCodeIndex((m_checkbox.getSelectedObjects() == null) ? 0 : 1);
            if (!m_parm.isValueValid(null))
                return ("'" + m_parm.getName() + "' value is invalid");
        }
        else
        {
            return ("Not a ComboBox");
        }

        return (null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Extract checkbox from action source
        JCheckBox cb = (JCheckBox)e.getSource();
        if (cb == null)
            return;

        // Verify parm exists
        if (m_parm == null)
            return;

        // Update selection index
        // Checked   = alternate (1)
        // Unchecked = default (0)
        if (cb.isSelected()) {
            m_parm.setCodeIndex(1);
        }
        else
        {
            m_parm.setCodeIndex(0);
        }

        // Redisplay parm
        m_xmlui.displayXmlUi(m_checkbox.getParent(), help);

    }
}
