/*
 * Error status codes. The values up to 18 follow the SNMP PDU error-status numbering, and those
 * from 256 follow the AgentX response error numbering. NO_ERROR and NO_AGENTX_ERROR share 0, so a
 * status of 0 alone does not show which protocol produced it.
 */
package com.fenbetix.protocol.snmp;

public interface SnmpErrorConstants {
   int NO_ERROR = 0;
   int GEN_ERR = 5;
   int NO_ACCESS = 6;
   int WRONG_TYPE = 7;
   int WRONG_LENGTH = 8;
   int WRONG_ENCODING = 9;
   int WRONG_VALUE = 10;
   int NO_CREATION = 11;
   int INCONSISTENT_VALUE = 12;
   int RESOURCE_UNAVAILABLE = 13;
   int COMMIT_FAILED = 14;
   int NOT_WRITABLE = 17;
   int INCONSISTENT_NAME = 18;
   int NO_AGENTX_ERROR = 0;
   int OPEN_FAILED = 256;
   int NOT_OPEN = 257;
   int INDEX_WRONG_TYPE = 258;
   int INDEX_ALREADY_ALLOCATED = 259;
   int INDEX_NONE_AVAILABLE = 260;
   int INDEX_NOT_ALLOCATED = 261;
   int UNSUPPORTED_CONTEXT = 262;
   int DUPLICATE_REGISTRATION = 263;
   int UNKNOWN_REGISTRATION = 264;
   int UNKNOWN_AGENT_CAPS = 265;
   int PARSE_ERROR = 266;
   int REQUEST_DENIED = 267;
   int PROCESSING_ERROR = 268;
}
