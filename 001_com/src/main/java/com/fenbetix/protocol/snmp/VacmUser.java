/*
 * Adds a group name and a VacmAccessEntry to a UsmUser, stored and returned as they are, with no
 * checks.
 */
package com.fenbetix.protocol.snmp;

/**
 * Represents a VACM user.
 */
class VacmUser extends UsmUser {
	protected String _groupName;
	protected VacmAccessEntry _access;

	/**
	 * Uses the no-argument UsmUser constructor, so no keys or engineID are set and the security
	 * level stays NO_AUTH_NO_PRIV.
	 */
	public VacmUser() {
		super();
	}

	public String getGroupName() {
		return _groupName;
	}

	public void setGroupName(String groupName) {
		_groupName = groupName;
	}

	public VacmAccessEntry getVacmAcessEntry() {
		return _access;
	}

	public void setVacmAccessEntry(VacmAccessEntry acc) {
		_access = acc;
	}
}
