package com.fenbetix.protocol.snmp;

import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.ProtocolException;
import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * An SNMP manager session to one agent over UDP. Requests are sent with the target's version:
 * 0 (v1) and 1 (v2c) with its read community, or its write community for SET; 3 (v3) as the USM
 * user given by setV3Params, after discovering the agent's engine. The synchronous requests wait
 * the session timeout for the response to their request ID, resend up to the retry count and
 * return null when none comes.
 */
public class SnmpSession extends SnmpTrapSender2
{
    /**
     * The default for setV3Params' last argument: privacy keys are extended with the engine ID.
     */
    public static final boolean DEFAULT_V3_OPTION = true;

    EngineAddress target;
    /**
     * The agent's engine, known after discovery (v3 only).
     */
    SnmpEngine engine;
    UsmUser usmUser;
    /**
     * Set while a SnmpTableModel polls through this session.
     */
    boolean polling;

    public SnmpSession(String host, int port, String readCommunity, String writeCommunity, int version) throws IOException
    {
        this(new EngineAddress(host, port, readCommunity, writeCommunity, version));
    }

    public SnmpSession(EngineAddress target) throws IOException
    {
        this(target, DEFAULT_TIME_OUT, null, 0);
    }

    SnmpSession(EngineAddress target, int timeout, InetAddress localAddr, int localPort) throws IOException
    {
        super(target, UDP, localAddr, localPort);
        this.target = target;
        setTimeout(timeout);
    }

    public static SnmpOID[] toSnmpOIDs(String[] oids)
    {
        SnmpOID[] result = new SnmpOID[oids.length];
        for (int i = 0; i < oids.length; i++)
            result[i] = new SnmpOID(oids[i]);
        return result;
    }

    /**
     * Also applies the timeout, in milliseconds, to the open socket.
     */
    public void setTimeout(int timeout) throws SocketException
    {
        super.setTimeout(timeout);
        // State 3 is the closed state, in which sendPdu refuses to send, so a closed socket is
        // left alone.
        if (_transportLayer != null && _state != 3)
            _transportLayer.setTimeout(timeout);
    }

    public int getTimeoutForAsyncRequests()
    {
        return _timeout;
    }

    public void setV3Params(String userName, String authProtocol, String authPassword, String privPassword)
    {
        setV3Params(userName, authProtocol, authPassword, 0, privPassword, "", DEFAULT_V3_OPTION);
    }

