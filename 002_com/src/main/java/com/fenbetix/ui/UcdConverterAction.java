/*
 * Shows an HTML form asking for MIB names, a NET-SNMP walk file and a save file, then converts the
 * walk file into the save file with UcdConverter. Three net-snmp MIBs from the mib directory under
 * the application home are loaded once, when the class is initialized, before any MIBs entered in
 * the form.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.MibManager;
import com.fenbetix.protocol.snmp.UcdConverter;
import com.fenbetix.ui.html.ActionSource;
import com.fenbetix.ui.html.HtmlDialog;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.StringSplitter;

import java.awt.Dimension;
import java.util.Properties;

public class UcdConverterAction
{
    public static final String SAVE_TO_FILE = "Save To File";
    
    static
    {
        try
        {
            String appHome = AppUtil.getAppHomeDirectory();
            MibManager.loadMib(appHome + "/mib/NET-SNMP-MIB.txt");
            MibManager.loadMib(appHome + "/mib/NET-SNMP-AGENT-MIB.txt");        
            MibManager.loadMib(appHome + "/mib/UCD-SNMP-MIB.txt");
        }
        catch (Exception e)
        {
            // load failures are ignored
        }
    }
	
	public static void doIt()
	{
	    String html = ResourceLoader.getResourceAsString("ucddata.html");
		HtmlDialog dialog = new HtmlDialog(SimMainFrame.getFrame(), html, new Dimension(700, 220));
        // Returns silently unless the dialog reports OK.
        if (!dialog.isOk())
        {
            return;
        }
        
        try
        {
	        ActionSource source = (ActionSource) dialog.getEvent().getSource();
	        
	        Properties props = source.getFormData();
	        String mibs = props.getProperty("MIBs");
	        // A missing MIBs field makes trim throw, and the catch below only logs it; missing
	        // walk or save fields just return.
	        mibs = mibs.trim();
	        
	        String ucdFile = props.getProperty("NET-SNMP Walk File");
	        if (ucdFile == null)
	            return;
	        
	        String simFile = props.getProperty(SAVE_TO_FILE);
	        if (simFile == null)
	            return;

	        ucdFile = ucdFile.trim();
	        simFile = simFile.trim();
	        
	        // Example: "A-MIB,B-MIB" is split on commas into two names and loaded; an empty field
	        // loads none.
	        if (mibs.length() > 0)
	        {
	            MibManager.loadMibs(StringSplitter.parse(mibs, ','));
	        }
	        
	        UcdConverter.convert(ucdFile, simFile);	        
        }
        catch (Exception ex)
        {
            AppLogger.error(ex);
			return;
        }
	}
}
