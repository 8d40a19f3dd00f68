/*
 * Listener that calls ProjectNodeMenu.runOperation with code 2 for its menu.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetModeTwoAction implements ActionListener {
   final ProjectNodeMenu owner;

   SetModeTwoAction(ProjectNodeMenu projectNodeMenu) {
      this.owner = projectNodeMenu;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      ProjectNodeMenu.runOperation(this.owner, 2);
   }
}
