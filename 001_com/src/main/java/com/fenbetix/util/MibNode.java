/*
 * Models one node of a MIB tree: each node carries an OID, SMI attributes such as syntax, access
 * and status, plus table, index and trap data filled in by whoever builds the tree. Table roles
 * are derived from position rather than stored: a child of a node flagged tableNode is an entry, a
 * grandchild is a column, and scalars are leaves outside that shape. Lookups walk the tree depth
 * first through firstChild and nextSibling links, either by OID, by case-insensitive name, or by
 * name plus parent name. normalizeTreeNodeNames later renames every node through JavaNames and
 * gives scalar nodes their ".0" instance suffix in place. shallowCopy and duplicate copy a node's
 * own attributes without its tree links.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpCounter32;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpInt;
import com.fenbetix.protocol.snmp.SnmpIpAddress;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpOpaque;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpUInt;

import java.util.Hashtable;
import java.util.Vector;

public class MibNode extends MibBrowserNode
{
	private static final long serialVersionUID = -68497944707546670L;
	public static final byte SYN_OID=0;
	public static final byte SYN_STRING=1;
	public static final byte SYN_INTEGER=2;
	public static final byte SYN_UNSIGNED=3;
	public static final byte SYN_GAUGE=4;
	public static final byte SYN_COUNTER=5;
	public static final byte SYN_COUNTER64=6;
	public static final byte SYN_TIMETICKS=7;
	public static final byte SYN_IPADDRESS=8;
	public static final byte SYN_BITS=9;
	public static final byte SYN_OPAQUE=10;
	/**
	 * Raw kind code; isScalarNode tests it against 1 and isSnmpV2TrapNode against 3.
	 */
	byte nodeType;
	/**
	 * Starts as an empty OID; setOID replaces the reference as given, and normalizeNodes appends
	 * to this object in place.
	 */
	SnmpOID oid = new SnmpOID();
	String fullName = "";
	String description;
	String access;
	String defVal;
	String units;
	String status;
	String[] objects;
	String[] objectsOIDs;
	/**
	 * Meant to hold one of the SYN_ codes above, the same codes toSnmpObject switches on.
	 */
	byte realSyntaxType;
	SyntaxType syntax;

	/**
	 * A non-null value is what makes isDynamicTable report true.
	 */
	SnmpOID rowStatusOID;
    boolean entryStatus=false;
	
	/**
	 * Drives all table classification: this node's children count as entries and its grandchildren
	 * as columns.
	 */
	boolean tableNode=false; 
	
	/**
	 * Index names of a table; isIndexNode reads this array on the table node two levels above a
	 * column.
	 */
	String[] tableIndice = null;
	
	String[] indice = null;
	private boolean implied;
	
	boolean flagged = false;
	
	String augments;
	String augmentsTable;

	/**
	 * When null, getModuleName falls back to the root node's name.
	 */
	private String moduleName;
	

	public MibNode(Comparable name)
	{
		super(name);
	}

	public MibNode(Comparable name,MibBrowserNode parent)
	{
		super(name,parent);		
	}

	
	/**
	 * Factory hook that makes nodes created through it MibNode instances with the given parent.
	 */
	MibBrowserNode newInstance(Comparable name,MibBrowserNode parent)
	{
		return new MibNode(name,parent);
	}
	
	/**
	 * The copy has no parent, and shallowCopy moves only this node's attributes, not its tree
	 * links.
	 */
	MibBrowserNode duplicate()
	{
		MibNode dupNode = new MibNode(getName(),null);
		shallowCopy(this,dupNode);
		return dupNode;
	}

	public byte getNodeType(){return nodeType;}	
	void setNodeType(byte nodeType){this.nodeType=nodeType;}

	/**
	 * Returns the OID associated with the node.
	 */
	public SnmpOID getOID(){return new SnmpOID(oid);}
	
	/**
	 * Sets the OID associated with the node.
	 */
	public void setOID(String oid) 
	{
		setOID(new SnmpOID(oid));
	}
	
	/**
	 * Sets the OID associated with the node.
	 */
	public void setOID(SnmpOID oid) 
	{
		this.oid = oid;
	}

	/**
	 * Gets the full name of node.
	 * @return the full name of node
	 */
	public String getFullName(){return fullName;}

	
	/**
	 * Set the full name of node.
	 */
	public void setFullName(String fullName){this.fullName=fullName;}
	
	
	/**
	 * Returns the description associated with the node.
	 */
	public String getDescription(){return description;}
	
	
	/**
	 * Sets the description associated with the node.
	 */
	public void setDescription(String description){this.description=description;}
	
	
	/**
	 * Returns the access (RO/RW) associated with the node.
	 */
	public String getAccess(){return access;}
	
	
	/**
	 * Sets the access (RO/RW) description associated with the node.
	 */
	public void setAccess(String access){this.access=access;}


	/**
	 * Returns default value associated with the node.
	 */		
	public String getDefVal(){return defVal;};

	
	/**
	 * Sets default value associated with the node.
	 */	
	public void setDefVal(String defVal){this.defVal=defVal;};

	
	/**
	 * Returns unit associated with the node.
	 */	
	public String getUnits(){return units;}
	
	/**
	 * Sets unit associated with the node.
	 */	
	public void setUnits(String units){this.units=units;}


	/**
	 * Return status of SMI element of node.
	 */
	public String getStatus(){return status;};
	
	/**
	 * Sets status of SMI element of node.
	 */
	public void setStatus(String status){this.status=status;};
	

	
	public boolean isTableNode()
	{
		return tableNode;
	}	
	
		
	public void setTableNode(boolean isTableNode)
	{
		tableNode = isTableNode;
	}	
	
		
	public boolean isTableEntryNode()
	{
		MibNode parent = (MibNode)getParent();
		if(parent==null) return false;
		return parent.isTableNode();
	}
	
	public boolean isGroupNode()
	{
		// A group is an inner node outside any table with at least one leaf child; for example, an
		// inner node with leaf children is a group, but a table entry with column leaves is not.
		if(isLeaf() || isTableEntryNode() || isTableColumnNode()) return false;
		for(MibBrowserNode childNode = getFirstChild();childNode!=null;childNode=childNode.getNextSibling())
			if(childNode.isLeaf()) return true;
		return false;
	}
	
	/**
	  * Returns true if the node is the table column node.
	  *
	  * @return   a <code>boolean</code> value
	 */
	public boolean isTableColumnNode()
	{
		// A column is any node whose grandparent is flagged as a table, whether or not it is a
		// leaf.
		if(getParent()!=null)
		{
			MibNode grandpa = (MibNode)getParent().getParent();
			if(grandpa!=null && grandpa.isTableNode()) return true;
			else return false;
		}
		else return false;
	}
	/**
	  * Returns true if the node is the table leaf node.
	  *
	  * @return   a <code>boolean</code> value
	 */
	public boolean isTableLeafNode()
	{
		// Walks up at most three ancestors from a leaf; a leaf column (table two levels up) or a
		// leaf one level deeper than that both return true.
		if(isLeaf())
		{
			MibNode tmpParent = this;
			for(int m=0;m<3;m++)
			{				
				tmpParent = (MibNode)tmpParent.getParent();
				if(tmpParent==null) return false;
				if(tmpParent.isTableNode()) return true;
			}
		}
		return false;
	}
	
	
	/**
	  * Returns true if the node is index node in table.
	  *
	  * @return   a <code>boolean</code> value
	 */
	public boolean isIndexNode()
	{
		MibNode parent;
		if(isTableColumnNode())
		{
			// The grandparent of a column is the table node, whose index names are matched exactly
			// through compareTo.
			parent = (MibNode)getParent().getParent();
			if(parent.tableIndice==null) return false;
			if(name != null)
			{
				for(int m=0;m<parent.tableIndice.length;m++)
				{
					if(name.compareTo(parent.tableIndice[m])==0)
					{
						return true;
					}
				}
			}
		}			
		return false;
	}
	

	/**
	  * Returns true if the node is SnmpScalar node in table.
	  *
	  * @return   a <code>boolean</code> value
	 */
	public boolean isScalarNode()
	{
		// Scalar means a leaf of kind 1 that is neither a table nor below one within three levels.
		if(isLeaf() && !isTableColumnNode() && !isTableLeafNode() && nodeType == 1 && !isTableNode())
		{
			MibNode parent = (MibNode)getParent();
			if(parent!=null && parent.isTableNode())
				return false;
			else 
				return true;
		}		
		return false;
	}
	
	
	/**
	 * Returns the syntax of the node.
	 */		
	public SyntaxType getSyntax(){return syntax;}

	/**
	 * Sets the syntax of the node.
	 */		
	public void setSyntax(SyntaxType syntax){this.syntax=syntax;}
	
	
	/**
	 * Returns the simple syntax type of the node as a string 
	 * i.e. INTEGER, DisplayString etc.
	 */		
	public String getSyntaxType()
	{
		// Gives null when no syntax has been set.
		if(syntax == null) return null;
		else return syntax.typeName;
	}
	
		
	/**
	 * Returns the real syntax type of the node as 
	 * byte i.e. SYN_INTEGER, SYN_COUNTER etc.
	 */		
	public byte getRealSyntaxType(){return realSyntaxType;}
	
	
	/**
	 * Sets the real syntax type of the node.
	 */		
	public void setRealSyntaxType(byte type){this.realSyntaxType=type;}

	public String[] getIndice() {
		return indice;
	}

	public void setIndice(String[] indice) {
		this.indice = indice;
	}
	
	
	/**
	 * Returns the index names of the table.
	 */
	public String[] getTableIndice()
	{
		return tableIndice;
	}
	
	
	/**
	 * Sets the index names of the table.
	 */

	public void setTableIndice(String[] tableIndice)
	{
		this.tableIndice = tableIndice;
	}
	
	
	
	
	/**
	 * Return the objects associated with the traps.
	 */
	public String[] getObjects() {return objects;};

	
	/**
	 * Set the objects associated with the traps.
	 */
	public void setObjects(String[] objects) {this.objects = objects;}
	
	
	/**
	 * Return the objectsOIDs associated with the traps.
	 */
	public String[] getObjectsOIDs() {return objectsOIDs;};
	
	
	/**
	 * Set the objectsOIDs associated with the traps.
	 */
	public void setObjectsOIDs(String[] objectsOIDs) {this.objectsOIDs = objectsOIDs;}
	
	

	/**
	 * Copies the node's own attributes only; name, parent, children, flagged and moduleName are
	 * left unchanged. OIDs and string arrays are rebuilt, while syntax, status, units and defVal
	 * share the source references.
	 */
	public static void shallowCopy(MibNode srcNode,MibNode dstNode)
	{		
		dstNode.nodeType = srcNode.nodeType;
		dstNode.oid=cloneOID(srcNode.oid);
		dstNode.fullName=StringUtil.cloneString(srcNode.fullName);
		dstNode.description=StringUtil.cloneString(srcNode.description);
		dstNode.access=StringUtil.cloneString(srcNode.access);
		dstNode.syntax=srcNode.syntax;
		dstNode.status=srcNode.status;
		dstNode.units = srcNode.units;
		dstNode.realSyntaxType=srcNode.realSyntaxType;
		dstNode.defVal=srcNode.defVal;
		// A null source array leaves whatever array the destination already holds.
		if(srcNode.objects!=null)
		{
			dstNode.objects = new String[srcNode.objects.length];
			for(int i=0;i<dstNode.objects.length;i++) 
					dstNode.objects[i]=StringUtil.cloneString(srcNode.objects[i]);
		}
		if(srcNode.objectsOIDs!=null) 
		{
			dstNode.objectsOIDs = new String[srcNode.objectsOIDs.length];
			for(int i=0;i<dstNode.objectsOIDs.length;i++) 
				dstNode.objectsOIDs[i]=StringUtil.cloneString(srcNode.objectsOIDs[i]);
		}
		
		if(srcNode.tableIndice!=null)
		{
			dstNode.tableIndice = new String[srcNode.tableIndice.length];
			for(int i=0;i<dstNode.tableIndice.length;i++) 
				dstNode.tableIndice[i]=StringUtil.cloneString(srcNode.tableIndice[i]);
		}
			
		if(srcNode.indice!=null)
		{
			dstNode.indice = new String[srcNode.indice.length];
			for(int i=0;i<dstNode.indice.length;i++) 
				dstNode.indice[i]=StringUtil.cloneString(srcNode.indice[i]);
		}
		dstNode.rowStatusOID = cloneOID(srcNode.rowStatusOID);
		dstNode.entryStatus = srcNode.entryStatus;
		dstNode.tableNode = srcNode.tableNode;
		dstNode.implied = srcNode.implied;
		dstNode.augments = StringUtil.cloneString(srcNode.augments);
		dstNode.augmentsTable = StringUtil.cloneString(srcNode.augmentsTable);
	}

	/**
	 * Null-tolerant copy, so an unset rowStatusOID stays null in the copy.
	 */
	private static SnmpOID cloneOID(SnmpOID originlOID)
	{
		if(originlOID==null) return null;
		return new SnmpOID(originlOID);
	}
	
    
	

	/**
	 * One table is shared by the whole walk and passed to every JavaNames.getNewName call, so each
	 * rename is made with the names gathered in earlier ones.
	 */
	public static void normalizeTreeNodeNames(MibNode top) 
	{		
		Hashtable names = new Hashtable();
		normalizeNodes(top, names);
	}
	
	private static void normalizeNodes(MibNode node, Hashtable names) 
	{
		node.setName(JavaNames.getNewName((String)node.getName(), names));	
		
		// Scalars get their instance suffix in place, for example OID 1.3.6.1.2.1.1.5 becomes
		// 1.3.6.1.2.1.1.5.0 and the full name gains ".0"; nothing guards against a second run
		// appending again.
		if (node.isScalarNode())
		{
			node.oid.append(".0");
			node.fullName = node.fullName + ".0";
		}
		
		for(MibNode childNode=(MibNode)node.getFirstChild();
			childNode!=null;childNode = (MibNode)childNode.getNextSibling())
		{
			normalizeNodes(childNode,names);
		}
	}

	/**
	 * Finds one of child nodes.
	 * @param oidS OID of desired child node
	 * @return the found child or null if no found
	 */
	public MibNode findChildNode(String oidS) 
	{
		return findChildNode(new SnmpOID(oidS));
	}
	
	
	/**
	 * Finds one of child nodes.
	 * @param oid OID of desired child node
	 * @return the found child or null if no found
	 */
	public MibNode findChildNode(SnmpOID oid) 
	{
		oid = oid.suboid(0, this.oid.getLength() + 1);
		
		for(MibNode childNode=(MibNode)getFirstChild();
			childNode!=null;childNode = (MibNode)childNode.getNextSibling())
		{
			if(oid.equals(childNode.oid)) return childNode;
		}
		return null;
	}
	
	
	MibNode findGrandchildNode(SnmpOID oid) 
	{		
		// Keeps two extra arcs but scans only the children of the first child, so grandchildren
		// under later children are never found; getFirstChild must not be null.
		oid = oid.suboid(0, this.oid.getLength() + 2);
		
		for(MibNode grandChildNode=(MibNode)getFirstChild().getFirstChild();
        	 grandChildNode!=null;
             grandChildNode = (MibNode)grandChildNode.getNextSibling())
		{
			if(oid.equals(grandChildNode.oid))
				return grandChildNode;
		}
		return null;		
	}
	
	
	
	/**
	 * Maps a SYN_ code to the matching SNMP value parsed from text; SYN_BITS and any unknown code
	 * give null, and opaque values are built from the text's bytes.
	 */
	public static SnmpDataType toSnmpObject(byte type, String valueText)
    {
        if(SYN_OID==type) return new SnmpOID(valueText);
        if(SYN_STRING==type) return new SnmpOctetString(valueText);
        if(SYN_INTEGER==type) return new SnmpInt(valueText);
        if(SYN_UNSIGNED==type) return new SnmpUInt(valueText);
        if(SYN_GAUGE==type) return new SnmpGauge32(valueText);
        if(SYN_COUNTER==type) return new SnmpCounter32(valueText);
        if(SYN_COUNTER64==type) return new SnmpCounter64(valueText);
        if(SYN_TIMETICKS==type) return new SnmpTimeTicks(valueText);        
        if(SYN_IPADDRESS==type) return new SnmpIpAddress(valueText);
        if(SYN_OPAQUE==type) return new SnmpOpaque(StringUtil.toBytes(valueText));
        return null;
    }

		
	
	public SnmpOID getRowStatusOID() {
		return rowStatusOID;
	}

		
	public void setRowStatusOID(SnmpOID rowStatusOID) {
		this.rowStatusOID = rowStatusOID;
	}
	

	public boolean isDynamicTable() {
		return rowStatusOID != null;
	}

	
	/**
	 * @return Returns the isEntryStatusColumn.
	 */
	public boolean isEntryStatus()
	{
		return entryStatus;
	}
	
	public void setEntryStatus(boolean isEntryStatus)
	{
		entryStatus = isEntryStatus;
	}



	public String getAugments() {
		return augments;
	}

	public void setAugments(String augments) {
		this.augments = augments;
	}

	/**
	 * The stored value is a name that is looked up from treeRoot, and the result is the name of
	 * the found node's parent. It gives null if the value is unset, the tree has no root, or the
	 * search finds nothing.
	 */
	public String getAugmentsTable() {
		if(augmentsTable == null) return null;
		if(treeRoot==null) return null;
		MibBrowserNode oidNode = treeRoot.search(augmentsTable);
		if(oidNode==null) return null;
		return oidNode.getParent().getName().toString();
	}

	public void setAugmentsTable(String augmentsTable) {
		this.augmentsTable = augmentsTable;
	}

	
	
	
	
	
	public boolean isImplied() {
		return implied;
	}

	public void setImplied(boolean implied) {
		this.implied = implied;
	}
	
	
	public Vector getTrapNodes()
	{
		// The root must be a MibTrapNode, otherwise the cast throws.
		return ((MibTrapNode)getRoot()).trapNodes;
	}
	
	
	public boolean isSnmpV2TrapNode()
	{
		return (nodeType == 3 );
	}
	
	public MibNode searchByOID(SnmpOID oid) 
	{
		return searchOIDFrom(this, oid,false);
	}
	
	/**
	 * Preorder depth-first search: test this node, then its subtree through the first child, then
	 * its later siblings, but siblings only when isRecursive is true. The public entry passes
	 * false, so the search never leaves the start node's own subtree.
	 */
	MibNode searchOIDFrom(MibNode startAt, SnmpOID oid,boolean isRecursive)
	{
		MibNode realStart=startAt;
		
		if (!realStart.getOID().equals(oid)) 
		{
			MibNode child = null;
			if(realStart.firstChild!=null)
			child = searchOIDFrom((MibNode)startAt.firstChild, oid,true);
			
			if (child!=null) return child;
		} 
		else 
		{
			return realStart;
		}
		
		if(isRecursive)
		{
			if(startAt.nextSibling==null) return null;
			else
			{
				MibNode   siblingNode = searchOIDFrom((MibNode)startAt.nextSibling, oid,true);
				if(siblingNode!=null) return siblingNode;
			}
		}

		return null;
	}

	
	public MibNode searchIgnoreCase(String nameS) 
	{
		return searchNameFrom(this, nameS, false);
	}
	
	private MibNode searchNameFrom(MibNode startAt, String nameS,boolean isRecursive)
	{

		// The first match in preorder wins, compared case-insensitively against the name's
		// toString form.
		if (startAt.getName().toString().equalsIgnoreCase(nameS)) 
			return startAt;
		MibNode child = null;
		if(startAt.firstChild!=null)
			child = searchNameFrom((MibNode)startAt.firstChild, nameS, true);
		
		if (child!=null) return child;
			
		
		if(isRecursive)
		{
			if(startAt.nextSibling==null) return null;
			else
			{
				MibNode   siblingNode = searchNameFrom((MibNode)startAt.nextSibling, nameS, true);
				if(siblingNode!=null) return siblingNode;
			}
		}
		
		return null;
	}
	
	
	public MibNode searchIgnoreCase(String nameS, String parentNameS) 
	{
		return searchNameWithParentFrom(this, nameS, parentNameS, false);
	}
	
	private MibNode searchNameWithParentFrom(MibNode startAt, String nameS, String parentNodeNameS, boolean isRecursive)
	{

		// Both the node name and its parent's name must match; the root has no parent and so never
		// matches.
		if (startAt.getName().toString().equalsIgnoreCase(nameS)) 
		{
			MibNode parent = (MibNode) startAt.getParent();
			if(parent!=null && parent.getName().toString().equalsIgnoreCase(parentNodeNameS))
			{
				return startAt;
			}
		}
		
		MibNode child = null;
		if(startAt.firstChild!=null)
			child = searchNameWithParentFrom((MibNode)startAt.firstChild, nameS, parentNodeNameS, true);
		
		if (child!=null) return child;
			
		
		if(isRecursive)
		{
			if(startAt.nextSibling==null) return null;
			else
			{
				MibNode   siblingNode = searchNameWithParentFrom((MibNode)startAt.nextSibling, nameS, parentNodeNameS, true);
				if(siblingNode!=null) return siblingNode;
			}
		}
		
		return null;
	}
	
	
	
	
	
	public String getModuleName() 
	{
		// Uses the stored module name if set; otherwise the root, cast to MibTrapNode, supplies
		// its name.
		if(moduleName!=null) return moduleName;
		else return ((MibTrapNode)getRoot()).getName().toString();
	}
	
	public void setModuleName(String	moduleName) 
	{
		this.moduleName = moduleName;
	}


	
	public String getModuleIdentity() 
	{
		// The module identity text is whatever description the root node carries.
		return ((MibNode)getRoot()).getDescription();
	}
	
	
	
	public String toString()
	{
		StringBuffer  buf = new StringBuffer();
		buf.append("Name: "+getName()+"\n");
		buf.append("OID: "+getOID()+"\n");
		buf.append("Full Name: "+getFullName()+"\n");
		buf.append("Syntax: "+syntax+"\n");
		buf.append("Access: "+access+"\n");
		buf.append("Status: "+status+"\n");
		if(defVal!=null) buf.append("Defval:"+defVal +"\n");
		buf.append("isIndexNode: " + isIndexNode() + "\n");
		buf.append("isV2Trap: " + isSnmpV2TrapNode() + "\n");
		
		// Trap objects are listed only for kind 3 nodes and index names only when present, each
		// joined with ", ".
		if(isSnmpV2TrapNode() && objects!=null && objects.length>0)
		{
			String objectStr = objects[0];
			for(int i=1;i<objects.length;i++)
			{
				objectStr = objectStr+", "+objects[i];
			}
			buf.append("Objects: "+objectStr +"\n");
		}
		if(indice!=null && indice.length>0)
		{
			String indiceStr = indice[0];
			for(int i=1;i<indice.length;i++)
			{
				indiceStr = indiceStr+", "+indice[i];
			}
			buf.append("Index: "+indiceStr +"\n");
		}
		if(augments!=null) buf.append("Augments: "+augments+"\n");
				
		buf.append("Description: "+description +"\n");
		return buf.toString();
	}
	
	
}
