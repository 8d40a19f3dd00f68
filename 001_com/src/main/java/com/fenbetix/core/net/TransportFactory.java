package com.fenbetix.core.net;

/**
 * A factory class for creating TransportLayer instances.
 *
 */
public class TransportFactory
{
    /**
     * These type codes are separate from AdaptorServer's transport codes, where TCP is 1 rather
     * than 0.
     */
    public static final int TCP = 0;
    public static final int IP = 1;
   public static final int IPX = 2;

    private TransportFactory()
    {
    }

	/**
	 * create a new TransportLayer of the given type.
	 * @param type
	 * @see TcpConnection
	 * @see UdpConnection
	 * @return the new TransportLayer
	 */
	public static TransportLayer newTransportLayer(int type)
	{
	    if (!ByteBuffer.enabled && type == TCP)
            return new TcpConnection();
	    // IP yields a UdpConnection; any code not matched here ends in
	    // UnsupportedOperationException.
	    if (type == IP)
			return new UdpConnection();
		throw new UnsupportedOperationException("No such transport layer!");
	}

}
