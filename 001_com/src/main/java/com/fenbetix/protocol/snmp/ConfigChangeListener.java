package com.fenbetix.protocol.snmp;

import java.util.EventListener;

/* package */
interface ConfigChangeListener extends EventListener
{

	/**
	 * This method gets called when some event somebody has registered for
	 * occurs.  If no listeners are registered ever <b>this method will 
	 * never get called</b>.
	 * @param evt ValueChangeEvent that was fired
	 */
	public void propertyChange(ValueChangeEvent evt);
}
