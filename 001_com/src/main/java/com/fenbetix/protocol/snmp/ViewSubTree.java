/*
 * Holds one subtree entry of a view: an OID prefix, a mask choosing which of its components must
 * match, and an included or excluded flag. The mask text is stored with dots removed and turned
 * into flags by SnmpView.buildMask, sized to the subtree OID's length. The flags are rebuilt when
 * the OID changes, and when a non-empty mask is set. isOIDAllowed reports true when an included
 * subtree covers an OID or an excluded one does not.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringUtil;

import java.io.Serializable;

class ViewSubTree implements Serializable
{   
    SnmpOID subTreeOID;
    String maskText;
    boolean[] mask;
    boolean included;
    private final SnmpView owner;
    public ViewSubTree(SnmpView owner, boolean included, String subTree, String oidMask)
    {
    	this.owner=owner;
        this.included = included;
       
        this.subTreeOID = new SnmpOID(subTree);
        
        // Dots are stripped so that "1.1.0" and "110" give the same mask.
        oidMask = StringUtil.remove(oidMask,'.');
        this.maskText = oidMask;
        this.mask = SnmpView.buildMask(oidMask, this.subTreeOID.getLength());
    }

    public boolean isIncluded()
    {
        return included;
    }

    public void setIncluded(boolean included)
    {
        this.included = included;
    }

    public SnmpOID getSubTreeOID()
    {
        return subTreeOID;
    }

    public void setSubTreeOID(String subTreeOID)
    {
        this.subTreeOID = new SnmpOID(subTreeOID);
        this.mask = SnmpView.buildMask(this.maskText, this.subTreeOID.getLength());
    }

    public boolean[] getMask()
    {
        return mask;
    }

    public void setMask(String oidMask)
    {
        oidMask = StringUtil.remove(oidMask,'.');
        this.maskText = oidMask;
        
        // A null or empty mask keeps the previous flags, but maskText is still updated and
        // setSubTreeOID will rebuild from it.
        if(oidMask!=null && oidMask.length()>0)
            this.mask = SnmpView.buildMask(oidMask, this.subTreeOID.getLength());
    }
    
    public boolean isOIDAllowed(SnmpOID oid)
    {
        boolean ret = true;
        int subTreeOIDLen = this.subTreeOID.getLength();
        int len = oid.getLength();
        if(len<subTreeOIDLen)
        	ret=false;
        else
        {
            for(int i =0,j=subTreeOIDLen;i<j;i++)
            {
                boolean maskVal = mask[i];
                if(maskVal)
                {
                    int a = subTreeOID.get(i);
                    int b = oid.get(i);
                    if(a!=b)
                    {
                        ret = false;
                        break;
                    }
                }
            }
        }
        
        // an excluded subtree inverts the match
        return (included?ret:!ret);
    }
}
