package com.symbol.emdk.profile;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.impl.IdeFrameImpl;
import com.sun.jna.Platform;
import com.symbol.emdk.wizard.core.ConfigurationHandler;
import com.symbol.emdk.wizard.core.ProfileManager;
import com.symbol.emdk.wizard.core.util.WindowsReqistry;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * The menu text picks the action. This object is also the handler ProfileManager uses to load and
 * save the profile XML.
 */
public class EMDKWizardActionClass extends AnAction implements ConfigurationHandler {
    private final String DIALOG_TITLE = "EMDK Profile Manager";
    private final String COPYRIGHT = "© 2014 - 2018 Zebra Technologies Corp. All rights reserved.";
    private final String ABOUT_TEXT = "%s\r\nEMDK Wizard Core v%s\r\nEMDK Wizard Plugin v%s\r\n\r\n" + COPYRIGHT;
    private final String PLUGIN_ID = "com.symbol.emdk.wizard";

    private final String REG_DELAY_MESSAGE = "The EMDK Wizard failed to load";
    private final String CONFIG_LOAD_ERROR = "Failed to load the EMDK configurations";
    private final String CONFIG_SAVE_ERROR = "Failed to save the EMDK configurations";
    private final String EMDK_VERSION_READ_ERROR = "Failed to load the installed EMDK version";
    private final String EMDK_WIZARD_ERROR = "An error occurred within the EMDK wizard";

    private static final String PROFILE_XML_FOLDER = "/app/src/main/assets";
    private static final String PROFILE_XML_FILE_PATH = PROFILE_XML_FOLDER + "/EMDKConfig.xml";
    private final String EMDK_CONFIG_TEXT_LOCATION = "/Symbol EMDK for Android/EMDKConfig.txt";

    private static final String VER_KEY = "\"HKLM\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\EMDK for Android\"";
    private static final String REG_UNINSTALL_STRING = "UninstallString";
    private static final String REG_DISPLAY_NAME = "DisplayName";
    private static final String REG_VER_MAJOR = "VersionMajor";
    private static final String REG_VER_MINOR = "VersionMinor";

    /**
     * Static so every instance shares one install lookup. An empty string means not read yet.
     * Volatile, as the registry thread writes them while actionPerformed waits for them.
     */
    public static volatile String DISPLAY_NAME = "";
    public static volatile String ROOT_FOLDER = "";
    public static volatile String VER_MAJOR = "";
    public static volatile String VER_MINOR = "";

    String currentProjectPath = "";

