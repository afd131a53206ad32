/*
 * Modal Swing editor for an XML activity-selection setting. It reads the Application
 * characteristic children of a given node into ActivitySelectionApplication objects and lets the
 * user add, rename and delete applications and their activity names. On OK it builds a new
 * characteristic element of type ActivitySelection from those objects. The application list rows,
 * the raw activity model and the display model stay index-aligned with m_applicationList and the
 * selected application's activity array, and m_iSelectedApp and m_iSelectedAct (-1 for none) tell
 * each handler what to edit. Most edits change the model objects and then rebuild the lists
 * through updateAppList or onAppSelected, which also reset the selection indices. The dialog is
 * modal and shown at the end of the constructor, so the constructor returns only after it closes,
 * and callers then read the result through getActivitySelection.
 */
package com.symbol.emdk.wizard.core.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @class ActivitySelectionDialog
 * 
 *        UI for activity selection.
 */
public class ActivitySelectionDialog extends JDialog
{
	private static final long serialVersionUID = 8665902182532606341L;
	private static final String WINDOW_TITLE = "Activity Selection";
	private static final String BUTTON_DELETE = "Delete";
	private static final String BUTTON_CREATE = "Create";
	private static final String BUTTON_APPLY = "Apply";
	private static final String BUTTON_OK = "Ok";
	private static final String BUTTON_CANCEL = "Cancel";
	private static final String LABEL_TEXT_APPLICATIONS = "Applications";
	private static final String LABEL_TEXT_ACTIVITIES = "Activities";
	private static final String LABEL_TEXT_ACTIVITIES_FOR = "Activities for:";
	private static final String CHECK_BOX_PREFIX_APP_NAME = "Auto prefix application name";
	private static final String XML_CHARACTERISTIC = "characteristic";
	private static final String XML_ATTR_TYPE = "type";
	private static final String XML_ATTR_ACT_SELECTION = "ActivitySelection";
	/**
	 * The leading "./" makes the expression relative to the context node, so only direct
	 * characteristic children of type Application are matched.
	 */
	private static final String XPATH_GET_ALL_APPS = "./characteristic[@type='Application']";
	private static final String ERROR_DUPLICATE_NAME = "Name already exist. Please change the name and try again.";
	
	private final JPanel contentPanel = new JPanel();
	private JLabel m_lblActivities, m_lblAppName;
	private JTextField m_textFieldApplication;
	private JTextField m_textFieldActivity;
	private JButton m_btnDeleteApp, m_btnApplyApp, m_btnNewApp;
	private JButton m_btnApplyAct, m_btnNewAct, m_btnDeleteAct;
	private JButton m_okButton;
	private JButton m_cancelButton;
	private JCheckBox m_chckbxAppendPkgName;

	/**
	 * -1 means no application is selected; otherwise it is an index into both m_applicationList
	 * and m_listModelApp, which updateAppList fills in the same order.
	 */
	private int m_iSelectedApp = -1;
	/**
	 * -1 means no activity is selected, so onActApply adds a new name instead of renaming;
	 * otherwise it is an index into the selected application's activity array.
	 */
	private int m_iSelectedAct = -1;
	private JList<String> m_listApp;
	private DefaultListModel<String> m_listModelApp;
	private JList<String> m_listAct;
	/**
	 * Holds the raw activity names of the selected application; onActSelected relies on it lining
	 * up entry for entry with m_listModelAct_UI.
	 */
	private DefaultListModel<String> m_listModelAct;
	private ArrayList<ActivitySelectionApplication> m_applicationList;
	/**
	 * Display copy of m_listModelAct, possibly with the application name prefixed; once
	 * onActUpdate has run on a non-empty list, m_listAct shows this model instead of
	 * m_listModelAct.
	 */
	private DefaultListModel<String> m_listModelAct_UI;
	/**
	 * Prefix flag of the selected application as last loaded or toggled; onAppApply writes it back
	 * into the application.
	 */
	private boolean m_bPrefixAppName;
	/**
	 * Holds the node passed in until OK replaces it with the rebuilt node, so Cancel or closing
	 * the window leaves the caller's original node here.
	 */
	private Node m_actSelNode;

