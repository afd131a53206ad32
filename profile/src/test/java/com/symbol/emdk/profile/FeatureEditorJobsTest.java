/*
 * Exercises the profile editor end to end. Each test writes a config holding the KIOSK profile and
 * opens it through the Profile Manager's Edit button. It then drives the feature trees and parm
 * controls through the JobTest helpers, and checks both what the windows show and what
 * EMDKConfig.xml holds, read by XPath. Apply writes without closing. Finish writes and closes.
 * Cancel either closes at once or asks before discarding. The upgrade test adds a second profile
 * at 7.1 so that Kiosk has a newer target to move to.
 */
package com.symbol.emdk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symbol.emdk.wizard.core.ProfileEditor;
import com.symbol.emdk.wizard.core.ProfileManager;

import java.awt.Dialog;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/** The profile editor, opened from the Profile Manager on the stand-in install's DSDs. */
public class FeatureEditorJobsTest extends JobTest {

    /**
     * XPath to the Clock characteristic directly under the Profile characteristic; tests append a
     * parm or attribute step to it.
     */
    static final String CLOCK = "/wap-provisioningdoc/characteristic[@type='Profile']/characteristic[@type='Clock']";

    @Test
    public void editShowsTheAvailableAndSelectedFeaturesAndTheFirstFeaturesValues() throws Exception {
        writeConfig(KIOSK);
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        // The available tree lists the features offered for the profile. The selected tree lists
        // the profile's own characteristics in file order, with a name in brackets: the Wifi
        // characteristic's emdk_name parm "office" gives "Wi-Fi (office)".
        assertEquals(Arrays.asList("Clock", "Wi-Fi", "App Manager", "Data Capture", "Applications", "App Association"),
                features(editor, "Available"));
        assertEquals(Arrays.asList("Wi-Fi (office)", "Clock"), features(editor, "Selected"));
        // The first selected feature's controls show without any selection: Network name holds the
        // SSID parm and Name holds emdk_name.
        assertEquals("Office", onEdt(control(editor, "Network name:", JTextField.class)::getText));
        assertEquals("office", onEdt(control(editor, "Name:", JTextField.class)::getText));
    }

    @Test
    public void featuresAreAddedRemovedAndReorderedAndTheFileKeepsTheOrder() throws Exception {
        writeConfig(KIOSK);
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        // Adding Wi-Fi, already in the profile, leaves the selected list as it was, while App
        // Manager is taken twice, as the next assertion shows.
        add(editor, "Wi-Fi");
        add(editor, "App Manager");
        add(editor, "App Manager");
        assertEquals(Arrays.asList("Wi-Fi (office)", "Clock", "App Manager", "App Manager"), features(editor, "Selected"));

        // "<" removes a feature only after the Remove a feature dialog is confirmed; one App
        // Manager entry goes.
        press(editor, "<");
        press(dialog("Remove a feature"), "Remove");
        select(editor, "Selected", "Clock");
        press(editor, "Move up");
        assertEquals(Arrays.asList("Clock", "Wi-Fi (office)", "App Manager"), features(editor, "Selected"));
        // Clock starts first: one move down puts it back after Wi-Fi, and the second moves it past
        // App Manager to last.
        press(editor, "Move down");
        press(editor, "Move down");
        assertEquals(Arrays.asList("Wi-Fi (office)", "App Manager", "Clock"), features(editor, "Selected"));

        // Apply writes the Profile characteristic's children in the selected tree's order, checked
        // by joining the type of the first three children.
        press(editor, "Apply");
        assertEquals("Wifi AppManager Clock", xpath("concat(//characteristic[@type='Profile']/characteristic[1]/@type, ' ',"
                + " //characteristic[@type='Profile']/characteristic[2]/@type, ' ', //characteristic[@type='Profile']/characteristic[3]/@type)"));
    }

    @Test
    public void applySavesTheFeatureFinishClosesAndReopeningShowsTheValues() throws Exception {
        writeConfig(KIOSK);
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        select(editor, "Selected", "Clock");
        type(control(editor, "Time server:", JTextField.class), "time.example");
        press(editor, "Apply");
        // The typed server reaches the Server parm, the feature keeps version 1.0 and no emdk_id
        // text is written anywhere in the file.
        assertEquals("time.example", xpath(CLOCK + "/parm[@name='Server']/@value"));
        assertEquals("1.0", xpath(CLOCK + "/@version"));
        assertFalse(configText().contains("emdk_id"));

        press(editor, "Finish");
        gone(editor);
        editor = edit("Kiosk (MX 7.0)");
        select(editor, "Selected", "Clock");
        assertEquals("time.example", onEdt(control(editor, "Time server:", JTextField.class)::getText));

        // After an edit, Cancel asks through Discard changes, and discarding leaves the file
        // exactly as last saved.
        String saved = configText();
        type(control(editor, "Time server:", JTextField.class), "other.example");
        press(editor, "Cancel");
        press(dialog("Discard changes"), "Discard");
        gone(editor);
        assertEquals(saved, configText());
    }

