/*
 * Holds a comma-separated list of addresses, each optionally followed by /prefix-length, and tests
 * whether a given InetAddress matches any of them. The constructor resolves every entry once and
 * stores its InetAddress hash code and its prefix length in parallel arrays indexed like the
 * original strings. isAllowed then compares the caller's address hash against each stored hash,
 * masked to the prefix bits when a prefix is given.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringSplitter;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class SubnetAddressList
{
    /**
     * Entries as split from the input, still carrying any /prefix suffix; getAddress and toString
     * return them in this form.
     */
    private String addresses[];
    private int addressHashes[];
    private int prefixLengths[];
    
    public SubnetAddressList(String str)
    {
        addresses = StringSplitter.parse(str, ',', true);
        addressHashes = new int[addresses.length];
        prefixLengths = new int[addresses.length];
        
        for (int i = 0; i < addresses.length; i++)
        {  
            String addressStr = addresses[i];
            int offset = addressStr.indexOf("/");
            int prefixLen = 0;
            // With no slash, or a slash at position 0, the prefix stays 0 and the whole hash must
            // match. A non-numeric prefix makes parseInt throw.
            if(offset>0)
            {  
                String prefixLenStr = addressStr.substring(offset+1);
                prefixLen = Integer.parseInt(prefixLenStr);
                addressStr = addressStr.substring(0, offset);
            }
            try
            {
                InetAddress addr = InetAddress.getByName(addressStr);
                addressHashes[i] = addr.hashCode();
                prefixLengths[i] = prefixLen;
            }
            catch (UnknownHostException e)
            {
                // Any entry that cannot be resolved aborts construction.
                throw new RuntimeException("Can't resolve " + addressStr);
            }
        }
    }
    
    public String getAddress(int idx)
    {
        return addresses[idx];
    }

    public String[] getAddresses()
    {
        return addresses;
    }   
    
    public boolean isAllowed(InetAddress address)
    {
        int hash = address.hashCode();
        int mask = -1;
        boolean isAllowed = false;
        for (int i = 0; i < addresses.length; i++)
        {
            int check = hash;
            int allowed = addressHashes[i];
            int prefixLen = prefixLengths[i];
            // Example: prefix 24 shifts the all-ones value left by 8, giving 0xFFFFFF00, so only
            // the top 24 bits of both hashes are compared. Prefix 32 shifts by 0 and keeps every
            // bit.
            if(prefixLen>0)
            {  
                // compare only the leading prefixLen bits
                mask = 0xFFFFFFFF<< (32-prefixLengths[i]);
                check &= mask;
                allowed &= mask;
            }
            if (check == allowed)
            {
                isAllowed = true;
                break;
            }
        }
        // With no entries the loop never runs and false is returned.
        return isAllowed;
    }


    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < addresses.length; i++)
        {
            buf.append(addresses[i] + "\n");
        }
        return buf.toString();
    }
}
