/*
 * A modal Swing dialog lists the profiles kept in a provisioning XML document and lets the user
 * create, edit, rename, copy, upgrade and delete them. The document comes from the caller or from
 * ConfigurationHandler.loadProfileXML, and each change is written back through
 * ConfigurationHandler.saveProfileXML. A profile is a characteristic element of type Profile whose
 * parm children hold its name, modified date and target system version. List entries read "name
 * (MX version)", and getSelectedProfileName strips that suffix so getProfileNodebyName can find
 * the node again by name. Editing and upgrading open a ProfileEditor on the shared document and
 * then reload the document.
 */
package com.symbol.emdk.wizard.core;

import com.symbol.emdk.wizard.core.ProfileEditor.ProfileAction;
import com.symbol.emdk.wizard.core.util.VersionComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProfileManager extends JDialog {
	/**
	 * Returned by getVersion and written into the created_wizard_version parm whenever
	 * loadProfileXML builds or loads a document.
	 */
	private static final String EMDK_Wizard_Core_Version = "6.8.1";

	private static final long serialVersionUID = 1L;
	//DSD folder path within EMDK installation folder
	private static final String DSD_DIR = "/Wizard/DSD/";
	/**
	 * Static and reassigned by every constructor call, so the most recently built dialog decides
	 * where getTargetSystemVersions looks for the index file.
	 */
	private static String DSD_ROOT = "";
	
	//Default Target System version set for profile
	private static final String defaultMXVersion = "4.2";
	
	//DSD index file name
	private static final String INDEX_DSD_PATH = "index.dsd";

	//Icon resource
	private static final String EMDK_ICON_PATH = "/icons/EMDK.png";
	
	//AlertDialog message
	private static final String SELECT_PROFILE = "Please select a profile!";
	private static final String XML_WARNING_MSG = "This is an auto generated document. Changes to this document may cause incorrect behavior.";

	//ProfileManager Dialog related strings
	private static final String WINDOW_TITLE = "EMDK Profile Manager";
	private static final String PAGE_TITLE_MANAGER = "Profile Manager";
	private static final String BUTTON_CREATE = "Create";
	private static final String BUTTON_EDIT = "Edit";
	private static final String BUTTON_RENAME = "Rename";
	private static final String BUTTON_COPY = "Copy";
	private static final String BUTTON_UPGRADE = "Upgrade";
	private static final String BUTTON_DELETE = "Delete";
	private static final String BUTTON_CLOSE = "Close";
	
	//Confirmation Dialog related strings
	private static final String POPUP_CREATE_TITLE = "Create a new Profile";
	private static final String POPUP_CREATE_DESC = "Enter the name of the new profile";
	private static final String POPUP_RENAME_TITLE = "Rename a Profile";
	private static final String POPUP_RENAME_DESC = "Enter the new name";
	private static final String POPUP_COPY_TITLE = "Copy a profile";
	private static final String POPUP_COPY_DESC = "Copy '%s' to";
	private static final String POPUP_COPY_VALUE = "Copy of %s";
	private static final String POPUP_UPGRADE_TITLE = "Upgrade a Profile";
	private static final String POPUP_UPGRADE_DESC = "Select the version";
	private static final String POPUP_DELETE_TITLE = "Delete a Profile";
	private static final String POPUP_DELETE_DESC = "Are you sure you want to delete this profile?";
	private static final String POPUP_PROFILE_ALREADY_LATEST_VERSION = "Profile already in the latest version";

	//XML related strings
	private static final String XML_ROOT = "wap-provisioningdoc";
	private static final String XML_CHARACTERISTIC = "characteristic";
	private static final String XML_PARM = "parm";

	//XML attributes related strings
	private static final String ATTR_NAME = "name";
	private static final String ATTR_VALUE = "value";
	private static final String ATTR_CREATED_EMDK_VERSION = "created_wizard_version";
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_PROFILE = "Profile";
	private static final String ATTR_MODIFIED_DATE = "ModifiedDate";
	private static final String ATTR_TARGET_SYSTEM_VERSION = "TargetSystemVersion";
	private static final String ATTR_PROFILE_NAME = "ProfileName";
	private static final String ATTR_PROFILE_INFO = "ProfileInfo";
	
	//XPATH Expressions
	private static final String XPATH_GET_ALL_MX_NODES = "/wap-semanticsdoc/characteristic[starts-with(@type, 'MX')]/@doc";
	private static final String XPATH_EMDK_VERSION = "/" +
                                                     XML_ROOT + "/" +
                                                     XML_CHARACTERISTIC + "/"+
                                                     XML_PARM + "[@" + ATTR_NAME + "='" + ATTR_CREATED_EMDK_VERSION + "']";
	/**
	 * This and the later "./" paths are relative and are evaluated with a profile characteristic
	 * node as context.
	 */
	private static final String XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE = "./"+
            XML_PARM + "[@" + ATTR_NAME + "='" + ATTR_MODIFIED_DATE + "']";
	private static final String XPATH_GET_NAME_NODE_FROM_CURRENT_PROFILE = "./"+
            XML_PARM + "[@" + ATTR_NAME + "='" + ATTR_PROFILE_NAME + "']";
	/**
	 * Absolute path to every ProfileName parm in the document; the parent of each match is the
	 * profile characteristic itself.
	 */
	private static final String XPATH_GET_ALL_NAME_NODES = "/"+
			XML_ROOT + "/" +
            XML_CHARACTERISTIC + "/"+
            XML_PARM + "[@" + ATTR_NAME + "='" + ATTR_PROFILE_NAME + "']";
	/**
	 * Selects the value attribute text, used for display; the next expression selects the parm
	 * element so its attribute can be rewritten or its absence detected.
	 */
	private static final String XPATH_GET_VERSION_TEXT_FROM_CURRENT_PROFILE = "./"+
            XML_PARM + "[@" + ATTR_NAME + "='" + ATTR_TARGET_SYSTEM_VERSION + "']/@" + ATTR_VALUE;
	private static final String XPATH_GET_VERSION_NODE_FROM_CURRENT_PROFILE = "./"+
            XML_PARM + "[@" + ATTR_NAME + "='" + ATTR_TARGET_SYSTEM_VERSION + "']";
	
	//Date format
	private static final String DATE_FORMAT_SIMPLE = "yyyy-MM-dd HH:mm:ss";
	
	//View handler 
	ConfigurationHandler configHandler;

	//UI Size attributes
	private static final Integer WINDOW_WIDTH = 500;
    private static final Integer WINDOW_HEIGHT = 400;
    
    //Window ratio with respect to screen size
    private static final Double EDITOR_WINDOW_SIZE_RATIO = 0.90;
		
	Frame currentFrame;
	
	/**
	 * Shared by most lookups in this dialog; getTargetSysVersion and getTargetSystemVersions
	 * create their own XPath instead.
	 */
	XPath xPath = XPathFactory.newInstance().newXPath();
	
	//List of profiles
	DefaultListModel<String> listModel = new DefaultListModel<String>();
	JList<String> profileNameList ;

	/**
	 * Shared with ProfileEditor, which receives this same Document and profile node; replaced
	 * wholesale by loadProfileXML.
	 */
	Document profilesXMLDocument = null;

	public static String EMDKInstallPath = "";
	
	/**
	 * Constructor of ProfileManager
	 * @param frame - Parent frame
	 * @param ch    - View Handler
	 * @param profiles - profiles xml document
	 * @param emdkInstallLocation - EMDK Install location
	 */
	public ProfileManager(Frame frame, ConfigurationHandler ch, Document profiles, String emdkInstallLocation) {
		// The true argument makes the dialog modal from construction; setModal below repeats it.
		super(frame, true);
		setIconImage(getToolkit().getImage(getClass().getResource(EMDK_ICON_PATH)));
		
		currentFrame = frame;
		configHandler = ch;

		EMDKInstallPath = emdkInstallLocation; 
		// Set before any button can be pressed, since getTargetSystemVersions builds the index
		// path from it.
		DSD_ROOT = EMDKInstallPath + DSD_DIR;

		// With no document supplied, the handler is asked for one, and a fresh default document is
		// built if it has none.
		if(profiles == null)
			this.loadProfileXML();
		else
			profilesXMLDocument = profiles;
		
		setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
		setLocationRelativeTo(null);
		setTitle(WINDOW_TITLE);
		setModal(true);
		setAutoRequestFocus(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel headerPanel = new JPanel();
		headerPanel.setBorder(new EmptyBorder(10, 10, 10, 0));
		headerPanel.setBackground(Color.WHITE);
		getContentPane().add(headerPanel, BorderLayout.NORTH);
		headerPanel.setLayout(new GridLayout(0, 1, 0, 10));
		
		JLabel lblNewLabel = new JLabel(PAGE_TITLE_MANAGER);
		lblNewLabel.setHorizontalAlignment(SwingConstants.LEFT);
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 16));
		headerPanel.add(lblNewLabel);
		
		JScrollPane listPanel = new JScrollPane();
		listPanel.setBackground(UIManager.getColor("Panel.background"));
		listPanel.setBorder(new EmptyBorder(10, 10, 0, 0));
		getContentPane().add(listPanel, BorderLayout.CENTER);
		
		profileNameList  = new JList<String>();
		profileNameList.setBorder(new LineBorder(new Color(0, 0, 0)));
		profileNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listPanel.setViewportView(profileNameList);
		profileNameList.setModel(listModel);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(new EmptyBorder(10, 20, 0, 10));
		getContentPane().add(buttonPanel, BorderLayout.EAST);
		// Seven rows for six buttons keeps each button at a fixed slot height with a spare row at
		// the bottom.
		buttonPanel.setLayout(new GridLayout(7, 1, 0, 7));
		
		JButton createButton = new JButton(BUTTON_CREATE);
	
		buttonPanel.add(createButton);

		final JButton editButton = new JButton(BUTTON_EDIT);

		// Every button that acts on a selected profile starts disabled; the selection listener
		// below is what enables them.
		editButton.setEnabled(false);
		buttonPanel.add(editButton);

		final JButton renameButton = new JButton(BUTTON_RENAME);
		renameButton.setEnabled(false);
		buttonPanel.add(renameButton);
		
		final JButton copyButton = new JButton(BUTTON_COPY);
		copyButton.setEnabled(false);
		buttonPanel.add(copyButton);

		final JButton upgradeButton = new JButton(BUTTON_UPGRADE);
		upgradeButton.setEnabled(false);
		buttonPanel.add(upgradeButton);
		
		final JButton deleteButton = new JButton(BUTTON_DELETE);
		deleteButton.setEnabled(false);
		buttonPanel.add(deleteButton);

		JPanel footerPanel = new JPanel();
		footerPanel.setBorder(new EmptyBorder(10, 0, 10, 10));
		getContentPane().add(footerPanel, BorderLayout.SOUTH);
		GridBagLayout gbl_footerPanel = new GridBagLayout();
		gbl_footerPanel.rowHeights = new int[] {30};
		gbl_footerPanel.columnWeights = new double[]{1.0};
		footerPanel.setLayout(gbl_footerPanel);
		
		JButton closeButton = new JButton(BUTTON_CLOSE);
		closeButton.setPreferredSize(new Dimension(74, 20));
		GridBagConstraints gbc_closeButton = new GridBagConstraints();
		gbc_closeButton.fill = GridBagConstraints.VERTICAL;
		gbc_closeButton.anchor = GridBagConstraints.EAST;
		gbc_closeButton.gridx = 0;
		gbc_closeButton.gridy = 0;
		gbc_closeButton.ipadx = 8;
		footerPanel.add(closeButton, gbc_closeButton);
		
		profileNameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent arg0) {
				// A negative index means nothing is selected, e.g. after the last profile is
				// deleted or when the list is empty.
				if(profileNameList.getSelectedIndex() < 0) {
					editButton.setEnabled(false);
					renameButton.setEnabled(false);
					copyButton.setEnabled(false);
					upgradeButton.setEnabled(false);
					deleteButton.setEnabled(false);
				} else {
					editButton.setEnabled(true);
					renameButton.setEnabled(true);
					copyButton.setEnabled(true);
					upgradeButton.setEnabled(true);
					deleteButton.setEnabled(true);
				}
			}
		});
		
		profileNameList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getSource() instanceof JList) {
					if (evt.getClickCount() == 2) {
							// A double-click behaves like the Edit button on whatever entry is
							// currently selected.
							editProfile(ProfileAction.EDIT);
					}		
				}
			}
		});
		
		/*
		 * Retrieve profile names and populate
		 */
		loadProfileNameContents();
		
		/*
		 * Add onCreate action listener
		 */
		createButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The same list serves as both the offered choices and the full version list
					// passed to the dialog.
					ArrayList<String> versionList = getTargetSystemVersions();
					// The user's answer is read straight after construction through
					// getUserConfirmed, getUserText and getVersion.
					ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this, POPUP_CREATE_TITLE, 
								POPUP_CREATE_DESC, "", true, BUTTON_CREATE, listModel, versionList, versionList);
					if(cd.getUserConfirmed()) {
						String profileName = cd.getUserText();
						String systemVersion = cd.getVersion();

						// The new profile goes to the end of the document but to the top of the
						// list, so list order and document order differ until the list is rebuilt.
						Node rootElement = profilesXMLDocument.getDocumentElement();

						Element prof = profilesXMLDocument.createElement(XML_CHARACTERISTIC);
						prof.setAttribute(ATTR_TYPE, ATTR_PROFILE);
						rootElement.appendChild(prof);

						// Populate ProfileName
						Element nameParam = profilesXMLDocument.createElement(XML_PARM);
						nameParam.setAttribute(ATTR_NAME, ATTR_PROFILE_NAME);
						nameParam.setAttribute(ATTR_VALUE, profileName);
						prof.appendChild(nameParam);

						// Populate ModifiedDate
						Element dateParam = profilesXMLDocument.createElement(XML_PARM);
						dateParam.setAttribute(ATTR_NAME, ATTR_MODIFIED_DATE);
						dateParam.setAttribute(ATTR_VALUE, 
								new SimpleDateFormat(DATE_FORMAT_SIMPLE).format(Calendar.getInstance().getTime()));
						prof.appendChild(dateParam);

						// Populate TargetSystemVersion
						Element versionParam = profilesXMLDocument.createElement(XML_PARM);
						versionParam.setAttribute(ATTR_NAME, ATTR_TARGET_SYSTEM_VERSION);
						versionParam.setAttribute(ATTR_VALUE, systemVersion);
						prof.appendChild(versionParam);

						// Saved before the list entry is added and before the editor opens, so the
						// file already holds the new profile.
						saveProfileXML();

						// Uses the same format as loadProfileNameContents, e.g. name "Scanner"
						// with version "4.2" gives "Scanner (MX 4.2)".
						listModel.add(0, profileName + " (MX " + systemVersion + ")");
						// Selecting the new top entry is what makes editProfile below open this
						// profile.
						profileNameList.setSelectedIndex(0);
						
						// Launch editor with the new profile
						editProfile(ProfileAction.EDIT);
					}
					// Disposed on both confirm and cancel.
					cd.dispose();
				} catch (Exception ex) {
					// Errors are only printed; DOM changes made before the failure stay in the
					// in-memory document.
					ex.printStackTrace();
				}
			}
		});
		
		/*
		 * Add onEdit action listener
		 */
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editProfile(ProfileAction.EDIT);
			}
		});

		/*
		 * Add onRename action listener
		 */
		renameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this, POPUP_RENAME_TITLE, 
							POPUP_RENAME_DESC, getSelectedProfileName(), true, BUTTON_RENAME, listModel, null, null);
					if(cd.getUserConfirmed()) {
						String profileName = cd.getUserText(); 

						if (profilesXMLDocument != null) {
							// Looked up by the name as it was before the rename, since the DOM
							// still holds the old value at this point.
							Node profNode = getProfileNodebyName(getSelectedProfileName());
							
							if (profNode != null) {
								//Rename profile name
								XPathExpression exprName = xPath.compile(XPATH_GET_NAME_NODE_FROM_CURRENT_PROFILE);
								Node nameNode = (Node)exprName.evaluate(profNode, XPathConstants.NODE);
								// The matched parm is the one that holds the name, so its value
								// attribute is rewritten in place.
								nameNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(profileName);
								//Update last modified date
								XPathExpression exprDate = xPath.compile(XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE);
								Node dateNode = (Node)exprDate.evaluate(profNode, XPathConstants.NODE);
								// If the profile has no ModifiedDate parm this throws and the
								// catch below runs after the name was already changed in memory
								// but before saving.
								dateNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(
												new SimpleDateFormat(DATE_FORMAT_SIMPLE).format(Calendar.getInstance().getTime()));
								saveProfileXML();
								
								// The old entry is removed and a rebuilt one is put first, with
								// the version read from the node.
								listModel.removeElement(profileNameList.getSelectedValue());
								listModel.add(0, profileName + " (MX " + getTargetSysVersion(profNode) + ")");
								profileNameList.setSelectedIndex(0);
							}
						}
					}
					cd.dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		/*
		 * Add onUpgrade action listener
		 */
		upgradeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if (profilesXMLDocument == null) {
						return;
					}
					// Each guard here ends the action silently with no message to the user.
					Node profileNode = getProfileNodebyName(getSelectedProfileName());		
					if (profileNode == null) {
						return;
					}
					String profileName = getSelectedProfileName();
					ArrayList<String> versionList = getTargetSystemVersions();
					String oldSystemVersion = getTargetSysVersion(profileNode);
					if (oldSystemVersion == null) {
						return;
					}
					// The comparison of all known versions against the profile's current one
					// yields the upgrade targets; null or empty means there is nothing to move to.
					ArrayList<String> higherVersionList = VersionComparator.compareVersionArray(versionList, 
							oldSystemVersion, true);
					
					if (higherVersionList == null || higherVersionList.isEmpty()) {
						JOptionPane.showMessageDialog(ProfileManager.this, 
								POPUP_PROFILE_ALREADY_LATEST_VERSION, 
								WINDOW_TITLE, JOptionPane.INFORMATION_MESSAGE);
					} else {
						// The profile name is passed as the displayed value; the offered versions
						// are only the candidates, with the full list passed alongside.
						ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this, POPUP_UPGRADE_TITLE, 
								POPUP_UPGRADE_DESC, profileName, false, BUTTON_UPGRADE, listModel, higherVersionList, versionList);
						
						if(cd.getUserConfirmed()) {
							String newSystemVersion = cd.getVersion();

							XPathExpression exprSysVersion = xPath.compile(XPATH_GET_VERSION_NODE_FROM_CURRENT_PROFILE);
							Node sysVersionNode = (Node)exprSysVersion.evaluate(profileNode, XPathConstants.NODE);
							
							// Profiles without a TargetSystemVersion parm, which display as the
							// default 4.2, get one added instead of an update.
							if(sysVersionNode != null) {
								sysVersionNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(newSystemVersion);
							} else {
								Element versionParam = profilesXMLDocument.createElement(XML_PARM);
								versionParam.setAttribute(ATTR_NAME, ATTR_TARGET_SYSTEM_VERSION);
								versionParam.setAttribute(ATTR_VALUE, newSystemVersion);
								profileNode.appendChild(versionParam);
							}
							
							// The version change is not saved here; the editor opens on the
							// changed node, and editProfile then reloads the document from the
							// handler.
							editProfile(ProfileAction.UPGRADE);
							
							// Because of that reload, the node is looked up again so the version
							// shown is the one actually stored afterwards.
							profileNode = getProfileNodebyName(getSelectedProfileName());
							listModel.removeElement(profileNameList.getSelectedValue());
							// If the profile cannot be found after the reload, its entry stays
							// removed and nothing is selected.
							if(profileNode != null) {
								listModel.add(0, profileName + " (MX " + getTargetSysVersion(profileNode) + ")");
								profileNameList.setSelectedIndex(0);
							}
						}
						cd.dispose();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		/*
		 * Add onCopy action listener
		 */
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The copy prompt defaults to "Copy of <name>".
					ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this, POPUP_COPY_TITLE, 
							String.format(POPUP_COPY_DESC, getSelectedProfileName()), 
							String.format(POPUP_COPY_VALUE, getSelectedProfileName()), true, BUTTON_COPY, listModel, null, null);

					if(cd.getUserConfirmed()) {
						String profileName = cd.getUserText();
						
						if (profilesXMLDocument != null) {
							Node profNode = getProfileNodebyName(getSelectedProfileName());

							if (profNode != null) {
								// A deep clone carries every parm of the original; only the
								// clone's name and date are changed below.
								Node currentProfile = profNode.cloneNode(true);
								XPathExpression exprName = xPath.compile(XPATH_GET_NAME_NODE_FROM_CURRENT_PROFILE);
								Node nameNode = (Node)exprName.evaluate(currentProfile, XPathConstants.NODE);
								nameNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(profileName);
								
								//Update last modified date
								XPathExpression exprDate = xPath.compile(XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE);
								Node dateNode = (Node)exprDate.evaluate(currentProfile, XPathConstants.NODE);
								dateNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(
												new SimpleDateFormat(DATE_FORMAT_SIMPLE).format(Calendar.getInstance().getTime()));
								
								// The copy is appended after the last child of the same parent, so
								// it ends up last in the document.
								profNode.getParentNode().appendChild(currentProfile);
								saveProfileXML();

								// The version is read from the original, which matches the clone
								// because the deep copy holds the same TargetSystemVersion parm.
								listModel.add(0, profileName + " (MX " + getTargetSysVersion(profNode) + ")");
								profileNameList.setSelectedIndex(0);
							}
						}
					}
					cd.dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		/*
		 * Add onDelete action listener
		 */
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The false flag is passed along with the profile name; confirming is the only
					// input taken from this dialog.
					ConfirmationDialog cd = new ConfirmationDialog(ProfileManager.this ,POPUP_DELETE_TITLE, 
							POPUP_DELETE_DESC, getSelectedProfileName(), false, BUTTON_DELETE, listModel, null, null);

					if(cd.getUserConfirmed()) {
						if (profilesXMLDocument != null) {
							Node profNode = getProfileNodebyName(getSelectedProfileName());
							
							if (profNode != null) {
								// Removes the whole characteristic along with all its parm
								// settings.
								profNode.getParentNode().removeChild(profNode);
								saveProfileXML();
								listModel.removeElement(profileNameList.getSelectedValue());
								// With profiles left, the first is selected; otherwise nothing is
								// selected and the action buttons are disabled by the selection
								// listener.
								if(listModel.getSize() > 0) {
									profileNameList.setSelectedIndex(0);
								}
							}
						}
					}
					cd.dispose();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing is saved on close; every action already saved its own change.
				ProfileManager.this.dispose();
			}
		});
		
	}

	/**
	 * Exposes the wizard core version that loadProfileXML stamps into documents.
	 */
	public static String getVersion() {
		return EMDK_Wizard_Core_Version;
	}
	
	/**
	 * Launch profile editor based on action
	 * @param profileAction - EDIT or UPGRADE
	 */
	private void editProfile(ProfileAction profileAction) {
		try {
			// With nothing selected the user gets a prompt instead of an editor.
			if (getSelectedProfileName() != null) {
				if (profilesXMLDocument != null) {
					Node profNode = getProfileNodebyName(getSelectedProfileName());
					ProfileEditor dialog = null;
					if (profNode != null) {
						switch(profileAction) {
						case EDIT:
							// EDIT uses the six-argument constructor; only UPGRADE passes the
							// action on to the editor.
							dialog = new ProfileEditor(currentFrame, profilesXMLDocument, profNode, 
									getSelectedProfileName(), configHandler, EMDKInstallPath);
							break;
						case UPGRADE:
							dialog = new ProfileEditor(currentFrame, profilesXMLDocument, profNode, 
									getSelectedProfileName(), configHandler, EMDKInstallPath, profileAction);
						default:
							break;
						}
						
						if(dialog != null) {
							// The editor is sized relative to the screen rather than to this
							// dialog.
							Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
							Integer width = (int) (screenSize.width * EDITOR_WINDOW_SIZE_RATIO);
							Integer height = (int) (screenSize.height * EDITOR_WINDOW_SIZE_RATIO);

							dialog.setSize(width, height);
							dialog.setLocationRelativeTo(null);
							// This sets the close behavior of the manager dialog itself, not of
							// the editor.
							this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
							dialog.setModal(true);
							// setModal(true) is called before setVisible(true), so the reload on
							// the next line waits until the editor is closed.
							dialog.setVisible(true);
							
							// Only the document is reloaded here; list entries are not rebuilt, so
							// callers that change the name or version update their entry
							// themselves.
							this.loadProfileXML();
						}
					}
				}
			} else {
				JOptionPane.showMessageDialog(null, SELECT_PROFILE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Load profile list from profile document
	 */
	private void loadProfileNameContents() {
		try {
			// Cleared first so that repeated calls do not duplicate entries.
			listModel.removeAllElements();
			if (profilesXMLDocument != null) {
				// Get All Profile name Nodes
				XPathExpression exprProfileName = xPath.compile(XPATH_GET_ALL_NAME_NODES);
				NodeList profileNameNodeList = (NodeList) exprProfileName.evaluate(profilesXMLDocument,
						XPathConstants.NODESET);

				if (profileNameNodeList != null) {
					// Populate the profile name List
					for (int i = 0; i < profileNameNodeList.getLength(); i++) {
						// Entries follow document order; the version comes from the parent profile
						// node, with 4.2 used when it has none.
						listModel.addElement(profileNameNodeList.item(i).getAttributes().getNamedItem(ATTR_VALUE)
								.getNodeValue()  + " (MX " + getTargetSysVersion(profileNameNodeList.item(i).getParentNode()) + ")");
					}
					// Select the 1st item by default
					profileNameList.setSelectedIndex(0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Get profile node by profile name
	 * @param name - Profile name
	 * @return Profile node, or null if not found
	 */
	private Node getProfileNodebyName(String name) {
		try {
			XPathExpression exprProfName = xPath.compile(XPATH_GET_ALL_NAME_NODES);
			// A linear scan of all name parms; the first exact match wins, so duplicate names
			// always resolve to the earliest profile in the document.
			NodeList nodes = (NodeList) exprProfName.evaluate(profilesXMLDocument, XPathConstants.NODESET);
			
			for(int i=0;i<nodes.getLength();i++) {
				// A null name never equals a stored value, so the method then returns null.
				if(nodes.item(i).getAttributes().getNamedItem(ATTR_VALUE).getNodeValue().equals(name))
					return nodes.item(i).getParentNode();
			}
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Get Selected Profile Name from List
	 * @return Selected Profile name
	 */
	private String getSelectedProfileName() {
		String profileName = profileNameList.getSelectedValue();
		// Strips from the last "(" minus one, which drops the space too, e.g. "Scanner (MX 4.2)"
		// has its last "(" at 8, giving substring(0, 7) = "Scanner".
		if (profileName != null && profileName.length() > 0 && profileName.lastIndexOf("(") >= 0) {
			profileName = profileName.substring(0, profileName.lastIndexOf("(") - 1);
		}
		return profileName;
	}

	/**
	 * Get Target system version of a profile
	 * @param profileNode
	 * @return version string
	 */
	private String getTargetSysVersion(Node profileNode) {
		try {
			XPathExpression exprVersion = XPathFactory.newInstance().newXPath()
					.compile(XPATH_GET_VERSION_TEXT_FROM_CURRENT_PROFILE);
			// Evaluating to STRING yields "" when the parm or attribute is missing, which falls
			// through to the default version.
			String targetSystemVersion = (String) exprVersion.evaluate(profileNode, XPathConstants.STRING);

			if (targetSystemVersion == null || targetSystemVersion.length() == 0) {
				targetSystemVersion = defaultMXVersion;
			}

			return targetSystemVersion;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Null is returned only when the XPath work throws.
		return null;
	}
	
	/**
	 * Load profile xml file contents
	 */
	private void loadProfileXML() {
		try {
			// The handler may return null, which leads to the default document below.
			profilesXMLDocument = configHandler.loadProfileXML();

			if (profilesXMLDocument != null) {
				profilesXMLDocument.normalizeDocument();
			}

			// Create Default XML if Not found
			if (profilesXMLDocument == null) {
				// The new document holds a warning comment, the root element, and a ProfileInfo
				// characteristic recording the core version; it is not saved until some action
				// calls saveProfileXML.
				profilesXMLDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

				// Add Xml warning Message
				Comment commentElement = profilesXMLDocument.createComment(XML_WARNING_MSG);
				profilesXMLDocument.appendChild(commentElement);

				Element rootElement = profilesXMLDocument.createElement(XML_ROOT);
				profilesXMLDocument.appendChild(rootElement);

				// Add ProfileInfo - Version at root level
				Element versionElement = profilesXMLDocument.createElement(XML_CHARACTERISTIC);
				versionElement.setAttribute(ATTR_TYPE,ATTR_PROFILE_INFO);//"ProfileInfo"
				
				Element versionParam = profilesXMLDocument.createElement(XML_PARM);
				versionParam.setAttribute(ATTR_NAME, ATTR_CREATED_EMDK_VERSION);//"created_wizard_version"
				versionParam.setAttribute(ATTR_VALUE, EMDK_Wizard_Core_Version);
				
				versionElement.appendChild(versionParam);		
				rootElement.appendChild(versionElement);
			 } else {
				//Update version no
				XPathExpression exprVersion = xPath.compile(XPATH_EMDK_VERSION);
				// Loaded documents get their recorded version overwritten in memory with this
				// core's version, which reaches the file on the next save.
				Element versionNode = (Element)exprVersion.evaluate(profilesXMLDocument, XPathConstants.NODE);
				if(versionNode != null) {
					versionNode.setAttribute(ATTR_VALUE, EMDK_Wizard_Core_Version);
				}
			 }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Write profile xml file contents
	 */
	private void saveProfileXML() {
		try {
			// Marks the document standalone before it is handed to the handler, which does all the
			// writing.
			profilesXMLDocument.setXmlStandalone(true);
			profilesXMLDocument.normalize();
			
			configHandler.saveProfileXML(profilesXMLDocument);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Get a list of available Target System versions
	 * @return ArrayList containing version string
	 */
	private ArrayList<String> getTargetSystemVersions() {
		// An empty list is returned on any failure, so the dialogs then offer no versions.
		ArrayList<String> versionList = new ArrayList<String>();
		try {
			// DocumentBuilder.parse(String) treats the path as a URI string.
			Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(DSD_ROOT + INDEX_DSD_PATH);
			XPathExpression exprCharacts = XPathFactory.newInstance().newXPath().compile(
					XPATH_GET_ALL_MX_NODES);
			NodeList childNodeList = (NodeList) exprCharacts.evaluate(manifest, XPathConstants.NODESET);
			if (childNodeList != null) {
				for (int i = 0; i < childNodeList.getLength(); i++) {
					// The nodes are doc attributes, so getNodeValue returns the attribute text
					// directly.
					versionList.add(childNodeList.item(i).getNodeValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionList;
	}
}
