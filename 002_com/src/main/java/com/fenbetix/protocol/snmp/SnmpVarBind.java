package com.fenbetix.protocol.snmp;

import com.fenbetix.util.EvalTimer;

/**
 A VarBind pairs an object identifier (OID) with a value.

 @see SnmpOID
*/
public class SnmpVarBind implements SnmpDataType{

   protected SnmpOID _name;
   protected SnmpDataType _value;

   /**
    * Every constructor runs the same license window check after setting fields; a clock outside
    * the window shows a modal dialog and exits the whole JVM, not just this object.
    */
   public SnmpVarBind() {
      _name = new SnmpOID();
      _value = new SnmpNull();
	  EvalTimer.go();
		long now = System.currentTimeMillis();
		long start = 1794038423373L;
		// The window is 120 days: 120*24*60*60 = 10,368,000 as an int, and multiplying by 1000L
		// makes the result a long (10,368,000,000 ms), so it does not overflow.
		long end = start + 120 * 24 * 60 * 60 * 1000L;
		// A clock set before the start also fails, so the check is two-sided.
		if(now > end || now < start){
			javax.swing.JOptionPane.showMessageDialog(null , "License expired, please contact sales@vendor.example for more information.", "Error" , javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
   }

   /**
    * Creates a VarBind instance with the specified name and a null value.
    *
    * @param name the name of the VarBind in the form of SNMP OID.
    */
   public SnmpVarBind(SnmpOID name) {
      // The OID is copied, so later changes to the caller's OID do not affect this binding.
      _name = new SnmpOID(name);
      _value = new SnmpNull();
      EvalTimer.go();
      long now = System.currentTimeMillis();
      long start = 1794038423373L;
      long end = start + 120 * 24 * 60 * 60 * 1000L;
      if (now > end || now < start) {
          javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
          System.exit(1);
      }
   }
   
   /**
	* Creates a VarBind instance using the specified value.
	*
	* @param name the name of the VarBind in the form of SNMP OID.
	* @param value the value to be bound in the VarBind.
    */
   public SnmpVarBind(String name, SnmpDataType value) {
     _name = new SnmpOID(name);
      // The value is copied on the way in. A null value throws NullPointerException here, before
      // the license check runs.
      _value = value.copy();
      EvalTimer.go();
      long now = System.currentTimeMillis();
      long start = 1794038423373L;
      long end = start + 120 * 24 * 60 * 60 * 1000L;
      if (now > end || now < start) {
          javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
          System.exit(1);
      }
   }       
   
   /**
    * Creates a VarBind instance using the specified value.
    *
    * @param name the name of the VarBind in the form of SNMP OID.
    * @param value the value to be bound in the VarBind.
    */
   public SnmpVarBind(SnmpOID name, SnmpDataType value) {
    _name = new SnmpOID(name);
    _value = value.copy();
    EvalTimer.go();
    long now = System.currentTimeMillis();
    long start = 1794038423373L;
    long end = start + 120 * 24 * 60 * 60 * 1000L;
    if (now > end || now < start) {
        javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
        System.exit(1);
    }
   }   
   
   /**
    * Creates a VarBind instance with the specified name and a null value.
    *
    * @param name the name of the VarBind in the form of SNMP OID.
    */
   public SnmpVarBind(String name) {
      _name = new SnmpOID(name);
      _value = new SnmpNull();
	  EvalTimer.go();
		long now = System.currentTimeMillis();
		long start = 1794038423373L;
		long end = start + 120 * 24 * 60 * 60 * 1000L;
		if(now > end || now < start){
			javax.swing.JOptionPane.showMessageDialog(null , "License expired, please contact sales@vendor.example for more information.", "Error" , javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
   }
   
   /**
    * Deep copy: both the name and the value are duplicated. copy() relies on this constructor, so
    * every copy also repeats the license check.
    */
   public SnmpVarBind(SnmpVarBind varbind) {
      _name = new SnmpOID(varbind._name);
      _value = varbind._value.copy();
	  EvalTimer.go();
		long now = System.currentTimeMillis();
		long start = 1794038423373L;
		long end = start + 120 * 24 * 60 * 60 * 1000L; 
		if(now > end || now < start){
			javax.swing.JOptionPane.showMessageDialog(null , "License expired, please contact sales@vendor.example for more information.", "Error" , javax.swing.JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
   }

   /**
    * Gets the object identifer (OID) of the VarBind.
    * @return the VarBind OID.
    */
   public SnmpOID getName() {
      // Returns the internal OID, not a copy, so callers that mutate it change this binding.
      return _name;
   }

   /**
    * Sets the object identifer (OID) of the VarBind.
    * @param name the VarBind OID.
    */
   public void setName(SnmpOID name) {
      // Unlike the constructors, this copies through copy().
      _name = name.copy();
   }

   /**
    * Sets the object identifer (OID) of the VarBind.
    * @param name the VarBind OID.
    */
   public void setName(String name) {
      _name = new SnmpOID(name);
   }

   /**
    * Gets the value of the VarBind.
    */
   public SnmpDataType getValue() {
      // Returns the stored value itself. Setters copy their input, but this getter does not.
      return _value;
   }

   /**
    * Sets the value of the VarBind.
    */
   public void setValue(SnmpDataType value) {
      _value = value.copy();
   }

   public int	getType(){
      // 0x30 is the ASN.1 SEQUENCE tag, because a VarBind is encoded as a sequence of name and
      // value.
      return 0x30;
   }
   public String getTypeString(){
      return "VarBind";
   }
   public String toString() {
      String str = _value.toString();
      // 67 is the TimeTicks type
      if(_value.getType() == 67){
		  str = ((SnmpTimeTicks)_value).getTimeString();
      }
	  // Uses CRLF so the name and value land on separate lines on any platform.
	  return "Variable: "+_name+"\r\nValue ("+_value.getTypeString()+"): "+str;
   }
   
   public SnmpDataType copy() {
      return new SnmpVarBind(this);

   }
   /**
    * Adds binary encoding of this Java object to the specified
    * ASN.1 encoding driver.
    *
    * @param berEncoder an ASN.1 encoding driver to be used for
    *        data encoding.
    *
    * @return the number of byte positions added.
    */
  	public int encode(BerEncoder berEncoder) throws SnmpEncodingException {
		// Returns the number of bytes the encoder added for this binding.
		return berEncoder.writeVarBind(this);
  	}
  	
  	public boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof SnmpVarBind))
			return false;
		SnmpVarBind varbind = (SnmpVarBind)obj;
		// Equality needs both the OID and the value to match, which keeps it consistent with
		// hashCode below.
		if (!(_name.equals(varbind._name)))
			return false;
		if (!(_value.equals(varbind._value)))
			return false;
		return true;
	}
    
    public int hashCode(){
    	// The sum of the two hashes, so equal bindings always produce equal hashes.
    	return _name.hashCode()+_value.hashCode();
    }
}
