/*
 * Holds the editable fields of an SNMP notification and converts them to and from protocol PDUs.
 * build checks each field and produces either an SNMPv1 trap (version 1) or a v2-style trap
 * carrying uptime and trap OID, appending the variable bindings in list order. from reads a PDU,
 * converting between v1 and v2 forms as the requested version needs, and copies the header values
 * and non-header bindings. It then runs build, so imported content passes the same checks as
 * edited content.
 */
package com.fenbetix.notification.publish;

import com.fenbetix.jobs.ApiException;
import com.fenbetix.jobs.NotificationVariable;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpIpAddress;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTrap;
import com.fenbetix.protocol.snmp.SnmpV1Trap;
import com.fenbetix.protocol.snmp.SnmpV2Notification;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.AbstractPdu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TrapNotification {
   /**
    * trapOid is read only for versions other than 1; enterpriseOid, generic, specific and
    * agentAddress are read only for version 1.
    */
   public String trapOid = ".1.3.6.1.6.3.1.1.5.1";
   public String enterpriseOid = ".0.0";
   public int generic = 0;
   public int specific = 0;
   public long uptimeTicks = 0L;
   public String agentAddress = "0.0.0.0";
   public List<NotificationVariable> variables = new ArrayList<>();

   /**
    * Any version other than 1 takes the v2 branch. The fields are only read, and each call creates
    * a new PDU.
    */
   public SnmpDataType build(int version) {
      try {
         // uptime must fit into unsigned 32-bit TimeTicks
         if (this.uptimeTicks < 0L || this.uptimeTicks > 4294967295L) {
            throw ApiException.invalid("Invalid notification uptime or variable count");
         }

         // A null list or more than 10000 bindings is rejected, while an empty list is accepted.
         if (this.variables == null || this.variables.size() > 10000) {
            throw ApiException.invalid("Invalid notification uptime or variable count");
         }

         AbstractPdu pdu;
         if (version == 1) {
            // generic is accepted from 0 to 6, and specific may be any non-negative int.
            if (this.generic < 0 || this.generic > 6 || this.specific < 0) {
               throw ApiException.invalid("Invalid SNMPv1 generic or specific trap");
            }

            SnmpV1Trap v1Trap = new SnmpV1Trap(parseOid(this.enterpriseOid));
            // generic type 6 is enterpriseSpecific and needs a real enterprise OID
            if (this.generic == 6 && v1Trap.getEnterprise().equals(new SnmpOID(".0.0"))) {
               throw ApiException.invalid("Enterprise-specific trap requires an enterprise OID");
            }

            v1Trap.setGeneric(this.generic);
            v1Trap.setSpecific(this.specific);
            v1Trap.setTimestamp(this.uptimeTicks);
            if (this.agentAddress == null || !this.agentAddress.matches("[0-9]+(\\.[0-9]+){3}")) {
               throw ApiException.invalid("SNMPv1 Source IP must be an IPv4 address");
            }

            v1Trap.setIpAddress(new SnmpIpAddress(this.agentAddress));
            pdu = v1Trap;
         } else {
            pdu = new SnmpTrap(this.uptimeTicks, parseOid(this.trapOid));
         }

         // The first bad binding aborts the whole build, so a partly filled PDU is never returned.
         for (NotificationVariable variable : this.variables) {
            if (variable == null) {
               throw ApiException.invalid("Invalid notification variable");
            }

            SnmpOID oid = parseOid(variable.oid);
            // SNMPv2 notifications carry sysUpTime and snmpTrapOID in their header
            if (version != 1 && isHeaderOid(oid)) {
               throw ApiException.invalid("Edit sysUpTime and snmpTrapOID in Parameters, not variable bindings");
            }

            SnmpDataType value = variable.decode();
            // SNMPv1 has no Counter64 type, so such a binding can only be sent as v2 or later.
            if (version == 1 && value instanceof SnmpCounter64) {
               throw ApiException.invalid("Counter64 bindings require SNMPv2 or SNMPv3");
            }

            pdu.addVarBind(new SnmpVarBind(oid, value));
         }

         return (SnmpDataType) pdu;
      } catch (ApiException e) {
         // Rethrown as is, so the specific message is not replaced by the generic one below.
         throw e;
      } catch (RuntimeException e) {
         throw ApiException.invalid("Invalid notification content");
      }
   }

   private static SnmpOID parseOid(String text) {
      // Accepts an optional leading dot and at least two numeric arcs: ".1.3" and "1.3.6" pass,
      // while "1" and "1.3." fail.
      if (text == null || !text.matches("\\.?[0-9]+(\\.[0-9]+)+")) {
         throw ApiException.invalid("Enter a numeric object identifier");
      }

      return new SnmpOID(text);
   }

   private static boolean isHeaderOid(SnmpOID oid) {
      return oid.equals(SnmpV2Notification.SYS_UP_TIME_OID) || oid.equals(SnmpV2Notification.SNMP_TRAP_OID);
   }

   public static TrapNotification from(SnmpDataType pdu, int version) {
      TrapNotification notification = new TrapNotification();
      // A v1 PDU is turned into v2 form so that the Counter64 check, the trap OID and the uptime
      // all come from one form.
      SnmpTrap v2Trap = pdu instanceof SnmpV1Trap ? ((SnmpV1Trap) pdu).toV2Trap() : (SnmpTrap) pdu;
      if (version == 1 && Arrays.stream(v2Trap.getVarBinds()).anyMatch(bind -> bind.getValue() instanceof SnmpCounter64)) {
         throw ApiException.invalid("Counter64 bindings cannot be imported as SNMPv1");
      }

      // Stays null when a v2 PDU is imported for a version other than 1, so the v1 fields keep
      // their defaults.
      SnmpV1Trap v1Trap = pdu instanceof SnmpV1Trap ? (SnmpV1Trap) pdu : (version == 1 ? v2Trap.toV1Trap() : null);
      notification.trapOid = v2Trap.getSnmpTrapOID().toString();
      notification.uptimeTicks = v2Trap.getSysUpTime();
      if (v1Trap != null) {
         notification.generic = v1Trap.getGeneric();
         notification.specific = v1Trap.getSpecific();
         notification.enterpriseOid = v1Trap.getEnterprise().toString();
         if (v1Trap.getIpAddress() != null) {
            notification.agentAddress = v1Trap.getIpAddress().toString();
         }
      }

      SnmpVarBind[] varBinds = (version == 1 ? v1Trap : v2Trap).getVarBinds();
      for (SnmpVarBind bind : varBinds) {
         // Header bindings are skipped because they live in trapOid and uptimeTicks, and build
         // rejects them as bindings for v2.
         if (isHeaderOid(bind.getName())) {
            continue;
         }

         notification.variables.add(NotificationVariable.encode(bind));
      }

      // validates the imported content
      notification.build(version);
      // Reached only if build accepted the fields. Its PDU is discarded, and a failure propagates
      // as an ApiException instead of a notification.
      return notification;
   }
}
