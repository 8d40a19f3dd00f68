/*
 * Agent data that keeps its own list of data file names, starting empty, and hands it back
 * unchanged through the overridden getter and setter.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;
import com.fenbetix.util.FileList;

final class SimAgentData extends Agent {

   private FileList dataFileNames = new FileList();

   SimAgentData(String trapFileName, int trapPort, String trapSenderAddr) {
      super(trapFileName, trapPort, trapSenderAddr);
   }

   @Override
   public FileList getDataFileNames() {
      return dataFileNames;
   }

   @Override
   public void setDataFileNames(FileList dataFileNames) {
      this.dataFileNames = dataFileNames;
   }
}
