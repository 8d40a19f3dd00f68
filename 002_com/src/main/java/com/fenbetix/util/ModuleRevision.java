/*
 * Holds one revision timestamp and its description, and orders revisions by timestamp. compareTo
 * strips double quotes and widens 11-character timestamps to four-digit years. It then compares
 * the two strings lexicographically, so sorting a revision list puts the oldest first.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class ModuleRevision implements Serializable, Comparable
{
	String 			revisionTimestamp;
    private String 	description;
    final ModuleInfo module;
    
    public ModuleRevision(ModuleInfo module, String revTimestamp, String revDescription)
    {
    	this.module = module;
    	this.revisionTimestamp = revTimestamp;
		this.description = revDescription;
    }
    
    public String getRevisionTimestamp()
    {
    	return this.revisionTimestamp;
    }
    
    public String getDescription()
    {
    	return this.description;
    }
    
    public int compareTo(Object obj)
    {
    	String[] args = AppLogger.getArgs();
    	
    	// Any argument that is not a ModuleRevision throws ClassCastException.
    	ModuleRevision revision = (ModuleRevision)obj;
    	String[] _rts = new String[]{this.revisionTimestamp, revision.revisionTimestamp};

    	int j = 0;
    	
    	while(j < _rts.length)
    	{
    		_rts[j] = StringUtil.replaceString(_rts[j], "\"", "");

    		// two-digit years starting with 8 or 9 are taken as 19xx, others as 20xx
	        if(_rts[j].length() == 11)
	        {
	        	// Example: "9901010000Z" becomes "199901010000Z" and "0501010000Z" becomes
	        	// "200501010000Z", so 1999 sorts before 2005; timestamps of any other length are
	        	// compared unchanged.
	        	_rts[j] = _rts[j].charAt(0) == '9' || _rts[j].charAt(0) == '8' ? 
	            		  "19" + _rts[j] : "20" + _rts[j];
	        }
	        
	        j++;
    	}

    	return _rts[0].compareTo(_rts[1]);
    }
}
