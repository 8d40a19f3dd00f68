package com.fenbetix.events;

import com.fenbetix.jobs.NotificationVariable;

/** Filters for event assertions. */
public final class EventQuery {
  /** Event kind. */
  public String kind;

  /** Optional scoped Agent ID. */
  public String agentId;

  /** Optional action ID. */
  public String actionId;

  /** Optional data context ID. */
  public String dataContextId;

  /** Optional SNMP OID. */
  public String oid;

  /** Optional PDU type. */
  public Integer pduType;

  /** Optional request error status. */
  public Integer errorStatus;

  /** Lower time bound in milliseconds. */
  public long fromMs;

  /** Upper time bound in milliseconds. */
  public long toMs = Long.MAX_VALUE;

  /** Minimum match count. */
  public long min = 1;

  /** Maximum match count. */
  public Long max;

  /** Optional expected notification variable. */
  public NotificationVariable expected;
}
