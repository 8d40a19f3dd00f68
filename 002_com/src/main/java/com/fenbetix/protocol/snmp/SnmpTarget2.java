/*
 * Holds a run interval and the TrapDef entries that PeriodicTask walks.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

class SnmpTarget2
{
  int interval;
  ArrayList entries;
}
