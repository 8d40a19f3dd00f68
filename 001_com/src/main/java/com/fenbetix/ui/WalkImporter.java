/*
 * Imports a NET-SNMP walk file. A form dialog asks for extra MIBs, the walk file and an output
 * file, and then WalkFileConverter.convert writes the result. Three common MIBs are loaded once,
 * from the mib folder under the application home, when the class initialises.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.MibManager;
import com.fenbetix.protocol.snmp.WalkFileConverter;
import com.fenbetix.ui.form.FormData;
import com.fenbetix.ui.form.FormDialog;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.TokenParser;

import java.awt.Dimension;
import java.util.Properties;

public class WalkImporter
{

	public static final String SAVE_TO_FILE = "Save To File";

	/**
	 * Any failure while loading these is ignored, so the class still initialises when the MIB
	 * files are missing.
	 */
	static
	{
		try
		{
			String path = SimMainFrame.getAppHomeDirectory();
			// load common mibs
			MibManager.loadMib(path + "/mib/NET-SNMP-MIB.txt");
			MibManager.loadMib(path + "/mib/NET-SNMP-AGENT-MIB.txt");
			MibManager.loadMib(path + "/mib/UCD-SNMP-MIB.txt");
		}
		catch (Exception e)
		{
		}
	}

	public static void doIt()
	{
		// Open form dialog to get Walk file mib list and import
		// location

		String json;

		// The form layout comes from the ucddata.html resource, and the dialog is sized 700 by
		// 220.
		json = ResourceLoader.getResourceAsString("ucddata.html");
		FormDialog fd = new FormDialog(SimMainFrame.getFrame(), json, new Dimension(700, 220));
		if (SimMainFrame.mode == 0)
		{
			// In mode 0, a dialog that was not confirmed ends the import.
			if (!fd.isOk())
				return;
		}
		try
		{
			FormData formData = (FormData) fd.getEvent().getSource();

			Properties prop = formData.getFormData();
			// A missing MIBs property makes trim throw. Like any failure below, that exception is
			// caught and only logged.
			String mibList = prop.getProperty("MIBs").trim();
			String walkDataFile = prop.getProperty("NET-SNMP Walk File");
			if (SimMainFrame.mode == 0)
			{
				if (walkDataFile == null)
					return;
			}

			String outFile = prop.getProperty(SAVE_TO_FILE);
			if (SimMainFrame.mode == 0)
			{
				if (outFile == null)
					return;
			}

			if (SimMainFrame.mode == 0)
			{
				walkDataFile = walkDataFile.trim();
				outFile = outFile.trim();
			}

			if (SimMainFrame.mode == 0)
			{
				if (mibList.length() > 0)
				{
					// Extra MIBs are entered comma-separated; for example, two names joined by ','
					// become two entries passed to loadMibs.
					MibManager.loadMibs(TokenParser.parse(mibList, ','));
				}
			}

			// convert
			WalkFileConverter.convert(walkDataFile, outFile);
		}
		catch (Exception ex)
		{
			AppLogger.error(ex);
		}
	}
}
