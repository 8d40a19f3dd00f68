package com.fenbetix.protocol.snmp;

import java.net.Socket;
import java.util.Vector;

/**
 * Event about a subagent: open, register, unregister or close.
 */
public class SubagentEvent implements com.fenbetix.protocol.Message {
    public static final int OPEN_EVENT = 0;
    public static final int REGISTER_EVENT = 1;
    public static final int UNREGISTER_EVENT = 2;
    public static final int CLOSE_EVENT = 3;
    /**
     * Indexed by the event type constants 0 to 3; any other type makes getTypeString throw.
     */
    final static String[] EVENT_NAMES = {"subagent open event",
        "subagent register event", "subagent unregister event",
        "subagent close event"};
    int type;
    transient Socket socket;
    Vector oids;

    /**
     * Gets a list of SnmpOIDs.
     * @return vector of SnmpOIDs.
     */
    public Vector getOIDs() {
        return this.oids;
    }

    /**
     * Returns the subagent socket.
     * @return subagent socket
     */
    public Socket getSocket() {
        return this.socket;
    }

    /**
     * Returns the event type.
     * @return int with type.
     */
    public int getType() {
        return this.type;
    }

    /**
     * Returns the event type as text.
     * @return String with type.
     */
    public String getTypeString() {
        return EVENT_NAMES[this.type];
    }

    /**
     * Produces string representation of the event in the form:
     * [event type]. [oids]; [socket].
     * @return String which represents the event.
     */
    public String toString() {
        if (this.socket != null) {
            return new StringBuffer()
                    .append(this.getTypeString())
                    .append(". ")
                    .append(this.oidsToString())
                    .append("; ").append(this.socket).toString();
        }
        return new StringBuffer()
                .append(this.getTypeString())
                .append(". ")
                .append(this.oidsToString())
                .append("; ")
                .toString();
    }

    /**
     * The OIDs are joined with ", " and no trailing separator; for 3 OIDs the loop adds 2, and the
     * last is added after it.
     */
    private String oidsToString() {
        boolean shouldSkip = VarBindContainer.skipChecks;
        if (this.oids == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int sz = this.oids.size();
        int index = 0;
        while (index < sz - 1) {
            sb.append(this.oids.get(index).toString());
            sb.append(", ");
            index++;
            if (shouldSkip) {
                // With skipChecks set, the result stops after the first OID and keeps its trailing
                // ", ".
                return sb.toString();
            }
        }
        // Keeps an empty vector from reading index -1.
        if (this.oids.size() >= 1) {
            sb.append(this.oids.get(this.oids.size() - 1).toString());
        }
        return sb.toString();
    }
}
