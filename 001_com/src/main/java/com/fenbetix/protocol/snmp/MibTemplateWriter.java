/*
 * Writes one template line per MIB object, using the object's default value or a generic one for
 * its syntax. The constructor opens the output writer, turns on syntax resolution and parses the
 * named MIBs into a tree. doIt writes a header, then collects scalar and table nodes from the
 * tree, depth first, and prints each one. A scalar gets ".0" appended to its OID. A table prints
 * one line per column, each with a shared index suffix built from the default values of its index
 * nodes.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.ui.SimMainFrame;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.RecordTable;
import com.fenbetix.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 Writes a template file for the scalar and table objects of a set of MIBs,
 using each object's default value or a generic one for its syntax type.
*/
@SuppressWarnings(
    {
        "rawtypes", "unchecked"
    })
public class MibTemplateWriter
{
	ReportWriter writer;

	MibNode mibTree;

	// Runs once when the class loads, so the mib directory under the application home is added
	// before any constructor parses MIBs.
	static
	{
		RecordTable.addMibDirectory(SimMainFrame.getAppHomeDirectory()
				+ "/mib");
	}

	public static void main(String[] args)
	{
		try
		{
			new MibTemplateWriter(new String[]
			{ "mibs\\if-mib" }, "\\temp\\mib.txt").doIt();
		}
		catch(Exception e)
		{
			AppLogger.error(e);
		}
	}

	public MibTemplateWriter(String[] mibNames, String outFile)
			throws IOException, MibParseException
	{
		writer = new ReportWriter(outFile);

		// Set before parseMibs, so the setting is already in place while the MIB tree is built.
		RecordTable.setResolveSyntax(true);
		mibTree = MibParser.parseMibs(mibNames, true);
	}

	public void doIt() throws Exception
	{
		// 首先打印头行
		writer.printHeader(-1, "public");

		// 然后对于每个节点，如果是标量, 利用模板输出一行
		// 如果是表格,先分析表格的index项是什么(它可能是表格中某几列，也可以是外部的节点).
		// 然后利用模板输出所有行
		List<MibNode> list = new ArrayList<>();
		collectTableNodes(mibTree, list);
		int count = list.size();
		for(int i = 0; i < count; i++)
		{
			MibNode node2 = list.get(i);
			printNode(node2);

			if(VarBindContainer.NO_SUCH_PRINCIPAL) return;
		}

		writer.close();
	}

	// Each default is paired with an index-formatted form. OID and string defaults are formatted
	// with the flag true, and integer and IP defaults with false.
	public static final String DEF_OID = ".1.3";

	public static final String DEF_OID_INDEX = OidIndexFormatter
			.getIndexString(DEF_OID, true);

	public static final String DEF_STR = "string";

	public static final String DEF_STR_INDEX = OidIndexFormatter
			.getIndexString(DEF_STR, true);

	public static final String DEF_INT = "1";

	public static final String DEF_INT_INDEX = OidIndexFormatter
			.getIndexString(DEF_INT, false);

	public static final String DEF_IP = "10.10.10.10";

	public static final String DEF_IP_INDEX = OidIndexFormatter
			.getIndexString(DEF_IP, false);

	private static String getDefaultValue(MibNode node)
	{
		return getIndexedDefaultValue(node, false);
	}

	/**
	 * Returns the default value of the node. If isIndex is true, the value is
	 * formatted as an index suffix. Syntax type codes: 0 OID, 1 string,
	 * 9 bits, 2 to 7 take an integer default, 8 an IP address default.
	 */
	private static String getIndexedDefaultValue(MibNode node,
			boolean isIndex)
	{
		// A declared default takes priority over any generic default. With isIndex false, an
		// integer-like type (2 to 6) keeps the default only if it is all digits: "42" stays "42"
		// and "up" becomes "0". Type 7 and other types return the default unchanged. Syntax codes
		// matched by no branch fall back to DEF_INT.
		byte realType = node.getRealSyntaxType();
		String defVal = node.getDefVal();

		if(defVal != null)
		{
			if(isIndex)
			{
				if(realType == 0 || realType == 1)
					return OidIndexFormatter.getIndexString(defVal, true);
				return OidIndexFormatter.getIndexString(defVal, false);
			}
			if(realType == 2
					|| realType == 3
					|| realType == 4
					|| realType == 6
					|| realType == 5)
			{
				if(StringUtil.isDigit(defVal))
					return defVal;
				else
					return "0";
			}
			return defVal;
		}

		if(realType == 0)
		{
			if(isIndex)
				return DEF_OID_INDEX;
			return DEF_OID;
		}
		else if(realType == 9)
		{
			// 来自危险的hard coded方式
			return "{1}";
		}
		else if(realType == 1)
		{
			if(isIndex)
				return DEF_STR_INDEX;
			return DEF_STR;
		}
		else if(realType == 2
				|| realType == 3
				|| realType == 4
				|| realType == 5
				|| realType == 6
				|| realType == 7)
		{
			if(isIndex)
				return DEF_INT_INDEX;
			return DEF_INT;
		}
		else if(realType == 8)
		{
			if(isIndex)
				return DEF_IP_INDEX;
			return DEF_IP;
		}

		return DEF_INT;
	}

