/*
 * Base for the controls that edit one parameter. It holds the parameter, the XmlUi to redisplay,
 * the main component and a shared help label. When a registered component gains focus, the help
 * label shows the parameter's prompt in bold above its help text. The first instance also installs
 * a global focus-owner listener that scrolls the focused control into view inside its panel.
 * Subclasses call validate first and override actionPerformed to react to input.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiElement implements ActionListener, FocusListener, ItemListener
{
    protected String    m_text;
    protected DsdParm   m_parm;
    protected XmlUi     m_xmlui;
    protected Component m_component;
    protected JLabel    help;
    /**
     * Static and shared by every element, so the global focus listener is installed only once.
     */
    private static boolean scrollSupportAdded = false;

    public UiElement(DsdParm parm, XmlUi xmlui, JLabel helpLabel) {
        m_parm           = parm;
        m_xmlui          = xmlui; // needed to update DSD XMLUI panel for some controls (e.g. combo box)
        help             = helpLabel;
        // The first element adds the one listener to the global focus manager; it serves every
        // element, and this class never removes it.
        addScrollSupport ();
    }

    /**
     * Requires m_component to be set first, unlike addComponentEvents, which skips null.
     */
    protected void addComponentMouseEvent() {
        m_component.addFocusListener(this);
    }

    protected void addComponentEvents(Component component){
        if(null != component){
            component.addFocusListener(this);
        }
    }

    public DsdParm getparm() {
        return (m_parm);
    }

    public Component getComponent() {
        return (m_component);
    }

    /**
     * Null means valid. Subclasses call this first and return its message when it is not null.
     */
    public String validate() {
        if (m_parm == null)
            return ("Missing parameter");
        return (null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void focusGained(FocusEvent e) {
        // called when a component of this element gains focus
        updateHelp ();
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    private void updateHelp ()
    {
        String helpString = m_parm.getHelp();
        // A missing help string becomes empty, so for the prompt Timeout the label reads
        // <html><b>Timeout</b><br /></html>.
        helpString = helpString == null? "" : helpString;
        String labelString = "<html>" +
                "<b>" + m_parm.getPromptText() +"</b>" +
                "<br />" +
                (helpString) +
                "</html>";
        help.setText(labelString);
        help.repaint();
    }

    private void addScrollSupport () {
        if (scrollSupportAdded)
            return;
        scrollSupportAdded = true;
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
                "focusOwner",
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        // A null new value, as when focus leaves, also fails this check and is
                        // ignored.
                        if(!(evt.getNewValue() instanceof JComponent)) {
                            return ;
                        }
                        Component focused = (Component)evt.getNewValue ();
                        // A child's bounds are in its parent's coordinates, which
                        // scrollRectToVisible expects, so the parent panel scrolls until the
                        // focused control is visible.
                        if(focused.getParent() instanceof JPanel){
                            ((JPanel)focused.getParent()).scrollRectToVisible(focused.getBounds());
                        }
                    }
                }
        );
    }
}
