/*
 * Staging-server variant of the URI chooser dialog. On first construction it registers two
 * built-in servers with StagingServer. It then builds its form only if initUri produced a URI: a
 * server combo, Test and Browse buttons, and a file name field. getText rebuilds the URI from the
 * chosen server and the file field, and falls back to the original text when either step gives
 * nothing. All button handling is left to the superclass.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class StagingServerUriChooserDialog extends UriChooserDialog implements ActionListener {

    /**
     * Static, so the built-in servers are registered once for all instances, on the first
     * construction.
     */
    private static boolean   m_firstTime = true;

    private JLabel           m_serverName;
    private JComboBox<String> m_serverComboBox;

    private JLabel           m_fileName;
    private JTextField       m_fileField;

    private static final long serialVersionUID = -1033824075558259330L;

    private static void init() {
        if (!m_firstTime)
            return;

        m_firstTime = false;
        StagingServer.add(new StagingServer("Built In", "http",  "localhost", "/staging"));
        StagingServer.add(new StagingServer("MSP",      "http",  "192.168.0.152", "/files"));
    }


    @Override
    protected void initUri(String value) {
         super.initUri(value);
     }

	public StagingServerUriChooserDialog(String value) {
		super();
        init();
        // initUI runs only if initUri left m_uri set; otherwise the dialog has no controls.
        initUri(value);
        if (m_uri != null)
            initUI();
	}

    @Override
    public String getText() {
        // Cancel, or a value that is no URI, cleared m_text: no new URI.
        if (m_text == null)
            return (null);

        // Get selected staging server
        int i = m_serverComboBox.getSelectedIndex();
        // The combo is filled from StagingServer.getNames, so the selected index picks the server
        // at the same position. A null result keeps the original m_text.
        StagingServer server = StagingServer.get(i);
        if (server == null) {
            // Bad index??  Just leave address unchanged
            return (m_text);
        }

        // Build corresponding URI string for new file selection
        String uri = server.getUriString(m_fileField.getText());
        if (uri != null)
            return (uri);

        // Bad request??  Just leave address unchanged
        return (m_text);
    }


    //-----------------------------------------------
    // initUI()
    //-----------------------------------------------
    @SuppressWarnings("MagicNumber")
    @Override
    protected void initUI() {

        setTitle("Staging Server URI Selector");
        setSize(300, 200);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

        m_contentPane = getContentPane();

        // Use grid layout manager
        GridLayout gl = new GridLayout(0, 2);
        gl.setHgap(8);
        gl.setVgap(4);
        m_contentPane.setLayout(gl);

        // Add blank row at top
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());

        // Add staging server controls
        m_serverName = new JLabel("Staging Server:");
        m_contentPane.add(m_serverName);
        m_serverComboBox = new JComboBox<String>(StagingServer.getNames());
        // Preselects the server that matches the current URI, by name, since the combo holds the
        // names from getNames.
        StagingServer server = StagingServer.find (m_uri);
        if (server == null)
            m_serverComboBox.setSelectedItem(0);
        else
            m_serverComboBox.setSelectedItem(server.getName());
        m_contentPane.add(m_serverComboBox);

        // Add Test controls
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());
        // The Test and Browse buttons and their labels fill inherited fields, and they report to
        // this listener, which passes every event to the superclass handler.
        m_testButton = new JButton("Test");
        m_testButton.addActionListener(this);
        m_contentPane.add(m_testButton);
        m_testLabel = new JLabel(" ");
        m_contentPane.add(m_testLabel);

        // Add Browse controls
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());
        m_browseButton = new JButton("Browse");
        m_browseButton.addActionListener(this);
        m_contentPane.add(m_browseButton);
        m_browseLabel = new JLabel(" ");
        m_contentPane.add(m_browseLabel);

        // Add file controls
        m_contentPane.add(spacer());
        m_contentPane.add(spacer());
        m_fileName = new JLabel("File Name:");
        m_contentPane.add(m_fileName);
        m_fileField = new JTextField();
        // Prefilled with the file part that initUri took from the starting value.
        m_fileField.setText(m_uriFile);
        m_contentPane.add(m_fileField);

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

        pack();
    }

    // ******************************************************************
    // actionPerformed()
    // ******************************************************************
    @Override
    public void actionPerformed(ActionEvent e) {
        // OK, Cancel, Test and Browse are all handled by the superclass. The server combo has no
        // listener, so its choice is read only in getText.
        super.actionPerformed(e);
    }

}
