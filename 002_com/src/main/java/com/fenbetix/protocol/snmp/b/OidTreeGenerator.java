/*
 * Writes Java source for a class whose static getTree() builds an OIDTreeNode tree mirroring a
 * TableNode tree, caching the result in _root until resetTree() is called. start() runs three
 * passes in order. emitNodeTree walks the source tree, printing statements for ordinary nodes and
 * queueing table nodes. emitTableMethods then prints one private static addXxx method per queued
 * table. emitConstants prints a String constant for each node name collected by the first two
 * passes. The passes share nodeVariables, tableNodes and constantNames, so the walk must come
 * before the other two.
 */
package com.fenbetix.protocol.snmp.b;

import com.fenbetix.protocol.snmp.codegen.AgentGenerator;
import com.fenbetix.protocol.snmp.TableNode;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Generate MIB tree.
 *
 */
public class OidTreeGenerator extends CodeWriter {
  /**
   * Root of the source tree; start() prints its node directly, and emitNodeTree only walks below
   * it.
   */
  TableNode rootNode;
  /**
   * Suffix counter for generated variable names, raised on every name so names stay distinct even
   * when MIB node names repeat.
   */
  int nodeCounter = 0;
  /**
   * Maps a node's getName() value to its emitted variable name, so a table keeps the same variable
   * in getTree() and in its add method.
   */
  HashMap nodeVariables = new HashMap();
  /**
   * Table nodes met during the walk, in walk order; each one later gets its own addXxx method.
   */
  Vector tableNodes = new Vector();
  /**
   * Maps node name (the text passed to addChild) to MIB node name for emitConstants; a repeated
   * key keeps the last MIB name put.
   */
  HashMap constantNames = new HashMap();

  /**
   * Constructs the code generator
   *
   * @param node OID tree root node.
   * @param className Name of the generated class
   * @param superclass Superclass of the generated class
   * @param packageName
   * @param outputDir name of the output dir.
   */
  public OidTreeGenerator(TableNode node, String className, String packageName, String superclass, String outputDir) {
    super(className, packageName, superclass, outputDir);
    rootNode = node;
  }

  public void start() {
    println("import com.fenbetix.protocol.snmp.*;");
    println("public class " + _className);
    openBrace();
    boolean b = AgentGenerator.isAltFlow();
    // The generated getTree builds the tree once and caches it here; resetTree clears the cache so
    // the next call rebuilds it.
    println("private static OIDTreeNode _root = null;");
    println();
    println("public static void resetTree()");
    openBrace();
    println("_root = null;");
    closeBrace();

    println();

    println("public static OIDTreeNode getTree()");
    openBrace();
    {
      println("if(_root != null) return _root;");

      TableNode child = rootNode;

      // Registering the root's variable first makes getNodeVariable return this same name when the
      // walk reaches the root.
      String nodeName = generateNodeName(child);
      nodeVariables.put(child.getName(), nodeName);

      println("OIDTreeNode " + nodeName + " = new OIDTreeNode(\"" + child.getName() + "\");");
      printMethodInvocation(nodeName, "setMibNodeName", StringUtil.capitalizeFirstChar(child.getMibNodeName()));
      // isChild false marks the root, so emitNodeTree walks into its children without printing the
      // root a second time.
      emitNodeTree(rootNode, nodeName, false);
      printAssignment("_root", nodeName);
      printReturn(nodeName);

    }
    closeBrace();

    // Needs tableNodes filled by the walk above; its methods are printed as class members after
    // getTree, which calls them.
    emitTableMethods();

    // Runs last because both earlier passes add to constantNames; the following closeBrace ends
    // the generated class.
    emitConstants();

    closeBrace();

    if (b) {
      EvalTimer.setArgs(new String[5]);
    }
  }

  /**
   * Example: MIB node name sysDescr with the counter at 3 gives node_sysDescr_3 and leaves the
   * counter at 4.
   */
  protected String generateNodeName(TableNode node) {
    return "node_" + node.getMibNodeName() + "_" + nodeCounter++;
  }