    @Test
    public void cancelOnAnUntouchedProfileThatTheWizardSavedClosesWithoutAsking() throws Exception {
        writeConfig(KIOSK);
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        // Finish first so the file holds what the editor itself writes; an untouched reopen then
        // closes on Cancel with no dialog and leaves the file as it was.
        press(editor, "Finish");
        gone(editor);
        String saved = configText();
        editor = edit("Kiosk (MX 7.0)");
        press(editor, "Cancel");
        gone(editor);
        assertEquals(saved, configText());
    }

    @Test
    public void aParmWithPresentifShowsAsTheValueItDependsOnChanges() throws Exception {
        writeConfig(KIOSK);
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        select(editor, "Selected", "Clock");
        // With KIOSK's Mode of 2 the Time server prompt shows and the date is hidden; choosing
        // Manually swaps them, so the shown prompts follow the Mode value.
        assertTrue(shows(editor, "Time server:"));
        assertFalse(shows(editor, "Date (yyyy-MM-dd):"));
        @SuppressWarnings("unchecked")
        JComboBox<String> mode = control(editor, "Set the time:", JComboBox.class);
        run(() -> mode.setSelectedItem("Manually"));
        assertFalse(shows(editor, "Time server:"));
        assertTrue(shows(editor, "Date (yyyy-MM-dd):"));
    }

    @Test
    public void aValueOutOfItsRangeShowsAValidationErrorAndNothingIsSaved() throws Exception {
        writeConfig(KIOSK);
        String before = configText();
        ProfileEditor editor = edit("Kiosk (MX 7.0)");
        select(editor, "Selected", "Clock");
        // KIOSK's Interval is 15; 61 is rejected on Apply with an invalid-value message, and the
        // file keeps its text from before the editor opened.
        type(control(editor, "Sync interval (minutes):", JTextField.class), "61");
        press(editor, "Apply");
        press(message("Value provided is invalid"), "OK");
        assertEquals(before, configText());
    }

    @Test
    public void upgradeMarksTheChangedFeaturesAndSavesOnlyOnceEachIsSaved() throws Exception {
        // Second profile is a copy named Latest whose TargetSystemVersion becomes 7.1; the quoted
        // "7.0" matches only that value attribute, not the features' version="1.0".
        writeConfig(KIOSK, KIOSK.replace("Kiosk", "Latest").replace("\"7.0\"", "\"7.1\""));
        ProfileManager pm = profileManager();
        onProfile(pm, "Kiosk (MX 7.0)", "Upgrade");
        press(dialog("Upgrade a Profile"), "Upgrade");
        press(message("Please review the affected features"), "OK");
        ProfileEditor editor = await(ProfileEditor.class, w -> true);
        // After the upgrade the Clock entry is wrapped in red HTML to mark it as changed; Wi-Fi is
        // not marked.
        assertEquals(Arrays.asList("Wi-Fi (office)", "<html><div style=\"color: red;\">Clock</div></html>"), features(editor, "Selected"));

        press(editor, "Apply");
        // Apply while a marked feature is unsaved shows the review message again and leaves
        // TargetSystemVersion at 7.0.
        press(message("Please review the affected features"), "OK");
        assertEquals("7.0", xpath("//characteristic[parm/@value='Kiosk']/parm[@name='TargetSystemVersion']/@value"));

        // The marked entry is selected by its HTML prefix; Finish then writes 7.1, Clock version
        // 2.0, and the manager relabels Kiosk.
        select(editor, "Selected", "<html><div");
        press(editor, "Finish");
        gone(editor);
        assertEquals("7.1", xpath("//characteristic[parm/@value='Kiosk']/parm[@name='TargetSystemVersion']/@value"));
        assertEquals("2.0", xpath("//characteristic[parm/@value='Kiosk']/characteristic[@type='Clock']/@version"));
        assertEquals(Arrays.asList("Kiosk (MX 7.1)", "Latest (MX 7.1)"), labels(pm));

        // Latest is already at 7.1, so Upgrade only reports that; message fails the test if that
        // dialog never shows.
        onProfile(pm, "Latest (MX 7.1)", "Upgrade");
        message("Profile already in the latest version");
    }
}
