/*
 * Generates a Java class whose static getTree() builds an OIDTreeNode tree that mirrors a
 * TableNode tree. start first writes getTree, recursing over the tree to emit node creation code.
 * During that pass it queues table nodes in tableNodes and records names in nodeNames and
 * objectNames. Next it writes one private addXxx helper per queued table, covering the table,
 * entry and column nodes. Last it writes string constants for every recorded node name. The shared
 * maps and the counter carry state between these passes, so the passes must run in this order.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.TableNode;
import com.fenbetix.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class OidTreeWriter extends JavaSourceWriter {
  /**
   * Source tree; start declares the root's OIDTreeNode itself, and writeChildNodes only descends
   * from it.
   */
  TableNode rootNode;
  /**
   * Appended to every generated variable name, so nodes sharing a MIB node name still get distinct
   * locals.
   */
  int nodeCounter = 0;
  /**
   * Maps a node's name to its generated variable name, so later passes reuse the variable names
   * that the tree pass assigned.
   */
  HashMap nodeNames = new HashMap();
  /**
   * Table nodes in the order the tree pass met them; each one gets an add helper method later.
   */
  Vector tableNodes = new Vector();

  /**
   * Maps each written node's name string to its MIB node name; a repeated name keeps the last
   * value stored.
   */
  HashMap objectNames = new HashMap();

  public OidTreeWriter(TableNode _rootNode, String _className, String _packageName, String _path, String _copyright) {
    super(_className, _packageName, _path, _copyright);

    rootNode = _rootNode;
  }

  public void start() {
    println("import com.fenbetix.protocol.snmp.*;");

    println("public class " + _className);
    openBrace();

    // The generated _root caches the built tree, and getTree returns it until resetTree clears it.
    println("private static OIDTreeNode _root = null;");
    println();

    println("public static void resetTree()");
    openBrace();
    println("_root = null;");
    closeBrace();
    println();

    println("public static OIDTreeNode getTree()");
    openBrace();
    println("if(_root != null) return _root;");
    String nodeName = generateNodeName(rootNode);
    // Registering the root first makes getOrCreateNodeName return this same variable when
    // writeChildNodes starts, rather than making a new one.
    nodeNames.put(rootNode.getName(), nodeName);
    println("OIDTreeNode " + nodeName + " = new OIDTreeNode(\"" + rootNode.getName() + "\");");
    printMethodInvocation(nodeName, "setMibNodeName", StringUtil.capitalizeFirstChar(rootNode.getMibNodeName()));

    // Passing false keeps the root from being declared twice; only its descendants and their
    // siblings are written with attributes.
    writeChildNodes(rootNode, nodeName, false);
    printAssignment("_root", nodeName);
    printReturn(nodeName);
    closeBrace();

    // This must follow the tree pass, which fills tableNodes; the constants come last because both
    // passes add to objectNames.
    writeTableMethods();

    writeObjectNameConstants();

    closeBrace();
  }


  protected String generateNodeName(TableNode node) {
    // For example, MIB node name "system" with the counter at 0 gives "node_system_0" and moves
    // the counter to 1.
    return "node_" + node.getMibNodeName() + "_" + (nodeCounter++);
  }

  /**
   * True when the parent or grandparent is a table node, which is the case for entry rows and
   * their columns. Those nodes are written inside the table helper methods, not inline.
   */
  private boolean isUnderTable(TableNode _node) {
    TableNode parent = (TableNode) _node.getParent();

    if (parent == null) return false;

    if (parent.isTableNode()) return true;

    parent = (TableNode) parent.getParent();

    if (parent == null) return false;

    return parent.isTableNode();
  }

  /**
   * Walks depth-first: the first child is attached to this node's variable, and the next sibling
   * to the same parent variable. Recursion depth grows with both tree depth and sibling count.
   */
  private void writeChildNodes(TableNode _node, String _parentName, boolean _withAttributes) {
    if (_node == null) return;

    // The name is assigned before the table check, so skipped entry and column nodes still use up
    // counter values, and writeTableMethods reuses their names.
    String nodeName = getOrCreateNodeName(_node);

    if (_withAttributes) {
      if (isUnderTable(_node)) {
        writeChildNodes((TableNode) _node.getFirstChild(), nodeName, true);
        writeChildNodes((TableNode) _node.getNextSibling(), _parentName, true);
        return;
      }

      String attrName = _node.getName().toString();

      if (_node.isTableNode()) {
        // Emits a call to the add helper that writeTableMethods generates for this table later.
        println("OIDTreeNode " + nodeName + " = add"
                + StringUtil.capitalizeFirstChar(_node.getMibNodeName()) + "((OIDTreeNode) " + _parentName + ");");

        tableNodes.add(_node);

        writeChildNodes((TableNode) _node.getFirstChild(), nodeName, true);
        writeChildNodes((TableNode) _node.getNextSibling(), _parentName, true);
      } else {
        println("OIDTreeNode " + nodeName + " = (OIDTreeNode) " + _parentName + ".addChild(\"" + attrName + "\");");
        printMethodInvocation(nodeName, "setMibNodeName", StringUtil.capitalizeFirstChar(_node.getMibNodeName()));
        objectNames.put(attrName.toString(), _node.getMibNodeName());

        if (_node.isGroupNode()) {
          printCompleteLine(nodeName + ".setGroupNode(true)");
        }

        // Written after the MIB node name, so the node is already named when its flags are set.
        writeNodeAttributes(_node, nodeName);

        writeChildNodes((TableNode) _node.getFirstChild(), nodeName, true);
        writeChildNodes((TableNode) _node.getNextSibling(), _parentName, true);
      }
    } else {
      writeChildNodes((TableNode) _node.getFirstChild(), nodeName, true);
      writeChildNodes((TableNode) _node.getNextSibling(), _parentName, true);
    }
  }

  private boolean hasSyntaxFlag(TableNode _node) {
    byte syntax = _node.getRealSyntaxType();

    // non-negative syntax types always qualify
    if (syntax >= 0) return true;

    syntax = 0;

    int flag = syntax & 0x01;

    return flag != 0;
  }

  private void writeNodeAttributes(TableNode _node, String _nodeName) {
    // A negative real syntax type makes this return without writing any attributes, and after that
    // only scalar and column nodes go further.
    boolean hasObjectName = hasSyntaxFlag(_node);

    if (!hasObjectName) return;

    if (!_node.isScalarNode() && !_node.isTableColumnNode()) return;

    if (_node.isScalarNode())
      printCompleteLine(_nodeName + ".setScalarNode(true)");
    else if (_node.isTableColumnNode())
      printCompleteLine(_nodeName + ".setTableColumnNode(true)");

    printCompleteLine(_nodeName + ".setRealSyntaxType( (byte) " + _node.getRealSyntaxType() + ")");

    String objectName = null;

    if (_node.isScalarNode()) {
      // For example, a parent named "system" becomes "SystemGroup", and then
      // "Northwind:name=SystemGroup" with the default domain and addPdu on.
      objectName = ((TableNode) _node.getParent()).getMibNodeName() + "Group";

      objectName = createObjectName(StringUtil.capitalizeFirstChar(objectName));
    } else if (_node.isTableColumnNode()) {
      TableNode tableNode = (TableNode) _node.getParent().getParent();

      objectName = tableNode.getMibNodeName();

      if (_node.isIndexNode()) {
        printCompleteLine(_nodeName + ".setIndexNode(true)");
      }

      objectName = createObjectName(StringUtil.capitalizeFirstChar(objectName));
    }

    // only scalar nodes get their object name written out
    if (_node.isScalarNode())
      printMethodInvocation(_nodeName, "setObjectName", objectName);

    printCompleteLine(_nodeName + ".setAccess(" + _node.getAccess() + ")");
  }


  /**
   * Emits one private static add method per queued table, matching the calls written during the
   * tree pass. Each method builds the table node, then its first child as the entry node, then the
   * entry's columns, and returns the table node.
   */
  private void writeTableMethods() {
    int size = tableNodes.size();

    println();

    for (int i = 0; i < size; i++) {
      TableNode tableNode = (TableNode) tableNodes.get(i);

      // This returns rather than skipping, so a null entry leaves every later table without a
      // method.
      if (tableNode == null) return;

      String tableName = tableNode.getName().toString();

      String parentNodeName = "parentNode";

      println("private static OIDTreeNode add"
              + StringUtil.capitalizeFirstChar(tableNode.getMibNodeName()) + "(OIDTreeNode " + parentNodeName + ")");

      openBrace();

      String nodeName = getOrCreateNodeName(tableNode);
      println("OIDTreeNode " + nodeName + " = (OIDTreeNode) " + parentNodeName + ".addChild(\"" + tableName + "\");");
      printMethodInvocation(nodeName, "setMibNodeName", StringUtil.capitalizeFirstChar(tableNode.getMibNodeName()));
      objectNames.put(tableName.toString(), tableNode.getMibNodeName());

      printMethodInvocation(nodeName, "setObjectName", createObjectName(StringUtil.capitalizeFirstChar(tableNode.getMibNodeName())));
      printCompleteLine(nodeName + ".setTableNode(true)");

      SnmpOID rowStatus = tableNode.getRowStatusOID();
      Comparable attrName;

      if (rowStatus != null) {
        // The row status OID is embedded as its string form inside a generated SnmpOID
        // constructor.
        printCompleteLine(nodeName + ".setRowStatusOID( new SnmpOID(\"" + rowStatus + "\" ))");

        if (tableNode.isEntryStatus()) {
          printCompleteLine(nodeName + ".setEntryStatus(true)");
        }

        // From here tableNode refers to the entry node and tableName holds the entry's name.
        tableNode = (TableNode) tableNode.getFirstChild();
        attrName = tableNode.getName();
        tableName = attrName.toString();
      } else {
        tableNode = (TableNode) tableNode.getFirstChild();
        attrName = tableNode.getName();
        tableName = attrName.toString();
      }

      String entryNodeName = getOrCreateNodeName(tableNode);
      println("OIDTreeNode " + entryNodeName + " = (OIDTreeNode) " + nodeName + ".addChild(\"" + tableName + "\");");
      printMethodInvocation(entryNodeName, "setMibNodeName",
              StringUtil.capitalizeFirstChar(tableNode.getMibNodeName()));
      objectNames.put(tableName.toString(), tableNode.getMibNodeName());

      String[] indice = tableNode.getIndice();

      if (indice != null && indice.length > 0) {
        // For example, indices {"a","b"} build the string "a","b" with each item quoted, giving
        // setIndice(new String[]{"a","b"}).
        String indiceStr = "\"" + indice[0] + "\"";

        for (int idx = 1; idx < indice.length; idx++) {
          indiceStr += (",\"" + indice[idx] + "\"");
        }

        printCompleteLine(entryNodeName + ".setIndice(new String[]{" + indiceStr + "})");
      }

      println();

      TableNode entryNode = tableNode;
      TableNode columnNode = (TableNode) entryNode.getFirstChild();

      // Columns are the entry's children, walked as siblings; writeNodeAttributes also marks index
      // columns here.
      while (columnNode != null) {
        String columnNodeName = getOrCreateNodeName(columnNode);
        String columnName = columnNode.getName().toString();

        println("OIDTreeNode " + columnNodeName + " = (OIDTreeNode) " + entryNodeName + ".addChild(\"" + columnName + "\");");
        printMethodInvocation(columnNodeName, "setMibNodeName", StringUtil.capitalizeFirstChar(columnNode.getMibNodeName()));
        objectNames.put(columnName.toString(), columnNode.getMibNodeName());

        writeNodeAttributes(columnNode, columnNodeName);

        columnNode = (TableNode) columnNode.getNextSibling();
      }

      println();
      println("return " + nodeName + ";");

      closeBrace();
      println();
    }
  }

  /**
   * The key is the node's name, not the node object, so two nodes with equal names share one
   * variable.
   */
  private String getOrCreateNodeName(TableNode _node) {
    Comparable key = _node.getName();

    String result = (String) nodeNames.get(key);

    if (result == null) {
      result = generateNodeName(_node);
      nodeNames.put(key, result);
    }

    return result;
  }

  /**
   * Reads AgentGenerator's static settings. For example, with domain "Northwind" and name
   * "IfTable" the result is "Northwind:name=IfTable" when addPdu is on, and
   * "Northwind:name=IfTable,noPdu=true" when it is off.
   */
  public static String createObjectName(String _name) {
    if (AgentGenerator.isAddPdu()) {
      return AgentGenerator.getObjectNameDomain() + ":name=" + _name;
    }
    return AgentGenerator.getObjectNameDomain() + ":name=" + _name + ",noPdu=true";
  }

  /**
   * Each entry becomes a constant named by the upper-cased MIB node name, for example "sysDescr"
   * gives SYSDESCR, whose value is the node name. Order follows HashMap iteration, and the map is
   * cleared afterwards so a later start does not repeat constants.
   */
  private void writeObjectNameConstants() {
    Iterator iterator = objectNames.entrySet().iterator();

    Map.Entry entry;
    String mibNode, objectName;

    while (iterator.hasNext()) {
      entry = (Map.Entry) iterator.next();

      objectName = (String) entry.getKey();
      mibNode = (String) entry.getValue();

      println("public static final String " + mibNode.toUpperCase() + " = \"" + objectName + "\";");
    }

    objectNames.clear();
  }
}