    Project project = null;
    /** The registry reader, or null when no registry read was started. */
    Thread regThread = null;
    /**
     * On Windows the registry thread runs only when the config text file is absent. So the
     * registry and the file never both fill these fields.
     */
    public EMDKWizardActionClass() {
        super("EMDK Profile Manager");

        try {
            String publicDirPath = "";
            if (Platform.isWindows()) {//windows
                publicDirPath = System.getenv("PUBLIC");

                //check if we alread have the emdk install config written out
                if (!new File(publicDirPath + EMDK_CONFIG_TEXT_LOCATION).exists()) {
                    //if no install info read registry
                    regThread = new Thread(new Runnable() {
                        // Each null read becomes "", so a missing registry value keeps the field
                        // empty, and the wait loop ends with this thread. An exception leaves any
                        // later fields unread.
                        public void run() {
                            try {
                                //read from the uninstall key if possible
                                DISPLAY_NAME = WindowsReqistry.readString(VER_KEY, REG_DISPLAY_NAME, "32");
                                DISPLAY_NAME = (DISPLAY_NAME == null) ? "" : DISPLAY_NAME;

                                ROOT_FOLDER = WindowsReqistry.readString(VER_KEY, REG_UNINSTALL_STRING, "32");
                                //get the parent folder of the uninstall string folder
                                ROOT_FOLDER = (ROOT_FOLDER == null) ? "" : new File(ROOT_FOLDER).getParent().replaceAll("\"", "");

                                VER_MAJOR = WindowsReqistry.readDWord(VER_KEY, REG_VER_MAJOR, "32");
                                VER_MAJOR = (VER_MAJOR == null) ? "" : VER_MAJOR;

                                VER_MINOR = WindowsReqistry.readDWord(VER_KEY, REG_VER_MINOR, "32");
                                VER_MINOR = (VER_MINOR == null) ? "" : VER_MINOR;

                            } catch (Exception e) {
                                System.out.println(e);
                            }
                        }
                    });

                    // The thread is not joined, so the constructor returns before these values
                    // exist. actionPerformed polls for them instead.
                    regThread.start();
                }

            } else { //linux or mac
                publicDirPath = "/Users/Shared";
            }

            //read the install info from the public config file if it exists
            if (new File(publicDirPath + EMDK_CONFIG_TEXT_LOCATION).exists()) {
                FileInputStream fstream = new FileInputStream(publicDirPath + EMDK_CONFIG_TEXT_LOCATION);
                try (BufferedReader br = new BufferedReader(new InputStreamReader(fstream))) {
                    String strLine;
                    while ((strLine = br.readLine()) != null) {
                        if (strLine.contains("#major")) {
                            // Takes the text between the first and last double quote, e.g. `#major
                            // "7"` gives 7. A matching line without two quotes throws, which ends
                            // reading, closes the file and leaves later keys unset.
                            VER_MAJOR = strLine.substring(strLine.indexOf("\"") + 1, strLine.lastIndexOf("\""));
                        }else if (strLine.contains("#minor")) {
                            VER_MINOR = strLine.substring(strLine.indexOf("\"") + 1, strLine.lastIndexOf("\""));
                        }else if (strLine.contains("#display_name")) {
                            DISPLAY_NAME = strLine.substring(strLine.indexOf("\"") + 1, strLine.lastIndexOf("\""));
                        }else  if (strLine.contains("#install_folder")) {
                            ROOT_FOLDER = strLine.substring(strLine.indexOf("\"") + 1, strLine.lastIndexOf("\""));
                        }
                    }
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void actionPerformed(AnActionEvent e) {
        //give the emdk root location 10 seconds to load, if not found error as we can't read install location

        project = e.getData(PlatformDataKeys.PROJECT);

        try {
            // A null project throws here and lands in the error dialog below.
            currentProjectPath = project.getBasePath();

            // Baseline for the 10 second limit. At 20 ms per sleep, that is about 500 checks.
            long startTime = System.currentTimeMillis();

            //wait until the install values have been read, while the registry thread still reads them
            while (regThread != null && regThread.isAlive() && (ROOT_FOLDER.equalsIgnoreCase("") || DISPLAY_NAME.equalsIgnoreCase("")
                || VER_MAJOR.equalsIgnoreCase("") || VER_MINOR.equalsIgnoreCase(""))) {

                Thread.sleep(20);

                // The loop can end with values still empty, so the branches below check them
                // again.
                if (System.currentTimeMillis() - startTime > 10 * 1000) {
                    break;
                }
            }

            //open the profile manager only if the install location and version were found
            if (e.getPresentation().getText().equalsIgnoreCase("profile manager") && !ROOT_FOLDER.equalsIgnoreCase("")
                && !VER_MAJOR.equalsIgnoreCase("") && !VER_MINOR.equalsIgnoreCase("")) {

                //load xml document
                Document profiles = loadProfileXML();

                //get version
                String versionDir = "v" + VER_MAJOR + "." + VER_MINOR;

                Frame[] frames = Frame.getFrames();

                Frame parentFrame = null;

                // Matches the exact class only, not subclasses. If no frame matches, the dialog
                // gets a null parent.
                for (int i = 0; i < frames.length; i++) {
                    if (frames[i].getClass() == IdeFrameImpl.class) {
                        parentFrame = frames[i];
                        break;
                    }
                }

                // The SDK folder is ROOT_FOLDER/vMAJOR.MINOR, e.g. major 7 and minor 1 give
                // ROOT_FOLDER/v7.1. profiles is null when the project has no EMDKConfig.xml yet.
                ProfileManager pm = new ProfileManager(parentFrame, this, profiles, ROOT_FOLDER + "/" + versionDir);
                pm.setVisible(true);
            } else if (e.getPresentation().getText().equalsIgnoreCase("about")) {
                // Overwrites the shared field with the error text. Later About dialogs reuse it,
                // and the wait loop no longer waits on the name.
                DISPLAY_NAME = DISPLAY_NAME.equalsIgnoreCase("") ? EMDK_VERSION_READ_ERROR : DISPLAY_NAME;

                String wizardPluginVersion = PluginManager.getPlugin(PluginId.getId(PLUGIN_ID)).getVersion();
                String wizardCoreVersion = ProfileManager.getVersion();

                Messages.showMessageDialog(project, String.format(ABOUT_TEXT, DISPLAY_NAME, wizardCoreVersion, wizardPluginVersion), DIALOG_TITLE, Messages.getInformationIcon());
            } else {
                // Reached when the menu text is neither choice, or when Profile Manager still
                // lacks the install values after the timeout.
                Messages.showMessageDialog(project, REG_DELAY_MESSAGE, "Loading Failed", Messages.getErrorIcon());
            }

            // Refreshes synchronously and recursively so files written by the wizard show up in
            // the IDE.
            project.getBaseDir().refresh(false, true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Messages.showMessageDialog(project, EMDK_WIZARD_ERROR, "Error", Messages.getErrorIcon());
        }
    }

    /**
     * Returns null both when the file is missing and when parsing fails. It creates the assets
     * folder even though it only reads.
     */
    public Document loadProfileXML() {
        try {
            //make sure all project folder is create, if not found create
            File folder = new File(currentProjectPath + PROFILE_XML_FOLDER);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            //check if config already exists
            File configFile = new File(currentProjectPath + PROFILE_XML_FILE_PATH);

            if (!configFile.exists()) {
                return null;
            }

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            //do not resolve external entities
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            return documentBuilder.parse(configFile);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // project is null until actionPerformed runs. Then the error is only printed.
            if (project != null) {
                Messages.showMessageDialog(project, CONFIG_LOAD_ERROR, "Error", Messages.getErrorIcon());
            }
            return null;
        }
    }

    public void saveProfileXML(Document dom) {
        try {
            //make sure all folders are test exist, if not found create
            File folder = new File(currentProjectPath + PROFILE_XML_FOLDER);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            //check if config already exists
            File configFile = new File(currentProjectPath + PROFILE_XML_FILE_PATH);

            // The old file is deleted first, so if the transform then fails, no config file
            // remains.
            if (configFile.exists()) {
                configFile.delete();
            }

            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // INDENT alone does not set a width; this gives two spaces per level.
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StreamResult result = new StreamResult(configFile);
            t.transform(new DOMSource(dom), result);
        }
        catch (Exception ex) {
            if (project != null) {
                Messages.showMessageDialog(project, CONFIG_SAVE_ERROR, "Error", Messages.getErrorIcon());
            }
            ex.printStackTrace();
        }
    }
}
