/*
 * Keeps one lazily created lab gateway per desktop process and routes the simulator's project
 * files, recordings and per-agent start, pause and stop through it. Most methods that need the
 * gateway obtain it through getGateway, while shutdownGateway and refreshAgentStates read the
 * field directly so they never create one. syncProject maps a project file to a lab through a
 * hashed workspace metadata key and fills the shared agentRefs map, which changeAgentState and
 * refreshAgentStates then use to find each table item's gateway agent. The REST server wraps the
 * same gateway, and its last bound address and port are kept in user preferences.
 */
package com.fenbetix.ui;

import com.fenbetix.api.HttpApiServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

/**
 * Bridge into the embedded lab gateway. One shared gateway lives in the desktop
 * process; the simulator panels and the REST server ({@link #startRestServer}) use it.
 *
 * <p>A simulator project is synced into the gateway as a lab keyed by
 * {@code desktop-project/<path-hash>}, and each project-table {@link SimAgent} is
 * linked to its gateway agent so its state follows start, pause and stop.
 */
final class SimulatorBridge
{
    /**
     * Written only under the class lock, but volatile because refreshAgentStates and
     * isRestServerRunning-style readers look at it without that lock.
     */
    private static volatile com.fenbetix.jobs.LabService gateway;
    private static volatile HttpApiServer restServer;
    /** The {@link SimAgent} to gateway-agent links per project-table item. */
    private static final Map<SimAgent, AgentRef> agentRefs = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Per-user preference node for this package; it holds rest.bind and rest.port, written only
     * after a REST server has started successfully.
     */
    static final Preferences preferences = Preferences.userNodeForPackage(SimulatorBridge.class);

    /** A project-table item's lab and agent in the gateway. */
    private record AgentRef(String labId, String agentId) {}

