/*
 * Groups a data type, a var-bind list and a ready flag, initially false.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

class ContextHandler
{
	SnmpDataType dataType;
	ArrayList varBinds;
	boolean ready = false;
}