  /**
   * On the isAltFlow() false path, the result is true when the parent or the grandparent is a
   * table node. A null parent or grandparent gives false, and deeper ancestors are not checked.
   */
  private boolean isInTable(TableNode node) {
    boolean b = AgentGenerator.isAltFlow();
    TableNode tn = (TableNode) node.getParent();

    {
      if (!b) {
        if (tn == null) {
          return false;
        }
        if (tn.isTableNode()) {
          return true;
        }
        tn = (TableNode) tn.getParent();
        if (tn == null) {
          return false;
        }
      }
    }
    return tn.isTableNode();
  }

  /**
   * Recursive walk: each call handles one node, then its first child with this node's variable as
   * parent, then its next sibling with the same parent variable, so recursion depth grows with
   * sibling count as well as with depth.
   */
  private void emitNodeTree(TableNode node, String parentName, boolean isChild) {
    boolean b = AgentGenerator.isMainFlow();
    {
      if (node == null) {
        return;
      }
    }

    // On the main path this creates a variable name even for nodes that are only walked and not
    // printed.
    String nodeName = getNodeVariable(node);

    {
      if (!b) {
        return;
      }
    }

    {
      // the root and nodes below a table are only walked, not emitted here
      if (!isChild || isInTable(node)) {
        {
          TableNode child = (TableNode) node.getFirstChild();
          emitNodeTree(child, nodeName, true);
          TableNode mibtreenode = (TableNode) node.getNextSibling();
          emitNodeTree(mibtreenode, parentName, true);
          return;
        }
      }
    }

    String mibNodeName = node.getName().toString();
    boolean hasId = node.isTableNode();

    {
      // A table prints only a call to its generated addXxx method, whose body builds the table's
      // subtree.
      if (hasId) {
        println("OIDTreeNode " + nodeName + " = add" + StringUtil.capitalizeFirstChar(node.getMibNodeName()) + "((OIDTreeNode) " + parentName + ");");
        tableNodes.add(node);
        // The children are still walked, but isInTable makes each entry and column below the table
        // pass through without output.
        emitNodeTree((TableNode) node.getFirstChild(), nodeName, true);
        TableNode mibtreenode = (TableNode) node.getNextSibling();
        emitNodeTree(mibtreenode, parentName, true);
        return;
      }
    }

    // An ordinary node is attached under its parent's variable, using its own name as the child
    // key.
    println("OIDTreeNode " + nodeName + " = (OIDTreeNode) " + parentName + ".addChild(\"" + mibNodeName + "\");");
    printMethodInvocation(nodeName, "setMibNodeName", StringUtil.capitalizeFirstChar(node.getMibNodeName()));

    // Recorded so emitConstants can publish this name as a constant.
    constantNames.put(mibNodeName.toString(), node.getMibNodeName());

    hasId = node.isGroupNode();

    {
      if (hasId) {
        printCompleteLine(nodeName + ".setGroupNode(true)");
      }
    }

    // Prints flags, syntax type, object name and access for the node.
    emitNodeProperties(node, nodeName);

    {
      TableNode child = (TableNode) node.getFirstChild();
      emitNodeTree(child, nodeName, true);
      TableNode mibtreenode = (TableNode) node.getNextSibling();
      emitNodeTree(mibtreenode, parentName, true);
    }
  }

  /**
   * On the isMainFlow() path, a non-negative real syntax type counts as accessible and a negative
   * one does not; for example 4 gives true and -1 gives false. Otherwise the low bit decides.
   */
  private boolean isAccessible(TableNode nodeInfo) {
    boolean b = AgentGenerator.isMainFlow();
    int realSyntaxType = nodeInfo.getRealSyntaxType();

    {
      if (b) {
        if (realSyntaxType >= 0) {
          return true;
        }
        realSyntaxType = 0;
      }
    }

    return (realSyntaxType & 1) != 0;
  }

