package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

import com.fenbetix.util.CommonUtils;
import com.fenbetix.util.StringUtil;

/**
 * 
 * A SNMP MIB View
 * 
 * @see  SnmpViewItem
 * 
 */
class SnmpView implements SnmpAccessView
{
	private String viewName;

	private ArrayList items;

	public SnmpView(String viewName)
	{
		items = new ArrayList();
		this.viewName = viewName;
	}
	
	public void addItem(boolean included,String subTreeOID,String maskString)
	{
		SnmpViewItem item = new SnmpViewItem(this,included, subTreeOID, maskString);
		items.add(item);
	}

	public String getViewName()
	{
		return viewName;
	}

	public void setViewName(String name)
	{
		viewName = name;
	}

	public boolean isOIDAllowed(SnmpOID oid)
	{
		SnmpViewItem item2=null;
		// The matching item with the longest subtree OID decides the result. On equal lengths the
		// earlier item is kept. If no item matches, access is denied.
		for(int i=0; i <items.size(); i++)
		{
			SnmpViewItem item1 = (SnmpViewItem) items.get(i);
			if(item1.matches(oid))
			{
				if(item2==null)
				{
					item2=item1;
				}
				else
				{
					if(item1.getSubTreeOID().getLength()>
						item2.getSubTreeOID().getLength())
					{
						item2=item1;
					}
				}
			}			
		}
		if(item2==null)
			return false;
		else
			return item2.isIncluded();
	}

	@Override
	public boolean equals(Object o)
	{
		if(o==this)
			return true;
		if(o==null)
			return false;
		if(!(o instanceof SnmpView))
			return false;
		// Views are equal by name alone, and hashCode also uses only the name, so the two stay
		// consistent.
		return StringUtil.equals(((SnmpView)o).viewName,viewName);
	}
	
	@Override
	public int hashCode()
	{
		return CommonUtils.hashCode(viewName);
	}

	/**
	 * 
	 * Create a array of boolean according to the <code>mask</code> which is a string composed of '0' or '1', and the
	 * <code>length</code>. If a char mask[i] is '1', the boolean value corresponding to mask[i] is <code>true</code>
	 * . If a char is'0', the boolean value is <code>false</code> ,. If there are more array slots than chars in mask,
	 * this method considers the partner chars equivalent with '1';If there are more chars in mask than array slots,
	 * then ignore extra chars.
	 * 
	 *  
	 * @param maskString string composed of '0' or '1'
	 * @param length	the size of the array
	 * 
	 * @return  array 
	 */
    static boolean[] createMask(String maskString,int length){
    	// A null mask acts as an empty one, so every slot becomes true. For example, "101" with
    	// length 5 gives true, false, true, true, true. With "10111" and length 2, the extra chars
    	// are ignored.
    	int strLength = maskString==null?0:maskString.length();
    	
    	boolean[] ret = new boolean[length];
    	int maxLength = strLength>length?strLength:length;
    	
        for(int i=0;i<maxLength;i++)
        {
        	if(i>=length)
        		return ret;
        	if(i>=strLength){
        		ret[i] = true;
        		continue;
        	}
        	char c = maskString.charAt(i);
            if(c=='1')
            	ret[i] = true;
            else
            	ret[i] = false;
        }
        
        return ret;
    }
}
