/*
 * Opens the Profile Manager on a config holding KIOSK, presses each of its buttons and works
 * through the confirmation dialog each one opens. After every step it checks both the listed
 * labels and the saved file, read by XPath. Create offers the MX versions, lists the new profile
 * first and opens the editor. Empty or taken names leave the file unchanged. Rename moves the Wifi
 * and Clock features, while copy duplicates them. Delete of the last profile disables the
 * per-profile buttons. The MX version help opens from Create and from Upgrade.
 */
package com.symbol.emdk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symbol.emdk.wizard.core.ProfileEditor;
import com.symbol.emdk.wizard.core.ProfileManager;
import com.symbol.emdk.wizard.core.dialogs.MXHelp;

import java.awt.Dialog;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.Test;

/** The Profile Manager's buttons, through its confirmation dialogs and the install's index.dsd. */
public class ProfileListJobsTest extends JobTest {

    /**
     * Counts the Wifi and Clock characteristics under the profile whose parm value is the given
     * name. KIOSK has both, so String.format(KIOSK_FEATURES, "Lobby") gives "2" after a rename to
     * Lobby, and "0" for a name no profile has.
     */
    static final String KIOSK_FEATURES = "count(//characteristic[parm/@value='%s']/characteristic[@type='Wifi' or @type='Clock'])";

    @Test
    public void createOffersTheMxVersionsAndSavesTheNewProfileFirst() throws Exception {
        writeConfig(KIOSK);
        ProfileManager pm = profileManager();
        press(pm, "Create");
        Dialog create = dialog("Create a new Profile");
        @SuppressWarnings("unchecked")
        JComboBox<String> versions = find(create, JComboBox.class, c -> true);
        // The combo's items are read through onEdt, and their order 7.0 then 7.1 is part of the
        // check.
        assertEquals(Arrays.asList("7.0", "7.1"), Arrays.asList(onEdt(() -> versions.getItemAt(0)), onEdt(() -> versions.getItemAt(1))));
        run(() -> versions.setSelectedItem("7.1"));
        enter("Create a new Profile", "Scanner", "Create");

        ProfileEditor editor = await(ProfileEditor.class, w -> true);
        // The new profile is listed ahead of the existing one, not in creation order.
        assertEquals(Arrays.asList("Scanner (MX 7.1)", "Kiosk (MX 7.0)"), labels(pm));
        String profile = "/wap-provisioningdoc/characteristic[parm[@name='ProfileName']/@value='Scanner']";
        assertEquals("7.1", xpath(profile + "/parm[@name='TargetSystemVersion']/@value"));
        // ModifiedDate must look like "yyyy-MM-dd HH:mm:ss", four digits and then two per field.
        assertTrue(xpath(profile + "/parm[@name='ModifiedDate']/@value").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(editor.getTitle(), editor.isShowing());
    }

    @Test
    public void anEmptyOrTakenNameIsRefusedAndNothingIsSaved() throws Exception {
        writeConfig(KIOSK);
        String before = configText();
        press(profileManager(), "Create");
        // A name made only of spaces is refused just as an empty one would be.
        enter("Create a new Profile", "  ", "Create");
        press(message("Profile name is invalid!"), "OK");
        enter("Create a new Profile", "Kiosk", "Create");
        // Kiosk is already in the file, so it is refused as a duplicate.
        press(message("Profile name already exist!"), "OK");
        Dialog create = dialog("Create a new Profile");
        press(create, "Cancel");
        gone(create);
        // Both refusals and the cancel must leave the file's text exactly as it was written.
        assertEquals(before, configText());
    }

    @Test
    public void renameKeepsTheFeaturesUnderTheNewName() throws Exception {
        writeConfig(KIOSK);
        ProfileManager pm = profileManager();
        onProfile(pm, "Kiosk (MX 7.0)", "Rename");
        enter("Rename a Profile", "Lobby", "Rename");
        assertEquals(Collections.singletonList("Lobby (MX 7.0)"), labels(pm));
        assertEquals("2", xpath(String.format(KIOSK_FEATURES, "Lobby")));
        // The count is 0 under the old name, so the features moved rather than being duplicated.
        assertEquals("0", xpath(String.format(KIOSK_FEATURES, "Kiosk")));
    }

    @Test
    public void copyAddsAProfileWithTheSameFeatures() throws Exception {
        writeConfig(KIOSK);
        ProfileManager pm = profileManager();
        onProfile(pm, "Kiosk (MX 7.0)", "Copy");
        enter("Copy a profile", "Kiosk 2", "Copy");
        assertEquals(Arrays.asList("Kiosk 2 (MX 7.0)", "Kiosk (MX 7.0)"), labels(pm));
        assertEquals("2", xpath(String.format(KIOSK_FEATURES, "Kiosk 2")));
        // Both names keep two features each, so the copy did not take them from the original.
        assertEquals("2", xpath(String.format(KIOSK_FEATURES, "Kiosk")));
    }

    @Test
    public void deleteRemovesTheProfileAndWithNoneLeftDisablesTheActions() throws Exception {
        writeConfig(KIOSK);
        ProfileManager pm = profileManager();
        onProfile(pm, "Kiosk (MX 7.0)", "Delete");
        press(dialog("Delete a Profile"), "Delete");
        idle();
        assertEquals(Collections.emptyList(), labels(pm));
        assertEquals("0", xpath("count(//characteristic[@type='Profile'])"));
        // Only the per-profile buttons are checked; Create is not among them.
        for (String action : new String[] {"Edit", "Rename", "Copy", "Upgrade", "Delete"}) {
            JButton button = button(pm, action);
            assertFalse(action, onEdt(button::isEnabled));
        }
    }

    @Test
    public void theMxVersionHelpOpensFromCreateAndUpgrade() throws Exception {
        writeConfig(KIOSK);
        ProfileManager pm = profileManager();
        for (String[] open : new String[][] {{"Create", "Create a new Profile"}, {"Upgrade", "Upgrade a Profile"}}) {
            onProfile(pm, "Kiosk (MX 7.0)", open[0]);
            Dialog confirmation = dialog(open[1]);
            press(confirmation, "Click here for MX version help");
            // The help window is awaited by its class, since it is not one of the confirmation
            // dialogs.
            MXHelp help = await(MXHelp.class, w -> true);
            // Hands the page to the desktop browser where there is one; here there is none.
            press(help, "Choosing an MX Version");
            press(help, "Close");
            gone(help);
            // Each confirmation is cancelled and must be gone before the next pass, so dialog()
            // cannot find the previous one.
            press(confirmation, "Cancel");
            gone(confirmation);
        }
    }
}
