/*
 * Drives the plug-in's action through the host menu and checks what the user sees. About shows the
 * EMDK name and the core and plug-in versions. The Profile Manager lists the profiles read from
 * the project's config file, or opens empty when there is no file. With empty install values, a
 * failure message appears at once. The last test overwrites two static fields of the action class
 * and restores them in finally, so later tests still see the install values.
 */
package com.symbol.emdk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symbol.emdk.wizard.core.ProfileManager;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/** The action as the IDE calls it: About, opening the Profile Manager, and a missing EMDK. */
public class PluginJobsTest extends JobTest {

    @Test
    public void aboutShowsTheEmdkAndBothVersions() throws Exception {
        menu("About");
        JDialog about = message("EMDK Wizard Core v6.8.1");
        String text = find(about, JOptionPane.class, p -> true).getMessage().toString();
        // The EMDK name must be the first line, ended by CRLF, so this check pins both the name
        // and the line break.
        assertTrue(text, text.startsWith("EMDK for Android 7.1 (stand-in)\r\n"));
        assertTrue(text, text.contains("EMDK Wizard Plugin v6.8.1"));
    }

    @Test
    public void profileManagerListsTheProfilesOfTheProject() throws Exception {
        // The second profile is KIOSK with its name and its MX version changed. Labels read "name
        // (MX version)" in file order, so 7.0 becomes "Scanner (MX 7.1)".
        writeConfig(KIOSK, KIOSK.replace("Kiosk", "Scanner").replace("\"7.0\"", "\"7.1\""));
        assertEquals(Arrays.asList("Kiosk (MX 7.0)", "Scanner (MX 7.1)"), labels(profileManager()));
    }

    @Test
    public void withoutAConfigFileTheManagerOpensEmptyAndTheFirstSaveCreatesIt() throws Exception {
        ProfileManager pm = profileManager();
        assertEquals(Collections.emptyList(), labels(pm));
        // Opening the manager alone must not create the config file.
        assertFalse(config().exists());

        press(pm, "Create");
        JDialog create = (JDialog) dialog("Create a new Profile");
        javax.swing.JTextField name = find(create, javax.swing.JTextField.class, f -> true);
        run(() -> name.setText("First"));
        press(create, "Create");
        // The editor appears only after the first save, so the file can be read once it shows.
        await(com.symbol.emdk.wizard.core.ProfileEditor.class, w -> true);
        assertEquals("First", xpath("/wap-provisioningdoc/characteristic[@type='Profile']/parm[@name='ProfileName']/@value"));
        assertEquals("6.8.1", xpath("//parm[@name='created_wizard_version']/@value"));
    }

    @Test
    public void withoutTheInstallValuesTheActionReportsTheFailureWithoutWaiting() throws Exception {
        // The current values are kept so the finally block can put them back for the other tests.
        String root = EMDKWizardActionClass.ROOT_FOLDER;
        String name = EMDKWizardActionClass.DISPLAY_NAME;
        try {
            EMDKWizardActionClass.ROOT_FOLDER = "";
            EMDKWizardActionClass.DISPLAY_NAME = "";
            long start = System.currentTimeMillis();
            menu("Profile Manager");
            message("The EMDK Wizard failed to load");
            // The failure message must appear within five seconds of choosing the menu item.
            assertTrue(System.currentTimeMillis() - start < 5000);
        } finally {
            EMDKWizardActionClass.ROOT_FOLDER = root;
            EMDKWizardActionClass.DISPLAY_NAME = name;
        }
    }
}
