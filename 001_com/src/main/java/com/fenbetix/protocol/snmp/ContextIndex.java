/*
 * Serializable record of a named script, holding argument strings, text reached only through
 * getText and setText, and a simple-script flag that starts false.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

class ContextIndex implements Serializable
{
    String name;
    String[] arguments;
    private String scriptText;
    boolean simpleScript = false;

    public ContextIndex()
    {
    }

    public ContextIndex(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return "name:" + name + ", isSimpleScript:" + simpleScript + ", scriptText:" + scriptText;
    }

    public String getText()
    {
        return scriptText;
    }

    public void setText(String text)
    {
        this.scriptText = text;
    }
}