	/**
	 * Constructor
	 * @param owner
	 * @param node
	 */
	public ActivitySelectionDialog(JFrame owner, Node node)
	{
		// The order matters: initUi creates the models and fields that updateAppList and onAppLoad
		// fill, and setVisible comes last because a modal dialog blocks there until disposed.
		super(owner, true);
		m_actSelNode = node;
		m_bPrefixAppName = true;
		m_applicationList = new ArrayList<>();
		m_listModelAct_UI = new DefaultListModel<>();
		loadAppList(node);
		initUi(owner);
		updateAppList();
		onAppLoad();
		setTitle(WINDOW_TITLE);
		setSize(637, 472);
		setResizable(false);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setAutoRequestFocus(true);
		this.setModal(true);
		this.setVisible(true);
	}

	/**
	 * Returns the activity selection node.
	 * @return
	 */
	public Node getActivitySelection()
	{
		// Either the node given to the constructor or, after OK, the node built by
		// nodeFromAppList, which is null if building it threw.
		return m_actSelNode;
	}
	
	/**
	 * Builds the activity selection node from the application list.
	 * @return
	 */
	private Node nodeFromAppList()
	{
		// Builds into a new DOM document; on any exception the stack trace is printed and null is
		// returned, which onOk then stores as the result.
		Node retNode = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();
			Element elementActSel = document.createElement(XML_CHARACTERISTIC);
			elementActSel.setAttribute(XML_ATTR_TYPE, XML_ATTR_ACT_SELECTION);
			for (ActivitySelectionApplication a : m_applicationList)
			{
				Node otherNode = a.getApplicationNode();
				// adoptNode moves each application node into the new document, detaching it from
				// its former parent, which appendChild needs because a node cannot be inserted
				// into a different document.
				document.adoptNode(otherNode);
				elementActSel.appendChild(otherNode);
			}
			document.appendChild(elementActSel);
			// The characteristic element is the document's only child, so this returns it.
			retNode = document.getFirstChild();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return retNode;
	}
	
