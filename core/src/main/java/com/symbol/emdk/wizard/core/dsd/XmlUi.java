/*
 * Builds and drives a Swing form for editing the parameters of a loaded Dsd, and moves that Dsd
 * between DSD, XML, HEX and RTF files. loadDsd (directly, via reset, or after chooseDsd picks a
 * path) sets m_dsd, and most entry points return quietly while it is null. displayXmlUi fills a
 * caller-supplied container with one UiElement per shown parameter and keeps them in m_uis.
 * validate later asks each of them for an error, and saveXml and saveHex only write when none
 * reports one, so the form must be displayed before anything is saved. Failures reach the user as
 * modal dialogs through displayMessage, and the public string fields hold the labels and headers
 * the output uses.
 */
package com.symbol.emdk.wizard.core.dsd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class XmlUi {
    /**
     * The Window Title of the UI Window Frame
     */
    public String m_uiWindowTitle = "";

    // Document Header Information
    public String DSD = "DSD: ";

    /**
     * Joined with DSD to build the RTF title line, for example "DSD: " + top characteristic + ", "
     * + "Version = " + version.
     */
    public String VERSION = "Version = ";

    /**
     * The five m_docColumnHeader strings fill the RTF header row in the order they are declared,
     * and every detail row in saveRtf writes its five cells in that same order.
     */
    public String m_docColumnHeaderCharNames = "Characteristic Name(s)";

    public String m_docColumnHeaderParmName = "Parm Name";

    public String m_docColumnHeaderParmInfo = "Parm Usage Information";

    public String m_docColumnHeaderReadSec = "Read Security Level";

    public String m_docColumnHeaderWriteSec = "Write Security Level";

    /**
     * The Name of the Prompt Column Header
     */
    public String m_uiColumnHeaderPrompt = "Prompt:";

    /**
     * The Name of the Value Column Header
     */
    public String m_uiColumnHeaderValue = "Value:";

    /**
     * The Name of the Help Column Header
     */
    public String m_uiColumnHeaderHelp = "Help:";

    /**
     * The Button Label For The Load Xml Button
     */
    public String m_uiButtonLabelLoadXml = "Load XML";

    /**
     * The Button Label For The Load Hex Button
     */
    public String m_uiButtonLabelLoadHex = "Load HEX";

    /**
     * The Button Label For The Load Dsd Button
     */
    public String m_uiButtonLabelLoadDsd = "Load DSD";

    /**
     * The Button Label For The Save Xml Button
     */
    public String m_uiButtonLabelSaveXml = "Save XML";

    /**
     * The Button Label For The Save Hex Button
     */
    public String m_uiButtonLabelSaveHex = "Save HEX";

    /**
     * The Button Label For The Save Rtf Button
     */
    public String m_uiButtonLabelSaveRtf = "Save RTF";

    /**
     * The Button Label For The Reset Button
     */
    public String m_uiButtonLabelReset = "Reset";

    /**
     * Unused button label
     */
    public String m_uiButtonLabelUnused = "";

    /**
     * The Button Label For The Quit Button
     */
    public String m_uiButtonLabelQuit = "Quit";

    /**
     * The loaded descriptor: null until a loadDsd succeeds, replaced by each later successful
     * load, and set back to null when Dsd.openDsd returns null.
     */
    private Dsd m_dsd = null;

    /**
     * Handed to each UiButton and disposed by quit; loadDsd only calls quit when this is non-null.
     */
    private JFrame m_frame = null;

    /**
     * The container the form is laid out in, taken from the paramArea argument of the latest
     * displayXmlUi call.
     */
    private Container m_contentPane = null;

    /**
     * The widgets built by the latest displayXmlUi, recreated empty on each call; validate walks
     * this list, so it holds nothing to check until a display has run.
     */
    private ArrayList<UiElement> m_uis;

    /**
     * The path last chosen or passed in; reset and the no-argument loadDsd reopen the DSD from it.
     */
    private String m_dsdFile;

    /**
     * True after a validate pass in which at least one element reported an error; each validate
     * clears it first.
     */
    private boolean m_bValidationFailure = false;

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // reset() the CSP DSD UI
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public void reset() {
        // Reopens the DSD from m_dsdFile and replaces m_dsd with the new object; the widgets
        // already on screen still refer to the old parameters until displayXmlUi runs again.
        loadDsd();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // quit() the UI window
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public void quit() {
        m_frame.dispose();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // saveRtf() the documentation tree
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public void saveRtf() {
        // With no DSD loaded there is nothing to document, so no file is written.
        if (m_dsd == null) {
            return;
        }
        // Point size applied to the whole RTF document before any text is added.
        int rtfFont = 8;
        DsdRtfDoc doc = new DsdRtfDoc();
        doc.setFontSize(rtfFont);
        doc.textLine(null);
        doc.boldLine(DSD + m_dsd.getTopChar() + ", " + VERSION + m_dsd.getVersion());
        doc.textLine(null);
        // Each row opens with addHeaderRow or addDetailRow, receives exactly five setColumn calls
        // and closes with endRow, so every cell lines up under one of the five headers.
        doc.addHeaderRow();
        doc.setColumn(m_docColumnHeaderCharNames);
        doc.setColumn(m_docColumnHeaderParmName);
        doc.setColumn(m_docColumnHeaderParmInfo);
        doc.setColumn(m_docColumnHeaderReadSec);
        doc.setColumn(m_docColumnHeaderWriteSec);
        doc.endRow();
        DsdCharacteristic c;
        // getChar returns null past the last index, which ends the loop; a null at any index stops
        // it there, and the same holds for getParm below.
        for (int i=0;(c=m_dsd.getChar(i))!=null;i++) {
            doc.addDetailRow();
            DsdScope scope = c.getScope();
            // A characteristic or parm without a scope still gets a null first cell, which keeps
            // its row at five columns.
            if (scope != null) {
                doc.setColumn(scope.getDisplay(doc.newline()));
            }
            else {
                doc.setColumn(null);
            }
            // Characteristic rows leave the Parm Name cell null and put the characteristic's
            // toString text in the usage column.
            doc.setColumn(null);
            doc.setColumn(c.toString());
            doc.setColumn(Integer.toString(c.getReadSecurity()));
            doc.setColumn(Integer.toString(c.getWriteSecurity()));
            doc.endRow();
        }
        DsdParm parm;
        for (int i=0;(parm=m_dsd.getParm(i))!=null;i++) {
            doc.addDetailRow();
            DsdScope scope = parm.getScope();
            if (scope != null) {
                doc.setColumn(scope.getDisplay(doc.newline()));
            }
            else {
                doc.setColumn(null);
            }
            doc.setColumn(parm.getName());
            // Parm rows fill the usage column from getDocRefs, built with the document's newline
            // string.
            doc.setColumn(parm.getDocRefs(doc.newline()));
            doc.setColumn(Integer.toString(parm.getReadSecurity()));
            doc.setColumn(Integer.toString(parm.getWriteSecurity()));
            doc.endRow();
        }
        doc.endDoc();
        // The file is written only when the document has content, under the name the Dsd supplies
        // rather than one chosen by the user.
        if (doc.length()>0) {
            doc.writeFile(m_dsd.getDocumentFileName());
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // getValidationFailureStatus() reports back if a validation error occurred and a
    // message had been presented to a user
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    public boolean getValidationFailureStatus() {
        return m_bValidationFailure;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //
    // validate() each element in the UI and report each error to the user
    //
    //////////////////////////////////////////////////////////////////////////////////////////
    private boolean validate() {
        // Cleared first so the flag reflects only this pass; every element is checked, giving one
        // dialog per error, rather than stopping at the first failure.
        m_bValidationFailure = false;
        // With no DSD loaded this returns false without any dialog, so saveXml and saveHex stop
        // silently.
        if (m_dsd == null) {
            return false;
        }
        // Relies on m_uis having been built by displayXmlUi; only elements that got a widget are
        // checked.
        for (UiElement u : m_uis) {
            String msg = u.validate();
            if (msg != null) {
                m_bValidationFailure = true;
                displayMessage("Validation Error", msg);
            }
        }
        return !m_bValidationFailure;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // loadXml(xml) from an XML string
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("UseOfObsoleteCollectionType")
    public void loadXml(String dsdXml) {
        if (m_dsd == null) {
            return;
        }
        try {
            // Marks the DSD as being edited before the XML string is merged in; the file-based
            // loadXml does not set this flag.
            m_dsd.isEditing = true;
            m_dsd.fromXml(dsdXml);
        } catch (Exception e) {
            // Any failure, parse errors included, becomes a dialog, and the DSD keeps whatever
            // state fromXml left it in.
            displayMessage("Error", e.getMessage());
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // loadXml() from an xmlFile created by a previous load dsd and save xml session
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("UseOfObsoleteCollectionType")
    public void loadXml() {
        if (m_dsd == null) {
            return;
        }
        XmlFileChooser xmlChooser = new XmlFileChooser();
        String filename = xmlChooser.getOpenFile();
        // A null file name, meaning nothing was chosen, is reported as an error rather than
        // ignored.
        if (filename == null) {
            displayMessage("Error", "No XML file selected!");
        } else {
            File file = new File(filename);
            try {
                m_dsd.fromXml(file);
            } catch (Exception e) {
                displayMessage("Exception", e.getMessage());
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // getXml(bSaveAndValidate) return the DSD as xml
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    public String getXml(boolean bSaveAndValidate) {
        // When validating, errors only raise dialogs; the XML is built and returned whether or not
        // validation passed.
        if (bSaveAndValidate) {
            validate();
        }
        return m_dsd.toXml(true);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // saveXml() selected characteristic and parameter values of the DSD to an xmlFile
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    public void saveXml() {
        // Validation runs first, then the empty check, and only then the file chooser, so the user
        // is never asked for a file when there is nothing valid to write.
        if (validate() == false) {
            return;
        }
        if (m_dsd.isEmpty() == true) {
            displayMessage("Error", "Nothing to save");
            return;
        }
        XmlFileChooser xmlChooser = new XmlFileChooser();
        String xmlFile = xmlChooser.getSaveFile();
        // Cancelling the chooser returns silently, without a dialog.
        if (xmlFile == null) {
            return;
        }
        // toXmlFile reports a failed write by returning false, which this turns into a dialog.
        if (m_dsd.toXmlFile(new File(xmlFile)) == false) {
            displayMessage("Error", "File could not be saved");
            return;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // loadHex() from a hexFile
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("UseOfObsoleteCollectionType")
    public void loadHex() {
        if (m_dsd == null) {
            return;
        }
        HexFileChooser hexChooser = new HexFileChooser();
        String filename = hexChooser.getOpenFile();
        // As in loadXml, no chosen file becomes an error dialog, and any exception from fromHex is
        // shown with its message.
        if (filename == null) {
            displayMessage("Error", "No HEX file selected!");
        } else {
            File file = new File(filename);
            try {
                m_dsd.fromHex(file);
            } catch (Exception e) {
                displayMessage("Exception", e.getMessage());
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // saveHex() selected characteristic and parameter values of the DSD to an hexFile
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    public void saveHex() {
        if (validate() == false) {
            return;
        }
        if (m_dsd.isEmpty() == true) {
            displayMessage("Error", "Nothing to save");
            return;
        }
        HexFileChooser hexChooser = new HexFileChooser();
        String hexFile = hexChooser.getSaveFile();
        // Same order as saveXml: validate, reject an empty DSD, choose a file; a cancelled chooser
        // writes nothing and shows nothing.
        if (hexFile != null) {
            if (m_dsd.toHexFile(new File(hexFile)) == false) {
                displayMessage("Error", "File could not be saved");
                return;
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // displayXmlUi(paramArea, helpLabel) Display the current DSD as a UI 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings({"UseValueOf", "UseOfObsoleteCollectionType"})
    public void displayXmlUi(Container paramArea, JLabel helpLabel) {

        // Clears the previous widgets so repeated calls replace the form instead of appending to
        // it.
        paramArea.removeAll();
        m_contentPane = paramArea;
        // Characteristic and parameter values
        m_contentPane.setLayout(new GridBagLayout());
        // c is reused for every prompt and widget pair: each row starts at gridwidth 1 with EAST
        // anchor for the prompt, then switches to REMAINDER and WEST so the widget the constructor
        // adds ends the row.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipady = 0;
        c.weighty = 1.0; // Make this row as tall as it needs to be
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(5, 10, 0, 0); // top padding
        c.gridwidth = 1; // no on-row wrapping
        
        // cGroup always ends the row, so each characteristic heading occupies a full row of its
        // own.
        GridBagConstraints cGroup = new GridBagConstraints();
        cGroup.fill = GridBagConstraints.HORIZONTAL;
        cGroup.ipady = 0;
        cGroup.weighty = 1.0; // Make this row as tall as it needs to be
        cGroup.anchor = GridBagConstraints.EAST;
        cGroup.insets = new Insets(5, 10, 0, 0); // top padding
        cGroup.gridwidth = GridBagConstraints.REMAINDER; //end row
        
        // Derives a bold variant of the container's font, used only for characteristic headings.
        Font font = m_contentPane.getFont();
        @SuppressWarnings("unchecked")
        Map<TextAttribute,Object> attributes = (Map<TextAttribute,Object>) font.getAttributes();
        attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        Font groupFont = font.deriveFont(attributes);
         
        
        m_uis = new ArrayList<UiElement>();
        // A DSD with no parm at index 0 shows a placeholder text; with m_dsd null the else branch
        // runs but adds nothing, leaving the area empty.
        if (m_dsd != null && m_dsd.getParm(0) == null) {
            m_contentPane.add(new JTextArea("\nNo UI to present\n"));
        } else {
            // Groups the parameters at the display level.
            // Adds below time for each parameter in a characteristic by iterating through each parameter in a characteristic 
            // Gets the description of that characteristic if a parm in the characteristic has "presentif" value true
            // and displays it's description followed by the parameter grouped inside the description
            
            Map<DsdCharacteristic,JLabel> char2DescMap = new HashMap<DsdCharacteristic,JLabel>();
            // Counts, per characteristic, the parms that will actually get a widget (presentif
            // true and a non-null prompt); for example, three parms of which two qualify give 2,
            // and a count of 0 means no heading.
            Map<DsdCharacteristic,Integer> charPresentMap = new HashMap<DsdCharacteristic,Integer>();
            if (m_dsd != null) {
                DsdParm parm;
                for(int i=0; (parm = m_dsd.getParm(i))!=null; i++) {
                    DsdCharacteristic parmCh = parm.getCharacteristic();
                    boolean presentif = parm.getPresentIf();
                    String promptvalue = parm.getPromptText();
                    
                    // Store the characteristic and no of time to print description for that characterstic 
                    // in a Map charPresentMap, so each the description for particular characterstic is not repeated 
                    
                    Integer n = charPresentMap.get(parmCh);
                    if (null == n) {
                        charPresentMap.put(parmCh, new Integer(presentif && null != promptvalue ? 1 : 0));
                    }
                    else {
                        charPresentMap.put(parmCh, new Integer(n + (presentif && null != promptvalue ? 1 : 0)));
                    }
                }
                
                // For each DSD parameter
                for (int i=0;(parm=m_dsd.getParm(i))!=null;i++) {
                    // Reset for every parm, because the previous widget row left gridwidth at
                    // REMAINDER and anchor at WEST.
                    c.gridwidth = 1;
                    c.anchor = GridBagConstraints.EAST;
                    // Get the characteristic of the parm
                    DsdCharacteristic parmCh = parm.getCharacteristic();
                    //  If there is no description for the above "characteristic"(adds only once)
                    // Get it's "description" to desc variable 
                    JLabel lbl = char2DescMap.get(parmCh);
                    // The first loop put every parm's characteristic into charPresentMap, so get
                    // never returns null here; since char2DescMap remembers headings, a
                    // characteristic whose parms are not consecutive gets its heading only before
                    // the first of them.
                    if(null == lbl && charPresentMap.get(parmCh) > 0) {
                        JPanel panel = new JPanel(new BorderLayout());
                        // Display the description for each characterstic as a separate display tag/comment
                        lbl = new JLabel(parmCh.getDesc());
                        lbl.setForeground(Color.WHITE);
                        lbl.setBackground(Color.DARK_GRAY);
                        lbl.setFont(groupFont);
                        panel.add(lbl, BorderLayout.WEST);
                        panel.setBackground(Color.DARK_GRAY);
                        char2DescMap.put(parmCh, lbl);
                        m_contentPane.add(panel, cGroup);
                    }
                    // Display all the parameters with the particular corresponding characteristic, grouped inside the above description
                    boolean presentif = parm.getPresentIf();
                    // If the parameter is not dependent on some other parameter value
                    if (presentif) {
                        // Parms lacking presentif or a prompt get no row and no entry in m_uis, so
                        // validate never checks them.
                        String promptvalue = parm.getPromptText();
                        // If the parameter has a prompt
                        if (promptvalue != null)  {
                            JLabel label = new JLabel(promptvalue);
                            label.setHorizontalAlignment(SwingConstants.RIGHT);
                            m_contentPane.add(label,c);
                            c.gridwidth = GridBagConstraints.REMAINDER; //end row
                            c.anchor = GridBagConstraints.WEST;
                            // The parm's default value is set on every display, before its widget
                            // is created.
                            parm.setDefaultValue();
                            DsdList list = parm.getList();
                            DsdFile file = parm.getFile();
                            DsdUri uri = parm.getUri();
                            DsdIdent ident = parm.getIdent();
                            DsdButton btn = parm.getButton();
                            // Widget priority is list, then file, then uri, then an ident of type
                            // "name", then button, otherwise a text field; a parm carrying several
                            // of these gets only the first that matches.
                            if (list != null) {
                                String hint = list.getHint();
                                // A list without a hint becomes a plain drop-down; hints are
                                // matched by substring in the order combobox, radiobuttons,
                                // checkbox, so a hint containing both "combobox" and "checkbox"
                                // yields a combo box.
                                if (hint == null) {
                                    hint = "dropdown";
                                }
                                if (hint.contains("combobox")) {
                                    m_uis.add(new UiComboBox(parm, this, m_contentPane, helpLabel, c));
                                }
                                else if (hint.contains("radiobuttons")) {
                                    m_uis.add(new UiRadioButtons(parm, this, m_contentPane, helpLabel, c));
                                }
                                else if (hint.contains("checkbox")) {
                                    UiCheckBox uic = new UiCheckBox(parm, this, m_contentPane, helpLabel, c);
                                    m_uis.add(uic);
                                }
                                else {
                                    m_uis.add(new UiDropDown(parm, this, m_contentPane, helpLabel, c));
                                }
                            }
                            else if (file != null) {
                                m_uis.add(new UiFileChooser(parm, this, m_contentPane, helpLabel, c));
                            }
                            else if (uri != null) {
                                m_uis.add(new UiUriChooser(parm, this, m_contentPane, helpLabel, c));
                            }
                            else if (ident != null && ident.getType().equalsIgnoreCase("name")) {
                                m_uis.add(new UiIdentChooser(parm, this, m_contentPane, helpLabel, c));
                            }
                            else if (btn != null) {
                                // The button widget is the only one that also receives m_frame.
                                m_uis.add(new UiButton(parm, this, m_contentPane, helpLabel, m_frame, c));
                            }
                            else {
                                m_uis.add(new UiTextField(parm, this, m_contentPane, helpLabel, c));
                            }
                        }
                    }
                }
            }
        }
        // Needed after removeAll and add on a container that may already be showing, so Swing lays
        // it out again and redraws it.
        paramArea.revalidate();
        paramArea.repaint();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // displayMessage(title, message) 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    public void displayMessage(String title, String message) {
        // Every message uses the error icon, whatever the title; the null parent shows the dialog
        // without an owning window.
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // chooseDsd() 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    public boolean chooseDsd() {
        DsdFileChooser dsdChooser = new DsdFileChooser();
        // Overwritten even when nothing is chosen, so a cancelled chooser leaves m_dsdFile null
        // and the method returns false.
        m_dsdFile = dsdChooser.getOpenFile();
        return m_dsdFile != null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // loadDsd() 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    public void loadDsd() {
        loadDsd(m_dsdFile);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // loadDsd(String dsdPath) 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    public void loadDsd(String dsdPath) {
        // Stored before the null check, so a null argument clears m_dsdFile while m_dsd keeps its
        // previous value.
        m_dsdFile = dsdPath;
        if (m_dsdFile == null) {
            return;
        }
        try {
            // If openDsd throws, the assignment never happens and the previously loaded m_dsd
            // stays in place.
            m_dsd = Dsd.openDsd(m_dsdFile);
        } catch (DsdDocLoadException e) {
            this.displayMessage("Error", e.getMessage());
            return;
        }
        // Unlike an exception, a null result replaces m_dsd with null, closes the frame if there
        // is one, and then reports the failure.
        if (m_dsd == null) {
            if (m_frame != null) {
                quit();
            }
            this.displayMessage("Error Message", "DSD file open returned null");
            return;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // main() 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    private void main() {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //
    // start() 
    //
    ////////////////////////////////////////////////////////////////////////////////////////////
    public void start() {
        // Runs main on the Swing event-dispatch thread instead of the caller's thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                main();
            }
        });
    }
}
