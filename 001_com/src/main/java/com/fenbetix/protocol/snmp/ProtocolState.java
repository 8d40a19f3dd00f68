/*
 * Holds a ready flag, false at creation, and the DialogPanel that owns it.
 */
package com.fenbetix.protocol.snmp;

@SuppressWarnings(
	{ "rawtypes", "unused" })
class ProtocolState
{
	boolean ready;

	final private DialogPanel owner;

	ProtocolState(DialogPanel owner)
	{
		this.owner = owner;
		ready = false;
	}

}
