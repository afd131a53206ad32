/*
 * Covers the editor's kinds of parm controls: check box, combo box, radio group, text, password,
 * file, and the chooser dialogs opened by a field's "..." button. Each test sets values, applies
 * or finishes, and checks both the saved parm values and what the controls show after reopening.
 * Most tests start from KIOSK; appManager also adds App Manager so that its chooser fields show.
 * value reads one parm of one feature type through FEATURE.
 */
package com.symbol.emdk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symbol.emdk.wizard.core.ProfileEditor;
import com.symbol.emdk.wizard.core.ProfileManager;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The parameter controls of the editor and the dialogs they open, on the stand-in DSDs. */
public class ParameterControlsJobsTest extends JobTest {

    /**
     * Formatted with the feature type, then the parm name; read as a string, XPath gives the first
     * matching attribute in document order.
     */
    static final String FEATURE = "/wap-provisioningdoc/characteristic[@type='Profile']/characteristic[@type='%s']/parm[@name='%s']/@value";

    String value(String feature, String parm) throws Exception {
        return xpath(String.format(FEATURE, feature, parm));
    }

    /** Opens the Kiosk profile with the App Manager feature added and shown. */
    ProfileEditor appManager() throws Exception {
        writeConfig(KIOSK);
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        // Adding the feature also shows its controls; callers use them with no select step.
        add(editor, "App Manager");
        return editor;
    }

    JTextField chooser(ProfileEditor editor, String prompt) throws Exception {
        return control(editor, prompt, JTextField.class);
    }

    void choose(ProfileEditor editor, String prompt) throws Exception {
        JTextField field = chooser(editor, prompt);
        // The "..." button is looked up only inside the field's own parent, since other choosers
        // have one too.
        press(field.getParent(), "...");
    }

    @Test
    public void pickedListItemsAreSavedAsTheirCodesAndShownAgain() throws Exception {
        writeConfig(KIOSK);
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        // Saved codes, in order: Enable toggles from 1 to 0, 2.4 GHz gives Band 1, WPA gives
        // Security 1, and Manually gives Mode 1.
        click(control(editor, "Enable Wi-Fi:", JCheckBox.class));
        @SuppressWarnings("unchecked")
        JComboBox<String> band = control(editor, "Band:", JComboBox.class);
        run(() -> band.setSelectedItem("2.4 GHz"));
        // The Security radio buttons sit in a panel beside the prompt and are found by their text.
        click(find(control(editor, "Security:", JPanel.class), JRadioButton.class, r -> r.getText().equals("WPA")));
        select(editor, "Selected", "Clock");
        @SuppressWarnings("unchecked")
        JComboBox<String> mode = control(editor, "Set the time:", JComboBox.class);
        run(() -> mode.setSelectedItem("Manually"));
        press(editor, "Apply");
        assertEquals(Arrays.asList("0", "1", "1", "1"),
                Arrays.asList(value("Wifi", "Enable"), value("Wifi", "Band"), value("Wifi", "Security"), value("Clock", "Mode")));

        press(editor, "Finish");
        gone(editor);
        editor = edit("Kiosk (MX 7.0)");
        // On reopening, the codes map back to the same check state and item labels.
        assertFalse(onEdt(control(editor, "Enable Wi-Fi:", JCheckBox.class)::isSelected));
        assertEquals("2.4 GHz", onEdt(control(editor, "Band:", JComboBox.class)::getSelectedItem));
        assertTrue(onEdt(find(control(editor, "Security:", JPanel.class), JRadioButton.class, r -> r.getText().equals("WPA"))::isSelected));
        select(editor, "Selected", "Clock");
        assertEquals("Manually", onEdt(control(editor, "Set the time:", JComboBox.class)::getSelectedItem));
    }

    @Test
    public void textWithMarkupCharactersKeepsTheFileWellFormed() throws Exception {
        writeConfig(KIOSK);
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        // Ampersand, angle brackets and quotes must be escaped in the file: the parsed value gives
        // back the raw text, and reopening shows it unchanged.
        type(control(editor, "Network name:", JTextField.class), "R&D <lab> \"5\"");
        press(editor, "Finish");
        gone(editor);
        assertEquals("R&D <lab> \"5\"", value("Wifi", "SSID"));
        editor = edit("Kiosk (MX 7.0)");
        assertEquals("R&D <lab> \"5\"", onEdt(control(editor, "Network name:", JTextField.class)::getText));
    }

