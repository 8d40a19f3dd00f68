package com.fenbetix.ui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenbetix.protocol.snmp.SimulatorAgent;
import com.fenbetix.protocol.snmp.TrapReceiver;
import com.fenbetix.protocol.snmp.TrapReceiver2;

/**
 * Record Traps with "Is SNMPv3": the dialog's USM user (MD5 or SHA from its combo) receives the
 * SNMPv3 trap that a simulated agent sends from its trap file.
 */
public class TrapRecorderDialogTest
{
    /**
     * A fresh folder for each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 60000)
    public void v3TrapOfTheDialogsUserIsRecorded() throws Exception
    {
        int port;
        try (DatagramSocket socket = new DatagramSocket(0))
        {
            port = socket.getLocalPort();
        }
        File out = new File(folder.getRoot(), "traps.xml");
        // A one-element array lets the event-thread lambda hand the dialog back to this thread.
        TrapRecorderDialog[] dialog = new TrapRecorderDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            TrapRecorderDialog d = dialog[0] = new TrapRecorderDialog((JFrame) null, "Record SNMP Traps", false);
            d.portField.setValue(port);
            d.trapFileField.setText(out.getPath());
            d.snmpV3Box.setSelected(true);
            d.usmUserField.setText("tu");
            // The engine id, user, SHA and password match the agent's snmpV3TrapSink and engineID
            // below; if any of them differs, the trap would not be matched to this user.
            d.engineIdField.setText("12345");
            d.authAlgoCombo.setSelectedItem("SHA");
            d.authPasswordField.setText("authpass1");
            d.doOK();
        });
        // The listener is set after doOK; this thread polls until it exists.
        while (dialog[0].trapListener == null)
            Thread.sleep(50);
        CountDownLatch handled = new CountDownLatch(1);
        // The count-down is attached to the receiver's session before the agent starts, so the
        // trap cannot arrive unheard.
        Field session = TrapReceiver.class.getDeclaredField("session");
        session.setAccessible(true);
        ((TrapReceiver2) session.get(dialog[0].trapListener)).addListener((src, msg) -> handled.countDown());

        SimulatorAgent agent = new SimulatorAgent("127.0.0.1", 0,
                file("agent.xml", "<?xml version=\"1.0\"?>\n<SnmpAgent>\n<properties port=\"0\" engineID=\"12345\" version=\"2\" readCommunity=\"public\"/>\n"
                        + "<snmpV3TrapSink hostname=\"127.0.0.1\" port=\"" + port + "\" userName=\"tu\" auth=\"sha\" authPassword=\"authpass1\" isInform=\"no\"/>\n"
                        + "</SnmpAgent>\n"),
                new String[] {file("data.xml", "<?xml version=\"1.0\"?>\n<SnmpSimulatorData>\n<Instances readCommunity=\"public\">\n"
                        + "<Instance oid=\"1.3.6.1.2.1.1.5.0\" valueType=\"OctetString\"><Value><![CDATA[edge]]></Value></Instance>\n"
                        + "</Instances>\n</SnmpSimulatorData>\n")},
                file("traps.dat", "<?xml version=\"1.0\"?>\n<SnmpSimulatorTrapData trapTimestampOffset=\"0\">\n"
                        + "<Trap time=\"50\" snmpTrapOID=\"1.3.6.1.6.3.1.1.5.3\" ipAddress=\"127.0.0.1\" port=\"0\">\n"
                        + "<Variable oid=\"1.3.6.1.2.1.2.2.1.1.7\" valueType=\"Integer\"><![CDATA[7]]></Variable>\n"
                        + "</Trap>\n</SnmpSimulatorTrapData>\n"),
                new String[0]);
        try
        {
            assertTrue("trap not received", handled.await(20, TimeUnit.SECONDS));
        }
        finally
        {
            // The agent is stopped and the dialog cancelled even when no trap arrives; the file is
            // read only after that.
            agent.stop();
            SwingUtilities.invokeAndWait(() -> dialog[0].doCancel());
        }
        String recorded = Files.readString(out.toPath());
        // The OID is recorded with a leading dot.
        assertTrue(recorded, recorded.contains("oid=\".1.3.6.1.2.1.2.2.1.1.7\""));
    }

    private String file(String name, String text) throws Exception
    {
        File f = folder.newFile(name);
        Files.writeString(f.toPath(), text);
        return f.getPath();
    }
}
