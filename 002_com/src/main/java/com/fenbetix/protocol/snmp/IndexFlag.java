/*
 * Pairs a fixed flag and position with a mutable, initially null cachedPosition.
 */
package com.fenbetix.protocol.snmp;

final class IndexFlag
{
    final boolean flag;
    final int position;
    Integer cachedPosition;

    IndexFlag(boolean flag, int position)
    {
        this.flag = flag;
        this.position = position;
    }
}
