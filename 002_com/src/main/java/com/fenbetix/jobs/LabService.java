package com.fenbetix.jobs;

import com.fenbetix.events.EventLog;
import com.fenbetix.export.Destination;
import com.fenbetix.export.LabArchive;
import com.fenbetix.export.NotificationContent;
import com.fenbetix.notification.client.Json;
import com.fenbetix.protocol.snmp.SimulatorAgent;
import com.fenbetix.scheduler.TaskScheduler;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.XmlUtils;

import org.dom4j.Element;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * The lab engine that the headless command, the main window and the REST API drive: it reads lab
 * definitions (from .prj projects, lab archives or callers), keeps their files in the workspace,
 * runs each lab's agents and tracks asynchronous actions as jobs, within the licence's time and
 * agent limits.
 */
public final class LabService implements AutoCloseable {
  public final License license;
  public final Json workspace;
  public final EventLog events = new EventLog();
  final Path runtimeDir;
  final TaskScheduler scheduler;
  final Consumer<String> vipAdder;
  private final Map<String, Lab> labs = new ConcurrentHashMap<String, Lab>();
  private final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
  private final List<Runnable> expirationHooks = new CopyOnWriteArrayList<Runnable>();
  private final CountDownLatch terminated = new CountDownLatch(1);
  /**
   * Daemon threads, so pending jobs and the expiry timer do not keep the JVM alive.
   */
  private final ExecutorService workers = Executors.newCachedThreadPool(daemon("lab-job"));
  private final ScheduledExecutorService expiry = Executors.newSingleThreadScheduledExecutor(daemon("license-expiry"));
  private boolean closed;

  /**
   * A service on a runtime directory. The settings map is not read (callers pass none); with
   * realTime the agents' tasks run on the scheduler's own thread.
   */
  public LabService(Path runtimeDir, License license, Map<String, ?> settings, boolean realTime) throws Exception {
    this(runtimeDir, license, settings, realTime, null);
  }

