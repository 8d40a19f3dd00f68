package com.fenbetix.events;

import com.fenbetix.jobs.NotificationVariable;
import com.fenbetix.fault.rule.FaultRule;

import java.util.ArrayList;
import java.util.List;

/** Timed event definition. */
public final class Event {
  public String id;
  public long atMs;
  public String kind;
  /**
   * Lists start empty rather than null, so callers can add to them without checking.
   */
  public List<String> agentIds = new ArrayList<>();
  public String dataContextId;
  public List<NotificationVariable> values = new ArrayList<>();
  public FaultRule fault;
  public String faultId;
  public String notificationAssetId;
}
