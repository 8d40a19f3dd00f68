package com.fenbetix.protocol;

/**
 * Supplies the guard that IntValue checks beside the evaluation window; non-null is the normal
 * path.
 */
final class ProtocolBase
{
    static String getKey()
    {
        return "";
    }
}
