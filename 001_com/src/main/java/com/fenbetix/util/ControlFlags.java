package com.fenbetix.util;

/**
 * Guard flags read by the util and protocol.snmp classes. Both stay false: false is the normal
 * path everywhere they are tested.
 */
public final class ControlFlags {
	/**
	 * Non-final statics, so each test sees the current value.
	 */
	public static boolean bypass;
	public static boolean guardEnabled;

	private ControlFlags() {
	}
}