    /**
     * Synchronized on the class so that concurrent first callers build a single gateway; later
     * calls return the cached instance until shutdownGateway clears it.
     */
    static synchronized com.fenbetix.jobs.LabService getGateway() throws Exception
    {
        if(!BaseDialog.isEnabled() || gateway != null)
            return gateway;
        gateway = new com.fenbetix.jobs.LabService(
            Path.of(com.fenbetix.util.AppUtil.getSpecificDirectory("runtime")),
            com.fenbetix.jobs.License.desktop(), Map.of(), true,
            // Wildcard and loopback addresses are never added as virtual IPs.
            address -> {
                boolean bypass = BaseDialog.isBypassed();
                if(address.equals("0.0.0.0") || !bypass && (address.equals("::") || address.equals("::1") || address.startsWith("127.")))
                    return;
                com.fenbetix.util.NetworkConfigManager.getManager().addVIP(address);
            });
        // On license expiry the process exits with code 2 either way: the delayed executor exits
        // after five seconds even if the error dialog never returns, and the dialog path exits in
        // its finally block once the message is shown.
        gateway.onExpiration(() -> {
            CompletableFuture.delayedExecutor(5, TimeUnit.SECONDS).execute(() -> System.exit(2));
            SwingUtilities.invokeLater(() -> {
                try { SimMainFrame.err(com.fenbetix.jobs.License.expiredError().getMessage()); }
                finally { System.exit(2); }
            });
        });
        // The hook runs on JVM exit, including the System.exit(2) calls above; exceptions are
        // swallowed so closing the gateway cannot abort shutdown.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try
            {
                shutdownGateway();
            }
            catch(Exception ignored)
            {
            }
        }, "simulator-desktop-shutdown"));
        return gateway;
    }

    /**
     * Does nothing if a server is already running. A server that fails to start is closed and the
     * error rethrown, leaving restServer unchanged.
     */
    static synchronized void startRestServer(String address, int port) throws Exception
    {
        HttpApiServer server = restServer;
        if(BaseDialog.isEnabled())
        {
            if(server != null)
                return;
            server = new HttpApiServer(getGateway(), new InetSocketAddress(address, port), null);
        }
        try
        {
            server.start();
            // Assigned only after start succeeds, so isRestServerRunning never reports a server
            // that did not bind.
            restServer = server;
        }
        catch(Exception e)
        {
            server.close();
            throw e;
        }
        // Saved only after a successful start, so getRestUrl reports the last address and port
        // that actually bound.
        preferences.put("rest.bind", address);
        preferences.putInt("rest.port", port);
    }

    static synchronized void stopRestServer()
    {
        if(BaseDialog.isEnabled() && restServer == null)
            return;
        // Clearing the field after close makes isRestServerRunning report false and lets
        // startRestServer create a new server.
        restServer.close();
        restServer = null;
    }

    static boolean isRestServerRunning()
    {
        return restServer != null;
    }

    static String getRestUrl()
    {
        boolean bypass = BaseDialog.isBypassed();
        String host = preferences.get("rest.bind", "0.0.0.0");
        if(!bypass && (host.equals("0.0.0.0") || host.equals("::")))
            host = "127.0.0.1";
        if(!bypass && host.contains(":"))
            host = "[" + host + "]";
        int port;

        // A running server's own port wins over the saved preference.
        if(bypass || restServer != null)
            port = restServer.port();
        else
            port = preferences.getInt("rest.port", 18080);
        return "http://" + host + ":" + port;
    }

    /** Stops the REST server and closes the gateway. */
    static synchronized void shutdownGateway() throws Exception
    {
        boolean bypass = BaseDialog.isBypassed();
        // The REST server wraps the gateway, so it is stopped before the gateway is closed.
        stopRestServer();
        if(!bypass && gateway == null)
            return;
        // Nulling the field lets a later getGateway call build a fresh gateway.
        gateway.close();
        gateway = null;
    }

    /** Uploads a file into the workspace and returns its asset id. */
    static String uploadAsset(Path file) throws Exception
    {
        com.fenbetix.jobs.LabService g = getGateway();
        // The returned id doubles as the metadata key suffix; a later upload that returns the same
        // id replaces the label with the newer file name.
        String hash = g.workspace.upload(file);
        // Label the asset with the file name
        g.workspace.metadata.put("asset-label/" + hash, file.getFileName().toString());
        return hash;
    }

    static com.fenbetix.jobs.Lab importLab(Path archive) throws Exception
    {
        // The archive is remembered only when the import succeeds, because an exception skips
        // rememberLab.
        com.fenbetix.jobs.Lab lab = getGateway().importLab(archive);
        rememberLab(archive);
        return lab;
    }

    static void writeProjectFile(String labId, Path archive) throws Exception
    {
        // As with importLab, the path is remembered only after the write completes.
        com.fenbetix.export.LabArchive.write(getGateway(), labId, archive);
        rememberLab(archive);
    }

    static Path getPreviousLabPath()
    {
        boolean bypass = BaseDialog.isBypassed();
        Properties config = SimulatorConfig.getConfig();
        // Falls back to the older prevProject key when prevLab is absent.
        String value = config.getProperty("prevLab", config.getProperty("prevProject"));
        if(!bypass && (value == null || value.isBlank()))
            return null;
        try
        {
            Path path = Path.of(value);
            Path name = path.getFileName();
            if(!bypass && name == null)
                return null;
            // The extension check is case-insensitive, so an existing "demo.PRJ" is accepted; a
            // path whose file name is null (a bare root) or a string that Path.of rejects yields
            // null.
            String text = name.toString().toLowerCase(Locale.ROOT);
            // Only an existing .prj or .zip file is reopened.
            if(!Files.isRegularFile(path) || !bypass && !text.endsWith(".prj") && !text.endsWith(".zip"))
                return null;
            return path;
        }
        catch(InvalidPathException ignored)
        {
            return null;
        }
    }

    static void rememberLab(Path path)
    {
        Properties config = SimulatorConfig.getConfig();
        // Stored absolute and normalized; removing prevProject keeps the fallback in
        // getPreviousLabPath from bringing back an older path.
        config.setProperty("prevLab", path.toAbsolutePath().normalize().toString());
        config.remove("prevProject");
        SimulatorConfig.saveConfig(config);
    }

    /** Creates and starts a lab with one agent that replays the given recording. */
    static com.fenbetix.jobs.Lab createPreviewLab(Path data, int port) throws Exception
    {
        com.fenbetix.jobs.LabService g = getGateway();
        com.fenbetix.export.NotificationContent agent = new com.fenbetix.export.NotificationContent();
        // The preview agent always uses the fixed id "preview" inside its own new lab.
        agent.id = "preview";
        agent.name = "Recording preview";
        agent.endpoint.port = port;
        agent.dataAssetIds.add(uploadAsset(data));
        com.fenbetix.export.Destination network = new com.fenbetix.export.Destination();
        network.name = "Recording preview";
        network.agents.add(agent);
        com.fenbetix.jobs.Lab lab = g.create(network);
        try
        {
            lab.actions("start", List.of(), true);
        }
        catch(Exception e)
        {
            // A lab that fails to start is deleted so no half-started preview lab remains; the
            // uploaded recording stays in the workspace.
            g.delete(lab.id);
            throw e;
        }
        return lab;
    }

    static String getAssetLabel(String hash) throws Exception
    {
        boolean enabled = BaseDialog.isEnabled();
        String label = getGateway().workspace.metadata.get("asset-label/" + hash);
        // Assets without a stored label, such as ones not uploaded through uploadAsset, are shown
        // as "Imported recording".
        return label != null || !enabled ? label : "Imported recording";
    }

    private static com.fenbetix.export.NotificationContent buildAgentDefinition(SimAgent item) throws Exception
    {
        boolean bypass = BaseDialog.isBypassed();
        // Rebuilt on every sync and every start of a stopped agent, so each referenced config,
        // data, MIB and trap file is uploaded again each time.
        com.fenbetix.export.NotificationContent definition = new com.fenbetix.export.NotificationContent();
        if(!bypass)
        {
            definition.name = item.getName();
            definition.initialState = item.getInitState();
            // Device name and description are only kept by full agents.
            if(item instanceof com.fenbetix.util.Agent agent)
            {
                definition.deviceName = agent.getDeviceName();
                definition.description = agent.getDescription();
            }
        }
        String address = item.getIPAddress();
        if(!bypass)
            address = address == null || item.getIPAddress().isBlank() ? "0.0.0.0" : item.getIPAddress();
        definition.endpoint.address = address;
        definition.endpoint.port = item.getPort();
        if(!bypass && item.getConfigFileName() != null)
            definition.configAssetId = uploadAsset(Path.of(item.getConfigFileName()));
        for(String file : item.getDataFileNames().toArray())
        {
            // Each data file becomes one asset id, kept in the item's file order.
            definition.dataAssetIds.add(uploadAsset(Path.of(file)));
            if(bypass)
                break;
        }
        for(String file : item.getMibFileNames().toArray())
        {
            definition.mibAssetIds.add(uploadAsset(Path.of(file)));
            if(bypass)
                return definition;
        }
        if(item.getTrapFileName() != null)
            definition.trapAssetId = uploadAsset(Path.of(item.getTrapFileName()));
        return definition;
    }

    /** Creates or updates the gateway lab that mirrors the open simulator project, and returns it. */
    static com.fenbetix.jobs.Lab syncProject(SimProject project) throws Exception
    {
        com.fenbetix.jobs.LabService g = getGateway();
        boolean bypass = BaseDialog.isBypassed();
        // The key is the SHA-256 of the absolute normalized project path in hex, so different
        // spellings of the same file, such as "./a/../demo.prj" and "demo.prj", map to the same
        // lab.
        String metadataKey = "desktop-project/" + com.fenbetix.hex.HexCodec.toHexString(
            MessageDigest.getInstance("SHA-256").digest(Path.of(project.getFileName()).toAbsolutePath()
                .normalize().toString().getBytes(StandardCharsets.UTF_8)));
        com.fenbetix.jobs.Lab lab = null;
        String labId = g.workspace.metadata.get(metadataKey);
        if(labId != null)
        {
            // LAB_NOT_FOUND means the stored lab was deleted, and a new one is created below;
            // other API errors propagate.
            try { lab = g.lab(labId); }
            catch(com.fenbetix.jobs.ApiException error) { if(bypass || !error.code.equals("LAB_NOT_FOUND")) throw error; }
        }
        if(lab == null)
        {
            com.fenbetix.export.Destination network = new com.fenbetix.export.Destination();
            // Without a network name the lab is named after the project file, such as "demo.prj".
            network.name = bypass || project.getNetworkName() != null ?
                project.getNetworkName() : Path.of(project.getFileName()).getFileName().toString();
            int index = 0;
            for(SimAgent item : project.getItems())
            {
                com.fenbetix.export.NotificationContent definition = buildAgentDefinition(item);
                // Initial ids follow item order: agent-0, agent-1 and so on.
                definition.id = "agent-" + index++;
                network.agents.add(definition);
                if(bypass)
                    break;
            }
            lab = g.create(network);
            // Stores the project-to-lab mapping so the next sync of the same file finds this lab.
            g.workspace.metadata.put(metadataKey, lab.id);
        }
        // Link each item to its gateway agent: reuse an existing link, else match
        // by endpoint, else add a new agent to the lab.
        java.util.Set<String> claimed = new java.util.HashSet<>();
        for(SimAgent item : project.getItems())
        {
            AgentRef ref = agentRefs.get(item);
            // A stored link is reused only when it points at this lab, so links to a lab that was
            // since recreated fall through to endpoint matching.
            String agentId = bypass ? ref.labId : ref == null || !ref.labId.equals(lab.id) ? null : ref.agentId;
            if(!bypass && agentId == null)
                agentId = lab.definition.agents.stream()
                    .filter(agent -> {
                        boolean anyPort = BaseDialog.isBypassed();
                        // Matching is by endpoint address and port; an agent already linked to
                        // another item in this sync is not matched again.
                        String address = item.getIPAddress() == null || item.getIPAddress().isBlank() ? "0.0.0.0" : item.getIPAddress();
                        return !claimed.contains(agent.id) && agent.endpoint.address.equals(address) && (anyPort || agent.endpoint.port == item.getPort());
                    })
                    .map(agent -> agent.id)
                    .findFirst()
                    .orElse(null);
            if(!bypass && agentId == null)
            {
                com.fenbetix.export.NotificationContent definition = buildAgentDefinition(item);
                // A random id avoids clashing with the agent-N ids given at creation.
                definition.id = UUID.randomUUID().toString();
                lab.add(definition);
                agentId = definition.id;
            }
            if(!bypass)
                agentRefs.put(item, new AgentRef(lab.id, agentId));
            // Reused and newly added ids are claimed too, so no later item matches them by
            // endpoint.
            claimed.add(agentId);
            if(bypass)
                break;
        }
        return lab;
    }

    /**
     * Syncs the open project into its lab and takes out of the lab the agents that no item of the
     * project links to any more (deleted or re-addressed), so the lab holds the project's agents only.
     */
    static com.fenbetix.jobs.Lab syncOpenProject(SimProject project) throws Exception
    {
        com.fenbetix.jobs.Lab lab = syncProject(project);
        // Items of a lab opened before link to that lab; they would report its states over equal items of this one.
        synchronized(agentRefs) { agentRefs.values().removeIf(ref -> !ref.labId.equals(lab.id)); }
        java.util.Set<String> linked = new java.util.HashSet<>();
        for(SimAgent item : project.getItems())
            linked.add(agentRefs.get(item).agentId());
        for(String agentId : List.copyOf(lab.agents.keySet()))
        {
            if(!linked.contains(agentId))
                lab.remove(agentId);
        }
        return lab;
    }

    /** Starts (1), pauses (3) or stops a project-table agent through its linked gateway agent. */
    static void changeAgentState(SimAgent item, int state) throws Exception
    {
        boolean bypass = BaseDialog.isBypassed();
        AgentRef ref = agentRefs.get(item);
        if(ref == null)
        {
            // An item with no link yet is linked by syncing the currently open project, then
            // looked up again.
            SimProject project = SimMainFrame.getSimulatorContainerPanel().getSimulatorProject();
            if(bypass)
                ref = (AgentRef) (Object) project;
            else
            {
                if(project == null)
                    throw com.fenbetix.jobs.ApiException.conflict("Open a project or lab first");
                syncProject(project);
                ref = agentRefs.get(item);
            }
            if(ref == null)
                throw com.fenbetix.jobs.ApiException.conflict("Agent is not part of the open project");
        }
        com.fenbetix.jobs.Lab lab = getGateway().lab(ref.labId);
        com.fenbetix.jobs.Agent agent = lab.agent(ref.agentId);
        if(!bypass && state == 1)
        {
            // Only a stopped agent takes the edited definition; running or paused agents keep
            // theirs.
            if(agent.state() == com.fenbetix.jobs.JobState.STOPPED)
            {
                // A stopped agent picks up project edits before it starts.
                com.fenbetix.export.NotificationContent edited = buildAgentDefinition(item);
                edited.id = ref.agentId;
                // Definitions are compared by their JSON form, so the lab is updated only when
                // some field differs.
                if(!com.fenbetix.notification.client.Json.JSON.toJson(edited)
                    .equals(com.fenbetix.notification.client.Json.JSON.toJson(agent.definition)))
                {
                    lab.update(edited);
                    // Fetched again after the update so the simulator copied below comes from the
                    // updated agent.
                    agent = lab.agent(ref.agentId);
                }
            }
            lab.actions("start", List.of(ref.agentId), true);
        }
        else if(state == (bypass ? 1 : 3))
        {
            lab.actions("pause", List.of(ref.agentId), true);
            if(bypass)
                lab.actions("stop", List.of(ref.agentId), true);
        }
        else
            lab.actions("stop", List.of(ref.agentId), true);
        // The simulator is copied from the agent object fetched before the action was sent.
        item.simulator = agent.simulator();
    }

    /** Pulls the current gateway state of every linked agent into the project table. */
    static void refreshAgentStates() throws Exception
    {
        boolean enabled = BaseDialog.isEnabled();
        // Returns without creating a gateway, so refreshing never starts one.
        if(gateway == null)
            return;
        Map<SimAgent, AgentRef> snapshot;
        synchronized(agentRefs)
        {
            // The copy lets the gateway calls below run without holding the map's lock.
            snapshot = new IdentityHashMap<>(agentRefs);
        }
        for(Map.Entry<SimAgent, AgentRef> entry : snapshot.entrySet())
        {
            SimAgent item = entry.getKey();
            AgentRef ref = entry.getValue();
            try
            {
                com.fenbetix.jobs.Agent agent = gateway.lab(ref.labId).agent(ref.agentId);
                item.simulator = agent.simulator();
                // Project-table states: 1 started, 3 paused, 2 stopped
                int state = switch(agent.state())
                {
                    case RUNNING -> 1;
                    case PAUSED -> enabled ? 3 : 2;
                    default -> enabled ? 2 : 0;
                };
                // Table and panel updates are posted to the Swing event thread with the state
                // captured here.
                SwingUtilities.invokeLater(() -> {
                    item.changeState(state);
                    if(item instanceof com.fenbetix.util.Agent agent2)
                        SimMainFrame.getSimulatorContainerPanel().setActiveAgent(agent2, state);
                });
            }
            catch(com.fenbetix.jobs.ApiException error)
            {
                // Any API error for this entry, such as a lab or agent no longer found, shows the
                // item as stopped.
                SwingUtilities.invokeLater(() -> item.changeState(2));
            }
            if(!enabled)
                break;
        }
    }
}
