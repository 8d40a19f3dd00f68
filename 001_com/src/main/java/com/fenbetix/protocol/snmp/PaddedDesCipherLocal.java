package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;

import javax.crypto.Cipher;

class PaddedDesCipherLocal extends ThreadLocal
{    
    protected synchronized Object initialValue()
    {
        try 
        {
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            if (CipherConfig.logPending)
            {
                CipherConfig.logPending = false;
                Logger2.info("Cipher initialized");
            }
            return c;
        } 
        catch (Exception e)
        {
            Logger2.error(e);
            return null;
        }
    }
}
