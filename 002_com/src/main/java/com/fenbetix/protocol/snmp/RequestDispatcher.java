package com.fenbetix.protocol.snmp;

/**
 * RequestDispatcher is an interface used to process dispatching of a snmp request.
 */
public interface RequestDispatcher 
{
	/**
	 * Dispatches one request.
	 *
	 * @param pdu Request pdu
	 * @param work A runnable to execute the request task.
	 */
	void dispatch (SnmpPdu pdu, Runnable work);

	/**
	 * Returns the dispatcher's SnmpError.
	 * @return error object. null = no error.
	 */
	SnmpError error ();
}
