package com.fenbetix.protocol.snmp;

/**
 * Told of every change an AgentConfig stores, and of a reload (with a null event).
 */
public interface ConfigChangeListener
{
    void propertyChange(ValueChangeEvent event);
}
