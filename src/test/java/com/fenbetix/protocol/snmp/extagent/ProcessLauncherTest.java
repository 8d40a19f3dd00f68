package com.fenbetix.protocol.snmp.extagent;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent builder's controller driven through its menu commands, as the window hands them on
 * (under a display: the form's output area is an AWT text area).
 */
public class ProcessLauncherTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static String userHome;
    /**
     * One launcher serves all tests; the NEW_PROJECT before each test resets its form.
     */
    static ProcessLauncher launcher;

    static final String MIB = String.join("\n",
        "SMALL-MIB DEFINITIONS ::= BEGIN",
        "IMPORTS enterprises, OBJECT-TYPE, Integer32 FROM SNMPv2-SMI DisplayString FROM SNMPv2-TC;",
        "small OBJECT IDENTIFIER ::= { enterprises 99998 }",
        "smallInfo OBJECT IDENTIFIER ::= { small 1 }",
        "smallName OBJECT-TYPE SYNTAX DisplayString MAX-ACCESS read-write STATUS current",
        "    DESCRIPTION \"name\" ::= { smallInfo 1 }",
        "smallLevel OBJECT-TYPE SYNTAX Integer32 MAX-ACCESS read-only STATUS current",
        "    DESCRIPTION \"level\" ::= { smallInfo 2 }",
        "END", "");

    @BeforeClass
    public static void createLauncher() throws Exception {
        userHome = System.getProperty("user.home");
        // This is set before the launcher exists, so whatever it keeps under the home folder goes
        // to the temporary one.
        System.setProperty("user.home", tmp.newFolder("home").getAbsolutePath());
        launcher = new ProcessLauncher(null);
    }

    /** File > New: a clean form for each test. */
    @Before
    public void newProject() throws Exception {
        run(MainWindow.NEW_PROJECT, "");
    }

    @AfterClass
    public static void restoreHome() {
        System.setProperty("user.home", userHome);
    }

    /**
     * The wait ends only when the text appears in the output area, so the test's timeout is the
     * only bound. An empty until returns at once.
     */
    static void run(String command, String until) throws Exception {
        launcher.actionPerformed(new ActionEvent(launcher, ActionEvent.ACTION_PERFORMED, command));
        while (!launcher.output.getText().contains(until)) {
            Thread.sleep(100);
        }
    }

    @Test(timeout = 180000)
    public void generatesAndCompilesTheAgentOfAMib() throws Exception {
        File mib = tmp.newFile("SMALL-MIB.txt");
        Files.writeString(mib.toPath(), MIB);
        File src = tmp.newFolder("src");
        File classes = new File(tmp.getRoot(), "classes");
        launcher.packageNameField.setText("small.agent");
        launcher.directoryField.setText(src.getAbsolutePath());
        launcher.compilerOutputField.setText(classes.getAbsolutePath());
        launcher.mibFilesField.setText(mib.getAbsolutePath());

        run(MainWindow.GEN_CODE, "Code generation finished");
        assertTrue(new File(src, "small/agent/SmallInfoGroup.java").isFile());

        // "finished (" ends the wait on success and failure alike. The full output as the
        // assertion text shows the compiler's messages if the code is not 0.
        run(MainWindow.COMPILE, "finished (");
        assertTrue(launcher.output.getText(), launcher.output.getText().contains("Compile finished (0)"));
        assertTrue(new File(classes, "small/agent/Agent.class").isFile());
        assertTrue(new File(classes, "small/agent/SmallInfoGroup.class").isFile());
    }

    @Test(timeout = 60000)
    public void missingMibFileIsReportedInTheOutputArea() throws Exception {
        launcher.directoryField.setText(tmp.newFolder("none").getAbsolutePath());
        launcher.mibFilesField.setText(new File(tmp.getRoot(), "NO-SUCH-MIB.txt").getAbsolutePath());

        // The failure must reach the output area and name the missing file.
        run(MainWindow.GEN_CODE, "Code generation failed");
        assertTrue(launcher.output.getText().contains("NO-SUCH-MIB.txt"));
    }

    @Test(timeout = 60000)
    public void savedProjectOpensIntoACleanForm() throws Exception {
        File project = new File(tmp.getRoot(), "saved.prj");
        launcher.packageNameField.setText("saved.agent");
        launcher.mibFilesField.setText("a.mib, b.mib");
        // These values differ from a clean form, so a load that fell back to defaults would fail.
        launcher.agentTypeButtons[2].setSelected(true);
        launcher.prefixCheck.setSelected(false);
        launcher.addPduCheck.setSelected(true);
        launcher.saveProject(project);

        // Clearing the form in between shows that the loaded values come from the file.
        run(MainWindow.NEW_PROJECT, "");
        assertEquals("", launcher.packageNameField.getText());
        assertTrue(launcher.agentTypeButtons[0].isSelected());

        launcher.loadProject(project);
        assertEquals("saved.agent", launcher.packageNameField.getText());
        assertEquals("a.mib, b.mib", launcher.mibFilesField.getText());
        assertTrue(launcher.agentTypeButtons[2].isSelected());
        assertFalse(launcher.prefixCheck.isSelected());
        assertTrue(launcher.addPduCheck.isSelected());
    }
}
