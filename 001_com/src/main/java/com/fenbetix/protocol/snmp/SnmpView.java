/*
 * Holds a named view as an ordered list of subtrees, each marked included or excluded and carrying
 * a component mask, and decides whether an OID falls inside the view. addItem builds a
 * ViewSubTree, which calls back into buildMask to turn its mask text into per-component flags.
 * isOIDAllowed then walks the subtrees in the order they were added. Two views are equal when
 * their names are equal, whatever subtrees they hold.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.HashUtil;
import com.fenbetix.util.StringUtil;

import java.util.ArrayList;

class SnmpView implements ViewFilter
{
    private String viewName;
    /**
     * ViewSubTree entries in insertion order; isOIDAllowed checks them in this order.
     */
    private ArrayList items = new ArrayList();
    
    
    public SnmpView(String viewName)
    {
        this.viewName = viewName;
    }
    
    public void addItem(boolean included, String subTree, String mask)
    {
        ViewSubTree vst = new ViewSubTree(this,included,subTree,mask);
        items.add(vst);
    }

    public String getViewName()
    {
        return viewName;
    }


    /**
     * Equality and hash depend on the name alone, so renaming a view held in a hash-based
     * collection leaves it under its old hash.
     */
    public void setViewName(String viewName)
    {
        this.viewName = viewName;
    }

    /**
     * Starts as not allowed, so a view with no subtrees rejects every OID. An excluded subtree
     * that covers the OID returns false at once, while a subtree whose own check succeeds (an
     * included one that covers the OID, or an excluded one that does not) marks the OID allowed.
     */
    public boolean isOIDAllowed(SnmpOID oid)
    {
        boolean isAllowed = false;
        for (int i = 0, n = items.size(); i<n; i ++)
        {
            ViewSubTree vst = (ViewSubTree)items.get(i);
            
            boolean match = false;
            // Once the OID is allowed, later included subtrees cannot change the result, but
            // excluded ones are still checked.
            if(isAllowed && vst.included)
            {
                continue;
            }
            else
                match = vst.isOIDAllowed(oid);
            
            // a failed excluded subtree rejects the OID; a failed included one is skipped
            if(match || vst.included)
                isAllowed = isAllowed || match;
            else
                return false;
        }
        
        return isAllowed;
    }
    
    public boolean equals(Object otherView)
    {
        if (otherView == this)
            return true; 
        if (otherView == null)
            return false;
        if (!(otherView instanceof SnmpView))
            return false;
        SnmpView theOther = (SnmpView) otherView;
        // Only the names are compared and the subtrees play no part, which keeps this consistent
        // with hashCode.
        return StringUtil.equals(theOther.viewName, this.viewName);
    }

    public int hashCode()
    {
        int hash = HashUtil.hashCode(viewName);
        return hash;
    }
    
    /**
     * Returns one flag per OID component, true where that component must match. A '1' sets the
     * flag and any other character clears it. Positions past the mask's end, or every position
     * when the mask is null, are true. Example: mask "101" with oidLen 5 gives true, false, true,
     * true, true. Mask characters beyond oidLen are ignored.
     */
    private static boolean [] parseMask(String oidMask, int oidLen)
    {
        int maskLen = 0;
        if(oidMask!=null)
            maskLen = oidMask.length();
        
        boolean[] mask = new boolean[oidLen];
        for(int i=0,n=Math.max(maskLen,oidLen);i<n;i++)
        {
            if(i>=oidLen)
                break;
            
            // positions beyond the given mask always match
            if(i>=maskLen)
            {
                mask[i]=true;
                continue;
            }
            
            char ch = oidMask.charAt(i); 
            if(ch=='1')
                mask[i]=true;
            else
                mask[i]=false;           
        }
        
        return mask;
    }
    
    /**
     * Package-level entry to parseMask, used by ViewSubTree when it builds or rebuilds its mask.
     */
    static boolean [] buildMask(String oidMask, int oidLen)
    {
        return parseMask(oidMask,oidLen);
    }
}
