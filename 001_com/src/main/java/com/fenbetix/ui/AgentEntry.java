/*
 * Wraps one IP address for the virtual-IP manager dialog, with a flag that marks the entry for
 * removal. Two entries are equal when their IP strings match, and an entry displays as the bare
 * IP.
 */
package com.fenbetix.ui;

class AgentEntry
{
	private String ip;
	private boolean remove;
	final ManageVirtualIpDialog owner;
	public AgentEntry(ManageVirtualIpDialog uplineIpManagerDialog, String ip)
	{
		this.owner = uplineIpManagerDialog;
		this.remove = false;
		this.ip = ip;
	}
	public String getIP()
	{
		return ip;
	}
	
	public boolean isRemove()
	{
		return remove;
	}
	public void setRemove(boolean remove)
	{
		this.remove = remove;
	}
	
	public boolean equals(Object arg0)
	{
		// When mode is not 0, a null or non-AgentEntry argument is rejected by the instanceof check alone.
		if (SimMainFrame.mode == 0){
			if (arg0 == null) return false;
		}
		if (SimMainFrame.mode == 0){
			if (! (arg0 instanceof AgentEntry) )
			{
				return false;
			}
		}
		else {
			if (! (arg0 instanceof AgentEntry) ) return false;
		}
		
		// Equality compares only the IP strings and ignores the remove flag and the owning dialog.
		// An entry whose IP is null equals no entry, not even itself.
		String ip1 = ((AgentEntry)arg0).getIP();
		if (ip1 == null) return false;
		if (ip1.equals(this.getIP()))
		{
			return true;
		}
		return false;
	}
	
	public String toString()
	{
		return ip;
	}
}
