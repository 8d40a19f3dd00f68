/*
 * Menu listener that forwards a click to the static OidTreeNode.expandSubtree for the node it was
 * built with. That method calls the node's private expand.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandSubtreeAction implements ActionListener {
   final OidTreeNode owner;

   ExpandSubtreeAction(OidTreeNode oidTreeNode) {
      this.owner = oidTreeNode;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      OidTreeNode.expandSubtree(this.owner);
   }
}
