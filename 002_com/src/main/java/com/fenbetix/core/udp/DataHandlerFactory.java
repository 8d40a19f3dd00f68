package com.fenbetix.core.udp;

/**
 * TcpSocketServer asks for a new handler before each accept, so every connection gets its own
 * instance.
 */
public interface DataHandlerFactory
{    
    /**
     * Create a new data handler
     * @return a new instance
     */
    DataHandler newDataHandler ();
}
