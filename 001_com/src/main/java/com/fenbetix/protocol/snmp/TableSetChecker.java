package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Validation helpers for SNMP SET requests.
 */

class TableSetChecker
{
	/**
	 * Returns true if the node is the root of its tree.
	 */
	static boolean isRoot(MibNode node)
	{
		return (node.getRoot() == node);
	}

	/**
	 * Version 0 is SNMPv1, which lacks the v2 error codes, so older equivalents are used.
	 */
	static int toErrorStatus(Exception e, int version)
	{
		int error = SnmpErrorConstants.GEN_ERR;

		// handle various common exceptions
		if (e instanceof ClassCastException)
		{
			if (version == 0) error = 3; // badValue
			else error = SnmpErrorConstants.WRONG_TYPE;
			AppLogger.error(e);
		}
		else if (e instanceof SnmpException)
		{
			error = ((SnmpException)e).getErrorStatus();
			// A non-positive status falls back to genErr, so a failure never reports noError.
			if (error > 0) return error;
			else error = SnmpErrorConstants.GEN_ERR;
		}
		return error;
	}


	static boolean isValueTypeValid(MibNode node, SnmpVarBind vb)
	{
		if (node.isTableLeafNode())
		{
			node = (MibNode)node.getParent();
		}
		TableNode tnode = (TableNode)node;

		int byteSyntaxType = tnode.getRealSyntaxType();
		int requestVarbindType = vb.getValue().getType();

		if (byteSyntaxType == 0)
		{
			return requestVarbindType == 6; // OBJECT IDENTIFIER
		}
		else if (byteSyntaxType == 1 || byteSyntaxType == 8 || byteSyntaxType == 9)
		{
			// OCTET STRING, IpAddress or Opaque
			return requestVarbindType == 64 || requestVarbindType == 68 || requestVarbindType == 4;
		}
		else if (byteSyntaxType == 2 || byteSyntaxType == 3 || byteSyntaxType == 4 ||
			byteSyntaxType == 6 || byteSyntaxType == 5 || byteSyntaxType == 7)
		{
			// INTEGER, Counter64, Counter32, Gauge32 or TimeTicks
			return requestVarbindType == 2 || requestVarbindType == 70 || requestVarbindType == 65 ||
				requestVarbindType == 66 || requestVarbindType == 67;
		}
		// Syntax types not listed are not checked and pass.
		return true;
	}

