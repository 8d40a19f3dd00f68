package com.fenbetix.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The headless simulator as a user runs it, with a home directory that holds no licence file. */
public class SnmpSimulatorCmdTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 60000)
    public void withoutLicenseFileExitsWithStatus2() throws Exception {
        File project = folder.newFile("net.prj");
        Files.writeString(project.toPath(), "<?xml version=\"1.0\"?>\n<Networks name=\"net\"/>\n");
        // A separate JVM is used so the exit status can be read. user.home points at an empty
        // folder, so no licence file is found. Surefire's class path is preferred when set.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + folder.newFolder("home"), "-Djava.awt.headless=true",
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), SnmpSimulatorCmd.class.getName(), project.getPath())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Output is discarded and the error stream is read to the end before waitFor, so neither
        // pipe can fill and block the child.
        String errors = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(errors, 2, process.waitFor());
        assertTrue(errors, errors.contains("LICENSE_INVALID: License file not found"));
    }
}
