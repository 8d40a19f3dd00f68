package com.fenbetix.util;

/**
 * Facts about the platform the program runs on.
 */
public class OsUtil
{
    /**
     * The "" default keeps an unset os.name from throwing; the test runs once, when the class
     * loads.
     */
    public static final boolean IS_MAC = System.getProperty("os.name", "").toLowerCase().startsWith("mac");
}
