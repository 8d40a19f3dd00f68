package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import com.fenbetix.util.StringUtil;

/**
 * An item that belongs to a SNMP MIB View
 * 
 * @see SnmpView
 * 
*/
class SnmpViewItem implements Serializable
{
    // each item can include or exclude a subtree
    boolean included;

    // the top subtree
    SnmpOID subTreeOID;

    // '1' means the corresponding sub id should be matched.
    String maskString;

    // true means the sub id should be matched
    boolean[] mask;

	final SnmpView view;
    public SnmpViewItem(SnmpView view,boolean include, String subTreeOID,String maskString)
    {
    	this.view = view;
        this.included = include;
        this.subTreeOID = new SnmpOID(subTreeOID);
        // Dots are stripped so that "1.1.0" and "110" produce the same mask.
        maskString = StringUtil.remove(maskString,'.');
        this.maskString = maskString;
        // The mask array is sized to the subtree OID length, which matches() depends on when it
        // indexes mask[i].
        this.mask = SnmpView.createMask(maskString,this.subTreeOID.getLength());
    }

    public boolean isIncluded()
    {
        return included;
    }

    public void setIncluded(boolean include)
    {
        this.included = include;
    }

    public SnmpOID getSubTreeOID()
    {
        return subTreeOID;
    }

    /**
     * The mask is rebuilt here from the stored mask string, sized to the new subtree OID length.
     */
    public void setSubTreeOID(String oid)
    {
        this.subTreeOID = new SnmpOID(oid);
        this.mask = SnmpView.createMask(maskString,this.subTreeOID.getLength());
    }

    public boolean[] getMask()
    {
        return mask;
    }

    /**
     * This method is used to set the mask of this item.
     * The <code>maskString</code> is a string of '0' or '1'.
     * If a char of the string is '0', then the method will ignore the corresponding
     * subID of top subtree OID and ignore the corresponding subID of a to-be-evaluated OID.
     * 
     * @param maskString
     */
    public void setMask(String maskString)
    {
    	maskString = StringUtil.remove(maskString,'.');
    	// A null or empty mask string leaves the previous mask array unchanged, although the
    	// stored string is still replaced.
    	if(maskString!=null && maskString.length()>0)
    		this.mask = SnmpView.createMask(maskString,this.subTreeOID.getLength());
    	this.maskString = maskString;
    }

    /**
     * This method is used to decide whether a <code>SnmpOID</code> has the "include" or "exclude"
     * permission
     * 
     * @param oid	the to-be-evaluated OID
     * @return     <code>true</code> the OID is allowed
     * <code>false</code> the OID is not allowed
     */
    public boolean isOIDAllowed(SnmpOID oid)
    {
        boolean flag = matches(oid);
        // For an excluding item, a matching OID is disallowed and a non-matching OID is allowed.
        if(included==true)
            return flag;
        else
        	return !flag;
    }

    /**
     * This method is used for deciding whether the top subtree OID of a <code> SnmpViewItem</code>
     *  instance matches the OID specified by the parameter <code>oid</code>.
     * Only the sub ids whose mask entry is set are compared; an OID shorter than
     * the subtree OID never matches.
     * 
     * @param oid		a OID to be evaluated.
     * @return		true	the OID matches
     * 			false	not matches
     */
    public boolean matches(SnmpOID oid)
    {
        int subTreeLength = subTreeOID.getLength();
        // OIDs longer than the subtree match on their prefix, so the whole subtree below is
        // covered.
        if (oid.getLength() < subTreeLength)
            return false;
        boolean flag = true;
		for(int i=0;i < subTreeLength ;i++)
        {
			if(!mask[i])
				continue;
            if (subTreeOID.get(i)!=oid.get(i))
            {
                flag = false;
                break;
            }
        }
        return flag;
    }

}
