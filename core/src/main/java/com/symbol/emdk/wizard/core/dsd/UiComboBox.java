/*
 * Shows a parameter as a panel that holds a text field with the parameter's text and, when its
 * list has UI strings, a combo box of those strings. The combo's selected index is the parameter's
 * code index. Each selection writes that index into the parameter and redisplays the XmlUi panel.
 * validate copies the current selection into the parameter and checks its value.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UiComboBox extends UiElement {

    JPanel              m_panel;
    JTextField          m_valueField;
    JComboBox<String>   m_combobox;
    DsdList             m_list;
    ArrayList<String>   m_uis;

    public UiComboBox(DsdParm parm, XmlUi xmlui, Container pane, JLabel helpLabel, GridBagConstraints c) {
       super(parm, xmlui, helpLabel);
       m_valueField = new JTextField();
       m_valueField.setText(m_parm.getText());
       m_panel = new JPanel();
       m_panel.setLayout(new GridLayout(0, 2));
       m_list = parm.getList();
       if (m_list != null)
           m_uis = m_list.getUis();
       // The combo exists only when the list supplies UI strings; otherwise the panel holds just
       // the text field and no selection listener is attached.
       if (m_uis != null)
           m_combobox = new JComboBox<String>(m_uis.toArray(new String[m_uis.size()]));
       m_panel.add(m_valueField);
       if (m_combobox != null)
           m_panel.add(m_combobox);
       pane.add(m_panel, c);
       if (m_combobox != null) {
           // The selection is set from the parameter's code index before the listener is added, so
           // it does not fire actionPerformed.
           m_combobox.setSelectedIndex(m_parm.getCodeIndex());
           m_combobox.addActionListener(this);
       }
       // getComponent returns the text field, not the combo. Both get the focus listener, and
       // addComponentEvents skips a null combo.
       m_component = m_valueField;
       addComponentEvents(m_valueField);
       addComponentEvents(m_combobox);
    }

    @Override
    public String validate() {

        // Verify parm exists
        String result = super.validate();
        if (result != null)
            return (result);

        if (m_parm.hasList()) {

            m_parm.setCodeIndex(m_combobox.getSelectedIndex());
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

        // Extract combobox from action source
        @SuppressWarnings("unchecked")
        JComboBox<String> cb = (JComboBox<String>)e.getSource();
        if (cb == null)
            return;

        // Verify parm exists
        if (m_parm == null)
            return;
        // An index of -1, when nothing is selected, is passed on unchanged.
        int index = cb.getSelectedIndex();

        // Update selection index
        m_parm.setCodeIndex(index);

        // Redisplay parm
        m_xmlui.displayXmlUi(m_panel.getParent(), help);
    }
}
