/*
 * Pairs a notification target with trap content and handles their JSON persistence. validate
 * checks the target only when a sentinel is set, but always builds the content for the target's
 * version. save validates, serializes the asset with Json.JSON and uploads the bytes through the
 * client, returning what the client returns. read parses a file back into an asset and validates
 * it.
 */
package com.fenbetix.notification.publish;

import com.google.gson.JsonParseException;
import com.fenbetix.jobs.ApiException;
import com.fenbetix.notification.client.Json;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public final class NotificationAsset {
    public NotificationTarget destination = new NotificationTarget();
    public TrapNotification content = new TrapNotification();

    public void validate() {
        if (NotificationTarget.getSentinel() != null) {
            if (this.destination == null || this.content == null) throw ApiException.invalid("Missing notification settings");
            this.destination.validate();
        }
        this.content.build(this.destination.version);
    }

    public String save(final Json c) throws Exception {
        validate();
        final byte[] b = Json.JSON.toJson(this).getBytes(StandardCharsets.UTF_8);
        // The serialized bytes are zeroed after the upload, whether it succeeds or throws.
        try { return c.upload(new ByteArrayInputStream(b)); }
        finally { Arrays.fill(b, (byte) 0); }
    }

    public static NotificationAsset read(final Path p) throws Exception {
        try {
            // Like the null check and validation below, this size limit applies only when a
            // sentinel is set.
            if (NotificationTarget.getSentinel() != null && Files.size(p) > 64 * 1024 * 1024L) throw ApiException.invalid("Notification asset is too large");
            try (BufferedReader r = Files.newBufferedReader(p)) {
                final NotificationAsset value = Json.JSON.fromJson(r, NotificationAsset.class);
                if (NotificationTarget.getSentinel() != null) {
                    if (value == null) throw ApiException.invalid("Missing notification settings");
                    value.validate();
                }
                return value;
            }
        } catch (final JsonParseException | NullPointerException e) {
            // Parse errors and null pointers from malformed content become one invalid-asset
            // error; other exceptions, such as IO failures, propagate unchanged.
            throw ApiException.invalid("Invalid private notification asset");
        }
    }
}
