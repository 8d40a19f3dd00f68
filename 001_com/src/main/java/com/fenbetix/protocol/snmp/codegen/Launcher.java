/*
 * Command-line entry point that loads a properties file named by the first argument, copies its
 * settings into static fields and into the static options of JavaSourceWriter and AgentGenerator,
 * and then runs a single generation pass. The static setters run before the generator starts, so
 * code that reads them during output, such as OidTreeWriter.createObjectName, sees the configured
 * values.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.StringSplitter;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Properties;

public class Launcher {
  static String configFile;
  static Properties properties = new Properties();

  static String packageName = null;

  static String outputDirectory = null;

  static String compilerOutputDirectory = null;

  static String objectNameDomain = null;

  static String mibFiles = null;

  static String jarFiles = null;

  static boolean useMemberPrefix = true;

  static boolean mergeOutput = false;

  static boolean presetNeeded = false;

  static boolean addPdu;

  static boolean snmpDataType = false;

  /**
   * Stays 0 when no "agentType" key is present.
   */
  static int agentType;

  static HashSet excludedClasses = new HashSet();

  private static void loadConfig() throws Exception {
    FileInputStream fis = new FileInputStream(configFile);
    properties.load(fis);
    fis.close();

    String version = properties.getProperty("version");

    packageName = properties.getProperty("packageName");

    outputDirectory = properties.getProperty("directory");

    compilerOutputDirectory = properties.getProperty("compilerOutputdirectory");

    objectNameDomain = properties.getProperty("objectNameDomain");

    // A missing or blank domain falls back to "Northwind".
    if (objectNameDomain != null) {
      if (objectNameDomain.trim().length() == 0) objectNameDomain = "Northwind";
    } else {
      objectNameDomain = "Northwind";
    }

    mibFiles = properties.getProperty("mibFiles");

    jarFiles = properties.getProperty("jarFiles");

    // For each yes/no flag only the exact value "yes" enables it, any other value disables it, and
    // a missing key keeps the field's default.
    String seq = properties.getProperty("prefix");

    if (seq != null) useMemberPrefix = seq.equals("yes");

    seq = properties.getProperty("merge");

    if (seq != null) mergeOutput = seq.equals("yes");

    seq = properties.getProperty("preset");

    if (seq != null) presetNeeded = seq.equals("yes");

    seq = properties.getProperty("snmpType");

    if (seq != null) snmpDataType = seq.equals("yes");

    seq = properties.getProperty("addPdu");

    if (seq != null) addPdu = seq.equals("yes");
    else {
      // Without an explicit "addPdu" key, the flag is on only when the file has no "version" key.
      addPdu = version == null;
    }

    seq = properties.getProperty("agentType");

    if (seq != null) {
      // A non-numeric value throws NumberFormatException, which main logs, and no generation takes
      // place.
      agentType = Integer.parseInt(seq);
    }

    seq = properties.getProperty("excludedClasses");

    if (seq != null) {
      String[] items = StringSplitter.parse(seq, ',', true);

      for (int i = 0; i < items.length; i++) {
        excludedClasses.add(items[i]);
      }
    }

    JavaSourceWriter.setMerge(mergeOutput);
    AgentGenerator.setPresetNeeded(presetNeeded);
    AgentGenerator.setAddPdu(addPdu);
    AgentGenerator.setObjectNameDomain(objectNameDomain);
    AgentGenerator.setSnmpDataType(snmpDataType);

    AgentGenerator generator = new AgentGenerator(null, excludedClasses);

    generator.setAgentType(agentType);

    // With prefixes turned off, generated members get an empty prefix.
    if (!useMemberPrefix)
      generator.setMemberVarPrefix("");

    boolean result = generator.start(mibFiles, outputDirectory, packageName);
  }

  public static void main(String[] argv) {
    // With no arguments the program returns without doing anything.
    if (argv.length == 0)
      return;

    try {
      configFile = argv[0];

      loadConfig();
    } catch (Exception e) {
      // Any failure in loading or generating, such as a missing file, is only logged.
      AppLogger.error(e);
    }
  }
}
