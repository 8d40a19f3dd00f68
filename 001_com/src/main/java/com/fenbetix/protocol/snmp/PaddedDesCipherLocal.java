/*
 * Gives each thread its own DES/CBC cipher with PKCS5 padding, created on that thread's first
 * get(); the first creation clears the shared CipherConfig flag so the message is logged once.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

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
                AppLogger.info("Cipher initialized");
            }
            return c;
        } 
        catch (Exception e)
        {
            AppLogger.error(e);
            // When creation fails, get() returns null for this thread.
            return null;
        }
    }
}
