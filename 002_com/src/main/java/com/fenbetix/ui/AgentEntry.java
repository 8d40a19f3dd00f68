package com.fenbetix.ui;

/**
 * A table row for one IP address, with a flag marking it for removal.
 */
class AgentEntry
{
	private boolean remove;
	private String ip;
	final VirtualIpDialog dialog;
	
	public AgentEntry(VirtualIpDialog dialog, String name)
	{
		this.dialog = dialog;
		remove = false;
		ip = name;
	}

	public String getIP()
	{
		return ip;
	}

	public boolean isRemove()
	{
		return remove;
	}

	public void setRemove(boolean b)
	{
		remove = b;
	}
	
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		if (!(o instanceof AgentEntry))
		{
			return false;
		}
		AgentEntry ae = (AgentEntry) o;
		if (ae.getIP() == null)
		{
			return false;
		}

		// A null IP on this entry gives false, since the other IP is known to be non-null here.
		return ae.getIP().equals(getIP());
	}
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return ip;
	}

}
