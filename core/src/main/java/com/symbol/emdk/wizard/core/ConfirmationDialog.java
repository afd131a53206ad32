/*
 * Shows a modal dialog that asks the user to confirm an action and, for create, rename or copy
 * actions, to type a profile name, optionally with a target MX version picked from a combo box.
 * The constructor builds a JOptionPane with the caller's button label plus Cancel, then calls
 * setVisible(true), which blocks until the dialog is hidden. Button clicks, Enter in the text
 * field and the window close box all reach propertyChange through the option pane's value.
 * propertyChange checks the name against the list model and sets the result fields. Callers read
 * getUserConfirmed, getUserText and getVersion once the constructor returns.
 */
package com.symbol.emdk.wizard.core;

import com.symbol.emdk.wizard.core.dialogs.MXHelp;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class ConfirmationDialog extends JDialog implements ActionListener, PropertyChangeListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the trimmed field text when the first button is accepted. It is reset to null on
	 * Cancel, on close or on a rejected name, so null means no usable name.
	 */
	private String userText = null;
	/**
	 * Set only when the version combo box exists and the first button is pressed; otherwise it
	 * stays null.
	 */
	private String versionText = null;
	private JTextField textField;

	private JComboBox<String> versionComboBox;
	private JButton mxInfoButton;

	/**
	 * Becomes true only when the dialog closes through the first button and, for create, rename or
	 * copy, the name has passed validation.
	 */
	private Boolean isConfirmed = false; 
	private JOptionPane optionPane;
	JList<String> profileNameList;
	String titleString = "";
	DefaultListModel<String> listModel;

	/**
	 * The constructor replaces this with buttonText. propertyChange compares the pane value
	 * against it to tell the first button from Cancel, and switches on it to choose whether a name
	 * is validated.
	 */
	private String firstButtonString = "OK";
	private String cancelButtonString = "Cancel";
	public static final String BTN_REMOVE_FEATURE = "Remove";
	public static final String BTN_DISCARD = "Discard";
	public static final String BTN_EDIT = "Edit";
	public static final String BTN_DELETE = "Delete";
	public static final String BTN_CREATE = "Create";
	public static final String BTN_RENAME = "Rename";
	public static final String BTN_COPY = "Copy";
	public static final String BTN_UPGRADE = "Upgrade";
	public static final String BTN_MX_INFO = "Click here for MX version help";
	
	public static final String LBL_VERSION = "Target MX version: ";
	
	private final String NAME_EXIST = "Profile name already exist!";
	private final String NAME_INVALID = "Profile name is invalid!";
	private static final String EMDK_ICON_PATH = "/icons/EMDK.png";

	public String getUserText()
	{
		return userText;
	}

	public Boolean getUserConfirmed()
	{
		return isConfirmed;
	}

	public String getVersion()
	{
		return versionText;
	}

	/**
	 * The version row appears only when filteredVersionList has items; fullVersionList goes only
	 * to the help dialog. Because the dialog is modal, the final setVisible(true) blocks until
	 * hideDialog runs, so the results are ready when construction returns.
	 */
	public ConfirmationDialog(JDialog parent, String title, String message, String selectedValue, Boolean isEnabled, String buttonText, DefaultListModel<String> nameListModel, ArrayList<String> filteredVersionList, final ArrayList<String> fullVersionList)
	{
		super(parent, true);
		
		this.setIconImage(this.getToolkit().getImage(getClass().getResource(EMDK_ICON_PATH)));
		firstButtonString = buttonText;
		titleString = title;
		listModel = nameListModel;
		setTitle(title);

		textField = new JTextField(10);
		textField.setText(selectedValue);
		textField.setEnabled(isEnabled);

		Object array[];

		// When this list is null or empty, versionComboBox stays null, and propertyChange checks
		// for that before reading a version.
		if(filteredVersionList != null && filteredVersionList.size() > 0)
		{
			versionComboBox = new JComboBox<String>();
			
			for(int i=0; i < filteredVersionList.size(); i++)
			{
				versionComboBox.addItem(filteredVersionList.get(i));
			}
			
			mxInfoButton = new JButton(BTN_MX_INFO);
			mxInfoButton.setBorderPainted(false);
			mxInfoButton.setFocusPainted(false);
			mxInfoButton.setContentAreaFilled(false);
			mxInfoButton.setForeground(Color.BLUE);
			
			mxInfoButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					MXHelp dialog = new MXHelp(ConfirmationDialog.this, fullVersionList);
					dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
					dialog.setLocationRelativeTo(null);
					dialog.setVisible(true);			
				}
			});

			// The trailing " " is rendered as an empty label, adding a blank row below the help
			// button.
			array = new Object[] {message, textField, LBL_VERSION, versionComboBox, mxInfoButton, " "};
		}
		else
		{		
			array = new Object[] {message, textField};
		}

		// buttonText sits at index 0 and is also passed as the initial value, making it the
		// default button.
		Object[] options = new Object[] {buttonText, cancelButtonString};

		optionPane = new JOptionPane(array, JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);

		setContentPane(optionPane);
		// Closing the window does nothing directly. The listener below sets CLOSED_OPTION as the
		// pane value, which does not equal firstButtonString, so propertyChange treats it like
		// Cancel.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
			}
		});

		addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent ce)
			{
				textField.requestFocusInWindow();
			}
		});

		// Pressing Enter in the field runs actionPerformed, which sets the pane value to the first
		// button's label, the same as clicking that button.
		textField.addActionListener(this);
		optionPane.addPropertyChangeListener(this);

		pack();
		setLocationRelativeTo(null);

		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		optionPane.setValue(firstButtonString);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		String prop = e.getPropertyName();

		// Only value changes from this dialog's own pane are handled, and only while the dialog is
		// showing.
		if(this.isVisible() && e.getSource().equals(optionPane) && ("value".equals(prop) || "inputValue".equals(prop)))
		{
			Object value = optionPane.getValue();

			// Resetting the value below fires another change event, which ends here.
			if(value == JOptionPane.UNINITIALIZED_VALUE)
			{
				return;
			}

			// A property change fires only when the value differs from the old one. Clearing the
			// value lets the same button fire again after a rejected name keeps the dialog open.
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

			if(firstButtonString.equals(value))
			{
				userText = textField.getText().trim();

				if(versionComboBox != null)
				{
					// The combo box always holds at least one item, and the first added item is
					// selected by default, so a selection is present here.
					versionText = versionComboBox.getSelectedItem().toString();
				}
				
				switch(firstButtonString)
				{
					// These labels only ask for confirmation, so the typed text is not checked.
					case BTN_REMOVE_FEATURE:
					case BTN_DISCARD:
					case BTN_EDIT:
					case BTN_UPGRADE:
					case BTN_DELETE:
					{
						isConfirmed = true;
						hideDialog();
						break;
					}
					case BTN_CREATE:
					case BTN_RENAME:
					case BTN_COPY:
					{
						// Text is trimmed first, so input of "   " becomes "" and is rejected as
						// invalid.
						if(userText != null && userText.length() > 0)
						{
							if(!isNameExist())
							{
								isConfirmed = true;
								hideDialog();
								break;
							}
							else
							{
								// The error box is modal over this dialog. After it closes,
								// userText is cleared and this dialog stays open for another try.
								JOptionPane.showMessageDialog(this, NAME_EXIST, titleString, JOptionPane.ERROR_MESSAGE);
								userText = null;
								textField.requestFocusInWindow();
								break;
							}
						}
						else
						{
							JOptionPane.showMessageDialog(this, NAME_INVALID, titleString, JOptionPane.ERROR_MESSAGE);
							userText = null;
							textField.requestFocusInWindow();
							break;
						}
					}
				}
			}
			else
			{
				// Cancel or the close box ends up here; isConfirmed keeps its false value.
				userText = null;
				hideDialog();
			}
		}
	}

	/**
	 * Compares userText, case-sensitively, against every entry of the list model after removing
	 * each entry's parenthesised suffix.
	 */
	private boolean isNameExist()
	{
		for(int i=0; i < listModel.size(); i++)
		{
			String profileName = listModel.get(i);

			// Strip the trailing " (...)" suffix before comparing names
			if(profileName.lastIndexOf("(") >= 0)
			{
				// The minus one also drops the space before the parenthesis: for "Profile1
				// (Barcode)" the last "(" is at index 9, and substring(0, 8) gives "Profile1".
				profileName = profileName.substring(0, profileName.lastIndexOf("(") - 1);
			}

			if(profileName.equals(userText))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Hiding the modal dialog releases the blocking setVisible(true) call in the constructor.
	 */
	private void hideDialog()
	{
		textField.setText(null);
		setVisible(false);
	}
}
