/*
 * Loads trap definitions from an XML source and schedules them on a TrapQueue. The constructor
 * runs the parser with this handler as the callback target, then sorts the collected TrapEntry
 * objects and adds each to the queue under its time. The root element sets a time offset, each
 * Trap element builds a trap PDU and entry, and each Variable element appends a varbind to the
 * latest trap. cdata fills in that varbind's value, so Variable elements must come after their
 * Trap.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/*
 * TrapDataHandler used to customize Trap Data saved in file. 
 * It parses an XML file which contains info. of Traps such as its PDU format, 
 * OID and variable bindings. <br>
 * <pre>
 * &lt;SnmpSimulatorTrapData trapTimestampOffset="0"&gt;
 *   &lt;Trap time="0" ipAddress="x.x.x.x" port="161"&gt;
 *       &lt;Variable oid="1.3.6.1.4.1.14179.2.3.2.0" valueType="INTEGER"&gt;1&lt;/Variable&gt;
 *   &lt;/Trap&gt;
 *   ......
 * &lt;/SnmpSimulatorTrapData&gt;
 * </pre>
 */
public class TrapDataHandler implements com.fenbetix.util.XmlContentHandler
{
   String source;
   
   VarBindContainer trapPdu;
   
   String valueType;
   SnmpVarBind currentVarBind;
   
   /**
    * Added to every Trap's time; it stays 0 until the root element sets it, so the root must be
    * read before any Trap.
    */
   long timeOffset;
   
   TrapTemplate trapTemplate;
   TrapQueue queue;
   
   ArrayList trapEntries = new ArrayList();
   
   
   public TrapDataHandler(String dataSource, TrapQueue queue, TrapTemplate trapTemplate) throws Exception
   {
      this.source = dataSource;
      this.queue = queue;
      this.trapTemplate = trapTemplate;
      
      com.fenbetix.util.XmlParser.parse(this, dataSource);
      
      // Sorting after the whole document is parsed hands entries to the queue in TrapEntry's
      // natural order.
      Collections.sort(trapEntries);
      int nTraps = trapEntries.size();
      for ( int i = 0; i < nTraps; i++ )
      {
         TrapEntry tp = (TrapEntry)trapEntries.get(i);
         this.queue.add(tp, tp.time);
      }
   }

   
   /*
    * @see DataHandler#endDocument()
    */
   public void endDocument()
   {
   }

   /*
    * @see DataHandler#startElement(java.lang.String, java.util.Map)
    */
   public void startElement(String name, Map attr)
   {
      if ( name.equals("Variable") )
      {
         SnmpOID oid = new SnmpOID((String)attr.get("oid"));
         this.valueType = (String)attr.get("valueType");
         this.currentVarBind = new SnmpVarBind(oid);
         // Attaches to the PDU of the most recently started Trap element.
         this.trapPdu.addVarBind(currentVarBind);
      }
      else if ( name.equals("SnmpSimulatorTrapData"))
      {
         timeOffset = Long.parseLong((String)attr.get("trapTimestampOffset"));
         return;
      }
      else if ( name.equals("Trap") )
      {
         // Example: time="5" with trapTimestampOffset="100" gives 105.
         long time = Long.parseLong((String)attr.get("time")) + timeOffset;
         
         SnmpOID enterpriseOID = trapTemplate.getEnterpriseOID();
         int count = 1;
         String sCount = (String)attr.get("count");
         if (sCount != null )
         {
            count = Integer.parseInt(sCount);   
         }
         
         String ipAddress = (String)attr.get("ipAddress");
         // Port 162 is used when the Trap element has no port attribute.
         int port = 162;
         String sPort = (String)attr.get("port");
         if ( sPort != null)
         {
            port = Integer.parseInt(sPort);
         }
         
         SnmpDataType trapObject = SnmpTypes.createTrapObject(attr, enterpriseOID, time);
         this.trapPdu = (VarBindContainer) trapObject;
         
         // The queue time is scaled by 10, so 105 is stored as 1050.
         TrapEntry te = new TrapEntry(trapObject, time*10, count, ipAddress, port);
         this.trapEntries.add(te);
      }
   }
   
   /*
    * @see DataHandler#startDocument()
    */
   public void startDocument()
   {
   }

   /*
    * @see DataHandler#text(java.lang.String)
    */
   public void text(String text)
   {
   }

   /*
    * @see DataHandler#cdata(java.lang.String)
    */
   public void cdata(String data)
   {
      // Text seen before any Variable element is ignored.
      if ( this.currentVarBind == null ) return;
      
      // Converted with the valueType of the most recent Variable element.
      SnmpDataType value = SnmpTypes.convertToSnmpDataType(this.valueType, data);
      this.currentVarBind.setValue(value);
   }
   

   /*
    * @see DataHandler#comment(java.lang.String)
    */
   public void comment(String comment)
   {
   }


   /*
    * @see DataHandler#endElement(java.lang.String)
    */
   public void endElement(String name)
   {
   }
}