  /** As above; vipAdder is given each agent address before that agent starts. */
  public LabService(Path runtimeDir, License license, Map<String, ?> settings, boolean realTime, Consumer<String> vipAdder) throws Exception {
    this.runtimeDir = Files.createDirectories(runtimeDir);
    this.license = license;
    this.vipAdder = vipAdder;
    // A static field shared by every service. The last service constructed sets it.
    SimulatorAgent.MAX_AGENT_COUNT = license.maximum();
    this.workspace = new Json(runtimeDir);
    this.scheduler = new TaskScheduler(realTime, AppLogger::error);
    // The delay is clamped at 0, so an already expired licence runs expire at once.
    expiry.schedule(this::expire, Math.max(0L, license.notAfter - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
  }

  private static java.util.concurrent.ThreadFactory daemon(String name) {
    return task -> {
      Thread thread = new Thread(task, name);
      thread.setDaemon(true);
      return thread;
    };
  }

  /**
   * Reads a .prj project (Networks/Simulator XML) into a lab definition; its files, named relative
   * to the project's directory, are stored in the workspace.
   */
  public Destination loadProject(Path file) throws Exception {
    Element root;
    try {
      root = XmlUtils.read(file.toString()).getRootElement();
    } catch (Exception e) {
      throw ApiException.invalid("Cannot read project " + file + ": " + e.getMessage());
    }
    Path dir = file.toAbsolutePath().getParent();
    Destination lab = new Destination();
    lab.name = root.attributeValue("name", file.getFileName().toString());
    for (Element node : root.elements("Simulator")) {
      NotificationContent agent = new NotificationContent();
      // Agents are named by position: agent-0, agent-1, and so on.
      agent.id = "agent-" + lab.agents.size();
      agent.endpoint.address = node.attributeValue("ipAddress");
      try {
        // A missing port gives parseInt null, which also throws NumberFormatException and is
        // reported here.
        agent.endpoint.port = Integer.parseInt(node.attributeValue("port"));
      } catch (NumberFormatException e) {
        throw ApiException.invalid("Invalid port " + node.attributeValue("port") + " in project " + file);
      }
      String name = node.attributeValue("name");
      agent.name = name == null || name.isBlank() ? agent.endpoint.address + ":" + agent.endpoint.port : name;
      // Only "up", in any case, marks the agent up. A missing attribute means down.
      agent.initialState = "up".equalsIgnoreCase(node.attributeValue("initialState"));
      Element device = node.element("device");
      agent.deviceName = device == null ? "generic" : device.attributeValue("name", "generic");
      agent.description = node.elementTextTrim("description");
      agent.configAssetId = upload(dir, node.element("configFile"));
      agent.trapAssetId = upload(dir, node.element("trapFile"));
      for (Element data : node.elements("dataFile")) {
        agent.dataAssetIds.add(upload(dir, data));
      }
      for (Element mib : node.elements("mibFile")) {
        agent.mibAssetIds.add(upload(dir, mib));
      }
      // Drops the null that upload returns for a file element without a name.
      agent.dataAssetIds.remove(null);
      agent.mibAssetIds.remove(null);
      lab.agents.add(agent);
    }
    return lab;
  }

  private String upload(Path dir, Element element) throws IOException {
    String name = element == null ? null : element.attributeValue("name");
    if (name == null || name.isBlank()) {
      return null;
    }
    Path file = dir.resolve(name);
    if (!Files.isRegularFile(file)) {
      throw ApiException.invalid("Project file not found: " + file);
    }
    String id = workspace.upload(file);
    // Keeps the project's file name as the asset's label, keyed by asset id.
    workspace.metadata.put("asset-label/" + id, file.getFileName().toString());
    return id;
  }

  /** Makes a lab of a definition, every agent stopped. */
  public Lab create(Destination definition) throws Exception {
    if (definition == null || definition.agents == null) {
      throw ApiException.invalid("Missing lab definition");
    }
    Lab lab = new Lab(this, UUID.randomUUID().toString(), definition);
    Set<String> taken = new HashSet<String>();
    try {
      for (NotificationContent agent : definition.agents) {
        // A missing id takes the count of ids so far, so [x, null] gives the second agent
        // "agent-1". If that collides with an explicit id, check rejects it as a duplicate.
        if (agent != null && agent.id == null) {
          agent.id = "agent-" + taken.size();
        }
        check(agent, taken);
        taken.add(agent.id);
        lab.agents.put(agent.id, agent(lab, agent));
      }
    } catch (Exception e) {
      // The lab is not registered yet. Its runtime directory, which may hold config copies, is
      // removed before the failure is rethrown.
      deleteDirectory(lab.directory());
      throw e;
    }
    labs.put(lab.id, lab);
    return lab;
  }

  void check(NotificationContent agent, Set<String> taken) {
    // The first character cannot be '.', and ids are at most 128 characters. This keeps an id from
    // being "." or ".." or holding a separator, since it names a runtime directory.
    if (agent == null || agent.id == null || !agent.id.matches("[A-Za-z0-9_-][A-Za-z0-9._-]{0,127}")) {
      throw ApiException.invalid("Agent ids must be letters, digits, '.', '_' or '-'");
    }
    if (taken.contains(agent.id)) {
      throw ApiException.invalid("Duplicate agent id " + agent.id);
    }
    // Ports must be 0 to 65535.
    if (agent.endpoint == null || agent.endpoint.port < 0 || agent.endpoint.port > 65535 || agent.dataAssetIds == null || agent.mibAssetIds == null) {
      throw ApiException.invalid("Invalid endpoint or files of agent " + agent.id);
    }
  }

  Agent agent(Lab lab, NotificationContent definition) {
    try {
      return new Agent(lab, definition);
    } catch (ApiException e) {
      // The message is prefixed with the agent id. Other exceptions keep their class name through
      // toString.
      throw ApiException.invalid("Agent " + definition.id + ": " + e.getMessage());
    } catch (Exception e) {
      throw ApiException.invalid("Agent " + definition.id + ": " + e);
    }
  }

  public Lab lab(String id) {
    Lab lab = id == null ? null : labs.get(id);
    if (lab == null) {
      throw new ApiException(404, "LAB_NOT_FOUND", "Unknown lab " + id);
    }
    return lab;
  }

  public List<Lab> labs() {
    return new ArrayList<Lab>(labs.values());
  }

  /** Stops the lab's agents and removes it. */
  public void delete(String id) throws IOException {
    Lab lab = lab(id);
    // Removed first, so lookups fail while its agents are stopping.
    labs.remove(id);
    for (Agent agent : List.copyOf(lab.agents.values())) {
      agent.simulator().stop();
    }
    deleteDirectory(lab.directory());
  }

  /** Makes a lab of a .prj project or of a .zip lab archive. */
  public Lab importLab(Path file) throws Exception {
    // The extension is matched in any case. Any other file is read as a lab archive.
    boolean project = file.getFileName().toString().toLowerCase().endsWith(".prj");
    return create(project ? loadProject(file) : LabArchive.read(this, file));
  }

  public Job job(String id) {
    Job job = id == null ? null : jobs.get(id);
    if (job == null) {
      throw new ApiException(404, "JOB_NOT_FOUND", "Unknown job " + id);
    }
    return job;
  }

  /** Runs a handler as a tracked job, on a worker thread unless wait is set. */
  Job submit(String route, JobHandler handler, boolean wait) throws Exception {
    Job job = new Job();
    job.id = UUID.randomUUID().toString();
    job.route = route;
    // The job is registered before it runs, so it can be looked up while running. Nothing here
    // removes jobs.
    jobs.put(job.id, job);
    if (wait) {
      // With wait, the handler runs on the caller's thread and its failure propagates.
      run(job, handler);
    } else {
      workers.execute(() -> {
        try {
          run(job, handler);
        } catch (Exception e) {
          // The job has already recorded the failure. Here it is only logged.
          AppLogger.error(e);
        }
      });
    }
    return job;
  }

  private static void run(Job job, JobHandler handler) throws Exception {
    job.status = "RUNNING";
    try {
      job.result = handler.call(job);
      job.status = "SUCCEEDED";
    } catch (Exception e) {
      // Exceptions other than ApiException get the code AGENT_FAILED.
      job.errorCode = e instanceof ApiException ? ((ApiException) e).code : "AGENT_FAILED";
      job.result = e.getMessage();
      job.status = "FAILED";
      throw e;
    } finally {
      // Set on success and on failure.
      job.finishedAt = System.currentTimeMillis();
    }
  }

  /** The hook runs when the licence expires; the agents are stopped then. */
  public void onExpiration(Runnable hook) {
    expirationHooks.add(hook);
  }

  private void expire() {
    // Agents stop before the hooks run. A throwing hook is logged and the rest still run. Labs
    // stay registered.
    stopAll();
    for (Runnable hook : expirationHooks) {
      try {
        hook.run();
      } catch (RuntimeException e) {
        AppLogger.error(e);
      }
    }
    // Releases awaitTermination.
    terminated.countDown();
  }

  private void stopAll() {
    for (Lab lab : labs.values()) {
      for (Agent agent : List.copyOf(lab.agents.values())) {
        agent.simulator().stop();
      }
    }
  }

  /** Blocks until the service is closed or its licence expires. */
  public void awaitTermination() throws InterruptedException {
    terminated.await();
  }

  /** Stops every agent, removes the labs and saves the workspace metadata. */
  @Override
  public synchronized void close() throws Exception {
    // A second close does nothing.
    if (closed) {
      return;
    }
    closed = true;
    try {
      // Iterates over a copy of the keys, since delete removes entries from labs.
      for (String id : List.copyOf(labs.keySet())) {
        delete(id);
      }
      scheduler.close();
      workers.shutdownNow();
      expiry.shutdownNow();
      workspace.save();
    } finally {
      // In finally, so awaitTermination returns even if cleanup throws.
      terminated.countDown();
    }
  }

  private static void deleteDirectory(Path dir) throws IOException {
    if (!Files.exists(dir)) {
      return;
    }
    try (Stream<Path> files = Files.walk(dir)) {
      // Reverse order puts children before their parent, so each directory is empty when deleted.
      for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
        Files.delete(file);
      }
    }
  }
}
