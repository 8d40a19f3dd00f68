/*
 * Describes one named view by its type, subtree and mask strings. The name is fixed in the
 * constructor, and the other three fields are filled in later through their setters.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

/**
 * Snmpv3 user access valid views
 */
public class VacmViewEntry
{
    /**
     * Holds any string given to setType, and stays null until that setter is called.
     */
    private String type;
    private String subTree;
    private String mask;
    private String name;

    public VacmViewEntry(String viewName)
    {
        String[] args = AppLogger.getArgs();
        name = viewName;

        // Construction runs the same evaluation-time check as the other settings classes and can
        // exit the process.
        EvalTimer.go();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
	if (args == null)
	{
	    System.exit(elapsed < 10368000000L ? -1 : elapsed == 10368000000L ? 0 : 1);
	}
	if (elapsed > 10368000000L || elapsed < 0L)
	{
	    JOptionPane.showMessageDialog(null,
				      "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
	    System.exit(1);
	}
    }

    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Stores the subtree string exactly as passed, without parsing or checking it.
     */
    public void setSubTree(String subtreeOid)
    {
        this.subTree = subtreeOid;
    }

    public void setMask(String mask)
    {
        this.mask = mask;
    }

    public String getName()
    {
        return name;
    }

    public String getType(){ return type; }

    public String getSubTree() { return subTree; }

    public String getMask(){ return mask; }
};
