package com.fenbetix.protocol.snmp.extagent;

import static org.junit.Assert.*;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryRoots;

/**
 * The Windows extension agent dialog saves its settings to the registry and loads them back
 * (under a display), here through the registry stand-in.
 */
public class ExtensionAgentDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    String userHome;
    JFrame frame = new JFrame();

    @Before
    public void useTemporaryHome() throws Exception {
        userHome = System.getProperty("user.home");
        // user.home points at a temporary folder during each test, so anything kept under the home
        // folder lands there; it is restored afterwards.
        System.setProperty("user.home", tmp.getRoot().getAbsolutePath());
        // The frame is the dialogs' owner. It is shown because these tests run under a display.
        frame.setVisible(true);
    }

    @After
    public void restoreHome() {
        frame.dispose();
        System.setProperty("user.home", userHome);
    }

    static String registeredAgent() throws Exception {
        // Reads agent entry "1"; the result is null when no agent is registered.
        RegistryKey agents = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(ExtensionAgentDialog.REG_EXT_AGENTS, 516);
        RegStringValue value = (RegStringValue) agents.getValue("1");
        return value == null ? null : value.getData();
    }

    @Test(timeout = 60000)
    public void savedSettingsLoadBackAndEnablingRegistersTheAgent() throws Exception {
        ExtensionAgentDialog dialog = new ExtensionAgentDialog(frame);
        // The port field follows the enabled choice and is disabled while it reads No.
        assertEquals("No", dialog.enabledCombo.getSelectedItem());
        assertFalse(dialog.portField.isEnabled());
        dialog.enabledCombo.setSelectedItem("Yes");
        assertTrue(dialog.portField.isEnabled());
        dialog.ipAddressField.setText("127.0.0.1");
        dialog.portField.setText("26161");
        dialog.readCommunityField.setText("public");
        dialog.writeCommunityField.setText("private");
        dialog.subtreesField.setText("1.3.6.1.4.1.99998, 1.3.6.1.2.1.1");
        dialog.saveSettings();

        // A new dialog must take every value from the registry, not from the first dialog's
        // fields.
        ExtensionAgentDialog loaded = new ExtensionAgentDialog(frame);
        assertEquals("Yes", loaded.enabledCombo.getSelectedItem());
        assertEquals("127.0.0.1", loaded.ipAddressField.getText());
        assertEquals("26161", loaded.portField.getText());
        assertEquals("public", loaded.readCommunityField.getText());
        assertEquals("private", loaded.writeCommunityField.getText());
        assertEquals("1.3.6.1.4.1.99998, 1.3.6.1.2.1.1", loaded.subtreesField.getText());
        // Enabling registers REG_MAIN as agent entry "1".
        assertEquals(ExtensionAgentDialog.REG_MAIN, registeredAgent());

        loaded.subtreesField.setText("1.3.6.1.4.1.99998");
        // Disabling removes that entry, but the other settings are still saved.
        loaded.enabledCombo.setSelectedItem("No");
        loaded.saveSettings();

        ExtensionAgentDialog disabled = new ExtensionAgentDialog(frame);
        assertEquals("No", disabled.enabledCombo.getSelectedItem());
        assertFalse(disabled.ipAddressField.isEnabled());
        assertEquals("1.3.6.1.4.1.99998", disabled.subtreesField.getText());
        assertNull(registeredAgent());
    }
}
