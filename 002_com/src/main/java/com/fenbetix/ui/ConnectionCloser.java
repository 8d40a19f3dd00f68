/*
 * Thread that takes a connection from SimDatabase and closes it through SimDatabase.
 */
package com.fenbetix.ui;

import com.fenbetix.util.SimDatabase;

class ConnectionCloser extends Thread
{
	public void run()
	{
		java.sql.Connection con = SimDatabase.getConnection();
		SimDatabase.closeConnection(con);
	}

}
