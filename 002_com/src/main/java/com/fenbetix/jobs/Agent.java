package com.fenbetix.jobs;

import com.fenbetix.export.NotificationContent;
import com.fenbetix.notification.client.Json;
import com.fenbetix.notification.publish.EngineSession;
import com.fenbetix.notification.publish.NotificationTarget;
import com.fenbetix.protocol.snmp.SimulatorAgent;
import com.fenbetix.protocol.snmp.TrapTimer;
import com.fenbetix.scheduler.PausableClock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/** One agent of a lab: its definition and the simulated agent made from the definition's assets. */
public final class Agent {
  public volatile NotificationContent definition;
  private final Lab lab;
  private volatile SimulatorAgent simulator;
  private volatile PausableClock clock;
  private volatile boolean failed;

  Agent(Lab lab, NotificationContent definition) throws Exception {
    this.lab = lab;
    build(definition);
  }

  /**
   * Makes the simulated agent, stopped, on the service's scheduler. The agent config is copied
   * into the agent's runtime directory, since the agent writes its engine boots into it. A config
   * without an engineID takes the engine ID that the lab derives for the agent.
   */
  private void build(NotificationContent d) throws Exception {
    Json workspace = lab.service.workspace;
    String config = null;
    if (d.configAssetId != null) {
      Path dir = Files.createDirectories(lab.directory().resolve(d.id));
      Path copy = dir.resolve(d.configAssetId + ".xml");
      // An existing copy is kept, so a rebuilt agent keeps the engine boots it wrote earlier. A
      // new config asset id gives a new file.
      if (!Files.exists(copy)) {
        Files.copy(workspace.asset(d.configAssetId), copy);
      }
      config = copy.toString();
    }
    String[] data = d.dataAssetIds.stream().map(id -> workspace.asset(id).toString()).toArray(String[]::new);
    String[] mibs = d.mibAssetIds.stream().map(id -> workspace.asset(id).toString()).toArray(String[]::new);
    String traps = d.trapAssetId == null ? null : workspace.asset(d.trapAssetId).toString();
    PausableClock agentClock = new PausableClock();
    // The simulator is made before the fields below are set. If this throws, the agent keeps its
    // previous definition, clock and simulator state.
    simulator = new SimulatorAgent(d.endpoint.address, d.endpoint.port, config, data, traps, mibs, new TrapTimer(lab.service.scheduler, agentClock),
        EngineSession.identity(lab.id, d.id, new NotificationTarget()));
    clock = agentClock;
    definition = d;
    failed = false;
  }

  /** Adds the agent's address to the host, then opens its port and starts its data and traps. */
  public synchronized void start() throws Exception {
    // This runs on every start, before the port is opened.
    if (lab.service.vipAdder != null && definition.endpoint.address != null) {
      lab.service.vipAdder.accept(definition.endpoint.address);
    }
    try {
      simulator.start();
      failed = false;
    } catch (Exception e) {
      failed = true;
      throw e;
    } finally {
      // This runs on success and on failure, so a failed start is logged with state FAILED.
      record("start");
    }
  }

  synchronized void apply(String command) throws Exception {
    switch (command) {
      case "start":
        // start records the event itself. Returning skips the second record below.
        start();
        return;
      case "stop":
        simulator.stop();
        break;
      case "pause":
        simulator.pause();
        break;
      case "resume":
        simulator.resume();
        break;
      // Lab admits only the five commands, so this branch is reset.
      default:
        simulator.reset();
    }
    // A successful command clears the failure left by an earlier start.
    failed = false;
    record(command);
  }

  /** Takes a new definition; only a stopped agent may change. */
  synchronized void update(NotificationContent d) throws Exception {
    if (state() != JobState.STOPPED && state() != JobState.FAILED) {
      throw ApiException.conflict("Stop agent " + d.id + " before changing it");
    }
    build(d);
  }

  public JobState state() {
    // A failed start overrides whatever state the simulator reports.
    if (failed) {
      return JobState.FAILED;
    }
    switch (simulator.getState()) {
      case SimulatorAgent.STARTED:
        return JobState.RUNNING;
      case SimulatorAgent.PAUSED:
        return JobState.PAUSED;
      default:
        return JobState.STOPPED;
    }
  }

  public SimulatorAgent simulator() {
    return simulator;
  }

  private void record(String command) {
    // The timestamp comes from the agent's pausable clock, not from wall time.
    lab.service.events.record("agent." + command, definition.id, clock.millis(), null, Map.of("labId", lab.id, "state", state().name()));
  }
}
