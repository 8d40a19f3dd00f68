package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

/**
 * <p>Description: This class represents the entry of the script info</p>
 */

public class ScriptEntry implements java.io.Serializable {
  String name;
  String[] arguments;
  private String scriptText;
  boolean simpleScript = false;

  /**
   * <p>Create ScriptEntry instance</p>
   */
  public ScriptEntry() {
       EvalTimer.go();
       // evaluation period: valid from the start time for 120 days
       long elapsed = System.currentTimeMillis()-1794038423373L;
       if(elapsed < 0 || elapsed > 10368000000L){
      JOptionPane.showMessageDialog(null,"License expired, please contact sales@snmp-vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
      System.exit(1);
     }
      
  }

  /**
   * <p>Create ScriptEntry instance</p>
   * <p>
   * @param name - the name of this ScriptEntry
   */
  public ScriptEntry(String name) {
    this.name = name;
    // The license check and time window run on every construction, and the process ends via
    // System.exit(1) outside the window.
    EvalTimer.go();
    // evaluation period: valid from the start time for 120 days
    long elapsed = System.currentTimeMillis()-1794038423373L;
    if(elapsed < 0 || elapsed > 10368000000L){
      JOptionPane.showMessageDialog(null,"License expired, please contact sales@snmp-vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);
      System.exit(1);
     }

  }

  /**
   * <p>Returns the object's string representation</p>
   * <p>
   * @return the string presentation of the object
   */
  public String toString() {
    // The output includes the full script text, which may be null.
    return "name:" + name + ", " + "isSimpleScript:" + simpleScript + ", " +
        "scriptText:" + scriptText;
  }

  /**
   * <p>get Script Text</p>
   * <p>
   * @return the text of the script
   */
  public String getText() {
    return this.scriptText;
  }

  /**
   * <p>set Script Text</p>
   * <p>
   * @param  text - the text of the script
   */
  public void setText(String text) {
    this.scriptText = text;
  }
}
