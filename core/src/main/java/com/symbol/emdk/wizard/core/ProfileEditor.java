/*
 * Provides a modal Swing dialog for editing one profile inside a shared profiles DOM document. The
 * user picks features from a catalogue read from index.dsd under the install's Wizard/DSD
 * directory and fills in each feature's parameters. The left tree holds the index entries of type
 * DataCapture plus those under MX/<target version>. The right tree mirrors the profile's
 * characteristic children; each tree entry and its DOM element carry the same fresh UUID in
 * emdk_id, which keeps the two linked. Selecting a feature renders its DSD form through XmlUi,
 * seeded with that feature's serialized XML; leaving the feature writes the form back into the
 * DOM, and a failed validation keeps the selection where it was. Apply and Finish reorder the DOM
 * features to match the tree, stamp ModifiedDate and hand ConfigurationHandler a copy with emdk_id
 * removed, while isSavePending decides whether closing asks before discarding changes.
 */
package com.symbol.emdk.wizard.core;

import com.symbol.emdk.wizard.core.dsd.XmlUi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * JDialog which is used to display the profile editor.
 * 
 */
public class ProfileEditor extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Relative directory that the constructor appends to the install location to form DSD_ROOT.
     */
    private static String DSD_DIR = "/Wizard/DSD/";
    /**
     * Static, so every ProfileEditor instance shares it, and each constructor overwrites it; for
     * example, an install location of "/opt/emdk" gives "/opt/emdk/Wizard/DSD/". index.dsd and
     * every path attribute read from the index are resolved against it by plain string
     * concatenation, so the result must end with a separator.
     */
    private static String DSD_ROOT = "";
    private static final String INDEX_DSD_PATH = "index.dsd";
    private static final String EMDK_ICON_PATH = "/icons/EMDK.png";

    /**
     * Expand and collapse icons that the constructor installs as UIManager tree defaults before
     * either JTree is created.
     */
    private final java.net.URL imgURLPlusIcon =  getClass().getResource("/icons/treePlus.gif");
    private final java.net.URL imgURLMinusIcon =  getClass().getResource("/icons/treeMinus.gif");
    
    /**
     * Icons for the move-up and move-down buttons under the selected-features tree.
     */
    private final java.net.URL imgURLUpIcon =  getClass().getResource("/icons/up.gif");
    private final java.net.URL imgURLDownIcon =  getClass().getResource("/icons/down.gif");

    /**
     * Fallback target version that getTargetSysVersion uses when the profile has no
     * TargetSystemVersion parm or an empty one; it becomes the "MX/4.2" section looked up in
     * index.dsd.
     */
    private static final String defaultMXVersion = "4.2";
    private static final String DATE_FORMAT_SIMPLE = "yyyy-MM-dd HH:mm:ss";

    /**
     * getCategoryName checks for these four parm names. An Intent feature that has every one of
     * them is treated as category DW; otherwise it is treated as MX.
     */
    static final String PARAM_NAME_INTENT_OUTPUT_ENABLED = "intent_output_enabled";
    static final String PARAM_NAME_INTENT_ACTION = "intent_action";
    static final String PARAM_NAME_INTENT_CATEGORY = "intent_category";
    static final String PARAM_NAME_INTENT_DELIVERY = "intent_delivery";
    /**
     * Compared case-insensitively in searchNode and getCategoryName. It is the only type whose
     * lookups also take emdk_category into account.
     */
    static final String FEATURE_INTENT = "Intent";

    /** Holds UI related data of the feature currently being edited */
    XmlUi ui;

    /** Holds a reference to ConfigurationHandler instance */
    ConfigurationHandler configHandler;

    /** DsdEntry of the feature currently being edited */
    DsdEntry currentDsdEntry;

    /** Name of the current profile being edited */
    String currentProfileName;
    
    /**
     * One shared XPath compiles the profile-side queries, while checkAffectedFeatures,
     * loadAvailableFeatures, addAvailableFeatureNode and getTargetSysVersion each build their own
     * instance from a fresh factory.
     */
    static XPath xPath = XPathFactory.newInstance().newXPath();
    
    /** Tree GUI component to display available features */
    JTree availableFeaturesTree;
    
    /** Tree GUI component to display selected features */
    JTree selectedFeaturesTree;
    
    /** Panel to display parameters related to a feature */
    JPanel paramPanel;
    
    /** Area below the parameters panel, holds help text */
    JLabel helpLabel;

    /** Label displaying the name of the feature being configured */
    JLabel featureNameLabel;
    
    /** Scroll pane where parameters are to be displayed */
    JScrollPane scrollPane_2;

    /** Flag indicating whether at least one feature is pending save */
    Boolean isSavePending = false;

    /** Version of the target system, on which the profile currently being edited will be deployed */
    String targetSystemVersion;

    /** Profile node */
    Node fileProfile;
    
    /** Document object representing profile XML file */
    Document profilesXMLDocument;
    
    /** Action on the profile which triggered start of ProfileEditor. One of: EDIT, UPGRADE */
    ProfileAction profileAction = ProfileAction.EDIT;
    
    /** List of features in the currently loaded profile, which are  affected by upgrade. UUIDs of the features are saved in this list */
    ArrayList<String> affectedFeatures = new ArrayList<String>();

    /** Current selection path */
    TreePath m_path = null;

    private static final String WINDOW_TITLE = "EMDK Profile Manager";
    private static final String PAGE_TITLE_EDITOR = "Profile Editor";
    /**
     * Filled with the profile name and target version, e.g. profile "P1" at version 4.2 gives
     * "Editing profile 'P1' (Target MX version: 4.2)".
     */
    private static final String PAGE_SUB_TITLE_EDITOR = "Editing profile '%s' (Target MX version: %s)";
    private static final String DATA_CAPTURE_TEXT = "DataCapture";
    private static final String POPUP_REMOVE_TITLE = "Remove a feature";
    private static final String POPUP_REMOVE_DESC = "Are you sure you want to remove this feature?";
    private static final String POPUP_DISCARD_TITLE = "Discard changes";
    private static final String POPUP_DISCARD_DESC = "Do you want to discard unsaved data in this profile?";
    private static final String POPUP_FEATURES_PENDING_VALIDATION = "Please review the affected features highlighted in red before saving the upgraded profile";
    private static final String POPUP_ERROR_LOADING_PROFILE = "Error loading profile";
    private static final String BUTTON_APPLY = "Apply";
    private static final String BUTTON_FINISH = "Finish";
    private static final String BUTTON_CANCEL = "Cancel";
    private static final String BUTTON_SELECT = ">";
    private static final String BUTTON_REMOVE = "<";
    private static final String BUTTON_SELECT_TOOLTIP = "Select feature";
    private static final String BUTTON_REMOVE_TOOLTIP = "Remove feature";
    private static final String BUTTON_MOVE_UP_TOOLTIP = "Move up";
    private static final String BUTTON_MOVE_DOWN_TOOLTIP = "Move down";
    private static final String TREE_AVAILABLE_ROOT = "<html><b>Available Features</b></html>";
    private static final String TREE_SELECTED_ROOT = "<html><b>Selected Features</b></html>";
    private static final String CONTROL_AREA_DEFAULT_MESSAGE = "Please select a feature";
    private static final String CONTROL_AREA_SELECTED_FEATURE_HEADER = "%s parameters";

    /**
     * Tree label for a feature whose emdk_name parm is non-empty: entry name "Feature" with
     * emdk_name "Main" is shown as "Feature (Main)".
     */
    private static final String SELECTED_TREE_DISPLAY_NAME = "%s (%s)";

    private static final String ATTR_TYPE = "type";
    private static final String ATTR_VERSION = "version";
    private static final String ATTR_EMDK_CATEGORY = "emdk_category";
    private static final String ATTR_DOC = "doc";
    private static final String ATTR_PATH = "path";
    private static final String ATTR_MULTIPLE = "multiple";
    private static final String ATTR_MULTIPLE_ALLOWED = "1";
    private static final String ATTR_EMDK_ID = "emdk_id";
    private static final String ATTR_VALUE = "value";

    /**
     * Top-level characteristics of index.dsd; each one's type attribute names a group such as
     * DataCapture or MX/<version>.
     */
    private static final String XPATH_GET_ALL_SEMANTICS_NODES = "/wap-semanticsdoc/characteristic";
    private static final String XPATH_GET_ALL_PROVISIONING_NODES = "/wap-provisioningdoc/characteristic";
    private static final String XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES = "./characteristic";
    private static final String XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE = "./characteristic[@type='%s' and @emdk_id = '%s']";
    private static final String XPATH_GET_NAME_STRING_FROM_CURRENT_FEATURE = "./parm[@name='emdk_name']/@value";
    private static final String XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE = "./parm[@name='ModifiedDate']";
    /**
     * Matches the ProfileName parm of every profile in the document; saveProfileXML uses it to
     * find the current profile again inside the cloned document.
     */
    private static final String XPATH_GET_ALL_NAME_NODES = "/wap-provisioningdoc/characteristic/parm[@name='ProfileName']";
    /**
     * Selects every descendant text node that is empty or holds only whitespace, such as the
     * newline and indentation between elements.
     */
    private static final String XPATH_GET_ALL_EMPTY_NODES = ".//text()[normalize-space()='']";
    /**
     * Evaluated as a STRING, so a missing parm yields an empty string, which getTargetSysVersion
     * then replaces with the default version.
     */
    private static final String XPATH_GET_VERSION_FROM_CURRENT_PROFILE = "./parm[@name='TargetSystemVersion']/@value";

    /**
     * Constructor
     * @param frame                         Reference to the parent frame
     * @param profilesXML                   profiles.xml document
     * @param currentProfile                DOMNode containing data of the current profile being dealt with.
     * @param profileName                   Name of the current profile
     * @param ch                            Instance of ConfigurationHandler
     * @param emdkInstallLocation           EMDK Installation directory
     * @param expectedAction                Action on the profile which triggered start of ProfileEditor. One of: EDIT, UPGRADE
     */
    public ProfileEditor(Frame frame, Document profilesXML, Node currentProfile, String profileName, ConfigurationHandler ch, String emdkInstallLocation, ProfileAction expectedAction) {
        // The delegated constructor builds the window and fills both trees first, so
        // checkAffectedFeatures below can use targetSystemVersion and the populated
        // selected-features tree.
        this(frame, profilesXML, currentProfile, profileName, ch, emdkInstallLocation);

        // Only saveProfileXML reads this value: in UPGRADE mode it refuses to save while
        // affectedFeatures is non-empty.
        profileAction = expectedAction;

        // Runs for both actions. The information popup appears whenever some feature's stored
        // version differs from its current DSD version, even in EDIT mode.
        checkAffectedFeatures();
        if(!affectedFeatures.isEmpty())
            JOptionPane.showMessageDialog(this, POPUP_FEATURES_PENDING_VALIDATION, WINDOW_TITLE, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Constructor
     * @param frame                         Reference to the parent frame
     * @param profilesXML                   profiles.xml document
     * @param currentProfile                DOMNode containing data of the current profile being dealt with.
     * @param profileName                   Name of the current profile
     * @param ch                            Instance of ConfigurationHandler
     * @param emdkInstallLocation           EMDK Installation directory
     */
    public ProfileEditor(Frame frame, Document profilesXML, Node currentProfile, String profileName, ConfigurationHandler ch, String emdkInstallLocation) {
        // Modal, so the caller's thread blocks in setVisible until dispose is called from
        // cleanAndCloseWindow.
        super(frame, true);
        setIconImage(getToolkit().getImage(getClass().getResource(EMDK_ICON_PATH)));

        configHandler = ch;
        profilesXMLDocument = profilesXML;
        fileProfile = currentProfile;
        currentProfileName = profileName;
        // The install location must be set here, before any method that reads index.dsd or a DSD
        // file runs.
        DSD_ROOT = emdkInstallLocation + DSD_DIR;

        try {
            this.setAutoRequestFocus(true);

            // A null argument centers the dialog on the screen.
            setLocationRelativeTo(null);
            setTitle(WINDOW_TITLE);
            getContentPane().setLayout(new BorderLayout(0, 0));

            // Read before the header label is built because that label shows the version, and both
            // available-feature loading and checkAffectedFeatures match index groups against "MX/"
            // plus this value.
            targetSystemVersion = getTargetSysVersion(currentProfile);

            // Header band at the top of the content pane holding the page title and the
            // profile/version subtitle.
            JPanel panel = new JPanel();
            panel.setBorder(new EmptyBorder(10, 10, 5, 0));
            panel.setBackground(Color.WHITE);
            getContentPane().add(panel, BorderLayout.NORTH);
            panel.setLayout(new GridLayout(0, 1, 0, 10));

            JLabel lblEmdkProfileEditor = new JLabel(PAGE_TITLE_EDITOR);
            lblEmdkProfileEditor.setHorizontalAlignment(SwingConstants.LEFT);
            lblEmdkProfileEditor.setFont(new Font("Tahoma", Font.BOLD, 16));
            panel.add(lblEmdkProfileEditor);

            JLabel label_1 = new JLabel(String.format(PAGE_SUB_TITLE_EDITOR, profileName, targetSystemVersion));
            label_1.setHorizontalAlignment(SwingConstants.LEFT);
            panel.add(label_1);

            // Bottom band: the help label that XmlUi fills, above a right-aligned row of Apply,
            // Finish and Cancel buttons.
            JPanel panel_1 = new JPanel();
            panel_1.setBorder(new EmptyBorder(10, 10, 10, 10));
            getContentPane().add(panel_1, BorderLayout.SOUTH);
            panel_1.setLayout(new GridLayout(0, 1, 0, 10));

            JPanel panel_3 = new JPanel();
            panel_1.add(panel_3);
            panel_3.setLayout(new GridLayout(0, 1, 0, 0));

            helpLabel = new JLabel();
            helpLabel.setVerticalAlignment(SwingConstants.TOP);
            panel_3.add(helpLabel);

            JPanel panel_4 = new JPanel();
            panel_1.add(panel_4);
            panel_4.setLayout(new BorderLayout(0, 0));

            JPanel panel_2 = new JPanel();
            panel_4.add(panel_2, BorderLayout.EAST);
            panel_2.setLayout(new GridLayout(0, 3, 10, 10));

            JButton applyButton = new JButton(BUTTON_APPLY);
            panel_2.add(applyButton);

            JButton finishButton = new JButton(BUTTON_FINISH);
            panel_2.add(finishButton);

            JButton cancelButton = new JButton(BUTTON_CANCEL);
            panel_2.add(cancelButton);

            JSplitPane splitPane = new JSplitPane();
            splitPane.setResizeWeight(0.15);
            getContentPane().add(splitPane, BorderLayout.CENTER);

            JSplitPane splitPane_1 = new JSplitPane();
            splitPane_1.setResizeWeight(0.2);
            splitPane.setRightComponent(splitPane_1);

            Icon plusIcon = new ImageIcon(imgURLPlusIcon);
            Icon minusIcon = new ImageIcon(imgURLMinusIcon);
            
            // UIManager defaults are process-wide. Setting them before the two JTrees are
            // constructed lets both trees pick up these icons when their look-and-feel is
            // installed.
            UIManager.put("Tree.collapsedIcon", plusIcon);
            UIManager.put("Tree.expandedIcon", minusIcon);

            // Holds the two trees with the move buttons on the left and the parameter form on the
            // right; a resize weight of 0.6 gives the left side 60% of any extra width.
            JSplitPane splitPane_2 = new JSplitPane();
            splitPane_2.setResizeWeight(0.6);
            getContentPane().add(splitPane_2, BorderLayout.CENTER);

            JPanel panel_6 = new JPanel();
            splitPane_2.setRightComponent(panel_6);
            panel_6.setBorder(new EmptyBorder(10, 10, 0, 10));
            panel_6.setLayout(new BorderLayout(0, 10));

            featureNameLabel = new JLabel(CONTROL_AREA_DEFAULT_MESSAGE);
            panel_6.add(featureNameLabel, BorderLayout.NORTH);

            scrollPane_2 = new JScrollPane();
            scrollPane_2.setAutoscrolls(true);
            panel_6.add(scrollPane_2, BorderLayout.CENTER);
            JPanel panel_7 = new JPanel();
            scrollPane_2.setViewportView(panel_7);
            panel_7.setLayout(new BorderLayout(0, 0));

            // Placed at NORTH of panel_7 so the generated form stays packed at the top of the
            // scroll view instead of stretching to fill it.
            paramPanel = new JPanel();
            panel_7.add(paramPanel, BorderLayout.NORTH);
            paramPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
            // Starting grid for the parameter panel; the components added by displayXmlUi supply
            // the real rows and columns.
            GridBagLayout gbl_paramPanel = new GridBagLayout();
            gbl_paramPanel.columnWidths = new int[] { 0 };
            gbl_paramPanel.rowHeights = new int[] { 20 };
            gbl_paramPanel.columnWeights = new double[] { Double.MIN_VALUE };
            gbl_paramPanel.rowWeights = new double[] { Double.MIN_VALUE };
            paramPanel.setLayout(gbl_paramPanel);

            JPanel panel_8 = new JPanel();
            splitPane_2.setLeftComponent(panel_8);
            final SpringLayout sl_panel_8 = new SpringLayout();
            panel_8.setLayout(sl_panel_8);

            JPanel panel_11 = new JPanel();
            sl_panel_8.putConstraint(SpringLayout.WEST, panel_11, 1, SpringLayout.WEST, panel_8);
            panel_11.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
            sl_panel_8.putConstraint(SpringLayout.NORTH, panel_11, 0, SpringLayout.NORTH, panel_8);
            sl_panel_8.putConstraint(SpringLayout.SOUTH, panel_11, 0, SpringLayout.SOUTH, panel_8);
            panel_8.add(panel_11);
            panel_11.setLayout(new BorderLayout(1, 1));

            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
            panel_11.add(scrollPane);

            JPanel panel_12 = new JPanel();
            panel_12.setBorder(new EmptyBorder(25, 0, 0, 0));
            panel_11.add(panel_12, BorderLayout.SOUTH);

            // One renderer is shared by both trees and has no folder or leaf icons, so only labels
            // and the expand/collapse handles appear.
            DefaultTreeCellRenderer treeCellRenderer = new DefaultTreeCellRenderer();
            treeCellRenderer.setClosedIcon(null);
            treeCellRenderer.setOpenIcon(null);
            treeCellRenderer.setLeafIcon(null);

            availableFeaturesTree = new JTree();
            availableFeaturesTree.setBorder(new EmptyBorder(5, 5, 0, 0));
            // The root holds an HTML string rather than a DsdEntry. Every walk over the tree
            // therefore skips the root before casting user objects to DsdEntry.
            availableFeaturesTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(TREE_AVAILABLE_ROOT) {
                private static final long serialVersionUID = 1L;
            }));
            availableFeaturesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

            scrollPane.setViewportView(availableFeaturesTree);
            availableFeaturesTree.setCellRenderer(treeCellRenderer);

            JPanel panel_5 = new JPanel();
            panel_5.setBorder(new EmptyBorder(0, 0, 0, 0));
            sl_panel_8.putConstraint(SpringLayout.EAST, panel_11, 0, SpringLayout.WEST, panel_5);
            sl_panel_8.putConstraint(SpringLayout.NORTH, panel_5, 0, SpringLayout.NORTH, panel_8);
            sl_panel_8.putConstraint(SpringLayout.SOUTH, panel_5, 0, SpringLayout.SOUTH, panel_8);
            // The button column is pinned 60 pixels wide around panel_8's horizontal center. For
            // example, at a width of 400 it spans x=170 to 230, the available tree fills from 1 to
            // 170 and the selected tree from 230 to 400.
            sl_panel_8.putConstraint(SpringLayout.EAST, panel_5, 30, SpringLayout.HORIZONTAL_CENTER, panel_8);
            sl_panel_8.putConstraint(SpringLayout.WEST, panel_5, -30, SpringLayout.HORIZONTAL_CENTER, panel_8);
            GridBagLayout gbl_panel_5 = new GridBagLayout();
            gbl_panel_5.columnWidths = new int[] { 50 };
            gbl_panel_5.rowHeights = new int[] { 20, 20 };
            gbl_panel_5.columnWeights = new double[] { 0.0 };
            gbl_panel_5.rowWeights = new double[] { 0.0, 0.0 };
            panel_5.setLayout(gbl_panel_5);
            panel_8.add(panel_5);

            JButton selectButton = new JButton(BUTTON_SELECT);
            selectButton.setPreferredSize(new Dimension(50, 30));
            selectButton.setToolTipText(BUTTON_SELECT_TOOLTIP);
            GridBagConstraints gbc_selectButton = new GridBagConstraints();
            gbc_selectButton.gridwidth = GridBagConstraints.REMAINDER;
            gbc_selectButton.insets = new Insets(0, 0, 5, 0);
            gbc_selectButton.gridx = 0;
            gbc_selectButton.gridy = 0;
            panel_5.add(selectButton, gbc_selectButton);

            selectButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Blocks adding a feature while the form currently open is invalid; the
                    // invalid form stays as it is.
                    if (featureValidationFailed()) {
                        return;
                    }

                    if (availableFeaturesTree.getSelectionCount() > 0) {
                        DefaultTreeModel model = (DefaultTreeModel) selectedFeaturesTree.getModel();
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) availableFeaturesTree.getSelectionPath().getLastPathComponent();

                        // Only leaves of the catalogue can be added; a group node that has
                        // children is ignored.
                        if (node.getChildCount() == 0) {
                            Object nodeInfo = node.getUserObject();
                            if (nodeInfo instanceof DsdEntry) {
                                DsdEntry dsd = (DsdEntry) nodeInfo;
                                DefaultMutableTreeNode existingNode = searchNode((DefaultMutableTreeNode) selectedFeaturesTree.getModel().getRoot(), dsd.type, dsd.emdkCategory);
                                // A feature whose index entry lacks multiple="1" is added only
                                // when no node with the same type (and, for Intent, the same
                                // category) is already in the selected tree.
                                if ( dsd.multiple || (!dsd.multiple && existingNode == null)) {
                                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
                                    TreeNode[] nodePath = node.getPath();

                                    DefaultMutableTreeNode parentNode = root;

                                    // nodePath[0] is the catalogue root and the last element is
                                    // the leaf itself, so this loop covers only the intermediate
                                    // group nodes. It reuses a matching group already in the
                                    // selected tree, or else inserts a shallow copy under the
                                    // previous level; a catalogue path root, G1, leaf yields root,
                                    // G1-copy, new leaf.
                                    for (int i = 1; i < nodePath.length - 1; i++) {
                                        DsdEntry selectedDsdEntry = (DsdEntry) ((DefaultMutableTreeNode) nodePath[i]).getUserObject();
                                        DefaultMutableTreeNode searchNode = searchNode(root, selectedDsdEntry.type, selectedDsdEntry.emdkCategory);
                                        if (searchNode == null) {
                                            DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) (((DefaultMutableTreeNode) nodePath[i]).clone());
                                            model.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
                                            parentNode = newNode;
                                        } else {
                                            parentNode = searchNode;
                                        }
                                    }

                                    // A fresh UUID identifies this instance, so two copies of a
                                    // multiple feature can be told apart in the DOM and the tree.
                                    String idString = UUID.randomUUID().toString();
                                    DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) node.clone();
                                    // DefaultMutableTreeNode.clone is shallow and keeps the same
                                    // user object. The DsdEntry is replaced with its own clone
                                    // before the id is written, so the id is not written into the
                                    // catalogue tree's shared entry.
                                    newNode.setUserObject(((DsdEntry) newNode.getUserObject()).clone());
                                    ((DsdEntry) newNode.getUserObject()).id = idString;

                                    model.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
                                    // reload rebuilds the view and collapses its paths, so every
                                    // row is expanded again afterwards.
                                    model.reload();

                                    for (int i = 0; i < selectedFeaturesTree.getRowCount(); i++) {
                                        selectedFeaturesTree.expandRow(i);
                                    }

                                    TreePath path = new TreePath(newNode.getPath());
                                    selectedFeaturesTree.scrollPathToVisible(path);
                                    // Selecting the new node fires the selection listener. That
                                    // saves the feature being left and opens the new one with no
                                    // stored XML, because its emdk_id is not in the DOM until its
                                    // form is first saved.
                                    selectedFeaturesTree.setSelectionPath(path);
                                }
                            }
                        }
                    }
                }
            });

            JButton removeButton = new JButton(BUTTON_REMOVE);
            removeButton.setPreferredSize(new Dimension(50, 30));
            removeButton.setToolTipText(BUTTON_REMOVE_TOOLTIP);
            GridBagConstraints gbc_removeButton = new GridBagConstraints();
            gbc_removeButton.gridwidth = GridBagConstraints.REMAINDER;
            gbc_removeButton.gridx = 0;
            gbc_removeButton.gridy = 1;
            panel_5.add(removeButton, gbc_removeButton);
            removeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (selectedFeaturesTree.getSelectionCount() > 0) {
                        DefaultTreeModel model = (DefaultTreeModel) selectedFeaturesTree.getModel();
                        TreePath path = selectedFeaturesTree.getSelectionPath();
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                        Object nodeInfo = node.getUserObject();
                        
                        // Only entries with a path (index characteristics that had a path
                        // attribute) are real features; group nodes cannot be removed directly.
                        if(nodeInfo != null && nodeInfo instanceof DsdEntry) {
                            DsdEntry dsd = (DsdEntry) nodeInfo;
                            if(dsd.path != null) {
                                ConfirmationDialog cd = new ConfirmationDialog(ProfileEditor.this, POPUP_REMOVE_TITLE, POPUP_REMOVE_DESC, dsd.displayName, false, "Remove", null, null, null);
                                if (cd.getUserConfirmed()) {
                                        // Deletes the DOM element matching currentDsdEntry, which
                                        // the selection listener set to this node's entry when it
                                        // was selected.
                                        removeFeatureFromProfileXML();
                                        // Clearing the form first matters: with the XmlUi
                                        // reference null, saveFeatureToProfileXML returns at once,
                                        // so no selection event raised by the node removal can
                                        // write the deleted feature back.
                                        cleanControlsArea();
                                        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                                        model.removeNodeFromParent(node);
                                        // Walks upward removing group nodes that are now empty. It
                                        // stops at the first parent that still has children, and
                                        // never removes the root, whose parent is null.
                                        while (parent.getParent() != null) {
                                            DefaultMutableTreeNode newParent = (DefaultMutableTreeNode) parent.getParent();
                                            if (parent.getChildCount() == 0) {
                                                model.removeNodeFromParent(parent);
                                                parent = newParent;
                                            } else {
                                                break;
                                            }
                                        }
                                        model.reload();

                                        for (int i = 0; i < selectedFeaturesTree.getRowCount(); i++) {
                                            selectedFeaturesTree.expandRow(i);
                                        }

                                        // Drops the link to the removed feature, and clearing
                                        // m_path lets reselecting any path reload its form.
                                        currentDsdEntry = null;
                                        m_path = null;
                                }
                            }
                        }
                    }
                }
            });

            JScrollPane scrollPane_1 = new JScrollPane();
            scrollPane_1.setViewportBorder(new EmptyBorder(0, 0, 0, 0));

            JPanel panel_9 = new JPanel();
            panel_9.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
            panel_9.setLayout(new BorderLayout(1, 1));

            sl_panel_8.putConstraint(SpringLayout.SOUTH, panel_9, 0, SpringLayout.SOUTH, panel_8);
            sl_panel_8.putConstraint(SpringLayout.NORTH, panel_9, 0, SpringLayout.NORTH, panel_8);
            sl_panel_8.putConstraint(SpringLayout.EAST, panel_9, 0, SpringLayout.EAST, panel_8);
            sl_panel_8.putConstraint(SpringLayout.EAST, scrollPane, 0, SpringLayout.WEST, panel_5);
            sl_panel_8.putConstraint(SpringLayout.WEST, panel_9, 0, SpringLayout.EAST, panel_5);

            panel_9.add(scrollPane_1);

            JPanel panel_10 = new JPanel();
            panel_10.setBorder(new EmptyBorder(5, 5, 5, 5));
            panel_9.add(panel_10, BorderLayout.SOUTH);

            ImageIcon upImage = new ImageIcon(imgURLUpIcon);

            JButton moveUpButton = new JButton("", upImage);
            moveUpButton.setPreferredSize(new Dimension(45, 25));
            moveUpButton.setToolTipText(BUTTON_MOVE_UP_TOOLTIP);
            moveUpButton.addActionListener(new ActionListener() {
                 @Override
                 public void actionPerformed (ActionEvent e) {
                     changeFeatureOrder(true);
                 }
            });            
            panel_10.setLayout(new BorderLayout(0, 0));
            panel_10.add(moveUpButton, BorderLayout.WEST);
            
            ImageIcon downImage = new ImageIcon(imgURLDownIcon);
            
            JButton moveDownButton = new JButton("", downImage);
            moveDownButton.setPreferredSize(new Dimension(45, 25));
            moveDownButton.setToolTipText(BUTTON_MOVE_DOWN_TOOLTIP);
            moveDownButton.addActionListener(new ActionListener() {
                 @Override
                 public void actionPerformed (ActionEvent e) {
                     changeFeatureOrder(false);
                 } 
            });                        
            panel_10.add(moveDownButton, BorderLayout.EAST);

            panel_8.add(panel_9);

            selectedFeaturesTree = new JTree();
            selectedFeaturesTree.setBorder(new EmptyBorder(5, 5, 0, 0));
            selectedFeaturesTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(TREE_SELECTED_ROOT) {
                private static final long serialVersionUID = 1L;
            }));
            selectedFeaturesTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            scrollPane_1.setViewportView(selectedFeaturesTree);
            selectedFeaturesTree.setCellRenderer(treeCellRenderer);

            // Leaving a feature commits its form to the DOM before the newly selected feature's
            // form is built, so each selection change is a save followed by a load.
            selectedFeaturesTree.addTreeSelectionListener(new TreeSelectionListener() {
                @Override
                public void valueChanged(TreeSelectionEvent e) {
                    try {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedFeaturesTree.getLastSelectedPathComponent();

                        // Group nodes, which have children, and a cleared selection leave the
                        // current form in place.
                        if (node == null || node.getChildCount() > 0)
                            return;

                        // Stops re-entry: the setSelectionPath call below fires this listener
                        // again with the same path, and this check makes that second call return
                        // at once.
                        if (selectedFeaturesTree.getSelectionPath().equals(m_path))
                            return;

                        // A true result means the open form failed validation. The selection is
                        // moved back to the feature being edited, so the user has to fix or cancel
                        // before moving on.
                        if (saveFeatureToProfileXML(true)) {
                            selectedFeaturesTree.setSelectionPath(m_path);
                            return;
                        }

                        // m_path records the feature whose form is now shown; it is updated only
                        // after the previous form has been saved.
                        m_path = selectedFeaturesTree.getSelectionPath();
                        cleanControlsArea();
                        Object nodeInfo = node.getUserObject();

                        if (nodeInfo instanceof DsdEntry) {
                            DsdEntry dsd = (DsdEntry) nodeInfo;
                            if (dsd.path != null) {

                                currentDsdEntry = dsd;
                                featureNameLabel.setText(String.format(CONTROL_AREA_SELECTED_FEATURE_HEADER, dsd.name));
                                String dsdXml = null;

                                // The feature's stored XML is looked up by type and emdk_id. A
                                // feature that has just been added has no element yet, so dsdXml
                                // stays null and the form opens with the DSD defaults.
                                if (fileProfile != null) {
                                    XPathExpression exprFeature = xPath.compile(String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE, currentDsdEntry.type, currentDsdEntry.id));
                                    Node featureNode = (Node) exprFeature.evaluate(fileProfile, XPathConstants.NODE);

                                    if(featureNode != null) {
                                        StringWriter sw = new StringWriter();
                                        // Serializes the single characteristic element without an
                                        // XML declaration, so XmlUi receives just that fragment.
                                        Transformer t = TransformerFactory.newInstance().newTransformer();
                                        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                                        t.transform(new DOMSource(featureNode), new StreamResult(sw));
                                        dsdXml = sw.toString();
                                    }
                                }
                                loadUIFromDSD(dsd.path, dsdXml);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Order matters: the available tree must exist before the selected tree is loaded,
            // because each profile feature is placed by finding its catalogue node. Both run after
            // the selection listener is attached, so selecting the first feature at the end opens
            // its form.
            loadAvailableFeatures();

            loadSelectedFeatures();

            applyButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The result is ignored here; the dialog stays open whether the save succeeded
                    // or not.
                    saveAllToFile();
                }
            });

            finishButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // saveAllToFile returns true on a validation or save failure, and in that case
                    // the window stays open.
                    if(!saveAllToFile())
                        cleanAndCloseWindow();                    
                }
            });

            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Writes the open form into the DOM without validation, so unsaved edits set
                    // isSavePending and the discard prompt in cleanAndCloseWindow appears.
                    if (ui != null)
                        saveFeatureToProfileXML(false);
                    cleanAndCloseWindow();
                }
            });

            // Each side of the main split gets a minimum of one third of 90% of the screen; on a
            // 1920x1080 screen that is 1728/3 by 972/3, i.e. 576x324.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Integer width = (int) (0.9 * screenSize.width);
            Integer height = (int) (0.9 * screenSize.height);

            Dimension minimumSize = new Dimension((width / 3), (height / 3));

            panel_6.setMinimumSize(minimumSize);
            panel_8.setMinimumSize(minimumSize);

        } catch (Exception e) {
            // Any failure while building the window is only printed, leaving the dialog partly
            // constructed.
            e.printStackTrace();
        }
    }

    /**
     * Marks the selected features whose DSD version differs from the version stored in the profile
     */
    private void checkAffectedFeatures() {
        try {
            // Rebuilt from scratch on each call, so an id appears only while its feature still
            // differs from the catalogue.
            affectedFeatures.clear();
            NodeList nodeListForCurrentMX = null;

            // If several MX/<target version> groups have sub-characteristics, the loop keeps the
            // last one; if none matches, nothing is flagged.
            Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(DSD_ROOT + INDEX_DSD_PATH);
            XPathExpression exprCharacts = XPathFactory.newInstance().newXPath().compile(XPATH_GET_ALL_SEMANTICS_NODES);
            NodeList childNodeList = (NodeList) exprCharacts.evaluate(manifest, XPathConstants.NODESET);

            for (int i = 0; i < childNodeList.getLength(); i++) {
                Node childNode = childNodeList.item(i);
                String typeTag = childNode.getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();

                if (typeTag.equals("MX/" + targetSystemVersion)) {
                    XPathExpression exprChild = XPathFactory.newInstance().newXPath().compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES);
                    NodeList subNodeList = ((NodeList) exprChild.evaluate(childNode, XPathConstants.NODESET));
                    if (subNodeList.getLength() > 0) {
                        nodeListForCurrentMX = subNodeList;
                    } 
                } 
            } 

            // Compares every feature in the profile against the catalogue section of the target
            // version.
            if(fileProfile != null && nodeListForCurrentMX != null) {
                XPathExpression exprFeature = xPath.compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES);
                NodeList featureNodeList = (NodeList) exprFeature.evaluate(fileProfile, XPathConstants.NODESET);

                for (int i = 0; i < featureNodeList.getLength(); i++) {
                    String featureTypeString = featureNodeList.item(i).getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();
                    String oldFeatureVersionString = featureNodeList.item(i).getAttributes().getNamedItem(ATTR_VERSION).getNodeValue();

                    // Uses the first catalogue entry of the same type whose DSD file exists. The
                    // break after the version check stops the search there, whereas entries whose
                    // file is missing are skipped and the search goes on.
                    for (int j = 0; j < nodeListForCurrentMX.getLength(); j++) {
                        String indexFeatureType = nodeListForCurrentMX.item(j).getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();

                        if(indexFeatureType.equals(featureTypeString)) {
                            String dsdPath = nodeListForCurrentMX.item(j).getAttributes().getNamedItem(ATTR_PATH).getNodeValue();
                            String featureCategory = nodeListForCurrentMX.item(j).getAttributes().getNamedItem(ATTR_EMDK_CATEGORY).getNodeValue();
                            if (new File(DSD_ROOT + dsdPath).exists()) {
                                Document dsdXML = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(DSD_ROOT + dsdPath);
                                // The DSD root element's version attribute is compared as a string
                                // with the version stored on the profile feature, so "1.0" and
                                // "1.00" count as different.
                                String newFeatureVersion = dsdXML.getDocumentElement().getAttributes().getNamedItem(ATTR_VERSION).getNodeValue();

                                if(!newFeatureVersion.equals(oldFeatureVersionString)) {
                                    // Scans only the direct children of the selected tree's root.
                                    // Every id is added once, and the category must equal the
                                    // catalogue entry's emdk_category.
                                    Enumeration selectedFeatureTreeNodes = ((DefaultMutableTreeNode) selectedFeaturesTree.getModel().getRoot()).children();
                                    while (selectedFeatureTreeNodes.hasMoreElements()) {
                                        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selectedFeatureTreeNodes.nextElement();
                                        DsdEntry dsdEntry = (DsdEntry) treeNode.getUserObject();
                                        if(dsdEntry.type.equals(featureTypeString) && featureCategory.equals(dsdEntry.emdkCategory) && !affectedFeatures.contains(dsdEntry.id)) {
                                            affectedFeatures.add(dsdEntry.id);
                                            // tempDisplayName holds the red HTML label. It is set
                                            // only if empty and is cleared by
                                            // saveFeatureToProfileXML once the feature is saved
                                            // again.
                                            if(dsdEntry.tempDisplayName == null) {
                                                dsdEntry.tempDisplayName = "<html><div style=\"color: red;\">" + dsdEntry.displayName + "</div></html>";
                                                treeNode.setUserObject(dsdEntry);
                                                ((DefaultTreeModel)selectedFeaturesTree.getModel()).nodeChanged(treeNode);
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Any missing attribute, unreadable index or unparsable DSD ends the scan here,
            // leaving affectedFeatures filled only as far as the scan got.
            JOptionPane.showMessageDialog(this, POPUP_ERROR_LOADING_PROFILE, WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Change the position of a representation of profile feature in 'Selected features' tree up/down in respect to other profile features
     * @param move_up_flag  boolean, if true then move up, when false - move down
     */
    private void changeFeatureOrder(boolean move_up_flag) {
        if (selectedFeaturesTree.getSelectionCount() > 0) {
            DefaultTreeModel model = (DefaultTreeModel) selectedFeaturesTree.getModel();
            TreePath path = selectedFeaturesTree.getSelectionPath();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();  // current feature
            Object nodeInfo = node.getUserObject();
            
            if(nodeInfo != null && nodeInfo instanceof DsdEntry) {
                boolean bUpdate = false;
                int dy = 0;    // move forward up or down dimension

                // get current feature position
                int idx = model.getIndexOfChild(node.getParent(), node);
                
                if(move_up_flag)
                {   // check if current node can be moved up
                    if(idx > 0)
                    {
                        bUpdate = true;
                        dy = -1;
                    }
                }
                else
                {   // check if current node can be moved down
                    // With four siblings at indexes 0 to 3, only indexes 0 to 2 can move down; a
                    // move up needs an index of at least 1.
                    if(idx < node.getParent().getChildCount() - 1)
                    {
                        bUpdate = true;
                        dy = 1;
                    }
                }
                if(bUpdate)
                {
                    // The order changes only while the open form is valid, because selecting the
                    // moved node afterwards can save that form.
                    if(!featureValidationFailed())
                    {   // move the node within its parent
                        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                        // Removing before re-inserting shifts the indexes. Moving index 2 up
                        // removes it and then inserts it at 1, giving the swap with its previous
                        // sibling.
                        model.removeNodeFromParent(node);
                        model.insertNodeInto(node, parent, idx + dy);
                        model.reload((DefaultMutableTreeNode) model.getRoot());
                        
                        // expand the tree and select the moved node
                        for (int i = 0; i < selectedFeaturesTree.getRowCount(); i++) {
                            selectedFeaturesTree.expandRow(i);
                        }
                        // Re-selects the moved node; its path equals m_path, so the listener
                        // returns without saving or reloading. The tree order is then applied to
                        // the DOM only by saveProfileXML, which is why a save is marked pending.
                        selectedFeaturesTree.setSelectionPath(new TreePath(node.getPath()));

                        // mark that global save is pending now
                        isSavePending = true;
                    }
                }
            }
        }
    }

    /**
     * Loads the tree of available features from index.dsd
     */
    private void loadAvailableFeatures() {
        try {
            availableFeaturesTree.removeAll();

            // Reads index.dsd on every call; a missing or unreadable file is only printed and
            // leaves the tree with just its root.
            Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(DSD_ROOT + INDEX_DSD_PATH);
            XPathExpression exprCharacts = XPathFactory.newInstance().newXPath().compile(XPATH_GET_ALL_SEMANTICS_NODES);
            NodeList childNodeList = (NodeList) exprCharacts.evaluate(manifest, XPathConstants.NODESET);

            DefaultTreeModel model = (DefaultTreeModel) availableFeaturesTree.getModel();

            for (int i = 0; i < childNodeList.getLength(); i++) {
                Node childNode = childNodeList.item(i);
                String typeTag = childNode.getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();

                // if "DataCapture" feature is found, add it to the list of available features
                if (typeTag.equals(DATA_CAPTURE_TEXT)) {
                    // A DataCapture group is added whatever the target version.
                    addAvailableFeatureNode(childNode, (DefaultMutableTreeNode) model.getRoot());
                }

                // Only the children of the group named after the target version are listed; the
                // group node itself is not added.
                if (typeTag.equals("MX/" + targetSystemVersion)) {
                    XPathExpression exprChild = XPathFactory.newInstance().newXPath().compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES);
                    NodeList subNodeList = ((NodeList) exprChild.evaluate(childNode, XPathConstants.NODESET));
                    if (subNodeList.getLength() > 0) {
                        for (int j = 0; j < subNodeList.getLength(); j++) {
                            Node subNode = subNodeList.item(j);
                            addAvailableFeatureNode(subNode, (DefaultMutableTreeNode) model.getRoot());
                        }
                    }
                }
            }

            // A single reload after all insertions, because addAvailableFeatureNode adds nodes
            // directly without notifying the model.
            model.reload((DefaultMutableTreeNode) model.getRoot());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a DOMNode as argument, extracts the necessary data and adds a tree node to a tree
     * 
     * @param characteristicNode  - DOM node of the characteristic
     * @param parentNode          - tree parent node for a new node
     */
    private void addAvailableFeatureNode(Node characteristicNode, DefaultMutableTreeNode parentNode) {
        // Each attribute is optional. A missing one leaves its field null, and a missing multiple
        // leaves it false; only the exact value "1" enables multiple.
        try {
            String type = null;
            String doc = null;
            String path = null;
            Boolean multiple = false;
            String category = null;

            NamedNodeMap attrMap = characteristicNode.getAttributes();

            if (attrMap.getNamedItem(ATTR_TYPE) != null) {
                type = attrMap.getNamedItem(ATTR_TYPE).getNodeValue();
            }

            if (attrMap.getNamedItem(ATTR_DOC) != null) {
                doc = attrMap.getNamedItem(ATTR_DOC).getNodeValue();
            }

            if (attrMap.getNamedItem(ATTR_PATH) != null) {
                // An entry whose DSD file is absent is skipped along with its whole subtree, so
                // the catalogue lists only features that have a form on disk.
                path = DSD_ROOT + attrMap.getNamedItem(ATTR_PATH).getNodeValue();
                File file = new File(path);
                if(!file.exists())
                    return;
            }

            if(attrMap.getNamedItem(ATTR_EMDK_CATEGORY) != null) {
                category= attrMap.getNamedItem(ATTR_EMDK_CATEGORY).getNodeValue();
            }

            if (attrMap.getNamedItem(ATTR_MULTIPLE) != null) {
                multiple = attrMap.getNamedItem(ATTR_MULTIPLE).getNodeValue().equals(ATTR_MULTIPLE_ALLOWED);
            }

            // path holds the full DSD_ROOT-based path, which is later passed straight to
            // loadUIFromDSD.
            DsdEntry dsdEntry = new DsdEntry(type, doc, path, category, multiple);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode();
            node.setUserObject(dsdEntry);
            parentNode.add(node);

            // Check for sub-nodes and recursively run the same function to traverse through the child nodes
            XPathExpression exprCharacts = XPathFactory.newInstance().newXPath().compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES);
            // Recursion mirrors the index nesting: a characteristic with sub-characteristics
            // becomes a group node, and its children are added beneath it.
            NodeList childNodeList = (NodeList) exprCharacts.evaluate(characteristicNode, XPathConstants.NODESET);
            if (childNodeList.getLength() > 0) {
                for (int i = 0; i < childNodeList.getLength(); i++) {
                    Node childNode = childNodeList.item(i);
                    addAvailableFeatureNode(childNode, node);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }    
    }

    /**
     * Loads the tree of selected features from the XML document
     */
    private void loadSelectedFeatures() {
        try {
            selectedFeaturesTree.removeAll();

            if (fileProfile != null) {
                XPathExpression exprFeature = xPath.compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES);
                NodeList featureNodeList = (NodeList) exprFeature.evaluate(fileProfile, XPathConstants.NODESET);

                DefaultTreeModel model = (DefaultTreeModel) selectedFeaturesTree.getModel();
                DefaultMutableTreeNode firstChild = null;
                for (int i = 0; i < featureNodeList.getLength(); i++) {

                    // Intent features are matched with a category derived from their parms; for
                    // every other type the category is null and searchNode ignores it.
                    String featureTypeString = featureNodeList.item(i).getAttributes().getNamedItem(ATTR_TYPE).getNodeValue();
                    String featureEmdkCategory = getCategoryName(featureNodeList.item(i));
                    DefaultMutableTreeNode node = searchNode((DefaultMutableTreeNode) availableFeaturesTree.getModel().getRoot(), featureTypeString, featureEmdkCategory);

                    // Profile features with no catalogue node are not shown in the tree but stay
                    // in the DOM untouched.
                    if (node != null) {
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
                        TreeNode[] nodePath = node.getPath();
                        DefaultMutableTreeNode parentNode = root;

                        // Builds or reuses the same chain of group nodes as the select button, so
                        // loaded features and newly added ones share groups.
                        for (int j = 1; j < nodePath.length - 1; j++) {
                            DsdEntry selectedDsdEntry = (DsdEntry) ((DefaultMutableTreeNode) nodePath[j]).getUserObject();
                            DefaultMutableTreeNode searchNode = searchNode(root, selectedDsdEntry.type, selectedDsdEntry.emdkCategory);
                            if (searchNode == null) {
                                DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) (((DefaultMutableTreeNode) nodePath[j]).clone());
                                model.insertNodeInto(tempNode, parentNode, parentNode.getChildCount());
                                parentNode = tempNode;
                            } else {
                                parentNode = searchNode;
                            }
                        }

                        // A new emdk_id is written into the DOM element on every load. It lasts
                        // only as long as the in-memory document, since saveProfileXML removes the
                        // attribute from the copy it writes out.
                        String idString = UUID.randomUUID().toString();
                        DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) node.clone();
                        ((Element) featureNodeList.item(i)).setAttribute(ATTR_EMDK_ID, idString);
                        // The clone is given its own DsdEntry so that the id and displayName set
                        // here do not alter the catalogue node's shared entry.
                        DsdEntry dsdEntry = ((DsdEntry) newNode.getUserObject()).clone();

                        if (dsdEntry != null)
                            dsdEntry.id = idString;

                        XPathExpression exprName = xPath.compile(XPATH_GET_NAME_STRING_FROM_CURRENT_FEATURE);
                        // A STRING evaluation returns an empty string when there is no emdk_name
                        // parm, which keeps the plain display name.
                        String nameString = (String) exprName.evaluate(featureNodeList.item(i), XPathConstants.STRING);

                        if (nameString != null && nameString.length() > 0 && dsdEntry != null) {
                            dsdEntry.displayName = String.format(SELECTED_TREE_DISPLAY_NAME, dsdEntry.name, nameString);
                        }

                        newNode.setUserObject(dsdEntry);

                        model.insertNodeInto(newNode, parentNode, parentNode.getChildCount());
                        // The first node is recorded only when the profile's first feature had a
                        // catalogue match; otherwise nothing is preselected.
                        if (i == 0) {
                            firstChild = newNode;
                        }
                    }
                }
                model.reload();

                for (int i = 0; i < selectedFeaturesTree.getRowCount(); i++) {
                    selectedFeaturesTree.expandRow(i);
                }

                // Selecting it fires the selection listener, which opens that feature's form
                // populated from its DOM element.
                if (null != firstChild)
                    selectedFeaturesTree.setSelectionPath(new TreePath(firstChild.getPath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }   

    /**
     * Loads UI from the DSD file and displays it in the control area
     * @param dsdFilePath         - DSD file path
     * @param xmlBlock            - XML block of the selected feature from the profile XML, may be null
     */
    private void loadUIFromDSD(String dsdFilePath, String xmlBlock) {
        // A new XmlUi replaces the previous one. The DSD defines the form, the feature's stored
        // XML, if any, fills in its values, and the form is then drawn into paramPanel with help
        // text in helpLabel.
        ui = new XmlUi();
        ui.loadDsd(dsdFilePath);
        if (xmlBlock != null)
            ui.loadXml(xmlBlock);
        ui.displayXmlUi(paramPanel, helpLabel);
    }

    /**
     * Clean the controls for the feature being edited.
     */
    private void cleanControlsArea() {
        // Nulling the XmlUi reference also switches off saveFeatureToProfileXML and
        // featureValidationFailed, which both return false when it is null.
        if (paramPanel != null) {
            paramPanel.removeAll();
        }
        ui = null;
        helpLabel.setText("");
        featureNameLabel.setText(CONTROL_AREA_DEFAULT_MESSAGE);
        if (paramPanel != null) {
            // revalidate and repaint are needed after removeAll so the emptied panel is laid out
            // and drawn again.
            paramPanel.revalidate();
            paramPanel.repaint();
        }
    }

    /**
     * Saves the feature being edited into the profile XML and passes the profile XML to ConfigurationHandler
     * @return true if validation or saving failed, else false
     */
    private boolean saveAllToFile() {
        // Saves the open form with validation first. The profile file is written only if that
        // passes, and the result is true if either step fails.
        boolean bValidationFailed = false;
        try {
            if (ui != null) {
                bValidationFailed = saveFeatureToProfileXML(true);
            }

            if(!bValidationFailed)
                bValidationFailed = !saveProfileXML();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bValidationFailed;
    }

    /**
     * Checks if the validations for the feature being edited have succeeded or not
     * @return true if validation failed, else false
     */
    private boolean featureValidationFailed() {
        // With no form open there is nothing to validate, so this reports success.
        if (ui == null)
            return false;

        // The call is made for the validation status it sets, which the next line reads.
        ui.getXml(true);    // don't check returned value as it might be null but validation fails (it's not a special case)

        if (ui.getValidationFailureStatus()) {
            return true;
        }

        return false;
    }

    /**
     * Constructs DOM object out of the configuration data collected from the UI and appends it to / replaces the old profile data
     * for the current feature in the profile XML represented by fileProfile.
     * 
     * @param bSaveAndValidate - flag that tells if all the elements need to be checked if any data inserted and if the inserted data is valid or not
     * @return true if validation of the feature data failed, else false
     */
    private boolean saveFeatureToProfileXML(boolean bSaveAndValidate) {
        try {
            // Nothing is written when no form is open or no feature is selected, and that counts
            // as success.
            if (ui == null || null == currentDsdEntry) {
                return false;
            }
            
            // The argument controls whether the form's fields are checked for presence and
            // validity; Cancel passes false to capture the form's current content.
            String xmlBlock = ui.getXml(bSaveAndValidate);
            
            if(xmlBlock == null) 
            {
                return false;
            }
            
            // Removes exactly one trailing newline, e.g. "...</characteristic>\n" loses only its
            // last character.
            if (xmlBlock.endsWith("\n")) {
                xmlBlock = xmlBlock.substring(0, xmlBlock.length() - 1);

            }

            // The validation status is checked after getXml has produced the block, and a failure
            // returns true without touching the DOM.
            if (ui.getValidationFailureStatus()) {
                return true;
            }

            // The fragment is parsed as UTF-8 bytes into its own document; the feature is the
            // first characteristic under its wap-provisioningdoc root.
            InputSource iso = new InputSource(new ByteArrayInputStream(xmlBlock.getBytes("utf-8")));
            Document newDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(iso);
            newDoc.normalizeDocument(); 
            XPathExpression exprNewFeature = xPath.compile(XPATH_GET_ALL_PROVISIONING_NODES);
            Node newDocFeatureNode = (Node) exprNewFeature.evaluate(newDoc, XPathConstants.NODE);

            if (newDocFeatureNode != null) {
                // Adopt & insert the document
                newDocFeatureNode = profilesXMLDocument.importNode(newDocFeatureNode, true);
                ((Element) newDocFeatureNode).setAttribute(ATTR_EMDK_ID, currentDsdEntry.id);

                //Find the pre-existing node for current fileProfile with emdkId
                XPathExpression exprFeature = xPath.compile(String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE, currentDsdEntry.type, currentDsdEntry.id));
                // The feature's existing element is found by type and by the emdk_id carried over
                // from the tree entry.
                Node featureNode = (Node) exprFeature.evaluate(fileProfile, XPathConstants.NODE);
                if (featureNode != null) {
                    // The emdk_id attribute is set on the imported copy before this comparison, and
                    // both sides lose their whitespace-only text (the saved file's indentation, the
                    // fragment's line breaks), so an untouched feature compares equal to its stored
                    // node. It then returns without setting isSavePending.
                    removeEmptyTextNodes(featureNode);
                    removeEmptyTextNodes(newDocFeatureNode);
                    if (featureNode.isEqualNode(newDocFeatureNode))
                        return false; // no change detected
                    // The old element is removed, and the new one is appended at the end of the
                    // profile. saveProfileXML later restores the tree order.
                    fileProfile.removeChild(featureNode);
                }

                // Append the new node (insert or replace)
                fileProfile.appendChild(newDocFeatureNode);

                // The form's emdk_name value, if any, is copied to the tree label so a renamed
                // instance shows its new name at once.
                XPathExpression exprName = xPath.compile(XPATH_GET_NAME_STRING_FROM_CURRENT_FEATURE);
                String nameString = (String) exprName.evaluate(newDocFeatureNode, XPathConstants.STRING);

                if (null != nameString) {
                    DefaultMutableTreeNode treeNode = null;
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectedFeaturesTree.getModel().getRoot();
                    // Preorder walk skipping the root; entries without a path are groups and are
                    // passed over before their id is compared.
                    Enumeration<DefaultMutableTreeNode> e = root.preorderEnumeration();

                    if (e.hasMoreElements()) {
                        e.nextElement();
                    }

                    while (e.hasMoreElements()) {
                        DefaultMutableTreeNode tempNode = e.nextElement();
                        DsdEntry entry = (DsdEntry) tempNode.getUserObject();

                        if (entry.path != null && entry.id.equals(currentDsdEntry.id)) {
                            treeNode = tempNode;
                            break;
                        }
                    }

                    if (treeNode != null) {
                        DsdEntry dsdEntry = (DsdEntry) treeNode.getUserObject();
                        // An empty emdk_name resets the label to the bare feature name, e.g.
                        // "Feature (Main)" becomes "Feature".
                        if (nameString != null && nameString.length() > 0) {
                            dsdEntry.displayName = String.format(SELECTED_TREE_DISPLAY_NAME, dsdEntry.name, nameString);
                        } else {
                            dsdEntry.displayName = dsdEntry.name;
                        }
                        // Clearing the red upgrade label, together with removing the id from
                        // affectedFeatures below, marks the feature as reviewed.
                        dsdEntry.tempDisplayName = null;
                        ((DefaultTreeModel) selectedFeaturesTree.getModel()).nodeChanged(treeNode);
                    }
                }

                // Reached only when the DOM was actually changed, so isSavePending becomes true
                // only for real edits.
                affectedFeatures.remove(currentDsdEntry.id);
                isSavePending = true; // set true only if some feature is actually added/edited in profile XML
            }


        } catch (Exception e) {
            e.printStackTrace();
            // An exception is reported as success, so a parse or XPath failure does not pin the
            // selection.
            return false;
        }
        return false;
    }

    /**
     * Deletes currentDsdEntry's element from the profile DOM. A removed feature no longer blocks
     * an upgrade save, and the deletion marks the profile as pending.
     */
    private void removeFeatureFromProfileXML() {
        try {
            if(currentDsdEntry == null) {
                return;
            }
            XPathExpression exprFeature = xPath.compile(String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE, currentDsdEntry.type, currentDsdEntry.id));
            Node featureNode = (Node) exprFeature.evaluate(fileProfile, XPathConstants.NODE);
            if (featureNode != null) {
                fileProfile.removeChild(featureNode);
                affectedFeatures.remove(currentDsdEntry.id);
                isSavePending = true;   // set true only if some feature is actually removed from profile XML
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the dateTime string and write to file
     * 
     * @return false if exception occurs, else true
     */
    private Boolean saveProfileXML() {
        try {
            // In UPGRADE mode the file is not written while any flagged feature has been neither
            // saved again nor removed; returning false keeps Finish from closing the window.
            if(profileAction == ProfileAction.UPGRADE && !affectedFeatures.isEmpty()) {
                JOptionPane.showMessageDialog(this, POPUP_FEATURES_PENDING_VALIDATION, WINDOW_TITLE, JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // Update the date string
            XPathExpression exprDate = xPath.compile(XPATH_GET_DATE_NODE_FROM_CURRENT_PROFILE);
            Node dateNode = (Node) exprDate.evaluate(fileProfile, XPathConstants.NODE);
            // Stamps the local time in yyyy-MM-dd HH:mm:ss form. The profile must already contain
            // a ModifiedDate parm with a value attribute; without one this throws and the method
            // returns false.
            dateNode.getAttributes().getNamedItem(ATTR_VALUE).setNodeValue(new SimpleDateFormat(DATE_FORMAT_SIMPLE).format(Calendar.getInstance().getTime()));

            // Reorder the DOM nodes as per the order in the tree
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectedFeaturesTree.getModel().getRoot();
            // Every DOM feature found for a tree entry is detached in tree order and then
            // re-appended, so the DOM follows the tree. Features not shown in the tree keep their
            // place ahead of the reordered ones.
            Enumeration<DefaultMutableTreeNode> e = root.preorderEnumeration();

            if (e.hasMoreElements()) // Skip root
                e.nextElement();

            ArrayList<Node> featureOrderList = new ArrayList<Node>();

            while (e.hasMoreElements()) {
                DefaultMutableTreeNode node = e.nextElement();
                DsdEntry entry = (DsdEntry) node.getUserObject();

                if (null != entry.path) {
                    XPathExpression exprFeature = xPath.compile(String.format(XPATH_GET_FEATURE_NODE_BY_ID_FROM_PROFILE, entry.type, entry.id));
                    Node featureNode = (Node) exprFeature.evaluate(fileProfile, XPathConstants.NODE);
                    if (null != featureNode) {
                        featureOrderList.add(featureNode);
                        fileProfile.removeChild(featureNode);
                    }
                }
            }

            for (Node feature : featureOrderList) {
                fileProfile.appendChild(feature);
            }

            // Strips whitespace-only text across the whole in-memory document before it is copied
            // and handed on for writing.
            removeEmptyTextNodes(profilesXMLDocument);

            // Save a clone without emdk_id attributes; the in-memory document keeps them
            Document profileXmlToSave = (Document)profilesXMLDocument.cloneNode(true);
            Node tempProfileNode  = null;
            // The clone is a separate tree, so fileProfile cannot be used there. The current
            // profile is found again as the parent of the first ProfileName parm equal to
            // currentProfileName.
            XPathExpression exprProfName = xPath.compile(XPATH_GET_ALL_NAME_NODES);
            NodeList nodes = (NodeList)exprProfName.evaluate(profileXmlToSave, XPathConstants.NODESET);
            for(int i = 0; i < nodes.getLength(); ++i) {
                if(nodes.item(i).getAttributes().getNamedItem(ATTR_VALUE).getNodeValue().equals(currentProfileName)) {
                    tempProfileNode= nodes.item(i).getParentNode();
                    break;
                }
            }
            // Only the features of the current profile lose their emdk_id in the copy; the
            // in-memory document keeps them so the tree entries still match.
            XPathExpression exprFeature = xPath.compile(XPATH_GET_ALL_SUB_CHARACTERISTIC_NODES);
            NodeList featureNodes = (NodeList) exprFeature.evaluate(tempProfileNode, XPathConstants.NODESET);
            for(int i = 0; i < featureNodes.getLength(); ++i) {
                NamedNodeMap map = featureNodes.item(i).getAttributes();
                if(map.getNamedItem(ATTR_EMDK_ID) != null) {
                    map.removeNamedItem(ATTR_EMDK_ID);
                }
            }
            // Marks the copy standalone and normalizes it just before it is given to
            // ConfigurationHandler to write.
            profileXmlToSave.setXmlStandalone(true);
            profileXmlToSave.normalizeDocument();
            
            configHandler.saveProfileXML(profileXmlToSave);
            // Cleared only after the handler returns without throwing, so a failed write still
            // prompts before discarding.
            isSavePending = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the whitespace-only text nodes under the given node.
     */
    private void removeEmptyTextNodes(Node node) throws XPathExpressionException {
        // For example, "<a>\n  <b/>\n</a>" becomes "<a><b/></a>". This lets isEqualNode compare
        // only content, since it would otherwise count indentation text as child nodes.
        NodeList nodeList = (NodeList) xPath.evaluate(XPATH_GET_ALL_EMPTY_NODES, node, XPathConstants.NODESET);

        for (int i = 0; i < nodeList.getLength(); ++i) {
            Node tempNode = nodeList.item(i);
            tempNode.getParentNode().removeChild(tempNode);
        }
    }

    /**
     * Clean up the temporary control area and close the profile editor window
     */
    private void cleanAndCloseWindow() {
        // Pending changes need explicit confirmation before closing; declining returns and keeps
        // the dialog open with its edits.
        if (isSavePending) {
            ConfirmationDialog cd = new ConfirmationDialog(this, POPUP_DISCARD_TITLE, POPUP_DISCARD_DESC, currentProfileName, false, "Discard", null, null, null);
            if (!cd.getUserConfirmed()) {
                return;
            }
        }
        // Clears the form and drops the references to the DOM before disposing, so the closed
        // dialog holds no profile data.
        cleanControlsArea();
        currentDsdEntry = null;
        fileProfile = null;
        profilesXMLDocument = null;
        dispose();
    }

    /**
     * Search in a tree for a feature with the given type and category string.
     * @param root                Root of the tree to be searched
     * @param typeString          Feature type
     * @param emdkCategory        Feature category
     * @return                    DefaultMutableTreeNode of the feature with matching type and category if found, else null (Note: It returns first found match of the type/category)
     */
    private DefaultMutableTreeNode searchNode(DefaultMutableTreeNode root, String typeString, String emdkCategory) {
        // performs breadth-first search to find first matching node
        Enumeration<DefaultMutableTreeNode> e = root.breadthFirstEnumeration();
        // Breadth-first, so the match nearest the root wins; the root is skipped because its user
        // object is not a DsdEntry.
        if (e.hasMoreElements()) // Skip root
            e.nextElement();

        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = e.nextElement();
            String type = ((DsdEntry) node.getUserObject()).type;
            String category = ((DsdEntry) node.getUserObject()).emdkCategory;
            if (type.equals(typeString)) {
                // Every type except Intent matches on type alone, whatever category is passed.
                if (!typeString.equalsIgnoreCase(FEATURE_INTENT)) {
                    return node;
                } else {    // 'Intent' feature must be compared with proper category
                    // A null or empty category for Intent is treated as "DW", e.g.
                    // searchNode(root, "Intent", null) matches the first Intent node whose
                    // emdk_category is DW.
                    if (emdkCategory == null || emdkCategory.length() == 0) {
                        emdkCategory = "DW";
                    }
                    if (emdkCategory.equals(category)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns name of the category an Intent feature belongs to, based on the presence/absence of certain parameters in the feature.
     * @param node    DOM Node of Intent feature of any category
     * @return        Category of the feature. One of: MX/DW, null if the node is not of feature Intent
     */
    private String getCategoryName(Node node) {
        // Non-Intent features have no category, so null is returned and searchNode ignores it.
        if (!node.getAttributes().getNamedItem(ATTR_TYPE).getNodeValue().equalsIgnoreCase(FEATURE_INTENT)) { // check only for Intent feature
            return null;
        }
        // All four parms must be present: an Intent element with all of them yields "DW", and one
        // missing any of them yields "MX".
        if (isParamPresent(node, PARAM_NAME_INTENT_ACTION) && isParamPresent(node, PARAM_NAME_INTENT_CATEGORY) && isParamPresent(node, PARAM_NAME_INTENT_DELIVERY) && isParamPresent(node, PARAM_NAME_INTENT_OUTPUT_ENABLED)) {
            return "DW";
        }
        return "MX";
    }

    /**
     * Extracts version of MX system for which the current profile has been configured
     * @param profileNode    Profile node
     * @return               MX version or null in case of problems
     */
    private String getTargetSysVersion(Node profileNode) {
        try{
            // An empty result, whether from a missing or an empty parm, falls back to
            // defaultMXVersion; only an exception makes the method return null.
            XPathExpression exprVersion = XPathFactory.newInstance().newXPath().compile(XPATH_GET_VERSION_FROM_CURRENT_PROFILE);
            String targetSystemVersion = (String) exprVersion.evaluate(profileNode, XPathConstants.STRING);

            if (targetSystemVersion == null || targetSystemVersion.length() == 0) {
                targetSystemVersion = defaultMXVersion;
            }

            return targetSystemVersion;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Checks if a parameter with name=paramName is present under the given node
     * @param node         DOM Node under which the parameter is to be checked
     * @param paramName    name attribute of the parameter to look for
     * @return             true  if the parameter with name=paramName is present under the given node
     *                     false if the parameter is not present under the given node
     */
    public static boolean isParamPresent(Node node,  String paramName) {
        // Looks only at direct children whose name is "parm", ignoring case. Each one must have a
        // name attribute, compared case-insensitively, and the first match ends the loop.
        boolean present = false;
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equalsIgnoreCase("parm")) {
                if (nodes.item(i).getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(paramName)) {
                    present = true;
                    break;
                }
            }
        }
        return present;
    }

    /**
     * EDIT and UPGRADE differ only in that saveProfileXML refuses to write an UPGRADE profile
     * while flagged features remain.
     */
    public enum ProfileAction {
        EDIT,
        UPGRADE
    }
}
