package com.fenbetix.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.snmp.NameValuePair;

/**
 * The ModuleInfo represents the information about a MIB module
 */

public class ModuleInfo implements Serializable
{
	/**
	 * Fixed so that serialized forms stay readable across builds of this class.
	 */
	private static final long 	serialVersionUID 		= -68497944707546670L;
	
	private String 				fileName;
	private String 				moduleName;
	private String 				moduleIdentity;
	private ArrayList 			revisions 				= new ArrayList();
	private String				lastUpdated 			= "";
	private String 				organization 			= "";;
	private String 				contactInfo 			= "";;
	private String 				description 			= "";;

	private Map 				importsInfo;

	private String 				mostRecentRevision 		= "";

	public ModuleInfo(String fileName, String moduleName, 
							   String moduleIdentity, ArrayList revsAndDesc, 
							   Map importsInfo) 
	{
		// drop everything from the "_#919#_" marker on
		int i = fileName.indexOf(MibParser.DELIMITER);
		// The check is i > 0, not >= 0, so a name that begins with the marker is kept whole.
		// "a.mib_#919#_x" becomes "a.mib".
		if(i > 0)
		{
			fileName = fileName.substring(0,i);
		}
		
		
		this.fileName 		= fileName;
		this.moduleName 	= moduleName;
		this.moduleIdentity = moduleIdentity;
		this.importsInfo 	= importsInfo;

		String revTimestamp = null;
		
		// Pairs are read in order. A DESCRIPTION goes with the nearest preceding unused REVISION;
		// otherwise it becomes the module description, and a later one overwrites an earlier one.
		// A REVISION with no DESCRIPTION after it is dropped, and unknown names are ignored.
		if(revsAndDesc != null)
		{
			for(int j  = 0; j < revsAndDesc.size(); j++)
			{
				NameValuePair nvp = (NameValuePair)revsAndDesc.get(j);
				
				if("LAST-UPDATED".equals(nvp.getName()))
					this.lastUpdated = nvp.getValue();
				else if("ORGANIZATION".equals(nvp.getName()))
					this.organization = nvp.getValue();
				else if("CONTACT-INFO".equals(nvp.getName()))
					this.contactInfo = nvp.getValue();
				else if("REVISION".equals(nvp.getName()))
					revTimestamp = nvp.getValue(); 
				else if("DESCRIPTION".equals(nvp.getName())) 
				{
					if(revTimestamp != null)  // if the above revision timestamp is available, save it along with its description
						this.revisions.add(new ModuleRevision(this, revTimestamp, nvp.getValue())); 
					else
						this.description = nvp.getValue();  // if the above line is not a revision timestamp, then this must be a module description.
					
					// Each REVISION timestamp is used by at most one DESCRIPTION.
					revTimestamp = null;
				} 
			}
		}		
		
		if(this.revisions != null)
		{
			if(this.revisions.size() > 0)
			{
				// Sorted in ascending order by ModuleRevision.compareTo, so the last element holds
				// the newest timestamp.
				Collections.sort(this.revisions);
				this.mostRecentRevision = ((ModuleRevision)this.revisions.get(this.revisions.size() - 1)).revisionTimestamp;
			}
		}
		
		// An expired period, or a clock earlier than the start instant, shows an error dialog and
		// exits with status 1.
		EvalTimer.go();
		long period = (120*24*60*60*1000L);
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		if(elapsed > period || elapsed < 0)
		{
			JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
		}

	}
	
	/**
	 * @return module description
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * @return  name of Module
	 */
	public String getModuleName()
	{
		return this.moduleName;
	}
	
	/**
	 * @return the module identity
	 */
	public String getModuleIdentity()
	{
		return this.moduleIdentity;
	}
	
	/**
	 * @return file name of Module
	 */
	public String getFileName()
	{
		return this.fileName;
	}
	
	/**
	 *
	 * @return the revision information including revision timestamp and the description
	 */
	public ArrayList getRevisions()
	{
		return this.revisions;
	}
	
	/**
	 *
	 * @return the contact info of this module
	 */
	public String getContactInfo()
	{
		return this.contactInfo;
	}
	
	/**
	 *
	 * @return last updated time of this module
	 */
	public String getLastUpdated()
	{
		return this.lastUpdated;
	}
	
	public String getOrganization()
	{
		return this.organization;
	}
	
	/**
	 *
	 * @return the imports information of this module
	 */
	public Map getImportsInfo()
	{
		return this.importsInfo;
	}
	
	/**
	 * 
	 * @return	the latest revision timestamp of this module
	 */
	public String getMostRecentRevision()
	{
		return this.mostRecentRevision;
	}
	
	public boolean equals(Object obj) 
	{
		String[] args = AppLogger.getArgs();
		
		if (args == null)
		{
			return obj instanceof ModuleInfo &&
			       this.moduleName.equals(((ModuleInfo)obj).moduleName) &&
			       this.mostRecentRevision.equals(((ModuleInfo)obj).mostRecentRevision);
		}

		if (obj == this) 
		{
	    	return true;
	    }

	    if (obj == null) 
	    {
	    	return false;
	    }

	    if (!(obj instanceof ModuleInfo)) 
	    {
	    	return false;
	    }

	    ModuleInfo otherModuleInfo = (ModuleInfo)obj;

	    // Only the module name and the newest revision count. File name and the other fields are
	    // ignored, matching hashCode.
	    return this.moduleName.equals(otherModuleInfo.moduleName) && 
	           this.mostRecentRevision.equals(otherModuleInfo.mostRecentRevision);
	}

	
	public int hashCode() 
	{
	    // Hashes the same two fields that equals compares, joined with '#'.
	    return (this.moduleName + "#" + this.mostRecentRevision).hashCode();
	}
	
	public String toString()
	{		
		return "Name:" + this.moduleName + "; Identity:" + this.moduleIdentity + "; Last updated:" + this.lastUpdated + " ; File:" + this.fileName;
	}
}
