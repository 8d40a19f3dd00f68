package com.fenbetix.ui;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

/**
 * A simulator project: a file name and the agents it holds.
 **/

public class SimProject implements Serializable {

   boolean enabled = false;

   String fileName;

   ArrayList<SimAgent> items = new ArrayList<>();

   private String networkName = null;

   /**
    * SimProject constructor.
    **/
   public SimProject(String fileName) {
      this.fileName = fileName;

      // Runs before the time check below.
      EvalTimer.go();

      // A negative difference means the clock is set before the stored start time, and that is
      // rejected too.
      long t1 = System.currentTimeMillis() - 1794038423373L; // Start of the evaluation period.
      // 120 days in milliseconds; the L suffix keeps the product in long range. When the check
      // fails, the process exits from inside the constructor.
      if (t1 > (120 * 24 * 3600 * 1000L) || t1 < 0) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   /**
    * This method adds new SimAgent item
    * to the project
    **/
   public void addItem(SimAgent item) {
      items.add(item);
   }

   /**
    * This method removes SimAgent item
    * from the project
    **/
   public void removeItem(SimAgent item) {
      items.remove(item);
   }

   /**
    * This method get the collection of
    * the items in the project
    **/
   public ArrayList<SimAgent> getItems() {
      // Returns the live list, so callers' changes affect the project directly.
      return items;
   }

   /**
    * This method return the file name of the project
    */
   public String getFileName() {
      return fileName;
   }

   /**
    * set network name.
    * */
   public void setNetworkName(String networkName) {
      this.networkName = networkName;
   }

   public String getNetworkName() {
      return networkName;
   }

}
