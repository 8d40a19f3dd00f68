package com.fenbetix.protocol.snmp;

/**
 * Class that used internally to indicate SNMP agent preocessing error
 */
final class SnmpErrorException extends Exception
{
    /*Error status and error index of the failed request*/
    final int errorStatus;
    final int errorIndex;

    /**
     * status and index are stored as given; nothing is checked here.
     */
    SnmpErrorException(int status, int index)
    {
        errorStatus = status;
        errorIndex = index;
    }
}