	private void printNode(MibNode node) throws IOException
	{
		SnmpOID oid = new SnmpOID(node.getOID());
		String type = AppPaths.getTypeStringFromSyntax(node.getRealSyntaxType());

		MibNode tableEntryNode = null;
		MibNode tableNode = null;

		String[] index = null;
		String defVal = node.getDefVal();

		if(node.isScalarNode())
		{
			oid.append(".0");
			defVal = getDefaultValue(node);
			writer.print(node.getName().toString(), oid, type, defVal);
			return;
		}
		else
		{
			// The table's first child is taken as its entry, and the entry's children are the
			// columns.
			tableEntryNode = (MibNode)node.getFirstChild();
			tableNode = tableEntryNode;

			index = tableNode.getIndice();
			// If the entry lists no index, the index names come from the entry named by the
			// augments clause. That entry is looked up case-insensitively from the root.
			if(index == null)
			{
				String idxOIDStr = node.getAugmentsTable();
				MibNode rootNode = (MibNode)node.getRoot();

				MibNode anotherTableEntryNode = rootNode
						.searchIgnoreCase(idxOIDStr);
				index = anotherTableEntryNode.getTableIndice();
			}

			// Parallel to index: slot i holds the node for index name i, or null until a match is
			// found.
			MibNode[] indexNodes = new MibNode[index.length];

			// 找出作为索引的节点
			for(MibNode childNode = (MibNode)tableEntryNode.getFirstChild();
					childNode != null; childNode = (MibNode)childNode
							.getNextSibling())
			{
				if(childNode.isIndexNode())
					for(int idx = 0; idx < index.length; idx++)
					{

						if(index[idx].equals(childNode.getName()))
							indexNodes[idx] = childNode;
					}
			}

			// Index names not matched among the entry's columns are searched for from the root of
			// the whole tree.
			for(int idx = 0; idx < index.length; idx++)
			{
				if(indexNodes[idx] == null)
				{
					// 不论是在表格里，还是在更高层次，都应该可以找到
					MibNode indexNode = (MibNode)node.getRoot().search(
							index[idx]);
					indexNodes[idx] = indexNode;
				}
			}

			// 得到一个索引,比如 .1.2, 它将会被打印到每一行
			String indexStr = buildIndexSuffix(indexNodes);

			// Every column, index columns included, gets a row carrying the same suffix.
			for(MibNode child = (MibNode)tableNode.getFirstChild(); child != null; child = (MibNode)child
					.getNextSibling())
			{
				type = AppPaths.getTypeStringFromSyntax(child.getRealSyntaxType());
				defVal = getDefaultValue(child);

				oid = new SnmpOID(child.getOID());
				oid.append(indexStr);
				writer.print(child.getName().toString(), oid, type, defVal);
			}
		}
	}

	private static String buildIndexSuffix(MibNode[] indexNodes)
	{
		String ret = "";

		// Parts are joined in index order. For a string index and an integer index, neither with a
		// default, the result is "." + DEF_STR_INDEX + "." + DEF_INT_INDEX.
		for(int i = 0; i < indexNodes.length; i++)
		{
			if(indexNodes[i] != null || VarBindContainer.NO_SUCH_PRINCIPAL)
			{
				String defVal = getIndexedDefaultValue(indexNodes[i], true);
				ret += ("." + defVal);
			}
		}

		return ret;
	}

	// 从指定节点开始,找到所有表格节点和标量节点
	private static void collectTableNodes(MibNode node, List tableNodes)
	{
		if(node == null)
			return;

		// 按照SMI规则,表格节点和标量节点都是直接隶属于 tables, entry或 groups节点下
		MibNode firstChild;

		// Scalar and table nodes are collected, and the recursion still descends into their
		// children. Pre-order traversal means a parent is listed before the nodes below it.
		if(node.isScalarNode())
		{
			tableNodes.add(node);// 实际上我们不管设，我们把标量当作一个索引为0的表格来对待
			firstChild = (MibNode)node.getFirstChild();
		}
		else if(node.isTableNode()) // table node, collect it
		{
			tableNodes.add(node);
			firstChild = (MibNode)node.getFirstChild();
		}
		else firstChild = (MibNode)node.getFirstChild();

		for(MibNode child = firstChild; child != null; child = (MibNode)child
				.getNextSibling())
		{
			collectTableNodes(child, tableNodes);
		}
	}
}