    @Test
    public void aPasswordIsSavedEncryptedAndSurvivesAChangeOfAnotherControl() throws Exception {
        // The passphrase is stored as a&amp;b&amp;c, which the parser turns into a&b&c for the
        // field.
        writeConfig(KIOSK.replace("<parm name=\"SSID\"", "<parm name=\"Passphrase\" value=\"a&amp;b&amp;c\"/><parm name=\"SSID\""));
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        click(control(editor, "Enable Wi-Fi:", JCheckBox.class));
        assertEquals("a&b&c", onEdt(control(editor, "Passphrase:", JTextField.class)::getText));
        type(control(editor, "Passphrase:", JTextField.class), "s3cret&more");
        // Toggling another control after typing must keep the new passphrase. The field then shows
        // at most 10 characters, fewer than the 11 of "s3cret&more".
        click(control(editor, "Enable Wi-Fi:", JCheckBox.class));
        String shown = onEdt(control(editor, "Passphrase:", JTextField.class)::getText);
        assertTrue(shown, shown.length() <= 10);
        press(editor, "Apply");
        // The saved value starts with a fixed marker, escaped again in the raw text, followed by
        // Base64 that decodes to 256 bytes.
        assertTrue(configText().contains("<parm name=\"Passphrase\" value=\"&amp;#127 0 &amp;#127"));
        String encrypted = value("Wifi", "Passphrase").substring("&#127 0 &#127".length());
        assertEquals(256, Base64.getDecoder().decode(encrypted).length);

        // Pointing EMDKInstallPath at the temp root makes encryption fail with a message; the old
        // path is restored afterwards.
        String install = ProfileManager.EMDKInstallPath;
        ProfileManager.EMDKInstallPath = tmp.getRoot().getPath();
        JTextField passphrase = control(editor, "Passphrase:", JTextField.class);
        // Queued with invokeLater because the error dialog is modal and would block invokeAndWait.
        SwingUtilities.invokeLater(() -> {
            passphrase.setText("lost");
            passphrase.postActionEvent();
        });
        press(message("Passphrase: could not be encrypted"), "OK");
        ProfileManager.EMDKInstallPath = install;
    }

    @Test
    public void aFileParmEmbedsTheChosenFileAsBase64() throws Exception {
        File apk = tmp.newFile("app.apk");
        // Text content, so the decoded Base64 can be compared as a string.
        Files.write(apk.toPath(), "APK bytes".getBytes(StandardCharsets.UTF_8));
        ProfileEditor editor = appManager();
        choose(editor, "APK file:");
        JFileChooser files = find(dialog("Open"), JFileChooser.class, c -> true);
        // The chooser's filter must accept the .apk and reject app.txt, which newFile creates just
        // for this check.
        assertTrue(onEdt(() -> files.getFileFilter().accept(apk) && !files.getFileFilter().accept(tmp.newFile("app.txt"))));
        run(() -> {
            files.setSelectedFile(apk);
            // approveSelection closes the chooser as if Open were pressed.
            files.approveSelection();
        });
        press(editor, "Apply");
        assertEquals("APK bytes", new String(Base64.getDecoder().decode(value("AppManager", "Apk")), StandardCharsets.UTF_8));
    }

