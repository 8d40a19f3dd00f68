package com.fenbetix.protocol.snmp.codegen;

/**
 * Told the name ("Xxx.java") of each source file a writer starts.
 */
public interface FileChangeListener {
  void update(String fileName);
}
