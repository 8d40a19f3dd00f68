package com.fenbetix.protocol.snmp;

/**
 * Stores a pair of a table and one of its rows.
 */
class RowPair
{
	SnmpTable2 index;
	OidIndexFormatter row;

	/**
	 * Both references are stored as given and neither is checked for null.
	 */
	RowPair(SnmpTable2 index, OidIndexFormatter row)
	{
		this.index = index;
		this.row = row;
	}
}
