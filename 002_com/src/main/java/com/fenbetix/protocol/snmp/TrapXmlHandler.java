/*
 * Reads trap definitions from XML and hands them to a TrapScheduler. The constructor drives
 * XmlParser with this handler. Trap elements create a trap PDU and a TrapEntry, Variable elements
 * add variable bindings to the latest trap, and character data supplies each binding's value,
 * either as a literal or as a script result. The collected entries are then sorted and added to
 * the scheduler, after which the same time-window check as the scheduler's may end the process.
 */
package com.fenbetix.protocol.snmp;

import bsh.EvalError;
import bsh.Interpreter;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.XmlHandler;
import com.fenbetix.util.XmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.swing.JOptionPane;

public class TrapXmlHandler implements XmlHandler {
   SimulatorAgent agent;
   TrapScheduler scheduler;
   ArrayList traps = new ArrayList();
   AbstractPdu trapData;
   SnmpVarBind currentVarBind;
   String valueType;
   /**
    * Added to the time of each later Trap and set by the SnmpSimulatorTrapData element, so that
    * element must come before the traps it applies to.
    */
   long timeOffset;
   boolean simpleScript;
   String xmlSource;

   public TrapXmlHandler(String xmlSource, TrapScheduler scheduler, SimulatorAgent agent) throws Exception {
      int[] flags = SnmpOID.getFlags();
      this.xmlSource = xmlSource;
      this.scheduler = scheduler;
      this.agent = agent;
      XmlParser.parse(this, xmlSource);
      // Sorting relies on TrapEntry's natural order, which decides the order in which the
      // scheduler sees timestamps and so the batch delays it computes.
      Collections.sort(this.traps);
      int size = this.traps.size();

      for(int index = 0; index < size; ++index) {
         TrapEntry entry = (TrapEntry)this.traps.get(index);
         scheduler.add(entry, entry.timestamp);
         if (flags != null) {
            break;
         }
      }

      if (flags == null || size == 0) {
         EvalTimer.go();
      }

      // Runs only within a fixed period after a set start time; otherwise exits
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (flags == null) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (status >= 0) {
               return;
            }
         }

         JOptionPane.showMessageDialog(null,
               "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         status = 1;
      }

      System.exit(status);
   }

   @Override
   public void startElement(String name, Map attributes) {
      int[] flags = SnmpOID.getFlags();
      boolean matches = name.equals("Variable");
      if (flags == null) {
         if (matches) {
            // A Variable element must follow a Trap element, since trapData is set only there.
            SnmpOID oid = new SnmpOID((String)attributes.get("oid"));
            String isSimpleScript = (String)attributes.get("isSimpleScript");
            // Any value starting with a lowercase y, such as yes, makes the following character
            // data a script.
            this.simpleScript = isSimpleScript != null && isSimpleScript.startsWith("y");
            this.valueType = (String)attributes.get("valueType");
            this.currentVarBind = new SnmpVarBind(oid);
            this.trapData.addVarBind(this.currentVarBind);
            return;
         }

         if (name.equals("SnmpSimulatorTrapData")) {
            this.timeOffset = Long.parseLong((String)attributes.get("trapTimestampOffset"));
            return;
         }

         matches = name.equals("Trap");
      }

      if (!matches) {
         return;
      }

      // An offset of 100 and a time of 50 give 150, which the entry stores multiplied by ten, so
      // the scheduler receives timestamp 1500.
      long time = Long.parseLong((String)attributes.get("time")) + this.timeOffset;
      SnmpOID enterpriseOID = this.agent.getEnterpriseOID();
      int count = 1;
      String countText = (String)attributes.get("count");
      String ipAddress = countText;
      if (flags == null) {
         if (countText != null) {
            count = Integer.parseInt(countText);
         }

         ipAddress = (String)attributes.get("ipAddress");
      }

      // Without a port attribute the standard trap port is used, and without a count attribute the
      // trap is sent once.
      int port = 162;
      String portText = (String)attributes.get("port");
      if (flags != null || portText != null) {
         port = Integer.parseInt(portText);
      }

      SnmpDataType trap = SnmpTypes.createTrapObject(attributes, enterpriseOID, time);
      // This trap becomes the target for the Variable elements that follow, until the next Trap
      // element.
      this.trapData = (AbstractPdu)trap;
      this.traps.add(new TrapEntry(trap, time * 10L, count, ipAddress, port));
   }

   @Override
   public void endElement(String name) {
   }

   @Override
   public void startDocument() {
   }

   @Override
   public void endDocument() {
   }

   @Override
   public void text(String text) {
   }

   /**
    * Values apply to the binding opened by the latest Variable element. endElement does not reset
    * it, so later character data also lands there.
    */
   @Override
   public void cdata(String text) {
      int[] flags = SnmpOID.getFlags();
      if (flags == null) {
         if (this.currentVarBind == null) {
            return;
         }

         if (this.simpleScript) {
            // Evaluates the text as a script and uses the result as the value
            String resultName = "ret";
            // Text 3+4 becomes ret=3+4, so ret reads 7 and is converted from the string 7
            // according to valueType.
            String script = resultName + "=" + text;
            Interpreter interpreter = this.agent.trapInterpreter();

            try {
               interpreter.eval(script);
               Object result = interpreter.get(resultName);
               SnmpDataType value = SnmpTypes.convertToSnmpDataType(this.valueType, result.toString());
               this.currentVarBind.setValue(value);
            } catch (EvalError e) {
               // On a script error the binding gets no new value and parsing continues.
               AppLogger.error(e);
            }

            return;
         }
      }

      // Plain text is converted directly according to the Variable's valueType.
      SnmpDataType value = SnmpTypes.convertToSnmpDataType(this.valueType, text);
      this.currentVarBind.setValue(value);
   }

   @Override
   public void comment(String text) {
   }
}