	/**
	 * Validate varbind.
	 * 1.Check type
	 * 2.Check access
	 * 3.Check the requested row status of an existing row
	 * @param index index of vb
	 * @param node
	 * @param vb
	 * @param se
	 * @param nodeTable varbinds already accepted, keyed by node
	 * @param rowWithRowStatus
	 * @param version
	 * @return 0 if ok, 2 if the varbind is invalid (se holds the error)
	 */
	static int validateVarBind(int index, MibNode node,
		SnmpVarBind vb, SnmpError se, Hashtable nodeTable, ArrayList rowWithRowStatus, int version)
	{
		SnmpOID vbOID = vb.getName();

		// check type
		if (!isValueTypeValid(node, vb))
		{
			se.errorIndex = index + 1;
			if (version == 0) se.errorStatus = 3; // badValue
			else se.errorStatus = SnmpErrorConstants.WRONG_TYPE;
			return 2;
		}

		int access;
		// A table instance takes its access from its column node; a scalar holds its own.
		if (node.isTableLeafNode())
		{
			access = ((TableNode)(node.getParent())).getAccess();
		}
		else
		{
			access = node.getAccess();
		}

		// check access
		if (access < 3)
		{
			// errorIndex is 1-based in the PDU, hence index + 1.
			se.errorIndex = index + 1;
			if (version == 0) se.errorStatus = 2; // noSuchName
			else se.errorStatus = SnmpErrorConstants.NOT_WRITABLE;
			return 2;
		}

		if (node.isTableLeafNode())
		{
			// check row status of an existing row
			TableNode parentNode = (TableNode)(node.getParent().getParent().getParent());
			// Three levels up from an instance leaf (instance, column, entry) is the table node,
			// which holds the row status column OID.
			SnmpOID rowStatusOID = parentNode.getRowStatusOID();
			if (vbOID.startsWith(rowStatusOID))
			{
				SnmpDataType data = vb.getValue();
				if (data.getType() == 2)
				{
					int status = ((SnmpInt)data).getValue();
					// func selects EntryStatus (valid 1 to 4, createRequest is 2, invalid is 4)
					// over RowStatus (1 to 6: active, notInService, notReady, createAndGo,
					// createAndWait, destroy).
					boolean func = parentNode.isEntryStatus();
					if (!func && (status < 1 || status > 6))
					{
						se.errorStatus = SnmpErrorConstants.WRONG_VALUE;
						se.errorIndex = index + 1;
						return 2;
					}
					if (func && (status < 1 || status > 4))
					{
						se.errorStatus = 3; // badValue
						se.errorIndex = index + 1;
						return 2;
					}
					// a row creation request for a row that already exists
					if ((func && status == 2) || (!func && (status == 4 || status == 5)))
					{
						se.errorIndex = index + 1;
						if (version == 0) se.errorStatus = SnmpErrorConstants.GEN_ERR;
						else se.errorStatus = SnmpErrorConstants.INCONSISTENT_VALUE;
						return 2;
					}
					// RowStatus notReady (3) can never be written by a manager.
					if (!func && status == 3)
					{
						se.errorIndex = index + 1;
						if (version == 0) se.errorStatus = SnmpErrorConstants.GEN_ERR;
						else se.errorStatus = SnmpErrorConstants.WRONG_VALUE;
						return 2;
					}
					// mark the matching instances of all columns as ready
					if (status == 1)
					{
						markRowsReady(parentNode, vbOID);
					}
					// row removal
					if ((!func && status == 6) || (func && status == 4))
					{
						// Rows to delete are queued in rowWithRowStatus; the root node is never
						// queued.
						if (!isRoot(node))
							rowWithRowStatus.add(node);
					}
				}
			}
		}

		// Only the first varbind seen for a node is stored; later ones for the same node are
		// validated but not recorded.
		SnmpVarBind mapVb = (SnmpVarBind)nodeTable.get(node);
		if (mapVb == null)
		{
			nodeTable.put(node, vb);
		}
		return 0;
	}
	/**
	 * Validate a varbind that creates a new row.
	 * @param node
	 * @param index index of vb
	 * @param rowWithRowStatus
	 * @param vb
	 * @param se
	 * @param nodeList
	 * @param nodeHashtable
	 * @param version
	 * @return 0 if everything is ok, 2 otherwise (se holds the error).
	 */
	static int validateRowBind(TableNode node, int index, ArrayList rowWithRowStatus, SnmpVarBind vb,
			SnmpError se, ArrayList nodeList, Hashtable nodeHashtable, int version)
	{
		TableNode tableRowNode = null;
		boolean isRowFound = false;
		SnmpOID vbOID = vb.getName();

		// try to find existing row first, if it's not found, create new row.
		for(int x = 0; x < rowWithRowStatus.size() && !isRowFound; x++)
		{
			tableRowNode = (TableNode)rowWithRowStatus.get(x);
			// A row already queued earlier in this request is reused, skipping the existence and
			// creation checks and the nodeHashtable entry.
			if (vbOID.startsWith((SnmpOID)tableRowNode.getName()))
			{
				isRowFound = true;
				nodeList.add(vb);
			}
		}

		if (!isRowFound)
		{
			tableRowNode = node.findTableNode(vbOID);
			if (tableRowNode == null)
			{
				se.errorIndex = index + 1;
				if (version == 0) se.errorStatus = 2; // noSuchName
				else se.errorStatus = SnmpErrorConstants.NO_CREATION;
				return 2;
			}
			if (tableRowNode.getRowStatusOID() == null)
			{
				se.errorIndex = index + 1;
				if (version == 0) se.errorStatus = SnmpErrorConstants.GEN_ERR;
				else se.errorStatus = SnmpErrorConstants.NO_CREATION;
				return 2;
			}

			boolean isProcessSnmpRequestDirectly = false;
			SnmpTable snmpTable = tableRowNode.getSnmpTable();
			if (snmpTable != null)
			{
				isProcessSnmpRequestDirectly = snmpTable.isProcessSnmpRequestDirectly();
			}
			if (!isProcessSnmpRequestDirectly)
			{
				// Rows of a table that handles requests directly are not queued, so each of their
				// varbinds goes through findTableNode again.
				rowWithRowStatus.add(tableRowNode);
			}
			nodeList.add(vb);

			// The key is the row node's object name, "#", then the varbind OID.
			String hashNodeName = tableRowNode.getObjectName() + "#" + vb.getName();
			nodeHashtable.put(hashNodeName, vb);
		}

		// the column being set must be read-create
		TableNode childTable = (TableNode)tableRowNode.getFirstChild();
		// The row node's first child is the entry, whose children are the columns. A varbind
		// matching no column passes this check.
		childTable = (TableNode)childTable.getFirstChild();
		while(childTable != null)
		{
			SnmpOID columnOID = (SnmpOID)childTable.getName();
			if (vbOID.startsWith(columnOID ))
			{
				if (childTable.getAccess() == 4)
				{
					break;
				}
				else
				{
					se.errorIndex = index + 1;
					if (version == 0) se.errorStatus = SnmpErrorConstants.GEN_ERR;
					else se.errorStatus = SnmpErrorConstants.NO_CREATION;
					return 2;
				}
			}
			childTable = (TableNode)childTable.getNextSibling();
		}
		SnmpOID rowStatusOID = tableRowNode.getRowStatusOID();
		if (vbOID.startsWith(rowStatusOID))
		{
			SnmpDataType data = vb.getValue();
			if (data.getType() == 2)
			{
				int status = ((SnmpInt)data).getValue();
				boolean func = tableRowNode.isEntryStatus();
				// a new row only accepts a creation request
				if (func && status != 2)
				{
					se.errorIndex = index + 1;
					se.errorStatus = 2;
					return 2;
				}
				if (!func && status != 4 && status != 5)
				{
					se.errorIndex = index + 1;
					se.errorStatus = 2;
					return 2;
				}
			}
		}
		return 0;
	}

