package com.fenbetix.events;

import com.fenbetix.protocol.snmp.SnmpPdu;

import java.util.Map;

/** Observer for recorded scoped events. */
public interface EventListener {
  /** Observe a scoped event and optional PDU payload. */
  void observe(Map<String, Object> event, SnmpPdu pdu);
}
