package com.fenbetix.protocol.snmp;

import com.fenbetix.core.udp.ReceivedMessage;
import com.fenbetix.core.udp.TransportLayer;
import com.fenbetix.protocol.snmp.oid.*;
import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;

/**
 * Receiver thread of a subagent session: reads the master agent's byte stream, cuts it into AgentX
 * PDUs and runs an AgentXRequestTask for each. parsePDU is the AgentX (RFC 2741) decoder that the
 * subagent and the master agent share.
 */
class AgentXAgent extends Thread {
   final AgentXSession session;
   final AgentXRequestHandler2 requestHandler;
   private final TransportLayer transport;

   AgentXAgent(AgentXSession session, TransportLayer transport, AgentXRequestHandler2 handler) {
      super("AgentX subagent receiver");
      this.session = session;
      this.transport = transport;
      this.requestHandler = handler;
   }

   @Override
   public void run() {
      // Bytes of a PDU cut off at the end of a receive are carried into the next one.
      byte[] pending = new byte[0];
      try {
         while (session.isActive()) {
            ReceivedMessage message = new ReceivedMessage();
            int n = transport.receive(message);
            byte[] buf = new byte[pending.length + n];
            System.arraycopy(pending, 0, buf, 0, pending.length);
            System.arraycopy(message.getData(), 0, buf, pending.length, n);
            int offset = 0;
            // a PDU is run once its header and whole payload have arrived
            while (buf.length - offset >= 20) {
               // The payload length sits at header offset 16, in the byte order named by flag
               // 0x10. A payload of 24 gives a 44-byte PDU.
               int len = 20 + (int) readInt32(buf, offset + 16, (buf[offset + 2] & 0x10) != 0);
               if (buf.length - offset < len)
                  break;
               byte[] pdu = new byte[len];
               System.arraycopy(buf, offset, pdu, 0, len);
               // Runs on this thread, so PDUs are handled one at a time in arrival order.
               new AgentXRequestTask(this, new ReceivedMessage(pdu, len)).run();
               offset += len;
            }
            // Keeps the bytes of an incomplete PDU for the next receive.
            pending = new byte[buf.length - offset];
            System.arraycopy(buf, offset, pending, 0, pending.length);
         }
      } catch (IOException e) {
         // An error after the session has been closed is expected and is not reported.
         if (session.isActive()) {
            AppLogger.info("AgentX master agent connection lost: " + e.getMessage());
            session.closeSession(false);
         }
      }
   }

