package com.fenbetix.notification.publish;

import com.fenbetix.protocol.snmp.AbstractPdu;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTypes;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.XmlUtils;

import org.dom4j.Attribute;
import org.dom4j.Element;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One trap of a trap recording (SnmpSimulatorTrapData XML, as the trap recorder writes it), as a
 * PDU.
 */
public final class TrapRecording {
    private final SnmpDataType notification;
    private final String label;

    private TrapRecording(SnmpDataType notification, String label) {
        this.notification = notification;
        this.label = label;
    }

    public SnmpDataType notification() {
        return notification;
    }

    public String preview() {
        return notification.toString();
    }

    @Override
    public String toString() {
        return label;
    }

    public static List<TrapRecording> read(Path file) throws Exception {
        Element root = XmlUtils.read(file.toString()).getRootElement();
        // trapTimestampOffset is added to every trap's time. When it is absent, the offset is 0.
        long offset = Long.parseLong(root.attributeValue("trapTimestampOffset", "0"));
        // The recorder writes the traps inside a Traps element; trap files may hold them directly.
        List<Element> traps = new ArrayList<Element>(root.elements("Trap"));
        // Direct Trap children come first, then those under each Traps element, in document order.
        for (Element group : root.elements("Traps")) traps.addAll(group.elements("Trap"));
        List<TrapRecording> recordings = new ArrayList<TrapRecording>();
        for (Element trap : traps) {
            Map<String, String> attributes = new HashMap<String, String>();
            for (Attribute a : trap.attributes()) attributes.put(a.getName(), a.getValue());
            // For example, time="500" with an offset of 1000 gives 1500. A missing time counts as
            // 0.
            long time = Long.parseLong(attributes.getOrDefault("time", "0")) + offset;
            // Without an enterprise attribute, the trap uses .0.0.
            SnmpDataType pdu = SnmpTypes.createTrapObject(attributes, new SnmpOID(attributes.getOrDefault("enterprise", ".0.0")), time);
            for (Element variable : trap.elements("Variable")) {
                ((AbstractPdu) pdu).addVarBind(new SnmpVarBind(new SnmpOID(variable.attributeValue("oid")),
                        SnmpTypes.convertToSnmpDataType(variable.attributeValue("valueType", "OctetString"), variable.getText())));
            }
            // A trap without snmpTrapOID is labelled by generic and specific. Missing ones print
            // as "null".
            String kind = attributes.containsKey("snmpTrapOID") ? attributes.get("snmpTrapOID")
                    : "generic " + attributes.get("generic") + ", specific " + attributes.get("specific");
            // Labels are numbered from 1 in reading order, e.g. "#1 generic 6, specific 3 at
            // 1500".
            recordings.add(new TrapRecording(pdu, "#" + (recordings.size() + 1) + " " + kind + " at " + time));
        }
        return recordings;
    }
}
