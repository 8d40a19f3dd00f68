/*
 * Root of a MIB tree that keeps the trap node list, which MibNode2.getTrapNodes reads from any
 * node below it. Its constructor repeats the time-window check after the superclass constructor
 * has already run it.
 */
package com.fenbetix.util;

import java.util.Vector;

import javax.swing.JOptionPane;

public class MibRootNode extends MibNode2 {
       
    /**
     * Null until setTrapNodes is called.
     */
    Vector trapNodes;
   
    public MibRootNode(Comparable name) {
       super(name);              
       EvalTimer.go();
       // stop if the evaluation period has expired
       long time = System.currentTimeMillis() - 1794038423373L;
       // Same window test as in MibNode2; a value outside it ends the JVM.
       if(time> 10368000000L || time < 0){
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);  
            System.exit(1);
       }
    }

    public void setTrapNodes(Vector trapNodes) {
        this.trapNodes = trapNodes;
    }
    
}
