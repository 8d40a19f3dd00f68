/*
 * Captures a read-only snapshot of the security settings of an SNMP response together with the
 * context name of the request that produced it. create is the only way to build one, and it copies
 * the response's USM user so that the key arrays held here are clones rather than shared
 * references.
 */
package com.fenbetix.protocol.snmp;

final class SecurityContext {
  final UsmUser params;
  final String userName;
  final int version;
  final int securityLevel;
  final String contextName;

  private SecurityContext(UsmUser params, String userName, int version, int securityLevel, String contextName) {
    this.params = params;
    this.userName = userName;
    this.version = version;
    this.securityLevel = securityLevel;
    this.contextName = contextName != null ? contextName : "";
  }

  static SecurityContext create(SnmpV3Message response, SnmpPdu request) {
    if (response == null) {
      // With no response there is no user: version and security level are both 0, and the context
      // name comes from the request, or is "" when the request is null.
      return new SecurityContext(null, null, 0, 0, request == null ? "" : request.getContextName());
    }

    // Every non-null response is recorded as version 3, whatever its security level.
    UsmUser params = SecurityContext.copyParams(response.usmUser);
    return new SecurityContext(params, response.getUserName(), 3, response.getSecurityLevel(), request == null ? "" : request.getContextName());
  }

  private static UsmUser copyParams(UsmUser params) {
    // copyBytes passes null through, so a user without a privacy key keeps a null privKey rather
    // than an empty array.
    byte[] authKey = SecurityContext.copyBytes(params == null ? null : params.getAuthKey());
    byte[] privKey = SecurityContext.copyBytes(params == null ? null : params.getPrivKey());
    byte[] engineID = SecurityContext.copyBytes(params == null ? null : params.getEngineID());
    if (params == null) {
      return null;
    }

    UsmUser result = new UsmUser(params.getUserName(), params.getAuthProtocol(), params.getPrivProtocol(), authKey, privKey, engineID);
    result.setKeyExpansionWithEngineID(params.getKeyExpansionWithEngineID());
    result.setSecurityLevel(params.getSecurityLevel());
    return result;
  }

  private static byte[] copyBytes(byte[] data) {
    return data == null ? null : data.clone();
  }
}
