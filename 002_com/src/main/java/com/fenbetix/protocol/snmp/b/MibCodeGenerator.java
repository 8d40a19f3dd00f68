/*
 * Command-line entry point: main takes a configuration path, and loadConfig reads that file's
 * properties into static fields, applies them to AgentGenerator and JavaSourceWriter, and then
 * starts generation. configPath must be set before loadConfig runs. Most yes/no options become
 * true only for the exact value "yes". Failures are logged and not rethrown.
 */
package com.fenbetix.protocol.snmp.b;

import com.fenbetix.protocol.snmp.codegen.JavaSourceWriter;
import com.fenbetix.protocol.snmp.codegen.AgentGenerator;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.AppLogger;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Properties;

/**
 * Reads a properties file named by the first argument, pushes its settings into AgentGenerator and
 * CodeWriter, then generates code from the listed MIB files.
 */
public class MibCodeGenerator
{
  static Properties properties = new Properties();
  static String packageName = null;
  static String directory = null;
  static String compilerOutputDirectory = null;
  static String objectNameDomain = null;
  static String mibFiles = null;
  static String jarFiles = null;
  static String configPath;
  /**
   * On by default. A "prefix" value other than "yes" turns it off, and the generator then gets an
   * empty member-variable prefix.
   */
  static boolean memberVarPrefix = true;
  static boolean merge = false;
  static boolean preset = false;
  static boolean addPdu;
  static boolean snmpDataType = false;
  static boolean usmSupport = false;
  static boolean vacmSupport = false;
  static int agentType;
  /**
   * Holds each entry of the comma-separated excludedClasses property and is passed to the
   * AgentGenerator constructor.
   */
  static HashSet excludedClasses = new HashSet();

  private static void loadConfig()
    throws Exception
  {
    FileInputStream stream = new FileInputStream(configPath);
    properties.load(stream);
    stream.close();
    String version = properties.getProperty("version");
    packageName = properties.getProperty("packageName");
    boolean enabled = AgentGenerator.checkEnabled();
    directory = properties.getProperty("directory");
    compilerOutputDirectory = properties.getProperty("compilerOutputdirectory");
    objectNameDomain = properties.getProperty("objectNameDomain");
    // A missing or blank objectNameDomain falls back to a fixed default name.
    if ((enabled) && ((objectNameDomain == null) || (objectNameDomain.trim().length() == 0)))
      objectNameDomain = "ExampleCorp";
    mibFiles = properties.getProperty("mibFiles");
    jarFiles = properties.getProperty("jarFiles");
    // value is reused for each option in turn: each block parses the current key and then fetches
    // the value for the next one.
    String value = properties.getProperty("prefix");
    if (enabled) {
      if (value != null)
        memberVarPrefix = value.equals("yes");
      value = properties.getProperty("merge");
    }
    if (enabled) {
      if (value != null)
        merge = value.equals("yes");
      value = properties.getProperty("preset");
    }
    if (enabled) {
      if (value != null)
        preset = value.equals("yes");
      value = properties.getProperty("snmpType");
    }
    if (enabled) {
      if (value != null)
        snmpDataType = value.equals("yes");
      usmSupport = "yes".equals(properties.getProperty("usmSupport"));
      vacmSupport = "yes".equals(properties.getProperty("vacmSupport"));
      value = properties.getProperty("addPdu");
    }
    // without an addPdu entry, PDUs are added only when the file has no version entry
    if (enabled) {
      if (value != null)
        addPdu = value.equals("yes");
      else
        addPdu = version == null;
    }
    else
      addPdu = false;
    // agentType keeps its default of 0 when the property is absent. A non-numeric value throws
    // NumberFormatException, which main logs.
    String agentTypeValue = properties.getProperty("agentType");
    value = agentTypeValue;
    if (enabled) {
      if (agentTypeValue != null)
        agentType = Integer.parseInt(agentTypeValue);
      value = properties.getProperty("excludedClasses");
    }
    if (enabled) {
      if (value != null)
      {
        // Every element that StringSplitter.parse returns for a comma split is added to the
        // exclusion set.
        String[] classNames = StringSplitter.parse((String)value, ',', true);
        for (int j = 0; enabled; j++) {
          if (j >= classNames.length)
            break;
          excludedClasses.add(classNames[j]);
          if (!enabled) {
            break;
          }
        }
      }
      // The static generator settings are set before the generator instance is constructed and
      // started.
      JavaSourceWriter.setMerge(merge);
      AgentGenerator.setPresetNeeded(preset);
      AgentGenerator.setAddPdu(addPdu);
      AgentGenerator.setObjectNameDomain(objectNameDomain);
      AgentGenerator.setSnmpDataType(snmpDataType);
    }
    else {
      AgentGenerator.setObjectNameDomain(value);
      AgentGenerator.setSnmpDataType(snmpDataType);
    }
    AgentGenerator generator = new AgentGenerator(null, excludedClasses);
    generator.setAgentType(agentType);
    if (enabled) {
      // Agent type 2 combined with USM or VACM support ends the run with IllegalArgumentException
      // before any generation starts.
      if (agentType == 2) {
        if ((usmSupport) || (vacmSupport))
          throw new IllegalArgumentException("USM/VACM support is not valid for a subagent-only project");
      }
      generator.setUsmSupport(usmSupport);
      generator.setVacmSupport(vacmSupport);
      if (!memberVarPrefix)
        generator.setMemberVarPrefix("");
      // Generation runs last, once every option is in place, using the raw mibFiles string, the
      // output directory and the package name.
      generator.start(mibFiles, directory, packageName);
    }
  }

  public static void main(String[] args)
  {
    // With no arguments, main returns silently unless AgentGenerator.isHelpRequest() is true.
    if (!AgentGenerator.isHelpRequest())
      if (args.length == 0)
        return;
    try {
      configPath = args[0];
      loadConfig();
    } catch (Exception e) {
      AppLogger.error(e);
    }
  }
}
