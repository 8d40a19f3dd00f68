package com.fenbetix.protocol.snmp;

import com.fenbetix.util.TreeNodeBase;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.NodeHandler;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Visits MIB nodes and, for each scalar or table leaf whose "parent.leaf" name matches a property
 * key regardless of case, records the converted value and the name mappings in the owning
 * AgentConfig.
 */
class MibNodeResolver  implements NodeHandler {
    
    private final AgentConfig owner;
    Map originalNames;
    Map upperCaseValues;
    
    /**
     * The keys of props must be Strings. Values are kept as given and looked up by handleNode.
     */
    MibNodeResolver(AgentConfig ac, Map props) {
        this.owner=ac;
        upperCaseValues=new Properties();
        originalNames = new Properties();
        Iterator i=props.entrySet().iterator();
        while(i.hasNext()) {
            Map.Entry me=(Map.Entry) i.next();
            String k=(String) me.getKey();
            String originalKey=k;
            // Keys are upper-cased so handleNode matches regardless of case, while originalNames
            // keeps the spelling as given. If two keys differ only in case, the one iterated last
            // wins.
            k=k.toUpperCase();
            
            Object v=me.getValue();
            upperCaseValues.put(k, v);
            originalNames.put(k, originalKey);
        }
    }
    
    public void handleNode(TreeNodeBase node) {
        // Every visited node must be a TableNode with a TableNode parent, or these casts throw.
        TableNode snmpLeafNode=(TableNode) node;
        if(!(snmpLeafNode.isScalarNode() || snmpLeafNode.isTableLeafNode())) {
            return;
        }
        
        TableNode parentNode=(TableNode) snmpLeafNode.getParent();
        StringBuffer varNameBuf=new StringBuffer();
        // For example, parent "ifEntry" and leaf "ifDescr" give "IFENTRY.IFDESCR" after
        // upper-casing.
        varNameBuf.append(parentNode.getMibNodeName());
        varNameBuf.append(".");
        varNameBuf.append(snmpLeafNode.getMibNodeName());
        
        String varName=varNameBuf.toString();
        varName=varName.toUpperCase();
        // Property values must be Strings, or this cast throws ClassCastException.
        String v=(String) upperCaseValues.get(varName);
        SnmpDataType data=null;
        // A leaf with no matching property leaves the maps untouched.
        if(v!=null) {
            int dataType=-1;
            // Both a scalar node and a table leaf carry their own syntax type.
            if(snmpLeafNode.isScalarNode()) {
                dataType=snmpLeafNode.getRealSyntaxType();
            } else {
                dataType=snmpLeafNode.getRealSyntaxType();
            }
            data=MibNode2.toSnmpObject((byte) dataType,v);
            SnmpOID oid=(SnmpOID) snmpLeafNode.getName();
            // Each match fills three maps: OID to value, OID to the property name as spelled, and
            // that name to the node. If two leaves share a parent.leaf name, both get the value
            // and the name maps to the last one visited.
            AgentConfig.oidValuesOf(owner).put(oid, data);
            String prop = (String)originalNames.get(varName);
            AgentConfig.oidPropertyNamesOf(owner).put(oid,prop);
            AgentConfig.propertyNodesOf(owner).put(prop,snmpLeafNode);
        }
    }
}
