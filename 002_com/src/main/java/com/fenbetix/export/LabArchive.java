package com.fenbetix.export;

import com.fenbetix.jobs.ApiException;
import com.fenbetix.jobs.LabService;
import com.fenbetix.notification.client.Json;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A lab as one .zip file: the definition as lab.json and every file it names as assets/<asset id>.
 */
public final class LabArchive {
    private LabArchive() {
    }

    public static void write(LabService service, String labId, Path archive) throws IOException {
        Destination lab = service.lab(labId).definition;
        // An asset shared by several agents is written once, in first-seen order. A second entry
        // with the same name would make putNextEntry throw ZipException.
        Set<String> assets = new LinkedHashSet<String>();
        for (NotificationContent agent : lab.agents) {
            if (agent.configAssetId != null) assets.add(agent.configAssetId);
            assets.addAll(agent.dataAssetIds);
            assets.addAll(agent.mibAssetIds);
            if (agent.trapAssetId != null) assets.add(agent.trapAssetId);
        }
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("lab.json"));
            zip.write(Json.JSON.toJson(lab).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (String id : assets) {
                zip.putNextEntry(new ZipEntry("assets/" + id));
                // Streams the asset's bytes into the open entry. The zip stream stays open for the
                // next entry.
                Files.copy(service.workspace.asset(id), zip);
                zip.closeEntry();
            }
        }
    }

    /** Stores the archive's files in the workspace and returns its lab definition. */
    public static Destination read(LabService service, Path archive) throws IOException {
        Destination lab = null;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(archive))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                InputStream in = new LimitedInputStream(zip);
                String name = entry.getName();
                if (name.equals("lab.json")) {
                    lab = Json.JSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Destination.class);
                } else if (name.startsWith("assets/") && !service.workspace.upload(in).equals(name.substring(7))) {
                    throw ApiException.invalid("Damaged lab archive entry " + name);
                }
            }
        } catch (com.google.gson.JsonParseException e) {
            throw ApiException.invalid("Invalid lab definition in " + archive);
        }
        // An archive without lab.json is rejected. If lab.json appears twice, the later one wins.
        if (lab == null) throw ApiException.invalid("Not a lab archive: " + archive);
        return lab;
    }
}
