/*
 * Parses the given MIB modules into one tree, then writes one sample instance per scalar object
 * and one sample row per table through a SystemInstanceWriter. The constructor sets the writer and
 * the MIB root that doIt then uses, so it must run first. doIt collects scalar and table nodes in
 * tree order and hands each to processNode with two PrintingVisitor-style visitors. Scalars get
 * the suffix ".0"; table columns get a suffix built from their index objects' values. Each value
 * comes from the node's DEFVAL when one exists, else from type-based presets in getNodeValue.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.SyntaxDescriptor;

/**
 * getNodeValue(MibNode2 node , String oidIndex , boolean isIndex)
 * 没有默认值时的返回值:
 *
 * string		string
 *
 * oid			.1.3
 *
 * integer		1
 *
 * ipaddress	10.10.10.10
 */
public class PrintContext {
	static {
		// Runs once at class load, so the MIB directory under the application home is registered
		// before any constructor parses MIBs.
		com.fenbetix.util.MibParser.addMibDirectory(AppUtil.getAppHomeDirectory() + "/mib");
	}

	public static void main(String[] args) {
		try {
			String[] mibs = new String[] {"mibs\\HOST-RESOURCES-MIB"};
			PrintContext pc = new PrintContext(mibs, "D:\\temp\\test.data");
			pc.doIt();
		} catch (Exception ex) {
			AppLogger.error(ex);
		}
	}

