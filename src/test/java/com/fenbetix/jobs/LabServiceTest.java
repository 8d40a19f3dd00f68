package com.fenbetix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;

/** A .prj project run through the lab service as the command and the main window build it. */
public class LabServiceTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private LabService service;

  @Before
  public void setUp() throws Exception {
    service = new LabService(folder.newFolder("runtime").toPath(), License.desktop(), Map.of(), true);
  }

  @After
  public void tearDown() throws Exception {
    service.close();
  }

  /**
   * One sysDescr instance, readable with the community public.
   */
  static String data(String sysDescr) {
    return "<?xml version=\"1.0\"?>\n<SnmpSimulatorData>\n<Instances readCommunity=\"public\">\n"
        + "<Instance oid=\"1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\">\n<Value><![CDATA[" + sysDescr + "]]></Value>\n</Instance>\n"
        + "</Instances>\n</SnmpSimulatorData>\n";
  }

  /**
   * Binds port 0, then frees it again, leaving a port that is free at this moment.
   */
  static int freePort() throws Exception {
    try (DatagramSocket socket = new DatagramSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /**
   * Returns null when no answer comes within the timeout, as the stop check relies on.
   */
  static SnmpPdu get(int port, int timeout) throws Exception {
    SnmpSession session = new SnmpSession("127.0.0.1", port, "public", "private", 1);
    try {
      session.setTimeout(timeout);
      return session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.1.1.0"));
    } finally {
      session.close();
    }
  }

  @Test(timeout = 60000)
  public void projectAgentsStartAnswerAndStop() throws Exception {
    File dir = folder.newFolder("project");
    Files.writeString(new File(dir, "edge.xml").toPath(), data("Edge router"));
    // The data file lies in a subfolder and is named relative to the project file.
    Files.createDirectories(dir.toPath().resolve("data"));
    Files.writeString(dir.toPath().resolve("data/core.xml"), data("Core switch"));
    int edge = freePort();
    int core = freePort();
    File project = new File(dir, "net.prj");
    Files.writeString(project.toPath(), "<?xml version=\"1.0\"?>\n<Networks name=\"net\">\n"
        + "<Simulator name=\"edge\" ipAddress=\"127.0.0.1\" port=\"" + edge + "\" initialState=\"up\"><trapFile/><dataFile name=\"edge.xml\"/><device name=\"router\"/></Simulator>\n"
        + "<Simulator name=\"core\" ipAddress=\"127.0.0.1\" port=\"" + core + "\" initialState=\"up\"><dataFile name=\"data/core.xml\"/>"
        + "<description><![CDATA[core]]></description></Simulator>\n</Networks>\n");

    Lab lab = service.create(service.loadProject(project.toPath()));
    assertEquals(2, lab.agents.size());
    // Only agents marked up in the project are started, as the command and the main window do.
    for (Agent agent : lab.agents.values()) {
      if (agent.definition.initialState) {
        agent.start();
      }
    }
    assertEquals(JobState.RUNNING, lab.agent("agent-1").state());
    assertEquals("Edge router", get(edge, 3000).getVarBind(0).getValue().toString());
    assertEquals("Core switch", get(core, 3000).getVarBind(0).getValue().toString());

    // An empty agent list stops every agent, so edge stops answering too.
    lab.actions("stop", List.of(), true);
    assertEquals(JobState.STOPPED, lab.agent("agent-0").state());
    // A short timeout keeps the check quick; null means no reply came.
    assertNull(get(edge, 500));
  }

  /** An agent with v3 users and no engineID in its config answers authPriv with the engine ID the lab gives it. */
  @Test(timeout = 60000)
  public void v3AgentWithoutEngineIdAnswersAuthPriv() throws Exception {
    File dir = folder.newFolder("v3");
    Files.writeString(new File(dir, "data.xml").toPath(), data("V3 router"));
    Files.writeString(new File(dir, "config.xml").toPath(), "<?xml version=\"1.0\"?>\n<SnmpAgent>\n<properties version=\"3\" engineBoots=\"0\"/>\n"
        + "<view name=\"all\" type=\"included\" subTree=\".1\" mask=\"ff\"/>\n"
        + "<group name=\"g\" securityLevel=\"authPriv\" contextPrefix=\"\" match=\"exact\" readView=\"all\" writeView=\"all\" notifyView=\"all\"/>\n"
        + "<user name=\"alice\" group=\"g\" auth=\"SHA\" authPassword=\"alicepass1\" priv=\"AES\" privPassword=\"aliceprivs\"/>\n</SnmpAgent>\n");
    // The fixed port 27101 is used here. The config has no engineID, so the lab has to supply one.
    Files.writeString(new File(dir, "v3.prj").toPath(), "<?xml version=\"1.0\"?>\n<Networks name=\"v3\">\n<Simulator ipAddress=\"127.0.0.1\" port=\"27101\">"
        + "<configFile name=\"config.xml\"/><dataFile name=\"data.xml\"/></Simulator>\n</Networks>\n");
    Lab lab = service.importLab(new File(dir, "v3.prj").toPath());
    lab.actions("start", List.of(), true);
    SnmpSession session = new SnmpSession("127.0.0.1", 27101, "public", "private", 3);
    try {
      session.setTimeout(3000);
      // The user and passwords are the ones in config.xml.
      session.setV3Params("alice", "HMAC-SHA-1", "alicepass1", 1, "aliceprivs", "", true);
      assertEquals("V3 router", session.snmpGetRequest(new SnmpOID("1.3.6.1.2.1.1.1.0")).getVarBind(0).getValue().toString());
    } finally {
      session.close();
    }
  }

  @Test(timeout = 30000)
  public void actionOnUnknownAgentFails() throws Exception {
    // An empty lab, so any agent id is unknown.
    Lab lab = service.create(new com.fenbetix.export.Destination());
    try {
      lab.actions("start", List.of("missing"), true);
      // Reached only if no ApiException was thrown.
      fail();
    } catch (ApiException e) {
      assertEquals("AGENT_NOT_FOUND", e.code);
      assertEquals(404, e.status);
    }
  }
}
