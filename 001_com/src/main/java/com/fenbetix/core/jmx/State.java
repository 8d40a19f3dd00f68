package com.fenbetix.core.jmx;

/**
 * Names of the states a service or session is in, indexed by its state code.
 */
public interface State
{
    /**
     * The order fixes the codes: 0 starting, 1 running, 2 stopping, 3 stopped.
     */
    String[] STATES = {"starting", "running", "stopping", "stopped"};
}
