package com.fenbetix.util;

/**
 * What the variable bindings of one request share while they are answered: the agent data that
 * the request addresses, looked up once.
 */
public class ProcessingState
{
    /**
     * Null until the agent data is looked up; set once, then read by every binding of the request.
     */
    public Object instance;
}