	/**
	 * Syntax resolution is switched on before parsing so that getRealSyntaxType and getSyntax,
	 * used later by getNodeValue, see resolved types.
	 */
	public PrintContext(String[] mibs, String outputFileName) throws IOException, MibParseException {
		writer = new SystemInstanceWriter(outputFileName);
		MibParser.setResolveSyntax(true);
		mibRoot = MibManager.parseMibs(mibs, true);

		EvalTimer.go();
		// 试用期为120天
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		// A negative elapsed value, meaning the current time is before the fixed start, also ends
		// the process with exit code 1.
		if (elapsed > 10368000000L || elapsed < 0L) {
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public void doIt() throws Exception {
		writer.printHeader(-1, "public");

		List tableNodes = new ArrayList();
		collectTableNodes(mibRoot, tableNodes);

		Iterator it = tableNodes.iterator();
		while (it.hasNext()) {
			MibNode2 node = (MibNode2) it.next();
			// Fresh visitors are built for every node, each holding this context.
			processNode(node, new PrintingVisitor(this), new PrintingResultVisitor(this));
		}

		writer.close();
	}

	/**
	 * Appends "." plus the index form of each index node's value, in index order. A null slot is
	 * skipped, so an unresolved index object makes the suffix shorter rather than failing.
	 */
	private static String buildIndexSuffix(MibNode2[] indexNodes) {
		String indexSuffix = "";
		for (int idx = 0; idx < indexNodes.length; idx++) {
			if (indexNodes[idx] != null)
				indexSuffix += "." + getNodeValue(indexNodes[idx], null, true);
		}
		return indexSuffix;
	}

	/**
	 * Pre-order walk. Recursion continues into the children of a node that was already added.
	 */
	private static void collectTableNodes(MibNode2 node, List c) {
		if (node == null) return;
		if (node.isScalarNode())
			c.add(node);
		else if (node.isTableNode()) c.add(node);

		MibNode2 child = (MibNode2) node.getFirstChild();
		while (child != null) {
			collectTableNodes(child, c);
			child = (MibNode2) child.getNextSibling();
		}
	}
	
	private static String getDefaultValue(MibNode2 node) {
		return getNodeValue(node, null, false);
	}
	
	public static String getNodeValue(MibNode2 node, String oidIndex,boolean isIndex) {
		int nodeType = node.getRealSyntaxType();
		SyntaxDescriptor sd = node.getSyntax();
		String sdTag = sd.getType();
		String defVal = node.getDefVal();
		// A supplied oidIndex replaces the DEFVAL entirely, so the preset branch below is reached
		// only when both are null.
		if (oidIndex != null) defVal = oidIndex;
		if (defVal != null) {
			switch (nodeType) {
				case 2:
				case 3:
				case 4:
				case 5:
				case 6: {
					return StringUtil.isDigit(defVal) ? defVal : "0";
				}
				default: {
					// Type codes 0 and 1 are encoded with the same true flag that DEF_OID_INDEX
					// and DEF_STR_INDEX use.
					if (!isIndex) return defVal;
					return SnmpTableEntry.getIndexString(defVal, nodeType == 0 || nodeType == 1);
				}
			}
		}
		// 没有默认值时使用预设值
		switch (nodeType) {
			case 0: {
				return isIndex ? DEF_OID_INDEX : DEF_OID;
			}
			case 9: {
				return "{1}";
			}
			case 1: {
				if (isIndex) return DEF_STR_INDEX;
				if ("DateAndTime".equals(sdTag)) {
					return new SnmpDateAndTime(Calendar.getInstance()).toHexString();
				}
				return DEF_STR;
			}
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7: {
				// 优先使用枚举定义中的第一个值
				Hashtable map = sd.getSyntaxMap();
				if(null != map){
					Iterator it = map.keySet().iterator();
					if(it.hasNext()){
						try {
							return String.valueOf(Long.parseLong(it.next().toString()));
						} catch (Exception e) {
						}
					}
				}
				return isIndex ? DEF_INT_INDEX : DEF_INT;
			}
			case 8: {
				return isIndex ? DEF_IP_INDEX : DEF_IP;
			}
			// Any other type code gets DEF_INT, even when isIndex is true.
			default: {
				return DEF_INT;
			}
		}
	}

	/**
	 * The row is taken as the table's first child. Index names come from the row or, when it has
	 * none, from the table that the AUGMENTS clause names, found case-insensitively. Slot j always
	 * corresponds to index name j.
	 */
	public static MibNode2[] getIndexNodes(MibNode2 node) {
		MibNode2 rowNode = (MibNode2) (node).getFirstChild();
		String[] indice = rowNode.getIndice();
		if (indice == null) {
			//支持augment形式indice定义的Table
			String augmentsTable = node.getAugmentsTable();
			// node is rebound here, so the root search below starts from the augmented table's
			// tree.
			node = ((MibNode2) node.getRoot()).searchIgnoreCase(augmentsTable);
			indice = node.getTableIndice();
		}
		int inum = indice.length;
		MibNode2[] result = new MibNode2[inum];
		MibNode2 varNode = (MibNode2) rowNode.getFirstChild();
		while (varNode != null) {
			if (varNode.isIndexNode()) {
				for (int j = 0; j < inum; j++) {
					if (indice[j].equals(varNode.getName())) {
						result[j] = varNode;
					}
				}
			}
			varNode = (MibNode2) varNode.getNextSibling();
		}

		// Slots not filled by a column of the row are looked up by name from the root, covering
		// index objects defined outside the row.
		for (int j = 0; j < result.length; j++) {
			if (result[j] == null)
				result[j] = (MibNode2) node.getRoot().search(indice[j]);
		}
		return result;
	}

	public static void processNode(MibNode2 node, ResultVisitor instancePrinter, ResultVisitor contextInstPrinter) throws IOException {
		SnmpOID oid = new SnmpOID(node.getOID());

		int nodeType = node.getRealSyntaxType();
		String typeStr = SnmpTypes.getTypeStringFromSyntax(nodeType);

		String defVal = node.getDefVal();
		if (node.isScalarNode()) {
			// Scalar instances use the OID suffix ".0" and go to instancePrinter. Table columns go
			// to contextInstPrinter.
			oid.append(".0");

			String value = getDefaultValue(node);
			instancePrinter.apply(node.getName().toString(), oid, typeStr, value);
		} else {
			MibNode2[] indexNodes = getIndexNodes(node);
			String indexSuffix = buildIndexSuffix(indexNodes);

			MibNode2 rowNode = (MibNode2) node.getFirstChild();

			MibNode2 varNode = (MibNode2) rowNode.getFirstChild();
			while (varNode != null) {

				String nodeValue = getDefaultValue(varNode);
				String nodeTypeStr = SnmpTypes.getTypeStringFromSyntax(varNode.getRealSyntaxType());

				SnmpOID nodeOid = new SnmpOID(varNode.getOID());

				// All columns share one suffix, so exactly one sample row is produced per table.
				nodeOid.append(indexSuffix);
				contextInstPrinter.apply(varNode.getName().toString(), nodeOid, nodeTypeStr, nodeValue);

				varNode = (MibNode2) varNode.getNextSibling();
			}
		}
	}

	SystemInstanceWriter writer;

	MibNode2 mibRoot;

	public static final String DEF_OID = ".1.3";
	/**
	 * Index forms are precomputed once. The flag is true for the OID and string presets and false
	 * for the integer and IP presets.
	 */
	public static final String DEF_OID_INDEX = SnmpTableEntry.getIndexString(DEF_OID,true);
	
	public static final String DEF_STR = "string";
	public static final String DEF_STR_INDEX = SnmpTableEntry.getIndexString(DEF_STR,true);
	
	public static final String DEF_INT = "1";
	public static final String DEF_INT_INDEX = SnmpTableEntry.getIndexString(DEF_INT,false);
	
	public static final String DEF_IP = "10.10.10.10";
	public static final String DEF_IP_INDEX = SnmpTableEntry.getIndexString(DEF_IP,false);
}
