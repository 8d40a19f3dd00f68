package com.fenbetix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenbetix.jobs.LabService;
import com.fenbetix.jobs.License;
import com.fenbetix.notification.client.Json;

/** A lab made and started over HTTP, its state read back. */
public class HttpApiServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 60000)
    public void createStartAndReadState() throws Exception {
        LabService service = new LabService(folder.newFolder("runtime").toPath(), License.desktop(), Map.of(), true);
        // Port 0 lets the system pick a free port. server.port() gives the one actually bound.
        HttpApiServer server = new HttpApiServer(service, new InetSocketAddress("127.0.0.1", 0), null);
        server.start();
        try {
            Path data = folder.newFile("data.xml").toPath();
            Files.writeString(data, "<?xml version=\"1.0\"?>\n<SnmpSimulatorData>\n<Instances readCommunity=\"public\">\n"
                    + "<Instance oid=\"1.3.6.1.2.1.1.1.0\" valueType=\"OctetString\">\n<Value><![CDATA[x]]></Value>\n</Instance>\n"
                    + "</Instances>\n</SnmpSimulatorData>\n");
            // The data file goes straight into the workspace. Its id is what dataAssetIds refers
            // to below.
            String asset = service.workspace.upload(data);
            HttpClient client = HttpClient.newHttpClient();
            String base = "http://127.0.0.1:" + server.port() + "/api/v1";

            HttpResponse<String> created = client.send(HttpRequest.newBuilder(URI.create(base + "/labs"))
                    .POST(HttpRequest.BodyPublishers.ofString("{\"name\":\"rest\",\"agents\":[{\"id\":\"a1\",\"endpoint\":{\"address\":\"127.0.0.1\",\"port\":0},"
                            + "\"dataAssetIds\":[\"" + asset + "\"]}]}")).build(), HttpResponse.BodyHandlers.ofString());
            // The body is the assertion message, so a failure shows the server's error.
            assertEquals(created.body(), 201, created.statusCode());
            String id = (String) Json.JSON.fromJson(created.body(), Map.class).get("id");

            // The state is read right after this call, and the test expects RUNNING, so this start
            // must have finished by the time it answers.
            HttpResponse<String> started = client.send(HttpRequest.newBuilder(URI.create(base + "/labs/" + id + "/actions"))
                    .POST(HttpRequest.BodyPublishers.ofString("{\"action\":\"start\",\"wait\":true}")).build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(started.body(), 200, started.statusCode());
            assertTrue(started.body(), started.body().contains("\"SUCCEEDED\""));

            HttpResponse<String> lab = client.send(HttpRequest.newBuilder(URI.create(base + "/labs/" + id)).build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(200, lab.statusCode());
            assertEquals("RUNNING", ((Map<?, ?>) Json.JSON.fromJson(lab.body(), Map.class).get("states")).get("a1"));

            // An unknown lab id gives 404 with the code LAB_NOT_FOUND in the body.
            HttpResponse<String> missing = client.send(HttpRequest.newBuilder(URI.create(base + "/labs/nope")).build(), HttpResponse.BodyHandlers.ofString());
            assertEquals(404, missing.statusCode());
            assertEquals("LAB_NOT_FOUND", Json.JSON.fromJson(missing.body(), Map.class).get("code"));
        } finally {
            // Closing in finally frees the port and the lab even when an assertion fails.
            server.close();
            service.close();
        }
    }
}
