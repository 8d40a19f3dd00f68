/*
 * Opens a fixed vendor web address in the system browser when its action fires. It looks up
 * java.awt.Desktop by name and calls getDesktop and browse through reflection. Any failure, such
 * as a missing class, an unsupported browse action or a bad URI, is printed to standard output and
 * otherwise ignored.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.net.URI;

class BrowseWebsiteListener
	implements ActionListener
{

	BrowseWebsiteListener(HelpActionListener actionlistener)
	{
		owner = actionlistener;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		try
		{
			Class desktopCls = Class.forName("java.awt.Desktop");
			// getDesktop is static, so the invoke call takes a null target.
			Object o = desktopCls.getMethod("getDesktop", new Class[0]).invoke(null, new Object[0]);
			Method m = desktopCls.getMethod("browse", new Class[] {
				URI.class
			});
			System.out.println("To open URI");
			m.invoke(o, new Object[] {
				new URI("http://vendor.example")
			});
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}

	final HelpActionListener owner;
}
