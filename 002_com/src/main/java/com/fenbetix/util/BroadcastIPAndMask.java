package com.fenbetix.util;

/**
 * Adds a broadcast address to an IP and mask. The broadcast address stays null until setBCast is
 * called.
 */
public class BroadcastIPAndMask extends IpAddressMask {
	String broadcast;

	/**
	 * Creates new BroadcastIPAndMask
	 * @param ip   IP address
	 * @param mask   Subnet mask
	 */
	public BroadcastIPAndMask(NetworkConfigManager adapterset, String ip, String mask) {
		super(adapterset, ip, mask);
	}

	/**
	 * Set broadcast address
	 */
	public void setBCast(String bcast) {
		broadcast = bcast;
	}

	/**
	 * Get broadcast address
	 */
	public String getBCast() {
		return broadcast;
	}

	public String toString() {
		// Formats as ip:broadcast:mask; an unset broadcast prints as null.
		return _ip + ":" + broadcast + ":" + _mask;
	}
}