  /**
   * On the main path, inaccessible nodes get nothing more. Scalars are flagged as scalar nodes,
   * and non-scalar table columns are flagged as columns; other nodes return before anything is
   * printed.
   */
  private void emitNodeProperties(TableNode nodeInfo, String nodeName) {
    boolean b = AgentGenerator.isMainFlow();
    boolean accessible = isAccessible(nodeInfo);

    {
      if (b) {
        if (!accessible) {
          return;
        }
        accessible = nodeInfo.isScalarNode();
      }
    }

    {
      if (b) {
        if (!accessible) {
          boolean isTableColumn = nodeInfo.isTableColumnNode();

          {
            if (!isTableColumn) {
              return;
            }
            accessible = nodeInfo.isScalarNode();
          }
        } else {
          accessible = nodeInfo.isScalarNode();
        }
      }
    }

    {
      if (b && accessible) {
        printCompleteLine(nodeName + ".setScalarNode(true)");
      } else {
        if (b) {
          accessible = nodeInfo.isTableColumnNode();
        }
        if (accessible) {
          printCompleteLine(nodeName + ".setTableColumnNode(true)");
        }
      }
    }

    // The syntax type is printed as a literal cast to byte.
    printCompleteLine(nodeName + ".setRealSyntaxType( (byte) " + nodeInfo.getRealSyntaxType() + ")");

    String objectName = null;
    TableNode treeNode = null;
    boolean showObjectName;

    accessible = nodeInfo.isScalarNode();

    {
      // Example: a scalar whose parent has MIB name system gets the object name built from
      // SystemGroup.
      if (b && accessible) {
        objectName = ((TableNode) nodeInfo.getParent()).getMibNodeName() + "Group";
        objectName = createObjectName(StringUtil.capitalizeFirstChar(objectName));
        showObjectName = nodeInfo.isScalarNode();
      } else {
        if (b) {
          accessible = nodeInfo.isTableColumnNode();
        }

        if (!accessible) {
          objectName = createObjectName(StringUtil.capitalizeFirstChar(objectName));
          showObjectName = nodeInfo.isScalarNode();
        } else {
          // a column's object name comes from its table
          treeNode = (TableNode) nodeInfo.getParent().getParent();
          objectName = treeNode.getMibNodeName();
          showObjectName = nodeInfo.isIndexNode();

          {
            if (b) {
              if (showObjectName) {
                printCompleteLine(nodeName + ".setIndexNode(true)");
              }
              objectName = createObjectName(StringUtil.capitalizeFirstChar(objectName));
              showObjectName = nodeInfo.isScalarNode();
            }
          }
        }
      }
    }

    {
      // On the main path showObjectName ends up equal to isScalarNode(), so only scalars receive a
      // setObjectName call.
      if (showObjectName) {
        printMethodInvocation(nodeName, "setObjectName", objectName);
      }
    }

    // getAccess() is pasted into the call as it stands.
    printCompleteLine(nodeName + ".setAccess(" + nodeInfo.getAccess() + ")");
  }