	/**
	 * Marks, in every column of the table, the instance at the
	 * same position as the one matching oid as ready.
	 */
	static void markRowsReady(TableNode tableRowNode, SnmpOID oid)
	{
		// Stays -1 when no column prefixes oid, in which case nothing is marked. If several
		// columns match, the last match sets it.
		int index = -1;

		TableNode columnTable = (TableNode)tableRowNode.getFirstChild().getFirstChild();
		while(columnTable != null)
		{
			SnmpOID name = (SnmpOID)columnTable.getName();
			if (oid.startsWith(name))
			{
				// position of the instance matching oid in this column
				index = -1;
				MibNode node = (MibNode)columnTable.getFirstChild();
				while (node != null)
				{
					index++;
					if (oid.startsWith((SnmpOID)node.getName()))
					{
						break;
					}
					node = (MibNode)node.getNextSibling();
				}
			}
			columnTable = (TableNode)columnTable.getNextSibling();
		}

		if (index >= 0)
		{
			TableNode iterator = (TableNode)tableRowNode.getFirstChild().getFirstChild();
			while (iterator != null)
			{
				// The position found in one column is applied to all columns, so instances must
				// line up by position; columns with fewer instances are skipped.
				if (index < iterator.getChildNodeCount())
				{
					MibNode node = (MibNode)iterator.getChildNode(index);
					if (node != null)
					{
						node.setReady(true);
					}
					iterator = (TableNode)iterator.getNextSibling();
				}
				else
				{
					iterator = (TableNode)iterator.getNextSibling();
				}
			}
		}
	}
}
