package com.symbol.emdk.wizard.core.dsd;

import com.symbol.emdk.wizard.core.dialogs.ActivitySelectionDialog;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * A button parm, captioned with the DSD button's value. It opens the activity selection dialog
 * on the DSD's stored selection and stores what the dialog gives back.
 */
public class UiButton extends UiElement
{
    JButton m_button;
    JFrame m_frame;

    public UiButton (DsdParm _parm, XmlUi _xmlui, Container _pane, JLabel _helpLab, JFrame frame, GridBagConstraints c)
    {
        super(_parm, _xmlui, _helpLab);
        m_frame = frame;
        m_button = new JButton(_parm.getButton().getValue());
        m_button.addActionListener(this);
        _pane.add(m_button, c);
        m_component = m_button;
        addComponentEvents(m_button);
    }

    public void actionPerformed (ActionEvent e)
    {
        // The dialog is modal: it returns once Ok or Cancel closes it.
        ActivitySelectionDialog dialog = new ActivitySelectionDialog(m_frame, m_parm.m_dsd.getActivitySelection());
        m_parm.m_dsd.setActivitySelection(dialog.getActivitySelection());
    }
}
