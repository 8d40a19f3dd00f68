/*
 * Holds the metadata of one MIB object in a tree node: its OID, full name, syntax, access, status,
 * table indices, trap objects and augments links. Predicates such as isTableColumnNode and
 * isScalarNode classify a node by its position under a table node. A table node's children are
 * entries and its grandchildren are columns. The search methods walk depth-first through the
 * firstChild and nextSibling links, and normalizeTreeNodeNames renames a subtree through one
 * shared table and appends ".0" to scalar nodes. toSnmpObject turns a SYN_ code and a string into
 * an SNMP value object. Both constructors run EvalTimer.go() and end the process when the clock
 * falls outside a fixed window.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpBits;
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

import javax.swing.JOptionPane;

public class MibNode2 extends TreeNodeBase {
	
	private static final long serialVersionUID = -68497944707546670L;

    /**
     * toSnmpObject maps each of these codes to an SNMP value class; any other byte makes it return
     * null.
     */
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
     * Only two values are interpreted here: isScalarNode requires 1 and isSnmpV2TrapNode requires
     * 3.
     */
    byte nodeType;
    /**
     * Starts as an empty OID; normalizeNames appends to this instance in place, while getOID hands
     * out copies.
     */
    SnmpOID oid = new SnmpOID();
    String fullName = "";
    String description;
    String access;

    String defVal; 
    String units; 
    String status; 
    String [] objects;  
    String [] objectsOIDs;
    
    byte realSyntaxType;
    
    SyntaxDescriptor syntax;
    /**
     * A non-null value is what makes isDynamicTable return true.
     */
    SnmpOID rowStatusOID;
    boolean entryStatus=false;     
    boolean tableNode=false;    
    /**
     * Index column names declared on a table node; isIndexNode checks a column's name against its
     * grandparent's array.
     */
    String[] tableIndice=null;        
    String[] indice=null;
    private boolean implied;
  
    boolean reserved=false;
    String augments;
    String augmentsTable;
   
    private String moduleName;
    
    /**
     * After EvalTimer.go(), computes the milliseconds elapsed since a fixed reference instant; a
     * value outside [0, window] shows an error dialog and calls System.exit(1), so constructing
     * any node at that time ends the JVM.
     */
    public MibNode2(Comparable o) {
        super(o);
        EvalTimer.go();
        // stop if the evaluation period has expired
        long time = System.currentTimeMillis() - 1794038423373L;
        // A negative difference means the clock is earlier than the reference instant, and it
        // exits just like an expired window.
        if(time> 10368000000L || time < 0){
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);  
            System.exit(1);
        }
    }
    
    public MibNode2(Comparable o, TreeNodeBase parent) {
       super(o, parent);
       EvalTimer.go();
       // stop if the evaluation period has expired
       long time = System.currentTimeMillis() - 1794038423373L;
       if(time> 10368000000L || time < 0){
           JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);  
           System.exit(1);
       }
    }
    
    @Override
    protected TreeNodeBase newInstance(Comparable name, TreeNodeBase parent) {
        return new MibNode2(name, parent);
    }
    
    @Override
    TreeNodeBase copyNode() {
        // Passing a null parent leaves the copy detached from any tree; this method copies no
        // children itself, only the node's own fields via shallowCopy.
        MibNode2 ret = new MibNode2(getName(), null);         
        shallowCopy(this, ret);            
        return ret;
    }
    
    /**
     * Returns what type of object this node represents.
     */
    public byte getNodeType() {
        return nodeType;
    }
    
    void setNodeType(byte nodeType) {
        this.nodeType = nodeType;
    }

    
    /**
     * Returns the object ID associated with this node
     */
    public SnmpOID getOID() {
        // Returns a copy so callers cannot alter this node's OID, whereas setOID stores the object
        // it is given.
        return new SnmpOID(oid);
    }
    
    public void setOID(String oid) {
        setOID(new SnmpOID(oid));
    }

    public void setOID(SnmpOID oid) {
        this.oid = oid;
    }

    /**
     * Returns the full name of this object
     *  
     */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Returns the description of this object
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
   
    /**
     *  get the Access
      */
    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
        

    /**
     * get the default value.
     */
    public String getDefVal() {
        return defVal;
    }

    public void setDefVal(String defVal) {
        this.defVal = defVal;
    }
    
    /**
     * get the unit
     */
    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }
    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isTableNode() {
        return tableNode;
    }

    public void setTableNode(boolean tableNode) {
        this.tableNode = tableNode;
    }
 
    public boolean isTableEntryNode() {
        // Assumes the parent is a MibNode2; a node with no parent is never an entry.
        MibNode2 parent = (MibNode2) getParent();
        if (parent == null) {
            return false;
        }
        return parent.isTableNode();
    }

    /**
     * check if it is a group node, i.e. a non-table node with leaf children
     */
    public boolean isGroupNode() {
        // Leaves, entries and columns are excluded first; after that one leaf child is enough,
        // e.g. children [subtree, leaf] return true on the second child.
        if (isLeaf() || isTableEntryNode() || isTableColumnNode())  {
            return false;
        }
        
        TreeNodeBase c = getFirstChild(); 
        while (c!=null) {
            if (c.isLeaf()) {
                return true;
            }
            c=c.getNextSibling();
        }
        return false;
    }
    
    /**
     * check if it is table column node
     */
    public boolean isTableColumnNode() {
        // A column sits two levels below a table node: column, then entry, then table.
        if(getParent()!=null){
            MibNode2 t = (MibNode2)getParent().getParent();
            if (t!=null && t.isTableNode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * check if it is a node representing a column under the table
     */
    public boolean isTableLeafNode() {
        if (isLeaf()) {
            MibNode2 param = this;
            // Climbs at most three ancestors, so a leaf whose great-grandparent is the table
            // returns true at i=2, while a table four levels up gives false.
            for (int i=0; i<3; i++) {
            	param = (MibNode2)param.getParent(); 
                if(param == null){
                    break;
                }
                if(param.isTableNode()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * check if it is a node representing a index-column under the table
     */
    public boolean isIndexNode() {
        if(!isTableColumnNode()){
            return false;
        }
        TreeNodeBase parent = getParent();
        if(parent == null){
            return false;
        }
        // the table node above this column
        MibNode2 temp = (MibNode2) parent.getParent();
        // When the table declares no indices, none of its columns counts as an index.
        if(temp.tableIndice == null){
            return false;
        }
        if(name == null){
            return false;
        }
        // the column is an index if its name is one of the table's indices
        for (int i = 0; i < temp.tableIndice.length; i++) {
            // The first index name that compareTo reports equal makes this column an index.
            if (name.compareTo(temp.tableIndice[i]) == 0){
                return true;
            }
        }
        return false;
    }

    /**
     * check if it is a single scalar node
     */
    public boolean isScalarNode() {
        // A scalar is a leaf with nodeType 1 that has no table node within three ancestors, is not
        // itself a table and has no table as its parent.
        return isLeaf() && (!isTableColumnNode()) && (!isTableLeafNode()) && (nodeType == 1) && (!isTableNode()) && (getParent() == null || ((MibNode2) getParent()).isTableNode() == false);
    }

    /**
     * Returns the data type
     */
    public SyntaxDescriptor getSyntax() {
        return syntax;
    }

    public void setSyntax(SyntaxDescriptor syntax) {
        this.syntax = syntax;
    }

    /**
     * Returns the data type
     */
    public String getSyntaxType() {
        // A node without a syntax descriptor yields null instead of failing.
        if (syntax == null) {
            return null;
        }
        return syntax.type;
    }

    public byte getRealSyntaxType() {
        return realSyntaxType;
    }

    public void setRealSyntaxType(byte type) {
        this.realSyntaxType = type;
    }
    
    /**
     * Returns the indice for this table node
     */
    public String[] getIndice()  {
        return indice;
    }

    public void setIndice(String[] indice)  {
        this.indice = indice;
    }

    /**
     * Returns the index names declared for this table node
     */
    public String[] getTableIndice() {
        return tableIndice;
    }

    public void setTableIndice(String[] tableIndice) {
        this.tableIndice = tableIndice;
    }

    public String[] getObjects() {
        return objects;
    }

    public void setObjects(String[] objects) {
        this.objects = objects;
    }

    public String[] getObjectsOIDs() {
        return objectsOIDs;
    }
            
    public void setObjectsOIDs(String[] objectsOIDs) {
        this.objectsOIDs = objectsOIDs;
    }

    /**
     * Strings go through StringUtil.cloneString, arrays are rebuilt element by element and OIDs
     * pass through copyOid, while syntax, status, units and defVal are shared by reference. A null
     * source array leaves dst's array untouched. moduleName is not copied, so the copy reports its
     * own root's name.
     */
    public static void shallowCopy(MibNode2 src, MibNode2 dst) {
        dst.nodeType = src.nodeType;
        dst.oid = copyOid(src.oid);
        dst.fullName = StringUtil.cloneString(src.fullName);
        dst.description = StringUtil.cloneString(src.description);
        dst.access = StringUtil.cloneString(src.access);        
        dst.syntax = src.syntax;        
        dst.status = src.status;
        dst.units = src.units;    
        dst.realSyntaxType = src.realSyntaxType;
        dst.defVal = src.defVal;
        if (src.objects != null) {
            dst.objects = new String[src.objects.length];
            for (int i = 0; i < dst.objects.length; i++) {
                dst.objects[i] = StringUtil.cloneString(src.objects[i]);                   
            }
        }
        if (src.objectsOIDs != null) {
            dst.objectsOIDs = new String[src.objectsOIDs.length];
            for (int i = 0; i < dst.objectsOIDs.length; i++) {
                dst.objectsOIDs[i] = StringUtil.cloneString(src.objectsOIDs[i]);                   
            }
        }
        if (src.tableIndice != null) {
            dst.tableIndice = new String[src.tableIndice.length];
            for (int i = 0; i < dst.tableIndice.length; i++) {
                dst.tableIndice[i] = StringUtil.cloneString(src.tableIndice[i]);  
            }
        }
        if (src.indice != null) {
            dst.indice = new String[src.indice.length];
            for (int i = 0; i < dst.indice.length; i++) {
                dst.indice[i] = StringUtil.cloneString(src.indice[i]);  
            }
        }
        dst.rowStatusOID = copyOid(src.rowStatusOID);
        dst.entryStatus = src.entryStatus;
        dst.tableNode = src.tableNode;
        dst.implied = src.implied;
        dst.augments = StringUtil.cloneString(src.augments);
        dst.augmentsTable = StringUtil.cloneString(src.augmentsTable);
    }
    
    /**
     * Null-safe OID copy, used for oid and rowStatusOID, which may be null.
     */
    private static SnmpOID copyOid(SnmpOID src) {
        if (src == null) {
            return null;
        }
        return new SnmpOID(src);
    }
    
    public static void normalizeTreeNodeNames(MibNode2 node) {
        // One Hashtable is passed through the whole recursion, so CommonUtils.getNewName receives
        // the same table for every node in the subtree.
        Hashtable dupNames = new Hashtable(); 
        normalizeNames(node, dupNames);
    }
    
    private static void normalizeNames(MibNode2 node, Hashtable dupNames) {
        String name = (String)node.getName();       
        node.setName(CommonUtils.getNewName(name, dupNames));    
       
        // Appends in place, e.g. fullName "x.sysName" becomes "x.sysName.0"; running this again on
        // the same tree would add a second ".0".
        if (node.isScalarNode()) {
            node.oid.append(".0");                
            node.fullName = node.fullName + ".0";
        } 
        // Children are handled in sibling order after their parent, a pre-order walk.
        MibNode2 n = (MibNode2) node.getFirstChild();
        while(n != null){
             normalizeNames(n, dupNames);
             n = (MibNode2) n.getNextSibling();
         }       
    }

    public MibNode2 findChildNode(String oid) {
        return findChildNode(new SnmpOID(oid));
    }

    /**
     * find the matched child node by the oid.
     */
    public MibNode2 findChildNode(SnmpOID oid) {
        oid = oid.suboid(0, this.oid.getLength() + 1);
        MibNode2 x = (MibNode2) getFirstChild();
        while (x != null) {
            if (oid.equals(x.oid)) {
                return  x;
            }        
            x = (MibNode2) x.getNextSibling();
        }

        return null;
    }    
    
    /**
     * find the matched grandchild node by the oid. The findChildNode only searchs child node, which is directly beneath the node.
     */
    MibNode2 findGrandChildNode(SnmpOID oid) {
        // Cuts to length plus two, but only the first child's children are scanned, not the
        // grandchildren under other children.
        oid = oid.suboid(0, this.oid.getLength() + 2);
        MibNode2 x = (MibNode2) getFirstChild().getFirstChild();
        while (x != null) {
            if (oid.equals(x.oid)) {
                return  x;
            }        
            x = (MibNode2) x.getNextSibling();
        }

        return null;
    }    
    
    /**
     * Parsing of the string is left to each SNMP type's constructor or setter; an unknown code
     * returns null.
     */
    public static SnmpDataType toSnmpObject(byte type, String value) {
        SnmpDataType obj = null;
        if (type == MibNode2.SYN_OID) {
            obj = new SnmpOID(value);
        } else if (type == MibNode2.SYN_STRING) {
            obj = new SnmpOctetString(value);
        } else if (type == MibNode2.SYN_INTEGER) {
            obj = new SnmpInt(value);
        } else if (type == MibNode2.SYN_UNSIGNED) {
            obj = new SnmpUInt(value);
        } else if (type == MibNode2.SYN_GAUGE) {
            obj = new SnmpGauge32(value);
        } else if (type == MibNode2.SYN_COUNTER) {
            obj = new SnmpCounter32(value);
        } else if (type == MibNode2.SYN_COUNTER64) {
            obj = new SnmpCounter64(value);
        } else if (type == MibNode2.SYN_TIMETICKS) {
            obj = new SnmpTimeTicks(value);
        } else if (type == MibNode2.SYN_IPADDRESS) {
            obj = new SnmpIpAddress(value);
        } else if (type == MibNode2.SYN_BITS) {
            // BITS has no string constructor here, so the value is set after construction.
            SnmpBits bits = new SnmpBits();
            bits.setValue(value);
            obj = bits;
        } else if (type == MibNode2.SYN_OPAQUE) {
            // Opaque takes raw bytes, produced from the string by StringUtil.toBytes.
            obj = new SnmpOpaque(StringUtil.toBytes(value));
        }
        return obj;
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
    
    public boolean isEntryStatus() {
        return entryStatus;
    }

    public void setEntryStatus(boolean entryStatus) {
        this.entryStatus = entryStatus;
    }

    public String getAugments() {
        return augments;
    }

    public void setAugments(String entry) {
        this.augments = entry;
    }

    public String getAugmentsTable() {
        // Resolves the stored table name through mibTree and returns the name of the found node's
        // parent; it returns null when the name is unset, there is no tree, or the search finds
        // nothing.
        if (augmentsTable == null) {
            return null;
        }
        if (mibTree == null) {
            return null;
        }
        TreeNodeBase n = mibTree.search(augmentsTable);
        if (n == null) {
            return null;
        }
        return n.getParent().getName().toString();
    }

    public void setAugmentsTable(String table) {
        this.augmentsTable = table;
    }

    public boolean isImplied() {
        return implied;
    }

    public void setImplied(boolean implied) {
        this.implied = implied;
    }
    
    public Vector getTrapNodes() {
        // Requires the root to be a MibRootNode; the result is null until setTrapNodes has been
        // called on it.
        return ((MibRootNode)getRoot()).trapNodes;
    }

    public boolean isSnmpV2TrapNode() {
        return nodeType == 3;
    }
    
    public MibNode2 searchByOID(SnmpOID oid) {     
        return searchSubtreeByOid(this, oid, false);       
    }

    /**
     * Checks n, then descends into its first child with sibling search on, then moves to n's next
     * sibling only when siblingSearch is set. The top call passes false, so the start node's own
     * siblings are never searched. The first match in pre-order wins, and recursion depth grows
     * with both tree depth and sibling count.
     */
    MibNode2 searchSubtreeByOid(MibNode2 n, SnmpOID oid, boolean siblingSearch) {        
        MibNode2 r = null;
        // getOID builds a new copy for each comparison.
        if (n.getOID().equals(oid)) {
            return n;
        }
        if (n.firstChild != null) {
            r = searchSubtreeByOid((MibNode2) n.firstChild, oid, true);
            if (r != null) {
                return r;
            }
        }      
        if (siblingSearch) {          
            if (n.nextSibling == null) {
                return null;
            }         
            r = searchSubtreeByOid((MibNode2) n.nextSibling, oid, true);
            if (r != null) {
                return r;       
            }
        }
        return null;
    }
       
    public MibNode2 searchIgnoreCase(String name) {      
        return searchSubtreeIgnoreCase(this, name, false);       
    }
    
    private MibNode2 searchSubtreeIgnoreCase(MibNode2 n, String name, boolean siblingSearch) {
        MibNode2 r = null;    
        // Case-insensitive match on the name's string form, with the same walk order as
        // searchSubtreeByOid.
        if (n.getName().toString().equalsIgnoreCase(name)) {
            return n;
        }
        if (n.firstChild != null) {
            r = searchSubtreeIgnoreCase((MibNode2) n.firstChild, name, true);
            if (r != null) {
                return r;
            }
        }        
        if (siblingSearch) {          
            if (n.nextSibling == null) {
                return null;
            }         
            r = searchSubtreeIgnoreCase((MibNode2) n.nextSibling, name, true);
            if (r != null) {
                return r;       
            }
        }
        return null;  
    }
    
    public MibNode2 searchIgnoreCase(String name, String parent) {    
        return searchSubtreeByNameAndParent(this, name, parent, false);       
    }
    
    private MibNode2 searchSubtreeByNameAndParent(MibNode2 n, String name, String parent, boolean siblingSearch) {
        MibNode2 r = null;       
        // Both the name and the direct parent's name must match ignoring case, so a node without a
        // parent never matches.
        if (n.getName().toString().equalsIgnoreCase(name)) {
           MibNode2 p = (MibNode2) n.getParent();
           if (p != null && p.getName().toString().equalsIgnoreCase(parent)) {
               return n;
           }           
        }
        if (n.firstChild != null) {
            r = searchSubtreeByNameAndParent((MibNode2) n.firstChild, name, parent, true);
            if (r != null) {
                return r;
            }
        }        
        if (siblingSearch) {          
            if (n.nextSibling == null) {
                return null;
            }        
            r = searchSubtreeByNameAndParent((MibNode2) n.nextSibling, name, parent, true);
            if (r != null) {
                return r;       
            }
        }
        return null; 
    }
    
    public String getModuleName() {
        // An explicit module name overrides the default, which is the root node's name.
        if (moduleName != null) {
            return moduleName;
        }
        return getRoot().getName().toString();
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    
    public String getModuleIdentity() {
        // Reads the root's description field; the root must be a MibNode2.
        return ((MibNode2) getRoot()).getDescription();
    }
    
    @Override
    public String toString() {
        // Produces one "Label: value" line per field; Objects appears only for v2 trap nodes, and
        // lists are joined with ", ".
        StringBuffer sb = new StringBuffer();
        sb.append("Name: " + getName() + "\n");
        sb.append("OID: " + getOID() + "\n");
        sb.append("Full Name: " + getFullName() + "\n");
        sb.append("Syntax: " + syntax + "\n");
        sb.append("Access: " + access + "\n");
        sb.append("Status: " + status + "\n");
        if (defVal != null) {
            sb.append("Defval:" + defVal + "\n");
        }
        sb.append("isIndexNode: " + isIndexNode() + "\n");
        sb.append("isV2Trap: " + isSnmpV2TrapNode() + "\n");
        if (isSnmpV2TrapNode()) {
            if (objects != null && objects.length > 0) {
                String objs = objects[0];
                for (int i = 1; i < objects.length; i++) {
                    objs = objs + ", " + objects[i];
                }
                sb.append("Objects: " + objs + "\n");
            }
        }
        if (indice != null && indice.length > 0) {
            String index = indice[0];
            for (int i = 1; i < indice.length; i++) {
                index = index + ", " + indice[i];
            }
            sb.append("Index: " + index + "\n");
            
        } 
        
        if (augments != null) {
            sb.append("Augments: " + augments + "\n");
        }
        sb.append("Description: " + description + "\n");
        return sb.toString();
    }
    
}
