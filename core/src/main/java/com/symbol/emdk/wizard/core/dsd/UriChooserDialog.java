/*
 * Shows a modal Swing dialog that splits a URI string into scheme, host, path and file name
 * fields, then joins the edited fields back into a URI string. The one-argument constructor parses
 * the value with initUri, which sets the URI and the path/file split. Only if that parse succeeds
 * does initUI build the form from them. After the dialog is hidden, getText rebuilds the URI from
 * the fields, unless Cancel or a parse failure set m_text to null. m_uri and m_text are static, so
 * every instance shares them, and each new dialog or getText call overwrites what an earlier one
 * left.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class UriChooserDialog extends JDialog implements ActionListener {
    /**
     * Static, so it is shared by all instances; initUri sets it, getText replaces it, and it is
     * null after a failed parse or build.
     */
    protected static URI m_uri;
    /**
     * The split of the parsed path, set by initUri and copied into the path and file fields by
     * initUI.
     */
    protected String m_uriPath;
    protected String m_uriFile;
    /**
     * Static like m_uri; it holds the input value, then the rebuilt URI, or null after Cancel or a
     * failed parse, which makes getText return null.
     */
    protected static String m_text = "From dialog";
    
    // Scheme
    private JLabel m_schemeName;
    private JComboBox<String> m_schemeComboBox;

    // Host
    private JLabel m_hostName;
    private JTextField m_hostField;

    // Path
    private JLabel m_pathName;
    private JTextField m_pathField;

    // File Name
    private JLabel m_fileName;
    private JTextField m_fileField  ;

    // Test Button
    protected JButton m_testButton;
    protected JLabel m_testLabel;
    
    // Browse Button
    protected JButton m_browseButton;
    protected JLabel m_browseLabel;

    // OK/Cancel Buttons
    protected JButton m_okButton;
    protected JButton m_cancelButton;  

    protected Container m_contentPane = null;
    private static final long serialVersionUID = 3178853936124976886L;
    /**
     * The same array fills the combo box, and getText maps the selected index back into it, so the
     * box and the array always share this order.
     */
    private static final String[] m_schemes = new String[] {
        "http",
        "https",
        "ftp",
        "ftps"
    };

    /**
     * Parses nothing and builds no components; the shared m_uri and m_text keep whatever an
     * earlier instance left.
     */
    public UriChooserDialog() {
    }

    /**
     * value must be non-null, because the length check runs before the try. An opaque URI has a
     * null getPath, and the resulting exception lands in the catch like a syntax error.
     */
    protected void initUri(String value) {
        m_text = value;

        if (m_text.length() == 0) {
            m_text = "http://localhost";
        }
        try {
            m_uri = new URI(m_text);           
            String pathAndFile = m_uri.getPath();
            // Split at the last slash. For "/a/b/c.txt" the path is "/a/b" and the name is
            // "c.txt"; for "/c.txt" the path is empty. For an empty path the path is null and the
            // name is empty.
            int slash = pathAndFile.lastIndexOf('/');
            m_uriPath = (slash < 0) ? null : pathAndFile.substring(0, slash);
            m_uriFile = pathAndFile.substring(slash + 1);
        }
        catch(Exception e) {
            // No UI is built, not even for a URI left by an earlier dialog, and getText returns
            // null, so the field keeps its text.
            e.printStackTrace();
            m_uri = null;
            m_text = null;
        }
    }

    public UriChooserDialog(String value) {   
        initUri(value);
        // initUI reads m_uri directly, so the form is built only from a parsed URI.
        if (m_uri != null) {
            initUI();
        }
    }

    public String getText() {
        // Cancel, or a value that is no URI, cleared m_text: no new URI.
        if (m_text == null)
            return null;
        try {
            // Cleared first so that a failure below leaves m_uri null.
            m_uri = null;
            // Scheme
            String scheme = null;
            if (m_schemeComboBox != null) {
                scheme = m_schemes[m_schemeComboBox.getSelectedIndex()];
            }
            
            // Host
            String host = null;
            if (m_hostField != null) {
                host = m_hostField.getText();
            }
            
            // Path
            String path = null;
            if (m_pathField != null) {
                path = m_pathField.getText();
            }
            
            // FileName
            String file = null;
            if (m_fileField != null) {
                file = m_fileField.getText();
            }
            
            // URI
            m_uri = new URI(scheme, host, path + "/" + file, null);
            m_text = m_uri.toString();
            
            return m_text;
            
        } catch(Exception e) {
            e.printStackTrace();    
            // A bad combination, such as a path not starting with a slash together with a host,
            // shows the exception message and returns null, and m_text keeps its previous value.
            JOptionPane.showMessageDialog(null, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    /**
     * A blank label that fills one grid cell; each call makes a fresh one, because a component can
     * sit in only one place in a container.
     */
    protected JLabel spacer() {
        return new JLabel(" ");
    }

    protected void initUI() {
        setTitle("URI Parts Selector");
        setSize(300,200);
        setLocationRelativeTo(null);
        // Closing the window only hides it and leaves m_text set, so closing ends the dialog the
        // same way as OK.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        // setVisible(true) blocks the caller until OK, Cancel or closing hides the dialog, so
        // getText is read afterwards.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

        m_contentPane = getContentPane();

        // Any number of rows in two columns, filled left to right, so each label sits beside its
        // control and each spacer() pair forms a blank row.
        GridLayout gl = new GridLayout(0,2);
        gl.setHgap(8);
        gl.setVgap(4);
        m_contentPane.setLayout(gl);

        m_contentPane.add(spacer()); m_contentPane.add(spacer());
        m_schemeName = new JLabel("URI Scheme:");
        m_contentPane.add(m_schemeName);
        m_schemeComboBox = new JComboBox<String>(m_schemes);
        String scheme = m_uri.getScheme();
        // For a scheme outside the four, the non-editable box keeps its first entry selected, so
        // getText produces http.
        m_schemeComboBox.setSelectedItem(scheme);
        m_contentPane.add(m_schemeComboBox);
        
        m_contentPane.add(spacer()); m_contentPane.add(spacer());
        m_hostName = new JLabel("URI Host:");
        m_contentPane.add(m_hostName);
        m_hostField = new JTextField();
        m_hostField.setText(m_uri.getHost());
        m_contentPane.add(m_hostField);
        
        m_contentPane.add(spacer()); m_contentPane.add(spacer());
        m_pathName = new JLabel("URI Path:");
        m_contentPane.add(m_pathName);
        m_pathField = new JTextField();
        // A null path, as from a path without any slash, shows as an empty field.
        m_pathField.setText(m_uriPath);
        m_contentPane.add(m_pathField);
        
        m_contentPane.add(spacer()); m_contentPane.add(spacer());
        m_fileName = new JLabel("File Name:");
        m_contentPane.add(m_fileName);
        m_fileField = new JTextField();
        m_fileField.setText(m_uriFile);
        m_contentPane.add(m_fileField);

        m_contentPane.add(spacer()); m_contentPane.add(spacer());
        
        m_testButton = new JButton("Test");
        m_testButton.addActionListener(this);
        m_contentPane.add(m_testButton);
        m_testLabel = new JLabel(" ");
        m_contentPane.add(m_testLabel);

        m_contentPane.add(spacer()); m_contentPane.add(spacer());

        m_browseButton = new JButton("Browse");
        m_browseButton.addActionListener(this);
        m_contentPane.add(m_browseButton);
        m_browseLabel = new JLabel(" ");
        m_contentPane.add(m_browseLabel);

        m_contentPane.add(spacer()); m_contentPane.add(spacer());

        m_okButton = new JButton("OK");
        m_okButton.addActionListener(this);
        m_contentPane.add(m_okButton);

        m_cancelButton = new JButton("Cancel");
        m_cancelButton.addActionListener(this);
        m_contentPane.add(m_cancelButton);

        m_contentPane.add(spacer()); m_contentPane.add(spacer());

        // Sizes the dialog to the components' preferred sizes, replacing the 300x200 set above.
        pack();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // OK hides the dialog and leaves m_text set, so getText rebuilds the URI from the fields.
        if (e.getSource().equals(m_okButton)) {
            setVisible(false);
        }

        if (e.getSource().equals(m_cancelButton)) {
            // Clearing the shared text makes getText return null, so the caller gets no new URI.
            m_text = null;
            setVisible(false);
        }
        
        // Test and Browse only set their label text; neither reads the fields, closes the dialog
        // nor changes m_text.
        if (e.getSource().equals(m_testButton)) {
            m_testLabel.setText("Connect OK");
        }

        if (e.getSource().equals(m_browseButton)) {
            m_browseLabel.setText("Connect OK");
        }
    }
}