	/**
	 * Setup UI.
	 * @param owner
	 */
	private void initUi(final JFrame owner)
	{
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// A null layout means every component below is placed by its absolute setBounds rectangle,
		// matching the fixed, non-resizable dialog size set in the constructor.
		contentPanel.setLayout(null);

		m_btnDeleteApp = new JButton(BUTTON_DELETE);
		m_btnDeleteApp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				onAppDelete();
			}
		});
		m_btnDeleteApp.setBounds(537, 100, 85, 30);
		contentPanel.add(m_btnDeleteApp);

		m_btnApplyApp = new JButton(BUTTON_APPLY);
		m_btnApplyApp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				onAppApply();
			}
		});
		m_btnApplyApp.setBounds(537, 30, 85, 30);
		contentPanel.add(m_btnApplyApp);
		
		m_btnNewApp = new JButton(BUTTON_CREATE);
		m_btnNewApp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				onAppNew();
			}
		});
		m_btnNewApp.setBounds(537, 66, 85, 30);
		contentPanel.add(m_btnNewApp);

		m_textFieldApplication = new JTextField();
		m_textFieldApplication.setBounds(22, 31, 510, 30);
		contentPanel.add(m_textFieldApplication);
		m_textFieldApplication.setColumns(10);

		JLabel lblApplications = new JLabel(LABEL_TEXT_APPLICATIONS);
		lblApplications.setBounds(22, 8, 109, 20);
		contentPanel.add(lblApplications);

		JSeparator separator1 = new JSeparator();
		separator1.setBounds(0, 181, 671, 2);
		contentPanel.add(separator1);

		m_lblActivities = new JLabel(LABEL_TEXT_ACTIVITIES);
		m_lblActivities.setBounds(22, 191, 86, 18);
		contentPanel.add(m_lblActivities);

		m_lblAppName = new JLabel(" ");
		m_lblAppName.setBounds(106, 191, 291, 14);
		contentPanel.add(m_lblAppName);

		m_textFieldActivity = new JTextField();
		m_textFieldActivity.setBounds(22, 245, 510, 30);
		contentPanel.add(m_textFieldActivity);
		m_textFieldActivity.setColumns(10);

		m_btnApplyAct = new JButton(BUTTON_APPLY);
		m_btnApplyAct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				onActApply();
			}
		});
		m_btnApplyAct.setBounds(537, 244, 85, 30);
		contentPanel.add(m_btnApplyAct);

		m_btnNewAct = new JButton(BUTTON_CREATE);
		m_btnNewAct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				onActNew();
			}
		});
		m_btnNewAct.setBounds(537, 280, 85, 30);
		contentPanel.add(m_btnNewAct);

		m_btnDeleteAct = new JButton(BUTTON_DELETE);
		m_btnDeleteAct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				onActDelete();
			}
		});
		m_btnDeleteAct.setBounds(537, 316, 85, 30);
		contentPanel.add(m_btnDeleteAct);

		m_chckbxAppendPkgName = new JCheckBox(CHECK_BOX_PREFIX_APP_NAME);
		// Starts disabled because no application is selected yet; onAppSelected enables it once
		// one is.
		m_chckbxAppendPkgName.setEnabled(false);
		m_chckbxAppendPkgName.setSelected(true);
		// Forwards both states; onAppendSelected ignores them while no application is selected, so
		// code can set the box without touching any application.
		m_chckbxAppendPkgName.addItemListener(new ItemListener() {
			public
			void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					onAppendSelected(true);
				}
				else
				{
					onAppendSelected(false);
				}
			}
		});
		m_chckbxAppendPkgName.setBounds(22, 214, 255, 25);
		contentPanel.add(m_chckbxAppendPkgName);

		JScrollPane scrollPaneApp = new JScrollPane();
		scrollPaneApp.setBounds(22, 75, 510, 91);
		contentPanel.add(scrollPaneApp);

		m_listModelApp = new DefaultListModel<>();
		m_listApp = new JList<>(m_listModelApp);
		// The application list keeps JList's default selection mode, so getSelectedIndex reports
		// the lowest selected index.
		m_listApp.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips the intermediate events of a drag so each selection change is handled
				// once.
				if (false == e.getValueIsAdjusting())
				{
					onAppSelected(m_listApp.getSelectedIndex());
				}
			}
		});
		// Clicking the already-selected row fires no selection event, so the click handler re-runs
		// onAppSelected, which reloads that application and clears the activity field.
		m_listApp.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {
				onAppSelected(m_listApp.getSelectedIndex());
			}
		});
		
		scrollPaneApp.setViewportView(m_listApp);

		JScrollPane scrollPaneAct = new JScrollPane();
		scrollPaneAct.setBounds(22, 288, 510, 91);
		contentPanel.add(scrollPaneAct);

		m_listModelAct = new DefaultListModel<>();
		m_listAct = new JList<>(m_listModelAct);
		m_listAct.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_listAct.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (false == e.getValueIsAdjusting())
				{
					onActSelected(m_listAct.getSelectedIndex());
				}
			}
		});
		// A repeat click on the same activity copies its name back into the text field even though
		// the selection did not change.
		m_listAct.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {
				onActSelected(m_listAct.getSelectedIndex());
			}
		});
		
		scrollPaneAct.setViewportView(m_listAct);
		
		{
			m_okButton = new JButton(BUTTON_OK);
			m_okButton.setBounds(447, 401, 85, 30);
			contentPanel.add(m_okButton);
			// OK first rebuilds m_actSelNode from the edited applications and then disposes, which
			// lets the blocked constructor return.
			m_okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					onOk();
					dispose();
				}
			});
			m_okButton.setActionCommand(BUTTON_OK);
		}
		{
			m_cancelButton = new JButton(BUTTON_CANCEL);
			m_cancelButton.setBounds(537, 401, 85, 30);
			contentPanel.add(m_cancelButton);
			// Cancel only disposes; nodeFromAppList is not called, so m_actSelNode stays the node
			// passed to the constructor.
			m_cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					dispose();
				}
			});
			m_cancelButton.setActionCommand(BUTTON_CANCEL);
		}
	}
	
	/**
	 * Event handler for append selected.
	 * @param value
	 */
	private void onAppendSelected(boolean value)
	{
		// Acts only with an application selected; the flag is stored on the application as the
		// string "true" or "false" and the activity list is redrawn.
		if (m_iSelectedApp != -1)
		{
			m_bPrefixAppName = value;
			m_applicationList.get(m_iSelectedApp).setPrefixAppName(String.valueOf(m_bPrefixAppName));
			onActUpdate(m_bPrefixAppName);
		}
	}

	/**
	 * Activity update.
	 * @param prefixApp
	 */
	private void onActUpdate(boolean prefixApp)
	{
		// Rebuilds the display model from m_listModelAct index for index, so a row's index in the
		// visible list is also its index in the raw model and the activity array.
		String appName = m_applicationList.get(m_iSelectedApp).getAppName();
		m_listModelAct_UI.clear();
		if (prefixApp)
		{
			// Prefix appname to the activity
			if (m_listModelAct.size() > 0)
			{
				for (int index=0; index < m_listModelAct.size(); index++)
				{
					String actName = m_listModelAct.getElementAt(index);
					String fullActName;
					// A "*" entry, compared without case, is kept as is rather than prefixed; e.g.
					// app "App" with activities "Main" and "*" displays "App.Main" and "*", and
					// with the prefix off "Main" and "*".
					if (!actName.equalsIgnoreCase("*"))
					{
						fullActName = appName + "." + actName;	
					}
					else
					{
						fullActName = "*";
					}
					m_listModelAct_UI.add(index, fullActName);
				}
				// The model is swapped only for a non-empty list; for an empty one the list keeps
				// its current model, which the clear above has already emptied if it is the
				// display model.
				m_listAct.setModel(m_listModelAct_UI);
			}
		}
		else
		{
			// Show the activity names without the app name
			if (m_listModelAct.size() > 0)
			{
				for (int index=0; index < m_listModelAct.size(); index++)
				{
					String actName = m_listModelAct.getElementAt(index);
					m_listModelAct_UI.add(index, actName);
				}
				m_listAct.setModel(m_listModelAct_UI);
			}
		}
	}
	
	/**
	 * Update application list.
	 */
	private void updateAppList()
	{
		// Both indices are reset first, so the setSelected call below cannot reach an application
		// through onAppendSelected.
		m_iSelectedAct = m_iSelectedApp = -1;
		m_listModelApp.clear();
		m_listModelAct.clear();
		m_textFieldApplication.setText("");
		m_textFieldActivity.setText("");
		m_chckbxAppendPkgName.setSelected(true);
		for (ActivitySelectionApplication a : m_applicationList)
		{
			// Appends names in m_applicationList order, keeping list rows and application indices
			// aligned.
			m_listModelApp.addElement(a.getAppName());
		}
	}

	/**
	 * Event handler for application list load. 
	 */
	private void onAppLoad()
	{
		// With at least one application, selects the first and loads its activities; otherwise the
		// activity side stays in its disabled, empty state.
		if (m_listModelApp.size() > 0)
		{
			m_listApp.setSelectedIndex(0);
			onAppSelected(0);
		}
	}
	
	/**
	 * Event handler for application selected.
	 * @param iSel
	 */
	private void onAppSelected(int iSel)
	{
		// Resets the activity selection on every call, so callers that reload an application after
		// an edit also leave no activity selected.
		m_iSelectedApp = iSel;
		m_iSelectedAct = -1;
		if (-1 != m_iSelectedApp)
		{
			m_textFieldApplication.setText(m_listModelApp.getElementAt(iSel));
			m_textFieldActivity.setText("");
			// Cleared before the check box is set, so an item event fired by setSelected redraws
			// from an empty raw model, and the full redraw happens at the onActUpdate call below.
			m_listModelAct.clear();
			ActivitySelectionApplication app = m_applicationList.get(iSel);
			m_lblActivities.setText(LABEL_TEXT_ACTIVITIES_FOR);
			m_lblAppName.setForeground(Color.BLUE);
			m_lblAppName.setText(app.getAppName());
			m_chckbxAppendPkgName.setEnabled(true);
			// Set here, since a box that already shows this state fires no item event.
			m_bPrefixAppName = Boolean.valueOf(app.isPrefixAppName());
			m_chckbxAppendPkgName.setSelected(m_bPrefixAppName);
			String actList[] = app.getActivityList();
			for (String actName : actList)
				m_listModelAct.addElement(actName);
			onActUpdate(m_bPrefixAppName);
			// Moves the application name label just right of the Activities label, whose preferred
			// width grows with the longer "Activities for:" text.
			m_lblAppName.setBounds(m_lblActivities.getPreferredSize().width + 27, 191, 291, 18);
		}
		else
		{
			// With no selection, the activity side is emptied and the check box disabled until an
			// application is chosen.
			m_textFieldApplication.setText("");
			m_textFieldActivity.setText("");
			m_listModelAct.clear();
			m_lblActivities.setText(LABEL_TEXT_ACTIVITIES);
			m_lblAppName.setText("");
			m_chckbxAppendPkgName.setEnabled(false);
		}
	}
	
	/**
	 * Event handler for activity selected.
	 * @param iSel
	 */
	private void onActSelected(int iSel)
	{
		// Ignored with no application selected; a -1 index records that no activity is selected
		// but leaves the text field as it was.
		if (-1 != m_iSelectedApp)
		{
			m_iSelectedAct = iSel;
			if (-1 != m_iSelectedAct)
			{
				// Reads the raw model at the same index, so the field shows the name without any
				// application prefix.
				String strAct = m_listModelAct.get(iSel);
				m_textFieldActivity.setText(strAct);
			}	
		}
	}
	
	/**
	 * Event handler for app apply.
	 */
	private void onAppApply()
	{
		// Leading and trailing spaces are dropped; an empty name does nothing but return focus to
		// the field.
		String newAppName = m_textFieldApplication.getText().trim();
		if (newAppName.isEmpty() != true)
		{
			// Check if name already exists
			if (m_listApp.getSelectedIndex() == -1)
			{
				// With no list selection this is a new name, and any case-insensitive match with
				// an existing application is rejected.
				for (ActivitySelectionApplication a : m_applicationList)
					if (a.getAppName().equalsIgnoreCase(newAppName))
					{
						JOptionPane.showMessageDialog(this, ERROR_DUPLICATE_NAME, WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
			}
			else if(!m_listApp.getSelectedValue().equalsIgnoreCase(newAppName))
			{
				// With a selection, the check runs only when the name differs from the selected
				// one ignoring case; e.g. with "A" selected, typing "b" is checked against the
				// others, while "a" renames "A" without a check.
				for (ActivitySelectionApplication a : m_applicationList)
					if (a.getAppName().equalsIgnoreCase(newAppName) && !a.equals(m_listApp.getSelectedValue()))
					{
						JOptionPane.showMessageDialog(this, ERROR_DUPLICATE_NAME, WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
			}
			
			m_chckbxAppendPkgName.setEnabled(true);
			if (-1 != m_iSelectedApp)
			{
				m_applicationList.get(m_iSelectedApp).setAppName(newAppName);
				m_applicationList.get(m_iSelectedApp).setPrefixAppName(Boolean.toString(m_bPrefixAppName));
				// updateAppList resets m_iSelectedApp to -1, so the index is saved here and
				// restored afterwards to reselect the renamed application at the same row.
				int selAppBak = m_iSelectedApp;
				m_textFieldApplication.setText("");
				m_iSelectedAct = m_iSelectedApp = -1;
				updateAppList();
				m_iSelectedApp = selAppBak;
				m_listApp.setSelectedIndex(m_iSelectedApp);
				onAppSelected(m_iSelectedApp);
				m_textFieldActivity.requestFocus();
			}
			else
			{
				m_applicationList.add(new ActivitySelectionApplication(newAppName));
				m_textFieldApplication.setText("");
				m_iSelectedAct = m_iSelectedApp = -1;
				updateAppList();
				// A new application is appended to m_applicationList, so after the rebuild it is
				// the last row and is selected there.
				m_iSelectedApp = m_listModelApp.size() - 1;
				m_listApp.setSelectedIndex(m_iSelectedApp);
				onAppSelected(m_iSelectedApp);
				m_textFieldActivity.requestFocus();
				// Ticks the box; a change of state reaches onAppendSelected, which now has the new
				// application selected and stores the flag on it.
				m_chckbxAppendPkgName.setSelected(true);
			}
		} else
			m_textFieldApplication.requestFocus();
	}

	/**
	 * Event handler for activity apply.
	 */
	private void onActApply()
	{
		// Needs a non-blank name and a selected application; focus returns to the activity field
		// in every case.
		String newActName = m_textFieldActivity.getText().trim();
		if (!newActName.isEmpty() && -1 != m_iSelectedApp)
		{
			// The duplicate checks run against the stored activity names, not the possibly
			// prefixed display strings.
			String[] actList = m_applicationList.get(m_iSelectedApp).getActivityList();
			// Check if name already exists
			if (m_listAct.getSelectedIndex() == -1)
			{
				for (String actName : actList)
					if (actName.equalsIgnoreCase(newActName))
					{
						JOptionPane.showMessageDialog(this, ERROR_DUPLICATE_NAME, WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
			}
			else if(!actList[m_listAct.getSelectedIndex()].equalsIgnoreCase(newActName))
			{
				// When editing a selected activity, the check runs only if the name differs
				// ignoring case from that activity's stored name, read from the array at the
				// list's selected index.
				for (String actName : actList)
					if (actName.equalsIgnoreCase(newActName) && !actName.equals(m_listAct.getSelectedValue()))
					{
						JOptionPane.showMessageDialog(this, ERROR_DUPLICATE_NAME, WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
			}
			
			// The selected activity is renamed in place; with none selected, e.g. after Create,
			// the name is added instead.
			if (-1 != m_iSelectedAct)
			{
				 m_applicationList.get(m_iSelectedApp).setActivityName(m_iSelectedAct, newActName);
			}
			else
			{
				m_applicationList.get(m_iSelectedApp).addActivity(newActName);
			}
			m_textFieldActivity.setText("");
			m_iSelectedAct = -1;
			// Reloading the application redraws the activity list from its updated array and
			// clears m_iSelectedAct again.
			onAppSelected(m_iSelectedApp);
		}
		m_textFieldActivity.requestFocus();
	}

	/**
	 * Event handler for app delete.
	 */
	private void onAppDelete()
	{
		// Removes the selected application and rebuilds the application list, which leaves nothing
		// selected.
		if (-1 != m_iSelectedApp)
		{
			m_lblActivities.setText(LABEL_TEXT_ACTIVITIES);
			m_lblAppName.setText("");
			m_applicationList.remove(m_iSelectedApp);
			// The display model is cleared here because updateAppList only clears the raw activity
			// model.
			m_listModelAct_UI.clear();
			updateAppList();
		}
	}

	/**
	 * Event handler activity delete.
	 */
	private void onActDelete()
	{
		// Both an application and an activity must be selected; removal is by index in the
		// application's activity array, which matches the visible row.
		if (-1 != m_iSelectedApp && -1 != m_iSelectedAct)
		{
			m_applicationList.get(m_iSelectedApp).removeActivity(m_iSelectedAct);
			// Reloading redraws the list and drops the activity selection.
			onAppSelected(m_iSelectedApp);
		}
	}
	
	/**
	 * Event handler app new.
	 */
	private void onAppNew()
	{
		// Puts the dialog in add mode: with m_iSelectedApp at -1, the next Apply on the
		// application field adds a new application instead of renaming one.
		m_textFieldApplication.setText("");
		m_textFieldApplication.requestFocus();
		m_iSelectedApp = -1;
		m_listApp.clearSelection();
		m_listModelAct_UI.clear();
		// Set while m_iSelectedApp is -1, so any item event is ignored by onAppendSelected.
		m_chckbxAppendPkgName.setSelected(true);
		// Runs the no-selection branch, which empties the activity side and disables the check
		// box.
		onAppSelected(m_iSelectedApp);
	}
	
	/**
	 * Event handler activity new.
	 */
	private void onActNew()
	{
		// Clearing m_iSelectedAct makes the next activity Apply add a name instead of renaming the
		// selected one.
		m_textFieldActivity.setText("");
		m_textFieldActivity.requestFocus();
		m_iSelectedAct = -1;
	}
	
	/**
	 * Event handler app ok.
	 */
	private void onOk()
	{
		m_actSelNode = nodeFromAppList();
	}
	
	/**
	 * Load application list.
	 * @param actSelNode
	 * @return
	 */
	private boolean loadAppList(Node actSelNode)
	{
		// Reads only direct Application children of the given node, each wrapped in an
		// ActivitySelectionApplication in document order, which sets the initial row order.
		boolean status = false;
		// A null node leaves the application list empty, so the dialog opens with nothing to
		// select.
		if (null != actSelNode && null != m_applicationList)
		{
			try 
			{
				XPath xPath =  XPathFactory.newInstance().newXPath();
				XPathExpression expr = xPath.compile(XPATH_GET_ALL_APPS);
				NodeList appList = (NodeList) expr.evaluate(actSelNode, XPathConstants.NODESET);
				for (int j = 0; j < appList.getLength(); j++)
				{
					m_applicationList.add(new ActivitySelectionApplication(appList.item(j)));
				}
			} catch (Exception ex)
			{
				// A failing XPath step is printed, and any applications added before it are kept.
				ex.printStackTrace();
			}
		}
		return status;
	} 
}
