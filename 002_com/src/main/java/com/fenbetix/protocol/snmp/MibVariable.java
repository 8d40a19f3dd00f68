/*
 * Represents one managed object, identified by an OID, with a per-instance list of results that
 * can hold a value, an error state or a script. The constructor reads the oid, name and set-script
 * text from a property map and resolves the script of the current agent instance against named
 * script nodes. It then builds up to two trap generators from named trap value holders and runs an
 * evaluation time check that can end the process. The accessors look up a result by instance index
 * and treat the NA marker as having no value. Ordering, equality and hashing go by OID alone.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.StringSplitter;

public class MibVariable implements Comparable, Serializable, Variable {
   SnmpOID oid;
   ValueList values;
   int index;
   String name;
   ScriptEntry scriptOnSet = null;
   TrapGenerator[] trapGenerators;

   public MibVariable(Map props, ValueList values, Hashtable resolvedScripts, Hashtable trapValueHolders, AgentInstance agentInstance) {
      this.oid = new SnmpOID((String)props.get("oid"));
      this.values = values;
      // More than one value marks the whole agent instance as multi-instance.
      if (values.size() > 1) {
         agentInstance.setMultipleInstance(true);
      }

      // Resolves only the script of the result at the agent's own instance index.
      resolveScript(resolvedScripts, agentInstance.instanceIndex);
      this.name = (String)props.get("name");
      String scriptOnSetName = (String)props.get("scriptOnSet");
      if (scriptOnSetName != null) {
         ScriptEntry script = new ScriptEntry("scriptOnSet");
         // The property value is stored as the script text directly and is not looked up in the
         // script table.
         script.setText(scriptOnSetName);
         this.scriptOnSet = script;
      }

      String trapOnSet = (String)props.get("trapOnSet");
      String trapOnGet = (String)props.get("generateTrapForGet");
      int trapGeneratorCount = 0;
      if (trapOnGet != null) {
         ++trapGeneratorCount;
      }

      if (trapOnSet != null) {
         ++trapGeneratorCount;
      }

      // The set generator comes first in the array and the get generator second, so with both
      // present index 0 is set and index 1 is get.
      if (trapGeneratorCount > 0) {
         this.trapGenerators = new TrapGenerator[trapGeneratorCount];
         int i = 0;
         if (trapOnSet != null) {
            this.trapGenerators[i] = new TrapGenerator(true);
            // If trapOnSet names no known holder, responseHandler is left null.
            this.trapGenerators[i].responseHandler = (TrapValueHolder)trapValueHolders.get(trapOnSet);
            String cs = (String)props.get("generateTrapForSetCount");
            if (cs != null) {
               // A non-numeric count throws NumberFormatException from the constructor.
               this.trapGenerators[i].retryCount = Integer.parseInt(cs);
            }

            ++i;
         }

         if (trapOnGet != null) {
            this.trapGenerators[i] = new TrapGenerator(false);
            this.trapGenerators[i].responseHandler = (TrapValueHolder)trapValueHolders.get(trapOnGet);
            // trapOnGet is reused here to hold the count string.
            trapOnGet = (String)props.get("generateTrapForGetCount");
            if (trapOnGet != null) {
               this.trapGenerators[i].retryCount = Integer.parseInt(trapOnGet);
            }

            ++i;
         }
      }

      EvalTimer.go();
      // evaluation period: 120 days from a fixed start time
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      if (elapsed > 10368000000L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         // System.exit ends the whole JVM, not just the construction of this object.
         System.exit(1);
      } else if (elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

   }

   public ValueList getValues() {
      return this.values;
   }

   public void deactivate(int instance) {
      // Clearing the slot to null makes isActive return false for this instance.
      this.values.set(instance, (SnmpResult)null, true);
   }

   @Override
   public void updateValue(int instance, Object value) {
      // Ordinary updates pass false as isSet to the value list.
      this.updateValue(instance, value, false);
   }

   public void updateValue(int instance, Object value, boolean isSet) {
      SnmpResult result = this.values.get(instance);
      // A missing result or the shared NA marker is replaced by a fresh SnmpResult, so the NA
      // marker itself is never modified.
      if (result == SnmpResult.NA || result == null) {
         result = new SnmpResult();
      }

      int type = this.values.getType();
      SnmpDataType v;
      if (value instanceof SnmpDataType) {
         v = (SnmpDataType)value;
      } else {
         // Values that are not already SNMP types are converted from their string form using the
         // list's declared type.
         v = SnmpTypes.convertToSnmpDataType(type, value.toString());
      }

      result.value = v;
      this.values.set(instance, result, isSet);
   }

   @Override
   public boolean isError(int instance, boolean ignoreError) {
      SnmpResult result = this.values.get(instance);
      if (result == null) {
         return false;
      } else {
         // The NA marker and empty slots both count as no error.
         return result == SnmpResult.NA ? false : result.isError(ignoreError);
      }
   }

   @Override
   public int getErrorStatus(int instance, boolean ignoreError) {
      SnmpResult result = this.values.get(instance);
      if (result == null) {
         return 0;
      } else {
         return result == SnmpResult.NA ? 0 : result.getErrorStatus(ignoreError);
      }
   }

   @Override
   public SnmpDataType getValue(int instance) {
      SnmpResult result = this.values.get(instance);
      // The NA marker yields null rather than a value.
      return result == SnmpResult.NA ? null : result.value;
   }

   public ScriptEntry getScriptOnSet() {
      return this.scriptOnSet;
   }

   @Override
   public ScriptEntry getScript(int instance) {
      SnmpResult result = this.values.get(instance);
      return result == SnmpResult.NA ? null : result.script;
   }

   public boolean isActive(int instance) {
      SnmpResult result = this.values.get(instance);
      // True only for a real result; both null and NA count as inactive.
      return result == SnmpResult.NA ? false : result != null;
   }

   /**
    * Looks up the script's name in the table. For a non-blank text node it replaces the script
    * text with the trimmed node text and the arguments with the comma-split "depends" attribute.
    * It returns false, leaving the script unchanged, when the script, its name, the node or the
    * trimmed text is missing or empty.
    */
   public static boolean resolveScript(ScriptEntry script, Hashtable scripts) {
      if (script == null) {
         return false;
      } else {
         String resolvedName = script.name;
         if (resolvedName == null) {
            return false;
         } else {
            TextValueNode textNode = (TextValueNode)scripts.get(resolvedName);
            if (textNode == null) {
               return false;
            } else {
               resolvedName = textNode.getText().trim();
               if (resolvedName.length() == 0) {
                  return false;
               } else {
                  script.setText(resolvedName);
                  String deps = (String)textNode.getAttributes().get("depends");
                  script.arguments = StringSplitter.parse(deps, ',', true);
                  return true;
               }
            }
         }
      }
   }

   public void resolveScript(Hashtable resolvedScripts, int instanceIndex) {
      if (this.values.size() != 0) {
         // An index past the end falls back to the last value, so instance 5 with 3 values uses
         // index 2.
         if (instanceIndex >= this.values.size()) {
            instanceIndex = this.values.size() - 1;
         }

         SnmpResult val = this.values.get(instanceIndex);
         if (val != null) {
            if (val.script != null) {
               // Simple scripts, and any call with a null table, leave the script as it is.
               if (!val.script.simpleScript && resolvedScripts != null) {
                  resolveScript(val.script, resolvedScripts);
               }

            }
         }
      }
   }

   @Override
   public SnmpOID getOID() {
      return this.oid;
   }

   @Override
   public int compareTo(Object o) {
      if (o == null) {
         return 1;
      } else {
         // Accepts either a bare SnmpOID or another MibVariable and compares by OID in both cases.
         return o instanceof SnmpOID ? this.oid.compareTo((SnmpOID)o) : this.oid.compareTo(((MibVariable)o).oid);
      }
   }

   @Override
   public boolean equals(Object o) {
      // Equality means equal OIDs, which keeps it consistent with hashCode below.
      return this.compareTo(o) == 0;
   }

   @Override
   public int hashCode() {
      return this.oid == null ? 0 : this.oid.hashCode();
   }

   @Override
   public String toString() {
      return this.oid == null ? "" : this.oid.toString();
   }
}
