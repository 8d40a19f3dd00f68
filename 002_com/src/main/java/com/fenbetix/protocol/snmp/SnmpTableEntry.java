package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Base for rows of a SnmpTable; the table given at construction receives the row in addRow.
 */
abstract public class SnmpTableEntry implements Serializable
{
    /**
     * Sets one column value of this row by its index.
     */
    abstract public void set(int columnIndex, SnmpDataType value);

    /**
     * getIndexSuffix is abstract, so setIndexSuffix affects the table only if the subclass returns
     * this field.
     */
    protected String _suffix="";
    protected SnmpOID _oid;
    // The SnmpTable that this row belongs to.
    protected SnmpTable _table;

    /**
     * The row gets its OID only when the table adds it; until then getOID returns null.
     */
    public SnmpTableEntry(SnmpTable table){
        _table = table;
    }

    //Adds this row to the table.
    public void addRow(){
        // The list that the table's addRow returns is dropped here.
        _table.addRow(this);
    }

    //Returns the index suffix of this row.
    abstract public String getIndexSuffix();

    //Sets the index suffix of this row.
    public void setIndexSuffix(String indexSuffix){
        _suffix = indexSuffix;
    }


    /**
     * With encodeNumericChar set, a digit is written as its code followed by itself, e.g. "a1"
     * gives "97.49.1".
     */
    private static String encodeIndex(String suffix, boolean encodeNumericChar){
               StringBuffer sb = new StringBuffer();
               // For an empty suffix, l is -1, the loop never runs and the result is "".
               int l = suffix.length()-1;
               for(int i=0; i<suffix.length(); i++){
                   char c = suffix.charAt(i);
                   // A non-digit char becomes its decimal code, e.g. "ab" gives "97.98". No
                   // separator is added before a following '.', since that dot supplies one.
                   if(!Character.isDigit(c) && c!='.'){   //converts non-digit char to its char code
                       sb.append((int)c);
                       if(i!=l && suffix.charAt(i+1)!='.'){
                           sb.append('.');
                       }
                       continue;
                   }
                   // Only a '.' that ends the string or follows another '.' becomes code 46. A
                   // single '.' stays a separator, e.g. "1..2" gives "1.46.2" and "a." gives
                   // "97.46".
                   if(c=='.'){   //encode '.' in string
                       if(i==l){
                           sb.append(c).append((int)c);   // '.' is at the end of string, append its char code
                       }
                       else if(i>0 && suffix.charAt(i-1)=='.'){
                           sb.append((int)c);   // convert consecutive '.' in string to char codes
                           if(i!=l)
                               sb.append('.');
                       }
                       else{
                           sb.append(c);
                       }
                   }
                   else if(encodeNumericChar){   // prepend the char code of the digit
                       sb.append((int)c).append('.').append(c);
                       if(i!=l && suffix.charAt(i+1)!='.'){
                           sb.append('.');
                       }
                   }
                   else{
                       sb.append(c);
                   }
               }
               return sb.toString();
           }

           /**
            * get the SNMP OID of a given index string. It also adds paramter length
            * if appendlenth parameter is true
            * @param in   index suffix
            * @param appendLength  if appendLength is true, it inserts the length of suffix
            *  to the front of suffix.  For example,  in="1.2", appendLength=true, then
            *  it returns "2.1.2". in="1.2.31.2", appendLength=false, then it returns "1.2.31.2"
            *  @return converted index suffix
            */
           public static String getIndexString(String in, boolean appendLength){
               return getIndexString(in, appendLength, false);
           }

           /**
            * get the SNMP OID of a given index string. It also adds paramter length
            * if appendlenth parameter is true
            * @param in   index suffix
            * @param appendLength  if appendLength is true, it inserts the length of suffix
            *  to the front of suffix.  For example,  in="1.2", appendLength=true, then
            *  it returns "2.1.2". in="1.2.31.2", appendLength=false, then it returns "1.2.31.2"
            * @param encodeNumericChar whether encode numeric char to ascii code
            *  @return converted index suffix
            */
           public static String getIndexString(String in, boolean appendLength, boolean encodeNumericChar){
        // One leading dot is dropped before encoding, so it is neither encoded nor counted as a
        // field.
        if(in.startsWith("."))
            in = in.substring(1);
        in = encodeIndex(in, encodeNumericChar);
        if(appendLength){
            // The prefix is the field count after encoding, e.g. "ab" becomes "97.98" and then
            // "2.97.98".
            String[] sa = StringSplitter.parse(in, '.');
            in = sa.length + "." + in;
        }
        return in;
    }

   /**
    * Convert the physical address of network interface, such as ethernet address (mac address), to index suffix of a table.
    * Each byte of the address is appended as an unsigned decimal number preceded by '.'.
    * @param physAddress String form of physical address.
    * @return index suffix string of table.
    */
   public static String physAddressToIndexSuffix(String physAddress){
       byte[] addr = StringUtil.toBytes(physAddress);
       String v = "";
       for(int i=0; i<addr.length; i++)
       {
           // Java bytes are signed, so adding 256 maps them to 0..255, e.g. byte -1 gives ".255".
           // The result starts with '.' and is empty when there are no bytes.
           int n = addr[i];
           if(n<0)n+=256;
           v = v + "." +n;
       }
       return v;
   }



    /**
     * Null until the first dependent is added. Each element is a HandlerPair of a table and a row.
     */
    protected Vector _dependents;

    //Add a dependent row to this row. Dependent rows are removed by deleteDependentRows.
    public void addDependentRow(SnmpTable table, SnmpTableEntry row){
        Vector v = _dependents;
        // The vector is only created when the first dependent is added.
        if(v==null)
            _dependents = v = new Vector();
        // The same pair may be added twice. The second deletion then finds the row gone and
        // returns an empty list.
        v.add(new HandlerPair(table, row));
    }

    //Delete the dependent rows of this row and return the results of the deletions.
    public ArrayList deleteDependentRows(){
        ArrayList oids = new ArrayList();
        Vector v = _dependents;
        if(v!=null)
        {
            // The deleteRow results of every dependent are collected in order. The vector is then
            // dropped, so a second call deletes nothing and returns an empty list.
            for(int i=0, n=_dependents.size(); i<n; i++)
            {
                HandlerPair pair = (HandlerPair)_dependents.get(i);
                // Each dependent is deleted through its own table, so that table's hooks run and
                // its dependents are deleted in turn.
                oids.addAll(pair.table.deleteRow(pair.row));
            }
            _dependents.clear();
            _dependents = null;
        }

        return oids;
    }

    public SnmpOID getOID()
    {
        return _oid;
    }

    public void setOID(SnmpOID oid)
    {
        _oid = oid;
    }

}
