/*
 * Holds a name, handler, context index and integer index together.
 */
package com.fenbetix.protocol.snmp;

class ContextEntry
{
  String name;
  ContextHandler handler;
  ContextIndex context;
  int index;
}
