/*
 * Holds the data describing one trap defined in a MIB tree. setValue fills the name, variable
 * names with their matching OIDs, description and enterprise OID from a MibNode2, while the
 * enterprise label and trap number are set by callers. The one-argument constructor calls setValue
 * first. Both constructors call EvalTimer.launch and then run a time-window check that shows an
 * error dialog and exits with status 1 when the current time falls outside the window. toString
 * renders the fields as name=value lines.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class TrapInfo implements Serializable {
    String         name;
    MibNode2       mibTreeNode;
    /**
     * Stays 0 after the no-argument constructor; setValue changes it to 1.
     */
    int            version = 0;
    String         enterprise;
    String[]       variables;
    String[]       variableOIDs;
    String	       description;
    String         enterpriseOID;
    int            trapNumber;

    public TrapInfo() {
       EvalTimer.launch();
       long l = System.currentTimeMillis() - 1794038423373L;
       if (l > 10368000000L || l < 0) {
           JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
           System.exit(1);
       }
    }

    public TrapInfo(MibNode2 mibTreeNode) {
        // A null node throws NullPointerException here, before the time check runs.
        setValue(mibTreeNode);
       EvalTimer.launch();
       long l = System.currentTimeMillis() - 1794038423373L;
       if (l > 10368000000L || l < 0) {
           JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
           System.exit(1);
       }
    }

    public void setValue(MibNode2 mibTreeNode) {
        this.mibTreeNode        = mibTreeNode;
        this.name               = (String) mibTreeNode.getName();
        this.version            = 1;
        this.variables          = mibTreeNode.getObjects();
        this.variableOIDs       = mibTreeNode.getObjectsOIDs();
        this.description        = mibTreeNode.getDescription();
        // The enterprise OID comes from the node's own OID, so getOID must not return null.
        this.enterpriseOID      = mibTreeNode.getOID().toString();
    }

    public MibNode2 getMibTreeNode() {
	    return mibTreeNode;
    }

    public int getTrapNumber() {
        return trapNumber;
    }

    public void setTrapNumber(int trapNumber) {
        this.trapNumber = trapNumber;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        // Unlike setValue, which stores the node's name as is, this passes the name through
        // CommonUtils.convertToJavaName.
        this.name = CommonUtils.convertToJavaName(name);
    }

    public String[] getVariables() {
        return this.variables;
    }

    public void setVariables(String[] variables) {
        this.variables = variables;
    }

    /**
     * getObjects and setObjects share the variables array with getVariables and setVariables, so a
     * change through one pair shows through the other.
     */
    public String[] getObjects() {
        return this.variables;
    }

    public void setObjects(String[] variables) {
        this.variables = variables;
    }

    public String[] getVariableOIDs() {
        return this.variableOIDs;
    }

    public void setVariableOIDs(String[] variableOIDs) {
        this.variableOIDs = variableOIDs;
    }

    public String[] getObjectsOIDs() {
        return this.variableOIDs;
    }

    public void setObjectsOIDs(String[] variableOIDs) {
        this.variableOIDs = variableOIDs;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getEnterprise() {
        return this.enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public boolean isGeneric() {
        // setValue never assigns enterprise, so this throws NullPointerException until
        // setEnterprise has been called with a non-null value.
        return enterprise.equalsIgnoreCase("snmp");
    }

    public String getEnterpriseOID() {
    	return this.enterpriseOID;
    }

    public void setEnterpriseOID(String enterpriseOID) {
    	this.enterpriseOID = enterpriseOID;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public String toString() {
        String s = "name="+name+"\n";
        s += "enterprise="+enterprise+"\n";
        s += "enterpriseOID="+enterpriseOID+"\n";
        s += "trapnumber="+trapNumber+"\n";
        s += "desc="+description+"\n";
        s += "\n";
        s += "variables=\n";
        if (this.variables!=null) {
            for (int i=0; i<variables.length; i++){
                // Entries are paired by index, so variableOIDs must be at least as long as
                // variables. For example, variables {"a"} with OIDs {"1.2"} gives the line "a
                // (1.2)".
                s += variables[i] + " (" + variableOIDs[i] + ")\n";
            }
        }
        return s;
    }
}