   /**
    * Decodes the first PDU of data: the 20-byte header (in the byte order its flags name), the
    * context of a non-default-context PDU, then the body of its type.
    */
   static OidHelper parsePDU(byte[] data) throws ParseException {
      if (data.length < 20)
         throw new ParseException("AgentX PDU shorter than its header", data.length);
      int flags = data[2];
      boolean net = (flags & 0x10) != 0;
      long payloadLength = readInt32(data, 16, net);
      // readInt32 reads four bytes as unsigned, so payloadLength is never negative.
      int end = (int) (20 + payloadLength);
      if (payloadLength < 0 || end > data.length)
         throw new ParseException("AgentX payload length " + payloadLength + " exceeds the data", 16);
      OidHelper pdu;
      switch (data[1]) {
         case OidHelper.OPEN_PDU: pdu = new OpenPdu(); break;
         case OidHelper.CLOSE_PDU: pdu = new ClosePdu(); break;
         case OidHelper.REGISTER_PDU: pdu = new RegisterPdu(); break;
         case OidHelper.UNREGISTER_PDU: pdu = new UnregisterPdu(); break;
         case OidHelper.GET_PDU: pdu = new GetPdu(); break;
         case OidHelper.GET_NEXT_PDU: pdu = new GetNextPdu(); break;
         case OidHelper.GET_BULK_PDU: pdu = new GetBulkPdu(); break;
         case OidHelper.TEST_SET_PDU: pdu = new TestSetPdu(); break;
         case OidHelper.COMMIT_SET_PDU: pdu = new CommitSetPdu(); break;
         case OidHelper.UNDO_SET_PDU: pdu = new UndoSetPdu(); break;
         case OidHelper.CLEAN_UP_SET_PDU: pdu = new CleanUpSetPdu(); break;
         case OidHelper.NOTIFY_PDU: pdu = new NotifyPdu(); break;
         case OidHelper.PING_PDU: pdu = new PingPdu(); break;
         case OidHelper.INDEX_ALLOCATE_PDU: pdu = new IndexAllocatePdu(); break;
         case OidHelper.INDEX_DEALLOCATE_PDU: pdu = new IndexDeallocatePdu(); break;
         case OidHelper.ADD_AGENT_CAPS_PDU: pdu = new AddAgentCapsPdu(); break;
         case OidHelper.REMOVE_AGENT_CAPS_PDU: pdu = new RemoveAgentCapsPdu(); break;
         case OidHelper.RESPONSE_PDU: pdu = new ResponsePdu(); break;
         default: throw new ParseException("Unknown AgentX PDU type " + data[1], 1);
      }
      // Stops the setters below from recomputing the length. The wire value is set at the end.
      pdu.setUpdatePayloadLength(false);
      pdu.setVersion(data[0]);
      pdu.setNetworkByteOrder(net);
      pdu.setInstanceReg((flags & 0x1) != 0);
      pdu.setNewIndex((flags & 0x2) != 0);
      pdu.setAnyIndex((flags & 0x4) != 0);
      pdu.setSessionID((int) readInt32(data, 4, net));
      pdu.setTransactionID(readInt32(data, 8, net));
      pdu.setPacketID(readInt32(data, 12, net));
      // A one-element array, so the read helpers can advance a shared cursor.
      int[] pos = { 20 };
      try {
         // Flag 0x8 marks a non-default context, whose name precedes the body.
         if ((flags & 0x8) != 0)
            pdu.setContext(new String(readOctets(data, pos, net), "ISO-8859-1"));
         switch (pdu.getType()) {
            case 1: {
               OpenPdu open = (OpenPdu) pdu;
               // The timeout is one byte followed by three reserved bytes.
               open.setTimeout(data[pos[0]] & 0xff);
               pos[0] += 4;
               open.setOID(readOid(data, pos, net));
               open.setDescription(new String(readOctets(data, pos, net), "ISO-8859-1"));
               break;
            }
            case 2:
               ((ClosePdu) pdu).setReason(data[pos[0]] & 0xff);
               break;
            case 3:
            case 4: {
               RegistrationPdu reg = (RegistrationPdu) pdu;
               reg.setTimeout(data[pos[0]] & 0xff);
               // The range sub-identifier is read here, and an upper bound follows the subtree
               // only when it is non-zero.
               reg.setPriority(data[pos[0] + 1] & 0xff);
               reg.setRangeSubID(data[pos[0] + 2] & 0xff);
               pos[0] += 4;
               reg.setSubtree(readOid(data, pos, net));
               if (reg.getRangeSubid() > 0)
                  reg.setUpperBound(readInt32(data, pos[0], net));
               break;
            }
            case 7:
               // GetBulk (7): non-repeaters and max-repetitions, 16 bits each.
               pdu.setNonRepeaters(readInt16(data, pos[0], net));
               pdu.setMaxRepetitions(readInt16(data, pos[0] + 2, net));
               pos[0] += 4;
               // fall through: the search ranges follow
            case 5:
            case 6:
               // Get (5) and GetNext (6): start/end OID pairs up to the end of the payload.
               while (pos[0] < end)
                  ((SearchRangeList) pdu).addOIDs(readOid(data, pos, net), readOid(data, pos, net));
               break;
            case 18: {
               ResponsePdu response = (ResponsePdu) pdu;
               // Response (18): sysUpTime (4 bytes), error (2) and index (2).
               response.setSysUpTime(readInt32(data, pos[0], net));
               response.setError(readInt16(data, pos[0] + 4, net));
               response.setIndex(readInt16(data, pos[0] + 6, net));
               pos[0] += 8;
            }
            // fall through: the varbinds follow
            case 8:
            // Types 8, 12, 14, 15 and 16 are read as varbinds up to the end of the payload.
            case 12:
            case 14:
            case 15:
            case 16:
               while (pos[0] < end)
                  ((VarBindPdu) pdu).addVarBind(readVarBind(data, pos, net));
               break;
            // Other types (9, 10, 11, 13, 17) have no body read here.
            default:
               break;
         }
      } catch (RuntimeException | IOException e) {
         // Truncated data surfaces as an index error, which is reported as a ParseException at the
         // cursor.
         throw new ParseException("Malformed AgentX PDU of type " + pdu.getType() + ": " + e, pos[0]);
      }
      pdu.setPayloadLength(payloadLength);
      return pdu;
   }

