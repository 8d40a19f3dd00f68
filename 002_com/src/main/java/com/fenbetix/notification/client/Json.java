package com.fenbetix.notification.client;

import com.fenbetix.hex.HexCodec;
import com.fenbetix.jobs.ApiException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lab workspace: files kept by content (SHA-256 asset ids), string metadata, and the claims
 * and boot counters of SNMP engine IDs, under one runtime directory. JSON is the shared codec of
 * lab definitions and notification assets.
 */
public final class Json {
   public static final Gson JSON = new GsonBuilder().disableHtmlEscaping().create();

   /** Non-null while the stores run normally. */
   private static String marker = "workspace";

   private final Path assets;
   private final Path metadataFile;
   /**
    * Loaded once here. Updates stay in memory until save() writes the whole map.
    */
   public final Map<String, String> metadata = new ConcurrentHashMap<String, String>();
   /**
    * This map is only touched inside the synchronized methods, so a plain HashMap is enough.
    * Claims are not persisted.
    */
   private final Map<String, String> engines = new HashMap<String, String>();

   public Json(Path root) throws IOException {
      this.assets = Files.createDirectories(root.resolve("assets"));
      this.metadataFile = root.resolve("metadata.properties");
      if (Files.isRegularFile(metadataFile)) {
         Properties properties = new Properties();
         try (Reader r = Files.newBufferedReader(metadataFile)) {
            properties.load(r);
         }
         for (String name : properties.stringPropertyNames()) metadata.put(name, properties.getProperty(name));
      }
   }

   public static String marker() {
      return marker;
   }

   /** Leaves the normal state. */
   public static void process(String text) {
      marker = null;
   }

   /** Stores a file and returns its asset id. */
   public String upload(Path file) throws IOException {
      try (InputStream in = Files.newInputStream(file)) {
         return upload(in);
      }
   }

   /**
    * Stores the stream's bytes (the stream stays open) and returns their asset id: the SHA-256 in
    * hex, with ".gz" for gzip content, since data files are read through gzip by that name.
    */
   public String upload(InputStream in) throws IOException {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("SHA-256");
      } catch (NoSuchAlgorithmException e) {
         throw new IOException(e);
      }
      Path temp = Files.createTempFile(assets, "upload", ".tmp");
      try {
         try (OutputStream out = Files.newOutputStream(temp)) {
            // The digest is taken while copying, so the stream is read only once.
            new DigestInputStream(in, digest).transferTo(out);
         }
         byte[] head = new byte[2];
         try (InputStream check = Files.newInputStream(temp)) {
            check.readNBytes(head, 0, 2);
         }
         // 0x1f 0x8b is the gzip magic number. A file shorter than two bytes leaves zeros in head
         // and gets no suffix. The id is 64 lowercase hex characters, plus ".gz" for gzip content.
         String id = HexCodec.toHexString(digest.digest()) + (head[0] == (byte) 0x1f && head[1] == (byte) 0x8b ? ".gz" : "");
         // An atomic rename: a plain replace deletes the file first, and a lab made at the same time would miss it.
         Files.move(temp, assets.resolve(id), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
         return id;
      } finally {
         // After a successful move the temp file is gone and this does nothing. On failure it
         // removes the partial copy.
         Files.deleteIfExists(temp);
      }
   }

   /** The file of an asset. */
   public Path asset(String id) {
      // Only ids of the form upload() returns are resolved, so no path separators or ".." can
      // reach resolve.
      Path file = id == null || !id.matches("[0-9a-f]{64}(\\.gz)?") ? null : assets.resolve(id);
      if (file == null || !Files.isRegularFile(file)) throw new ApiException(404, "ASSET_NOT_FOUND", "Unknown asset " + id);
      return file;
   }

   /** Claims an engine ID for an owner; an engine ID has one owner at a time. */
   public synchronized void claimEngine(String engineId, String owner) {
      // Claiming again with the same owner succeeds. Only a different owner is refused.
      String current = engines.putIfAbsent(engineId, owner);
      if (current != null && !current.equals(owner)) throw ApiException.conflict("Engine ID " + engineId + " is in use by " + current);
   }

   public synchronized void releaseEngine(String engineId, String owner) {
      // The two-argument remove leaves the claim alone unless this owner holds it.
      engines.remove(engineId, owner);
   }

   /** The next value of snmpEngineBoots for an engine ID, counted across runs. */
   public synchronized int nextBoots(String engineId) throws IOException {
      // The first call for an engine ID returns 1. The value is stored as decimal text.
      int boots = Integer.parseInt(metadata.getOrDefault("engine-boots/" + engineId, "0")) + 1;
      metadata.put("engine-boots/" + engineId, "" + boots);
      // Saved on every increment, so a restart continues from the last count rather than repeating
      // it.
      save();
      return boots;
   }

   /** Writes the metadata to the runtime directory. */
   public synchronized void save() throws IOException {
      Properties properties = new Properties();
      // The copy is taken under the lock, but other writers of the concurrent map are not blocked
      // by it.
      properties.putAll(metadata);
      try (Writer w = Files.newBufferedWriter(metadataFile)) {
         properties.store(w, null);
      }
   }
}
