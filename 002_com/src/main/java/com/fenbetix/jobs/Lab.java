package com.fenbetix.jobs;

import com.fenbetix.export.Destination;
import com.fenbetix.export.NotificationContent;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A running lab: the agents of one definition. */
public final class Lab {
  private static final Set<String> COMMANDS = Set.of("start", "stop", "pause", "resume", "reset");

  public final String id;
  public final Destination definition;
  /** The agents by agent id, in the definition's order. */
  public final Map<String, Agent> agents = Collections.synchronizedMap(new LinkedHashMap<String, Agent>());
  final LabService service;

  Lab(LabService service, String id, Destination definition) {
    this.service = service;
    this.id = id;
    this.definition = definition;
  }

  Path directory() {
    return service.runtimeDir.resolve("labs").resolve(id);
  }

  public Agent agent(String agentId) {
    Agent agent = agents.get(agentId);
    if (agent == null) {
      throw new ApiException(404, "AGENT_NOT_FOUND", "Unknown agent " + agentId);
    }
    return agent;
  }

  /**
   * Runs start, stop, pause, resume or reset on the given agents (all agents when the list is
   * empty) as a job; with wait the job has ended, and a failure is thrown, when this returns.
   */
  public Job actions(String command, List<String> ids, boolean wait) throws Exception {
    if (!COMMANDS.contains(command)) {
      throw ApiException.invalid("Unknown action " + command);
    }
    List<Agent> selected = new ArrayList<Agent>();
    if (ids == null || ids.isEmpty()) {
      // A snapshot, so agents added or removed later do not change what this job touches.
      selected.addAll(List.copyOf(agents.values()));
    } else {
      for (String agentId : ids) {
        // An unknown id throws 404 before the job is submitted, so no agent is touched.
        selected.add(agent(agentId));
      }
    }
    return service.submit("labs/" + id + "/" + command, job -> {
      Map<String, String> states = new LinkedHashMap<String, String>();
      for (Agent agent : selected) {
        // Agents run in order. The first failure ends the job, and earlier agents keep their new
        // state.
        agent.apply(command);
        states.put(agent.definition.id, agent.state().name());
      }
      return states;
    }, wait);
  }

  /** Adds an agent to the lab, stopped. */
  public void add(NotificationContent agent) throws Exception {
    synchronized (agents) {
      // Checking against the current ids rejects a duplicate agent id.
      service.check(agent, agents.keySet());
      agents.put(agent.id, service.agent(this, agent));
      definition.agents.add(agent);
    }
  }

  /** Stops an agent and takes it out of the lab. */
  public void remove(String agentId) {
    synchronized (agents) {
      // An unknown id throws 404 before anything is stopped or removed.
      agent(agentId).simulator().stop();
      agents.remove(agentId);
      definition.agents.removeIf(old -> old.id.equals(agentId));
    }
  }

  /** Replaces the definition of a stopped agent, by its id. */
  public void update(NotificationContent agent) throws Exception {
    Agent current = agent(agent.id);
    synchronized (agents) {
      // No taken ids, since this id already exists. Only its format and endpoint are checked.
      service.check(agent, Set.of());
      try {
        current.update(agent);
      } catch (ApiException e) {
        throw e;
      } catch (Exception e) {
        // Failures other than ApiException become invalid-request errors. The definition list is
        // replaced only after a successful update.
        throw ApiException.invalid("Agent " + agent.id + ": " + e);
      }
      definition.agents.replaceAll(old -> old.id.equals(agent.id) ? agent : old);
    }
  }
}
