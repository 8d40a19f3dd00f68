package com.fenbetix.util;

import javax.swing.JOptionPane;

/**
 *  SnmpV3 user
 */
public class SnmpV3User
{
    private String name;
    /**
     * Auth and privacy types default to the first entry of the loader's lists, so those lists must
     * not be empty.
     */
    private String auth = SnmpConfigIO.SNMP_AUTHS[0];
    private String priv = SnmpConfigIO.PRIV_AUTHS[0];
    /**
     * Passwords are kept as plain strings and stay null until set.
     */
    private String authPassword;
    private String privPassword;
    private String group;

    /**
     * Construction runs the evaluation check, so creating a user can end the process.
     */
    public SnmpV3User(String name)
    {
        String[] args = AppLogger.getArgs();
        this.name = name;

        EvalTimer.go();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
	// With no arguments, the process always exits here, so the getters below can't be reached in
	// that case.
	if (args == null)
	{
	    System.exit(elapsed < 10368000000L ? -1 : elapsed == 10368000000L ? 0 : 1);
	}
	// The check fails when the clock is before the reference instant or past the limit.
	if (elapsed > 10368000000L || elapsed < 0L)
	{
	    JOptionPane.showMessageDialog(null,
				      "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
	    System.exit(1);
	}
    }

    /**
     * SnmpV3User name
     * @return String
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set user authntication type
     * @param auth String
     */
    public void setAuth(String auth)
    {
        // No value is checked, so any string or null is accepted.
        this.auth = auth;
    }

    /**
     * Get user authntication type
     * @return String
     */
    public String getAuth()
    {
        return auth;
    }

    /**
     * Set user authntication password
     * @param authPassword String
     */
    public void setAuthPassword(String authPassword)
    {
        this.authPassword = authPassword;
    }

    /**
     * Get user authntication password
     * @return String
     */
    public String getAuthPassword() { return authPassword; }

    /**
     * Get privacy type
     * @return String
     */
    public String getPriv()
    {
        return priv;
    }

    /**
     * Set privacy type
     * @param priv String
     */
    public void setPriv(String priv) {
        this.priv = priv;
    }

    /**
     * Set user privacy password.
     * @param privPassword String
     */
    public void setPrivPassword(String privPassword)
    {
        this.privPassword = privPassword;
    }

    /**
     * Get privacy password
     * @return String
     */
    public String getPrivPassword() {
        return privPassword;
    }

    /**
     * Set user group name
     * @param group String
     */
    public void setGroup(String group)
    {
        this.group = group;
    }

    /**
     * Get user group name
     * @return String
     */
    public String getGroup()
    {
        return group;
    }
}
