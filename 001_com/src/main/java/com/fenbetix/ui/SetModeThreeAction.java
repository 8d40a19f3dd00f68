/*
 * Listener that calls ProjectNodeMenu.runOperation with code 3 for the menu it was built with.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetModeThreeAction implements ActionListener {
   final ProjectNodeMenu owner;

   SetModeThreeAction(ProjectNodeMenu projectNodeMenu) {
      this.owner = projectNodeMenu;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      ProjectNodeMenu.runOperation(this.owner, 3);
   }
}
