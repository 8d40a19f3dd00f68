/*
 * A named node that carries an integer number, which stays -1 until it is set, and an address
 * entry.
 */
package com.fenbetix.util;

public class NumberedIpEntry extends NamedNodeBase {
	private int num = -1;
	private IpAddressEntry ipAndMask;

	public NumberedIpEntry(NetworkConfigManager owner,String name) {
		super(owner,name);
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
	@Override
	public void setIPAndMask(IpAndMask ipAndMask) {
		// The cast means only an IpAddressEntry, or null, may be passed; any other IpAndMask
		// throws ClassCastException.
		this.ipAndMask = (IpAddressEntry)ipAndMask;
	}
	@Override
	public IpAndMask getIPAndMask() {
		return ipAndMask;
	}
}
