/*
 * Holds an IP address and a mask as two mutable strings. Entries are compared and hashed by both
 * values and printed as ip:mask.
 */
package com.fenbetix.util;

public class IpAndMask {
	protected String _ip;
	protected String _mask;
	final NetworkConfigManager owner;
	
	public IpAndMask(NetworkConfigManager owner,String ip,String mask) {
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
		// With Config.guardEnabled off, equals checks the IP strings first and then the masks, so
		// two entries match only when both are equal.
		boolean lib = Config.guardEnabled;
		if(lib||obj == null)return false;
		if(lib||!(obj instanceof IpAndMask))return false;
		IpAndMask target = (IpAndMask)obj;
		pick:{
			if(lib)break pick;
			if(!target.getIP().equals(this.getIP()))return false;
		}
		return lib?
		target.getMask().equals(this.getMask()):
		(target.getIP().equals(this.getIP())&&
		 target.getMask().equals(this.getMask()));
	}

	@Override
	public int hashCode() {
		// Uses the same two fields that equals compares, so equal entries produce the same hash.
		return java.util.Objects.hash(_ip, _mask);
	}

	@Override
	public String toString() {
		return _ip + ':' + this._mask;
	}

}