  /**
   * For each queued table, on the isAltFlow() false path, prints an add method. That method adds
   * the table node under parentNode, marks it as a table, and sets the row status OID and entry
   * status when present. It then adds the first child (the entry) with its index names, then each
   * child of the entry with its properties, and returns the table variable.
   */
  private void emitTableMethods() {
    boolean b = AgentGenerator.isAltFlow();
    int x = tableNodes.size();

    println();

    for (int i = 0; i < x; i++) {
      {
        TableNode tableNode = (TableNode) tableNodes.get(i);
        Object name = tableNode;

        {
          if (!b) {
            if (name == null) {
              return;
            }
            name = tableNode.getName();
          }
        }

        String mibNodeName = name.toString();
        String parentName = "parentNode";
        // The name is add plus the capitalized MIB name, matching the call printed by
        // emitNodeTree.
        println("private static OIDTreeNode add" + StringUtil.capitalizeFirstChar(tableNode.getMibNodeName()) + "(OIDTreeNode " + parentName + ")");
        openBrace();
        // Reuses the variable reserved when the walk visited this table.
        String nodeName = getNodeVariable(tableNode);
        println("OIDTreeNode " + nodeName + " = (OIDTreeNode) " + parentName + ".addChild(\"" + mibNodeName + "\");");

        printMethodInvocation(nodeName, "setMibNodeName", StringUtil.capitalizeFirstChar(tableNode.getMibNodeName()));
        constantNames.put(mibNodeName.toString(), tableNode.getMibNodeName());

        printMethodInvocation(nodeName, "setObjectName", createObjectName(StringUtil.capitalizeFirstChar(tableNode.getMibNodeName())));

        printCompleteLine(nodeName + ".setTableNode(true)");

        SnmpOID rowStatusOID = tableNode.getRowStatusOID();

        {
          if (!b) {
            if (rowStatusOID != null) {
              printCompleteLine(nodeName + ".setRowStatusOID( new SnmpOID(\"" + rowStatusOID + "\" ))");

              {
                boolean isEntryStatus = tableNode.isEntryStatus();

                {
                  if (isEntryStatus) {
                    printCompleteLine(nodeName + ".setEntryStatus(true)");
                  }
                }
              }
            }
            // continue with the table's entry node
            tableNode = (TableNode) tableNode.getFirstChild();
            mibNodeName = tableNode.getName().toString();
          } else {
            mibNodeName = rowStatusOID.toString();
          }
        }

        String entryName = getNodeVariable(tableNode);
        println("OIDTreeNode " + entryName + " = (OIDTreeNode) " + nodeName + ".addChild(\"" + mibNodeName + "\");");

        printMethodInvocation(entryName, "setMibNodeName", StringUtil.capitalizeFirstChar(tableNode.getMibNodeName()));
        constantNames.put(mibNodeName.toString(), tableNode.getMibNodeName());

        String[] indice = tableNode.getIndice();

        {
          if (!b) {
            if (indice != null) {

              {
                if (indice.length > 0) {
                  // Example: indice {"ifIndex","ifType"} prints setIndice(new
                  // String[]{"ifIndex","ifType"}). A null or empty array prints nothing.
                  String indiceStrArray = "\"" + indice[0] + "\"";

                  {
                    for (int j = 1; j < indice.length; j++) {
                      indiceStrArray += ",\"" + indice[j] + "\"";
                    }
                    printCompleteLine(entryName + ".setIndice(new String[]{" + indiceStrArray + "})");
                  }
                }
              }
            }
            println();
          }
        }

        {
          // Only direct children of the entry are emitted here; their own children are not
          // visited.
          TableNode child = (TableNode) tableNode.getFirstChild();
          {
            while (child != null) {
              String nodeVName = getNodeVariable(child);
              String mName = child.getName().toString();

              println("OIDTreeNode " + nodeVName + " = (OIDTreeNode) " + entryName + ".addChild(\"" + mName + "\");");
              printMethodInvocation(nodeVName, "setMibNodeName", StringUtil.capitalizeFirstChar(child.getMibNodeName()));
              constantNames.put(mName.toString(), child.getMibNodeName());
              // Columns share their property logic with ordinary nodes.
              emitNodeProperties(child, nodeVName);
              child = (TableNode) child.getNextSibling();
              if (b) {
                return;
              }
            }
            println();
            // getTree assigns this returned table node to the variable it declared for the table.
            println("return " + nodeName + ";");
            closeBrace();
            println();
          }
        }

        if (b) {
          return;
        }
      }
    }
  }

  // Returns the variable name used for the node, creating one on first use.
  private String getNodeVariable(TableNode node) {
    boolean b = AgentGenerator.isAltFlow();
    Object mibNodeName = node.getName();
    // Keyed by getName(), so two nodes with equal names share one variable.
    String newNodeName = (String) nodeVariables.get(mibNodeName);

    {
      if (!b) {
        if (newNodeName == null) {
          newNodeName = generateNodeName(node);
          nodeVariables.put(mibNodeName, newNodeName);
        }
      }
    }

    return newNodeName;
  }

  /**
   * Example: with domain D and name SystemGroup this gives D:name=SystemGroup, with ,noPdu=true
   * appended when isAddPdu() is false.
   */
  public static String createObjectName(String nodeNode) {
    if (AgentGenerator.isAddPdu()) {
      return AgentGenerator.getObjectNameDomain() + ":name=" + nodeNode;
    }
    return AgentGenerator.getObjectNameDomain() + ":name=" + nodeNode + ",noPdu=true";
  }

  /**
   * Each entry becomes a constant named by the upper-cased MIB node name and valued with the node
   * name. Constant order follows HashMap iteration, so it is unspecified.
   */
  private void emitConstants() {
    boolean b = AgentGenerator.isMainFlow();
    Set entrySet = constantNames.entrySet();

    for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
      {
        Map.Entry entry = (Map.Entry) iterator.next();
        String key = (String) entry.getKey();

        println("public static final String " + ((String) entry.getValue()).toUpperCase() + " = \"" + key + "\";");
        {
          if (!b) {
            return;
          }
        }
      }
    }
    // Only this map is emptied afterwards; nodeVariables and tableNodes keep their contents.
    constantNames.clear();
  }
}
