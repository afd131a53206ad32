/*
 * Modal dialog for editing an identifier whose type is "name". The starting value is split into a
 * prefix and a suffix: the prefix is the staging base name in staging mode and empty in generic
 * mode, and only the suffix is shown for editing. Switching mode in the combo box re-splits the
 * current field text. OK only hides the dialog and keeps the values, while Cancel clears them; the
 * caller then reads getText.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class IdentChooserDialog extends JDialog implements ActionListener {

	protected String    m_type;

    protected String    m_uriPath;
    protected String    m_uriFile;

    private String    m_namePrefix;
    private String    m_nameSuffix;
    private boolean   m_nameIsStaging;

    protected JButton   m_okButton;
    protected JButton   m_cancelButton;

    protected Container m_contentPane = null;

    private static final long serialVersionUID = 3178853936124976886L;

    public IdentChooserDialog(String type, String value) {
		super();
		m_type = type;
        if (initIdent(value))
            initUI();
	}

	/**
	 * Returns true only for a non-null value whose type is name or version, and only then does
	 * initUI run. For version no controls are built and m_namePrefix stays null, so getText
	 * returns null.
	 */
	private boolean initIdent(String value) {

	    if (value == null)
	        return (false);

        if (m_type == null)
            return (false);

	    if (m_type.equalsIgnoreCase("name")) {
	        m_nameSuffix = value;
	        // An empty value, or one such as com.symbol.emdk.foo, starts in staging mode.
	        // setNameType later splits the latter into the prefix com.symbol.emdk. and the suffix
	        // foo.
	        m_nameIsStaging = m_nameSuffix.isEmpty() || m_nameSuffix.startsWith(STAGING_BASE_NAME);
	        return (true);
	    }

	    if (m_type.equalsIgnoreCase("version")) {
	        return (true);
	    }

	    return (false);
	}

	/**
	 * Returns null after Cancel, which nulls the prefix, and also when no name UI was built.
	 * Otherwise it returns prefix plus the current field text.
	 */
	public String getText() {
	    // The field is read first, so text typed before OK counts even though OK only hides the
	    // dialog.
	    if (m_nameField != null)
	        m_nameSuffix = m_nameField.getText();
	    if (m_namePrefix == null)
	        return (null);
		return (m_namePrefix + m_nameSuffix);
	}


	protected JLabel spacer() {
		return (new JLabel(" "));
	}


    // Name type labels, indexed by m_nameIsStaging (0 - generic, 1 - staging)

    private static final String[] m_nameTypeLabels = { "Generic/Absolute", "Staging-Specific/Relative" };

    private static final String  STAGING_BASE_NAME  = "com.symbol.emdk.";

    private JLabel       m_nameTypeLabel;
    private JComboBox<String> m_nameTypeComboBox;
    private JLabel       m_nameLabel;
    private JTextField   m_nameField;

    /**
     * Needs m_nameLabel and m_nameField to exist. In staging mode a suffix bar gets the prefix
     * com.symbol.emdk., and a full com.symbol.emdk.bar typed in generic mode is cut to bar when
     * switching, so getText gives the same full name either way.
     */
    protected void setNameType() {
        m_nameLabel.setText(m_nameTypeLabels[m_nameIsStaging ? 1 : 0] + " Name:");
        if (m_nameIsStaging) {
            m_namePrefix = STAGING_BASE_NAME;
            if (m_nameSuffix.startsWith(STAGING_BASE_NAME))
                m_nameSuffix = m_nameSuffix.substring(STAGING_BASE_NAME.length());
        }
        else
        {
            m_namePrefix = "";
        }
        m_nameField.setText(m_nameSuffix);
    }

	//-----------------------------------------------
	// initUI()
	//-----------------------------------------------
	@SuppressWarnings("MagicNumber")
	protected void initUI() {

	    if (m_type.equalsIgnoreCase("name")) {

	        setTitle("Name Selector");
	        setSize(300, 200);
	        setLocationRelativeTo(null);
	        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

	        m_contentPane = getContentPane();

	        // Use grid layout manager
	        GridLayout gl = new GridLayout(0, 2);
	        // With zero rows and two columns, every pair of adds forms one row, so spacers come in
	        // pairs to keep labels beside their controls.
	        gl.setHgap(8);
	        gl.setVgap(4);
	        m_contentPane.setLayout(gl);

	        // Add blank row at top
	        m_contentPane.add(spacer());
	        m_contentPane.add(spacer());

	        // Add name type controls
	        m_nameTypeLabel = new JLabel("Name Type:");
	        // The combo box is created here but added only after its label, so that it keeps its
	        // place in the row order.
	        m_nameTypeComboBox = new JComboBox<String>(m_nameTypeLabels);

	        // Add name controls
	        m_contentPane.add(spacer());
	        m_contentPane.add(spacer());
	        m_nameLabel = new JLabel("");
	        m_nameField = new JTextField();
	        m_nameField.setText(m_nameSuffix);
	        setNameType();      // do after m_nameField creation above

            m_contentPane.add(m_nameTypeLabel);
	        // The initial selection is set before the listener is registered, so it does not
	        // trigger actionPerformed.
	        m_nameTypeComboBox.setSelectedIndex(m_nameIsStaging ? 1 : 0);
	        m_nameTypeComboBox.addActionListener(this);
	        m_contentPane.add(m_nameTypeComboBox);

	        m_contentPane.add(m_nameLabel);
	        m_contentPane.add(m_nameField);

	        // Add blank row at bottom
	        m_contentPane.add(spacer());
	        m_contentPane.add(spacer());

	        // Add Action Buttons
	        m_okButton     = new JButton("OK");
	        m_okButton.addActionListener(this);
	        m_contentPane.add(m_okButton);
	        m_cancelButton = new JButton("Cancel");
	        m_cancelButton.addActionListener(this);
	        m_contentPane.add(m_cancelButton);

	        // Add blank row at very bottom, to create space at bottom
	        m_contentPane.add(spacer());
	        m_contentPane.add(spacer());

	        // pack resizes the dialog to its preferred layout size, replacing the size set above.
	        pack();
	    }
	}

	// ******************************************************************
	// actionPerformed()
	// ******************************************************************
	public void actionPerformed(ActionEvent e) {

	    if (e.getSource().equals(m_nameTypeComboBox)) {
	        m_nameIsStaging = (m_nameTypeComboBox.getSelectedIndex() != 0);
	        // The field text is read before setNameType, so edits typed in the old mode carry over
	        // into the new one.
	        m_nameSuffix = m_nameField.getText();
	        setNameType();
	    }

		if (e.getSource().equals(m_okButton)) {
			setVisible(false);
		}

		if (e.getSource().equals(m_cancelButton)) {
		    // A null prefix is what makes getText return null to signal cancel.
		    m_namePrefix = null;
		    m_nameSuffix = null;
			setVisible(false);
		}
	}


}
