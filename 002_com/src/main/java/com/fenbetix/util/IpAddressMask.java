/*
 * Mutable IP/mask string pair tied to the NetworkConfigManager that created it; equality, hash and
 * the "ip:mask" text use only the two strings, not the owner.
 */
package com.fenbetix.util;

public class IpAddressMask {
	final NetworkConfigManager owner;
	protected String _ip;
	protected String _mask;

	public IpAddressMask(NetworkConfigManager owner, String ip, String mask) {
		this.owner = owner;
		_ip = ip;
		_mask = mask;
	}

	public void setIP(String ip) {
		_ip = ip;
	}

	public void setMask(String mask) {
		_mask = mask;
	}

	public String getIP() {
		return _ip;
	}

	public String getMask() {
		return _mask;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null)
			return false;

		if (!(obj instanceof IpAddressMask)) {
			return false;
		}

		IpAddressMask ipMask = (IpAddressMask) obj;

		boolean result = ipMask.getIP().equals(getIP());

		if (result) {
			result = (ipMask.getMask().equals(getMask()));
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(_ip, _mask);
	}

	@Override
	public String toString() {
		return _ip + ":" + _mask;
	}

}
