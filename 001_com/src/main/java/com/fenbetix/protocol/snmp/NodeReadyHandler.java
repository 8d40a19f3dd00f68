package com.fenbetix.protocol.snmp;

import com.fenbetix.util.TreeNodeBase;
import com.fenbetix.util.NodeHandler;

class NodeReadyHandler implements NodeHandler
{
   /**
    * Clears ready flags. An unregistered group node clears its scalar children. A table node
    * clears itself, its first child and that child's children. Other nodes are left unchanged.
    */
   public void handleNode(TreeNodeBase node)
   {
      SnmpLeafNode refNode = (SnmpLeafNode)node;
      if (refNode.isGroupNode())
      {
         // Sets "ready" of all children node to false.
         if (refNode.isRegistered())
            return;  // registered branches are skipped
         SnmpLeafNode child = (SnmpLeafNode)refNode.getFirstChild();
         while (child != null)
         {
             if (child.isScalarNode())   // only process ScalarNode
                child.setReady(false);
             child = (SnmpLeafNode)child.getNextSibling();
         }
      }
      else
      {
         // Only table nodes are handled here.
         if (!refNode.isTableNode())
            return;

         // Sets "ready" of this node to false.
         refNode.setReady(false);
         // A table node must have a first child, or the next line throws NullPointerException.
         refNode = (SnmpLeafNode)refNode.getFirstChild();

         refNode.setReady(false);

         SnmpLeafNode child = (SnmpLeafNode)refNode.getFirstChild();
         while (child != null)
         {
             child.setReady(false);
             child = (SnmpLeafNode)child.getNextSibling();
         }
      }
   }
}