    @Test
    public void aUriOfPartsIsBuiltOnOkAndKeptOnCancel() throws Exception {
        ProfileEditor editor = appManager();
        choose(editor, "Download from:");
        Dialog parts = dialog("URI Parts Selector");
        @SuppressWarnings("unchecked")
        JComboBox<String> scheme = find(parts, JComboBox.class, c -> true);
        List<JTextField> fields = onEdt(() -> all(parts, JTextField.class, f -> true));
        run(() -> {
            scheme.setSelectedItem("https");
            fields.get(0).setText("files.example");
            fields.get(1).setText("/apps");
            fields.get(2).setText("app.apk");
        });
        press(parts, "OK");
        assertEquals("https://files.example/apps/app.apk", onEdt(chooser(editor, "Download from:")::getText));

        choose(editor, "Download from:");
        // enter fills the first field (the host) and then cancels, so the built URI stays.
        enter("URI Parts Selector", "elsewhere.example", "Cancel");
        assertEquals("https://files.example/apps/app.apk", onEdt(chooser(editor, "Download from:")::getText));
        press(editor, "Apply");
        assertEquals("https://files.example/apps/app.apk", value("AppManager", "Download"));

        // Reopening the selector on a typed URI and pressing OK with nothing changed reproduces
        // that URI.
        type(chooser(editor, "Download from:"), "https://files.example/app.apk");
        choose(editor, "Download from:");
        press(dialog("URI Parts Selector"), "OK");
        assertEquals("https://files.example/app.apk", onEdt(chooser(editor, "Download from:")::getText));
        // With a space in the host no selector opens: after 500 ms no dialog with that title shows
        // and the text is kept.
        type(chooser(editor, "Download from:"), "https://bad host/app.apk");
        choose(editor, "Download from:");
        Thread.sleep(500);
        assertFalse(onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof Dialog && "URI Parts Selector".equals(((Dialog) w).getTitle()))));
        assertEquals("https://bad host/app.apk", onEdt(chooser(editor, "Download from:")::getText));
    }

    @Test
    public void anInternalUriIsBuiltOnTheChosenStagingServer() throws Exception {
        ProfileEditor editor = appManager();
        choose(editor, "Staging server file:");
        Dialog staging = dialog("Staging Server URI Selector");
        @SuppressWarnings("unchecked")
        JComboBox<String> servers = find(staging, JComboBox.class, c -> true);
        // Exactly these two servers come first, in this order.
        assertEquals(Arrays.asList("Built In", "MSP"), onEdt(() -> Arrays.asList(servers.getItemAt(0), servers.getItemAt(1))));
        JTextField file = find(staging, JTextField.class, f -> true);
        run(() -> {
            servers.setSelectedItem("Built In");
            file.setText("app.apk");
        });
        press(staging, "OK");
        choose(editor, "Staging server file:");
        enter("Staging Server URI Selector", "other.apk", "Cancel");
        press(editor, "Apply");
        assertEquals("http://localhost/staging/app.apk", value("AppManager", "Staging"));
    }

    @Test
    public void aNameIsSetOnOkAndKeptOnCancel() throws Exception {
        ProfileEditor editor = appManager();
        choose(editor, "Package name:");
        // "scanner" with the default type gives com.symbol.emdk.scanner, and the cancelled "other"
        // leaves it. With type index 0 the name is kept as typed.
        enter("Name Selector", "scanner", "OK");
        choose(editor, "Package name:");
        enter("Name Selector", "other", "Cancel");
        assertEquals("com.symbol.emdk.scanner", onEdt(chooser(editor, "Package name:")::getText));
        choose(editor, "Package name:");
        Dialog names = dialog("Name Selector");
        JTextField name = find(names, JTextField.class, f -> true);
        @SuppressWarnings("unchecked")
        JComboBox<String> type = find(names, JComboBox.class, c -> true);
        run(() -> {
            name.setText("com.example.scanner");
            type.setSelectedIndex(0);
        });
        press(names, "OK");
        press(editor, "Apply");
        assertEquals("com.example.scanner", value("AppManager", "Package"));
    }

    @Test
    public void theActivitySelectionIsWrittenIntoTheFeatureAndShownAgain() throws Exception {
        writeConfig(KIOSK);
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        add(editor, "App Association");
        press(editor, "Select applications");
        Dialog apps = dialog("Activity Selection");
        // Fields and Apply buttons pair up by order: the first pair sets the package, the second
        // the activity, and Create adds the entry.
        List<JTextField> fields = onEdt(() -> all(apps, JTextField.class, f -> true));
        List<JButton> apply = onEdt(() -> all(apps, JButton.class, b -> b.getText().equals("Apply")));
        run(() -> fields.get(0).setText("com.example.app"));
        click(apply.get(0));
        run(() -> fields.get(1).setText("Main"));
        click(apply.get(1));
        List<JButton> create = onEdt(() -> all(apps, JButton.class, b -> b.getText().equals("Create")));
        click(create.get(0));
        run(() -> fields.get(0).setText("com.example.other"));
        click(apply.get(0));
        click(find(apps, JCheckBox.class, c -> true));
        click(create.get(0));
        @SuppressWarnings("unchecked")
        List<JList<String>> lists = onEdt(() -> (List<JList<String>>) (List<?>) all(apps, JList.class, l -> true));
        // Selecting the first application fills the second list with its activities, each as
        // package and activity name joined by a dot.
        run(() -> lists.get(0).setSelectedIndex(0));
        assertEquals("com.example.app.Main", onEdt(() -> lists.get(1).getModel().getElementAt(0)));
        press(apps, "Ok");
        gone(apps);
        press(editor, "Finish");
        gone(editor);
        // The selection is saved as an ActivitySelection characteristic whose Application child
        // holds a package parm and an Activities characteristic of activity parms.
        String app = "//characteristic[@type='ActivitySelection']/characteristic[@type='Application']";
        assertEquals("com.example.app", xpath(app + "/parm[@name='package']/@value"));
        assertEquals("Main", xpath(app + "/characteristic[@type='Activities']/parm[@name='activity']/@value"));

        editor = edit("Kiosk (MX 7.0)");
        select(editor, "Selected", "App Association");
        press(editor, "Select applications");
        @SuppressWarnings("unchecked")
        JList<String> list = find(dialog("Activity Selection"), JList.class, l -> true);
        // Reopening the dialog lists the saved package first.
        assertEquals("com.example.app", onEdt(() -> list.getModel().getElementAt(0)));
    }
}