    /**
     * Sets the USM user for v3 requests; its keys are localized once the agent's engine ID is
     * discovered, and a new user makes the next request discover the engine again.
     */
    public void setV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
                            String privPassword, String contextName, boolean keyExpansionWithEngineId)
    {
        // The engine ID starts empty; discoverEngine fills it in.
        usmUser = new UsmUser(userName, authProtocol, authPassword, privProtocol, privPassword, new byte[0],
                keyExpansionWithEngineId);
        usmUser.setContextName(contextName == null ? "" : contextName);
        engine = null;
    }

    public SnmpPdu snmpGetRequest(SnmpOID oid) throws IOException
    {
        return snmpGetRequest(new SnmpOID[] {oid});
    }

    public SnmpPdu snmpGetRequest(SnmpOID[] oids) throws IOException
    {
        // -96 is the GET tag 0xa0 read as a signed byte.
        return request(-96, oids);
    }

    public SnmpPdu snmpGetNextRequest(SnmpOID oid) throws IOException
    {
        return snmpGetNextRequest(new SnmpOID[] {oid});
    }

    public SnmpPdu snmpGetNextRequest(SnmpOID[] oids) throws IOException
    {
        // -95 is GETNEXT (0xa1).
        return request(-95, oids);
    }

    public SnmpPdu snmpSetRequest(SnmpPdu request) throws IOException
    {
        // Nothing is added here: the caller's PDU must already be a SET carrying its values.
        return send(request);
    }

    private SnmpPdu request(int command, SnmpOID[] oids) throws IOException
    {
        SnmpPdu pdu = new SnmpPdu(command);
        pdu.setOIDs(oids);
        return send(pdu);
    }

    /**
     * Walks from start (exclusive) up to end (exclusive; null walks to the end of the MIB) with
     * GETNEXT and hands every response to listener. The last response, which is outside the range
     * or carries an error, goes with hasMore() false.
     *
     * @throws ProtocolException when a request gets no response
     */
    public void snmpGetRequest(SnmpOID start, SnmpOID end, MessageListener listener) throws IOException
    {
        SnmpOID oid = start;
        while (true)
        {
            SnmpPdu response = snmpGetNextRequest(oid);
            if (response == null)
                throw new ProtocolException("No response from " + target.getHost() + ":" + target.getPort());
            SnmpVarBind vb = response.getFirstVarBind();
            // Stops on an error, an exception value, a name that doesn't move past the one asked
            // for (which would loop forever), or one at or beyond end.
            boolean more = response.hasMore() && vb != null && !isException(vb.getValue())
                    && vb.getName().compareTo(oid) > 0 && (end == null || vb.getName().compareTo(end) < 0);
            response.setHasMore(more);
            listener.handleMsg(this, response);
            if (!more)
                return;
            // The next GETNEXT starts from the name just returned.
            oid = vb.getName();
        }
    }

    /**
     * Reads the table under tableOid into model, one row per index and one column per column
     * number, and makes model poll through this session. A positive maxRepetitions reads it with
     * GETBULK (not in v1), otherwise with GETNEXT. A report or failed authentication stops the
     * read with model's auth failure OID set.
     */
    public void snmpGetTable(String tableOid, SnmpTableModel model, int maxRepetitions) throws IOException
    {
        model.poller = this;
        SnmpOID table = new SnmpOID(tableOid);
        // Cells are table.1.column.index, so entryLength is the column's position. Example: table
        // .1.3.6.1.2.1.2.2 (8 arcs) gives 9, and .1.3.6.1.2.1.2.2.1.2.5 has column 2 and index .5.
        int entryLength = table.getLength() + 1;
        TreeSet columns = new TreeSet();
        TreeMap rows = new TreeMap();
        SnmpOID oid = table;
        walk:
        while (true)
        {
            // -91 is GETBULK (0xa5), which v1 lacks, so v1 falls back to GETNEXT.
            SnmpPdu pdu = new SnmpPdu(maxRepetitions > 0 && target.getVersion() != 0 ? -91 : -95);
            pdu.setOIDs(new SnmpOID[] {oid});
            if (pdu.getCommand() == -91)
                pdu.setMaxRepetitions(maxRepetitions);
            SnmpPdu response = send(pdu);
            if (response == null)
                throw new ProtocolException("No response from " + target.getHost() + ":" + target.getPort());
            // -88 is a Report (0xa8).
            if (response.isSnmpV3AuthenticationFailed() || response.getCommand() == -88)
            {
                SnmpVarBind vb = response.getFirstVarBind();
                model.authFailureOID = vb == null ? new SnmpOID() : vb.getName();
                return;
            }
            SnmpVarBind[] vbs = response.getVarBinds();
            // An error status ends the table as a normal end; rows read so far are kept.
            if (response.getErrorStatus() != 0 || vbs.length == 0)
                break;
            for (int i = 0; i < vbs.length; i++)
            {
                SnmpOID name = vbs[i].getName();
                // Leaving the table, a name that doesn't advance, or an exception value ends the
                // walk; a GETBULK reply that runs past the table is cut at its first outside name.
                if (!name.startsWith(table) || name.getLength() <= entryLength + 1 || name.compareTo(oid) <= 0
                        || isException(vbs[i].getValue()))
                    break walk;
                // Taken unsigned, so columns above 2147483647 sort after smaller ones.
                Long column = Long.valueOf(name.get(entryLength) & 0xFFFFFFFFL);
                SnmpOID index = name.suboid(entryLength + 1, name.getLength());
                // Rows are keyed by index OID, so they come out in SnmpOID.compareTo order.
                TreeMap row = (TreeMap) rows.get(index);
                if (row == null)
                    rows.put(index, row = new TreeMap());
                row.put(column, vbs[i]);
                columns.add(column);
                oid = name;
            }
        }
        Object[] columnIds = columns.toArray();
        for (java.util.Iterator it = rows.values().iterator(); it.hasNext();)
        {
            TreeMap row = (TreeMap) it.next();
            SnmpVarBind[] cells = new SnmpVarBind[columnIds.length];
            for (int c = 0; c < columnIds.length; c++)
                cells[c] = (SnmpVarBind) row.get(columnIds[c]);
            model.addRow(cells);
        }
        for (int c = 0; c < columnIds.length; c++)
            model.setColumnOID(c, table + ".1." + columnIds[c]);
    }

    private static boolean isException(SnmpDataType value)
    {
        // A null value doesn't count as an exception value.
        int type = value == null ? 0 : value.getType();
        return type == SnmpDataType.NO_SUCH_OBJECT || type == SnmpDataType.NO_SUCH_INSTANCE
                || type == SnmpDataType.END_OF_MIB_VIEW;
    }

    /**
     * Sends pdu and waits for the response with its request ID: the session timeout per try, for
     * retries + 1 tries.
     *
     * @return the response, or null when none came
     */
    public synchronized SnmpPdu send(SnmpPdu pdu) throws IOException
    {
        for (int i = 0; i < _tries; i++)
        {
            sendPdu(pdu, false);
            // Each try gets its own full timeout.
            long deadline = System.currentTimeMillis() + _timeout;
            while (true)
            {
                SnmpPdu response;
                try
                {
                    // A socket timeout breaks out to resend; null from receivePdu (an unrelated or
                    // undecodable datagram) is skipped.
                    response = receivePdu(pdu.getRequestID());
                }
                catch (InterruptedIOException e)
                {
                    break;
                }
                if (response != null && response.getRequestID() == pdu.getRequestID())
                    return response;
                // With _timeout 0 the deadline is never checked, and only a socket timeout ends
                // the wait.
                if (_timeout > 0 && System.currentTimeMillis() >= deadline)
                    break;
            }
        }
        return null;
    }

    /**
     * Encodes and sends pdu. With async true the response is awaited by the session's listener
     * thread, which resends it and reports a timeout to the session's listeners.
     */
    protected void sendPdu(SnmpPdu pdu, boolean async) throws IOException
    {
        if (_state == 3)
            throw new IOException("Session is closed");
        int version = target.getVersion();
        byte[] data;
        int length;
        try
        {
            if (version == 3)
            {
                if (usmUser == null)
                    throw new IOException("SNMPv3 parameters are not set");
                if (engine == null)
                    discoverEngine();
                // Empty context engine ID and name are filled from the discovered engine and the
                // user; values the caller set are kept.
                if (pdu.getContextEngineID() == null || pdu.getContextEngineID().length == 0)
                    pdu.setContextEngineID(engine.getEngineID());
                if (pdu.getContextName() == null || pdu.getContextName().length() == 0)
                    pdu.setContextName(usmUser.getContextName());
                SnmpV3Message message = new SnmpV3Message(pdu);
                length = message.encodeWithEngine(engine, this, usmUser);
                data = message.getResult();
            }
            else
            {
                BerEncoder encoder = new BerEncoder();
                encoder.encode(pdu, version, target.getReadCommunity(), target.getWriteCommunity());
                data = encoder.getBuffer();
                length = encoder.getLength();
            }
        }
        catch (SnmpEncodingException e)
        {
            throw new IOException("Can't encode the PDU: " + e.getMessage());
        }
        // The task is registered before the datagram leaves so the listener thread already knows
        // the request when its response arrives.
        if (async)
        {
            startThread();
            ((SnmpSessionListener) _thread).addTask(pdu);
        }
        _transportLayer.send(new ReceivedMessage(data, length));
    }

    /**
     * Finds the agent's engine ID, boots and time from the report to an empty unauthenticated
     * request, then localizes the user's keys to it.
     */
    private void discoverEngine() throws IOException, SnmpEncodingException
    {
        SnmpPdu probe = new SnmpPdu(-96);
        SnmpV3Message message = new SnmpV3Message(probe);
        // The probe carries an empty engine ID, boots and time 0 and no user, so the agent answers
        // with a report of its own values.
        int length = message.encodeAndSecure(new byte[0], 0, 0, this, null);
        // While this is set, decoding the report is what fills engine; the finally resets it even
        // when a send throws.
        discoveryMode = true;
        try
        {
            for (int i = 0; i < _tries && engine == null; i++)
            {
                _transportLayer.send(new ReceivedMessage(message.getResult(), length));
                try
                {
                    // Reads until engine is set; a socket timeout ends this try and the probe is
                    // sent again.
                    while (engine == null)
                        receivePdu(probe.getRequestID());
                }
                catch (InterruptedIOException e)
                {
                }
            }
        }
        finally
        {
            discoveryMode = false;
        }
        if (engine == null)
            throw new ProtocolException("No SNMPv3 engine discovered at " + target.getHost() + ":" + target.getPort());
        // The user's keys are localized only now, when the engine ID is known.
        addEngine(engine);
        usmUser.setEngineID(engine.getEngineID());
        addUsmUser(usmUser);
    }

    /**
     * Receives one datagram and decodes it. Returns null for one that isn't an SNMP response to
     * requestID (-1 takes any); a v3 message that fails its security checks comes back as a PDU
     * whose isSnmpV3AuthenticationFailed() is true.
     */
    private SnmpPdu receivePdu(int requestID) throws IOException
    {
        ReceivedMessage message = new ReceivedMessage();
        _transportLayer.receive(message);
        byte[] data = message.getData();
        int length = message.getLength();
        try
        {
            SnmpDataType value;
            // The version picks the decoder: v3 carries a security header instead of a community.
            if (SnmpDecoder.getSnmpVersion(data, length) == 3)
            {
                SnmpV3Message v3 = SnmpV3Message.decodePduMsg(requestID, data, length, this);
                value = v3.getResultPdu();
                if (value == null && v3.getErrorMessage() != null)
                {
                    AppLogger.warn("SNMPv3 response rejected: " + v3.getErrorMessage());
                    // -94 is a Response (0xa2), so send() hands the failure back as the answer.
                    SnmpPdu failed = new SnmpPdu(-94);
                    failed.setRequestID(v3.getMsgID());
                    failed.snmpV3AuthenticationFailed = true;
                    value = failed;
                }
            }
            else
                value = new SnmpDecoder(data, length).decodeValue(false);
            // Any value that isn't an SnmpPdu gives null.
            return value instanceof SnmpPdu ? (SnmpPdu) value : null;
        }
        catch (Exception e)
        {
            // Decoding errors are logged and swallowed so one bad datagram doesn't end a wait;
            // errors from the receive call sit outside this try and propagate.
            AppLogger.warn("Received packet couldn't be decoded: " + e);
            return null;
        }
    }

    /**
     * Used by the listener thread; a receive timeout only makes it read again.
     */
    protected Object receiveObject() throws IOException
    {
        try
        {
            return receivePdu(-1);
        }
        catch (InterruptedIOException e)
        {
            // Rethrown as ProtocolException, which the listener thread answers by reading again.
            throw new ProtocolException(e.getMessage());
        }
    }

    public synchronized void startThread()
    {
        // One listener thread per session; synchronized so two async sends can't start two.
        if (_thread != null)
            return;
        _thread = new SnmpSessionListener(this);
        _thread.start();
    }

    public void close()
    {
        // Stops the listener's timer before the transport closes.
        if (_thread != null)
            _thread.stopTimer();
        super.close();
    }
}
