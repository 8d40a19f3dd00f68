/*
 * Holds one target entry (address, port, OID subtree, timeout, community strings and optional
 * SNMPv3 credentials) and the SnmpSession used to reach it. Sessions are shared through a static
 * cache keyed by "ipAddress:port", so the constructor either reuses a cached session or builds,
 * configures and caches a new one. snmpGet, snmpGetNext and snmpSet pass requests to that session
 * and turn IOException into a null or error result. Targets are ordered, and compared for
 * equality, by subtree alone.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import com.fenbetix.util.AppLogger;

/**
 * An entry in the target list. One entry consist of the following
 * information, IP, port, subtree, community strings and timeout.
 */

public class SnmpTarget
        implements Comparable, java.io.Serializable {
    String ipAddress;
    int port;
    SnmpOID subtree;
    int timeout;
    SnmpSession session;
    boolean included = true;
    /**
     * Shared by all instances: a second target with the same address and port reuses the first
     * session, so its own communities, version, v3 credentials and timeout are not applied to it.
     */
    static Hashtable sessionCache = new Hashtable();
    String writeCommunity;
    String readCommunity;

    String snmpVersion;
    String userName;
    String authProtocol;
    String authPassword;
    String privProtocol;
    String privPassword;
    String contextName = "";


    public SnmpTarget(String ipAddress, int port, String subtree, int timeout,
                      String readCommunity, String writeCommunity, boolean included,
                      String snmpVersion, String userName, String authProtocol, String authPassword, String privProtocol, String privPassword, String contextName) {
              try {
            this.subtree = new SnmpOID(subtree);
            this.included = included;
            this.ipAddress = ipAddress;
            this.port = port;
            this.timeout = timeout;
            this.writeCommunity = writeCommunity;
            this.readCommunity = readCommunity;

            this.snmpVersion = snmpVersion;
            this.userName = userName;
            this.authProtocol = authProtocol;
            this.authPassword = authPassword;
            this.privProtocol = privProtocol;
            this.privPassword = privPassword;

            if (contextName != null){
              this.contextName = contextName;
            }

            session = (SnmpSession) sessionCache.get(ipAddress + ":" + port);
            if (session == null) {
                // if version is not null, that version is used to construct the session,
                // otherwise version 0 is used
                int sessionVersion = 0;
                if(this.snmpVersion != null){
                  // Maps the configured version to the session version: "1" gives 0, "2" gives 1,
                  // and "3" stays 3. A null version gives 0.
                  sessionVersion = Integer.parseInt(this.snmpVersion);
                  // versions below 3 are shifted down by one for the session
                  if (sessionVersion < 3) {
                    sessionVersion--;
                  }
                }
                session = new SnmpSession(ipAddress, port, readCommunity,
                                          writeCommunity, sessionVersion);
                if (sessionVersion == 3){
                  // Reassigns only the constructor parameter; the field was set earlier from the
                  // raw value, so getAttributes still reports the name as given (for example "SHA"
                  // rather than "HMAC-SHA-1"). A null name becomes "HMAC-MD5", and any
                  // unrecognised name is passed on unchanged.
                  if(authProtocol == null){
                    authProtocol = "MD5";
                  }
                  if(authProtocol.equalsIgnoreCase("MD5"))  authProtocol = "HMAC-MD5";
                  if(authProtocol.equalsIgnoreCase("SHA")) authProtocol =  "HMAC-SHA-1";
                  if(authProtocol.equalsIgnoreCase("SHA256")) authProtocol =  "SHA-256";
                  if(authProtocol.equalsIgnoreCase("SHA224")) authProtocol =  "SHA-224";
                  if(authProtocol.equalsIgnoreCase("SHA384")) authProtocol =  "SHA-384";
                  if(authProtocol.equalsIgnoreCase("SHA512")) authProtocol =  "SHA-512";

                  int privProtocolPara = 0;
                  if(privProtocol != null){
                    // A null privacy protocol leaves the numeric parameter at 0.
                    privProtocolPara = UsmUser.getPriv(privProtocol);
                  }

                  // Uses the field rather than the parameter, so a null context name arrives here
                  // as "".
                  session.setV3Params(userName, authProtocol, authPassword,
                                      privProtocolPara, privPassword, this.contextName, SnmpSession.DEFAULT_V3_MODE);
                }
                sessionCache.put(ipAddress + ":" + port, session);
                // The timeout is applied only when a session is created, never to a reused one.
                session.setTimeout(timeout);
            }
            // Runs for both new and cached sessions, so every target construction resets the
            // shared session to zero retries.
            session.setRetries(0);
        }
        catch (IOException e) {
            // The exception is logged and construction finishes, leaving whatever fields were set
            // before it was thrown.
            AppLogger.error(e);
        }
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getReadCommunity(){
        return readCommunity;
    }

    public String getWriteCommunity(){
        return writeCommunity;
    }

    public String getSubtree() {
        return subtree.toString();
    }

    public boolean isIncluded() {
        return included;
    }

    /**
     * True when the OID begins with this target's subtree.
     */
    boolean isInSubtree(SnmpOID oid) {
        return oid.startsWith(subtree);
    }

    /**
     * Compares two targets by their subtrees.
     */
    public int compareTo(Object other) {
        SnmpTarget t = (SnmpTarget) other;
        return subtree.compareTo(t.subtree);
    }

    public boolean equals(Object o) {
        // Targets with different addresses but the same subtree are equal.
        return (compareTo(o) == 0);
    }

    /**
     * Every value is stored as a String: a port of 161 becomes "161", and included becomes "yes"
     * or "no".
     */
    public Map getAttributes() {
        Map attributes = new java.util.HashMap();
        attributes.put("ipAddress", ipAddress);
        attributes.put("port", "" + port);
        attributes.put("subTree", subtree.toString());
        attributes.put("timeout", "" + timeout);
        if (included) {
            attributes.put("included", "yes");
        }
        else {
            attributes.put("included", "no");
        }
        attributes.put("readCommunity", readCommunity);
        attributes.put("writeCommunity", writeCommunity);

        // SNMPv3 attributes
        attributes.put("version", snmpVersion);
        attributes.put("auth",authProtocol);
        attributes.put("userName", userName);
        attributes.put("authPassword", authPassword);
        attributes.put("priv", privProtocol);
        attributes.put("privPassword", privPassword);
        attributes.put("contextName", contextName);

        return attributes;
    }

    SnmpPdu snmpGet(SnmpOID oid) {
        try {
            // Returns null on IOException, so callers must handle a null PDU.
            return session.snmpGetRequest(oid);
        }
        catch (IOException e) {
            return null;
        }
    }

    SnmpError snmpSet(ResponseCollector vars) {
        SnmpPdu request;
        try {
            request = new SnmpPdu(-93);
            request.addVarBinds(vars);

            SnmpPdu response = session.snmpSetRequest(request);
            int status;
            if (response == null) {
                // A missing response yields the same SnmpError(5, 0) as an IOException.
                return new SnmpError(5, 0);
            }
            // A non-zero error status is returned together with the agent's error index.
            if ((status = response.getErrorStatus()) != 0) {
                status = response.getErrorStatus();
                return new SnmpError(status, response.getErrorIndex());
            }
        }
        catch (IOException e) {
            return new SnmpError(5, 0);
        }

        // A null result means the set succeeded.
        return null;
    }

    SnmpPdu snmpGetNext(SnmpOID oid) {
        try {
            return session.snmpGetNextRequest(oid);
        }
        catch (IOException e) {
            // As with snmpGet, an IOException yields null.
            return null;
        }
    }
}
