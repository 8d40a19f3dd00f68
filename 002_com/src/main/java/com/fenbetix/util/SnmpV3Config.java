/*
 * Holds SNMPv3 users, access groups and views as plain arrays on top of a version-3 SnmpConfig.
 * The setters keep the caller's array reference, and the getters return it the same way.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class SnmpV3Config extends SnmpConfig 
{
    /**
     * Each array is null until its setter is called, so readers must handle null.
     */
    private SnmpV3User[] users;
    private VacmAccessEntry[] groups;
    private VacmViewEntry[] views;

    public SnmpV3Config()
    {
        // The superclass constructor runs the evaluation check first, and the check below runs it
        // again.
        super(3);

        EvalTimer.go();
        String[] args = AppLogger.getArgs();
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

    public void setUsers(SnmpV3User[] users)
    {
        this.users = users;
    }

    public void setGroups(VacmAccessEntry[] acess)
    {
        this.groups = acess;
    }

    public SnmpV3User[] getUsers() { return users; }

    public VacmAccessEntry[] getGroups() { return groups; }

    public void setViews(VacmViewEntry[] views) {
        this.views = views;
    }

    public VacmViewEntry[] getViews() {
        return views;
    }
}
