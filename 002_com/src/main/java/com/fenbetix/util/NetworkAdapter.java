/*
 * Holds one adapter's settings: an ID fixed at construction, a local flag, gateway, DNS servers
 * and an ordered list of IpAddressMask pairs. Pairs are added through the addIpMask overloads or
 * by editing the live list that getIPAndMaskList returns; isEmptyIP, exists and toString all read
 * that same list.
 */
package com.fenbetix.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One adapter with its own list of IP/mask pairs, sharing an NetworkConfigManager owner that is passed on to
 * each pair it creates.
 */
public class NetworkAdapter {

	private String adpID;
	private String[] dnsServers;
	private String gateway;
	private boolean local;
	final NetworkConfigManager owner;
	/**
	 * Created in the constructor and never reassigned, so a constructed adapter always has a list,
	 * possibly empty.
	 */
	private ArrayList<IpAddressMask> ipAndMaskList = null;

	public NetworkAdapter(NetworkConfigManager owner, String adpID) {
		this.owner = owner;
		local = false;
		this.ipAndMaskList = new ArrayList<IpAddressMask>();
		this.adpID = adpID;
	}

	public String getAdpID() {
		return this.adpID;
	}

	public boolean isEmptyIP() {
		int length = ipAndMaskList.size();
		if (length == 0)
			return true;
		return false;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public ArrayList<IpAddressMask> getIPAndMaskList() {
		return this.ipAndMaskList;
	}

	/**
	 * Matches on IP alone, ignoring masks; a null search gives false, and the scan stops at the
	 * first match.
	 */
	public boolean exists(String searchIP) {
		if (searchIP == null)
			return false;
		Iterator<IpAddressMask> iter = ipAndMaskList.iterator();
		boolean result = false;
		while (iter.hasNext()) {
			IpAddressMask addr = iter.next();
			if (searchIP.equals(addr.getIP())) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void addIpMask(String ip, String mask) {
		IpAddressMask addr = new IpAddressMask(owner, ip, mask);
		ipAndMaskList.add(addr);

	}

	/**
	 * The index must lie between 0 and the current size inclusive, or ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public void addIpMask(int index, String ip, String mask) {
		IpAddressMask addr = new IpAddressMask(owner, ip, mask);
		ipAndMaskList.add(index, addr);

	}

	/**
	 * The given pair is stored as is and keeps whatever owner it already had.
	 */
	public void addIpMask(IpAddressMask mask) {
		ipAndMaskList.add(mask);

	}

	public void setGateway(String gw) {
		this.gateway = gw;
	}

	public String getGateway() {
		return gateway;
	}

	public void setDnsServers(String csVal) {
		dnsServers = csVal.split("!");
	}

	public String[] getDnsServers() {
		return dnsServers;
	}

	/**
	 * One "ip:mask" line per pair, each ending in a newline; an adapter with no pairs gives an
	 * empty string.
	 */
	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();

		Iterator<IpAddressMask> iter = ipAndMaskList.iterator();
		while (iter.hasNext()) {
			IpAddressMask addr = iter.next();
			strBuf.append(addr.toString()).append("\n");
		}

		return strBuf.toString();
	}

}
