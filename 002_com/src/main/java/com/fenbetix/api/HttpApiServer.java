package com.fenbetix.api;

import com.fenbetix.export.Destination;
import com.fenbetix.jobs.Agent;
import com.fenbetix.jobs.ApiException;
import com.fenbetix.jobs.Job;
import com.fenbetix.jobs.Lab;
import com.fenbetix.jobs.LabService;
import com.fenbetix.notification.client.Json;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The lab service over HTTP and JSON, under /api/v1:
 * <pre>
 * GET    /labs                 the labs
 * POST   /labs                 create a lab from a definition (body: lab definition)
 * GET    /labs/{id}            a lab: definition and agent states
 * DELETE /labs/{id}            stop and remove a lab
 * POST   /labs/{id}/actions    {"action": "start|stop|pause|resume|reset", "agentIds": [..], "wait": false}
 * GET    /jobs/{id}            the job of an action
 * GET    /events?cursor=&amp;limit=  the agent event log
 * </pre>
 * Errors answer with the ApiException's status and {"code", "message"}.
 */
public final class HttpApiServer implements AutoCloseable {
    private static final String BASE = "/api/v1/";
    private final LabService service;
    private final HttpServer server;

    /** Binds the address; a null executor serves on the server's own thread. */
    public HttpApiServer(LabService service, InetSocketAddress address, Executor executor) throws IOException {
        this.service = service;
        this.server = HttpServer.create(address, 0);
        server.createContext(BASE, this::handle);
        server.setExecutor(executor);
    }

    public void start() {
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** The bound port. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** An action request body. */
    static final class Action {
        String action;
        List<String> agentIds;
        boolean wait;
    }

    /**
     * Every outcome, including errors, ends in one JSON response written below. The status
     * defaults to 200 unless a route or an exception changes it.
     */
    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            // The path after "/api/v1/" is split on "/". For example "/api/v1/labs/7/actions"
            // gives ["labs", "7", "actions"].
            String[] path = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
            String method = exchange.getRequestMethod();
            // The id drops out of the route and is read from path[1]. "GET labs/7" gives "GET
            // labs/", and "POST labs/7/actions" gives "POST labs/actions".
            String route = method + " " + path[0] + (path.length > 1 ? "/" : "") + (path.length > 2 ? path[2] : "");
            // A path of more than three segments matches no case and falls to the 404 default.
            switch (path.length > 3 ? "" : route) {
                case "GET labs":
                    List<Object> labs = new ArrayList<Object>();
                    for (Lab lab : service.labs()) labs.add(view(lab));
                    body = labs;
                    break;
                case "POST labs":
                    body = view(service.create(read(exchange, Destination.class)));
                    status = 201;
                    break;
                case "GET labs/":
                    body = view(service.lab(path[1]));
                    break;
                case "DELETE labs/":
                    service.delete(path[1]);
                    body = null;
                    status = 204;
                    break;
                case "POST labs/actions":
                    Action action = read(exchange, Action.class);
                    Job job = service.lab(path[1]).actions(action.action, action.agentIds, action.wait);
                    body = job;
                    // 200 when the request asked to wait, 202 when it did not.
                    status = action.wait ? 200 : 202;
                    break;
                case "GET jobs/":
                    body = service.job(path[1]);
                    break;
                case "GET events":
                    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                    try {
                        // Cursor defaults to 0 and limit to 100. A non-numeric value throws
                        // NumberFormatException, a subclass of IllegalArgumentException, and
                        // becomes an invalid-request error.
                        body = service.events.read(Long.parseLong(query.getOrDefault("cursor", "0")), Integer.parseInt(query.getOrDefault("limit", "100")));
                    } catch (IllegalArgumentException e) {
                        throw ApiException.invalid("Invalid event page");
                    }
                    break;
                default:
                    throw new ApiException(404, "NOT_FOUND", "No route " + method + " " + exchange.getRequestURI().getPath());
            }
        } catch (ApiException e) {
            status = e.status;
            body = error(e.code, e.getMessage());
        } catch (Exception e) {
            status = 500;
            body = error("INTERNAL_ERROR", e.toString());
        }
        // A null body, as from DELETE, sends no bytes.
        byte[] bytes = body == null ? new byte[0] : Json.JSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // With HttpExchange, a length of -1 means no response body and 0 would mean chunked, so an
        // empty body must pass -1.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static <T> T read(HttpExchange exchange, Class<T> type) {
        try {
            T value = Json.JSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), type);
            // Gson returns null for an empty body, so a missing body is reported as invalid
            // instead of reaching the route as null.
            if (value == null) throw ApiException.invalid("Missing request body");
            return value;
        } catch (JsonParseException e) {
            throw ApiException.invalid("Invalid JSON: " + e.getMessage());
        }
    }

    private static Map<String, Object> view(Lab lab) {
        Map<String, String> states = new LinkedHashMap<String, String>();
        // The agents are copied into a list before their states are read. The states map is keyed
        // by definition id, so two agents with the same id keep only the later state.
        for (Agent agent : List.copyOf(lab.agents.values())) states.put(agent.definition.id, agent.state().name());
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        view.put("id", lab.id);
        view.put("definition", lab.definition);
        view.put("states", states);
        return view;
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("code", code);
        error.put("message", message);
        return error;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // A pair without "=" or with an empty name, such as "=5", is skipped, and a
                // repeated name keeps its last value. Only values are URL-decoded.
                // "cursor=5&limit=20" gives cursor 5 and limit 20.
                if (eq > 0) values.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