   private static long readInt32(byte[] b, int p, boolean net) {
      // The result is unsigned, from 0 to 4294967295. The bytes 00 00 01 00 read as 256 in network
      // order and as 65536 otherwise.
      long v = 0;
      for (int i = 0; i < 4; i++)
         v = (v << 8) | (b[p + (net ? i : 3 - i)] & 0xff);
      return v;
   }

   private static int readInt16(byte[] b, int p, boolean net) {
      return net ? (b[p] & 0xff) << 8 | (b[p + 1] & 0xff) : (b[p + 1] & 0xff) << 8 | (b[p] & 0xff);
   }

   /**
    * An object identifier: sub-identifier count, prefix (n stands for 1.3.6.1.n), include flag,
    * reserved byte, then the sub-identifiers.
    */
   private static RelativeOid readOid(byte[] b, int[] pos, boolean net) {
      int count = b[pos[0]] & 0xff, prefix = b[pos[0] + 1] & 0xff;
      boolean include = b[pos[0] + 2] != 0;
      pos[0] += 4;
      // A non-zero prefix n expands to 1.3.6.1.n. Prefix 2 with sub-identifiers 1.1 gives
      // 1.3.6.1.2.1.1.
      int head = prefix == 0 ? 0 : 5;
      int[] ids = new int[head + count];
      if (prefix != 0) {
         ids[0] = 1; ids[1] = 3; ids[2] = 6; ids[3] = 1; ids[4] = prefix;
      }
      for (int i = 0; i < count; i++, pos[0] += 4)
         ids[head + i] = (int) readInt32(b, pos[0], net);
      RelativeOid oid = new RelativeOid(ids);
      oid.setIncluded(include);
      return oid;
   }

   private static byte[] readOctets(byte[] b, int[] pos, boolean net) {
      int len = (int) readInt32(b, pos[0], net);
      byte[] res = new byte[len];
      System.arraycopy(b, pos[0] + 4, res, 0, len);
      // The data is padded to a multiple of 4: a length of 5 takes 4 + 8 = 12 bytes.
      pos[0] += 4 + (len + 3) / 4 * 4;
      return res;
   }

   private static TypedVarBind readVarBind(byte[] b, int[] pos, boolean net) {
      // The type is 16 bits, followed by two reserved bytes.
      int type = readInt16(b, pos[0], net);
      pos[0] += 4;
      RelativeOid name = readOid(b, pos, net);
      switch (type) {
         // Integer, Counter32, Gauge32 and TimeTicks hold four bytes.
         case 2:
         case 65:
         case 66:
         case 67:
            pos[0] += 4;
            return new TypedVarBind(name, type, readInt32(b, pos[0] - 4, net));
         case 70: {
            // Counter64 has eight bytes. A zero byte in front keeps the BigInteger non-negative.
            byte[] v = new byte[9];
            for (int i = 0; i < 8; i++)
               v[1 + i] = b[pos[0] + (net ? i : 7 - i)];
            pos[0] += 8;
            return new TypedVarBind(name, new BigInteger(v));
         }
         // OctetString, IpAddress and Opaque are octet strings.
         case 4:
         case 64:
         case 68:
            return new TypedVarBind(name, type, readOctets(b, pos, net));
         case 6:
            return new TypedVarBind(name, readOid(b, pos, net));
         case 5:
            return new TypedVarBind(name, new SnmpNull());
         // noSuchObject, noSuchInstance and endOfMibView carry no data.
         default:
            return new TypedVarBind(name, type);
      }
   }
}
