/*
 * Describes one subagent lifecycle event (open, register, unregister or close) carrying its type,
 * socket and OID list, and renders these as one line of text.
 */
package com.fenbetix.protocol.snmp;

import java.net.Socket;
import java.util.Vector;

import com.fenbetix.protocol.ProtocolMessage;

public class SubagentEvent implements ProtocolMessage
{
    public static final int OPEN_EVENT = 0;
    public static final int REGISTER_EVENT = 1;
    public static final int UNREGISTER_EVENT = 2;
    public static final int CLOSE_EVENT = 3;
    /**
     * The array is indexed by type, so its order must match the constants 0 to 3.
     */
    static final String[] TYPE_NAMES = { "subagent open event", "subagent register event",
            "subagent unregister event", "subagent close event" };
    int type;
    /**
     * Marking the socket transient keeps it out of Java serialization. After deserializing it is
     * null, and toString then omits it.
     */
    transient Socket socket;
    Vector oids;

    public Vector getOIDs()
    {
        return oids;
    }

    public Socket getSocket()
    {
        return socket;
    }

    @Override
    public int getType()
    {
        return type;
    }

    public String getTypeString()
    {
        // A type outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return TYPE_NAMES[type];
    }

    @Override
    public String toString()
    {
        if (socket != null) {
            return getTypeString() + ". " + joinOids() + "; " + socket;
        }
        return getTypeString() + ". " + joinOids() + "; ";
    }

    private String joinOids()
    {
        if (oids == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        int n = oids.size();
        // Appends every OID except the last with a trailing ", ", then the last one alone. [a, b,
        // c] gives "a, b, c", and an empty Vector gives "".
        for (int i = 0; i < n - 1;) {
            buf.append(oids.get(i).toString());
            buf.append(", ");
            i++;
        }
        if (oids.size() >= 1) {
            buf.append(oids.get(oids.size() - 1).toString());
        }
        return buf.toString();
    }
}
