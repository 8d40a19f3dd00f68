/*
 * Menu listener that forwards a click to OidTreeNode.jumpToXmlNode for its node. That method
 * searches the XML editor for the node's OID.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JumpToXmlNodeAction implements ActionListener {
   final OidTreeNode owner;

   JumpToXmlNodeAction(OidTreeNode oidTreeNode) {
      this.owner = oidTreeNode;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      OidTreeNode.jumpToXmlNode(this.owner);
   }
}
