/*
 * Represents the SNMP Null type with tag 5, which carries no value. Every SnmpNull instance
 * compares equal to every other one and shares hash code 1. Both constructors only run
 * EvalTimer.go() and the same time-window check used by the other types. Encoding is delegated to
 * BerEncoder.writeNullValue.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

/** 
 * SnmpNull class represents Null SMIv2 type.
 */
public class SnmpNull implements SnmpDataType{
    public SnmpNull(){ 
		EvalTimer.go();
		// evaluation period check
		long l = System.currentTimeMillis() - 1794038423373L;
		if(l > 10368000000L || l < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

    public SnmpNull(SnmpNull nullObj){
		EvalTimer.go();
		// evaluation period check
		long l = System.currentTimeMillis() - 1794038423373L;
		if(l > 10368000000L || l < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}
    
    @Override
    public int getType(){
        return 5;
    }
    
    @Override
    public String getTypeString(){
        return "Null";
    }

    @Override
    public String toString(){
        return null;
    }

    @Override
    public SnmpDataType copy() {
        return new SnmpNull(this);
    }

    @Override
    public int encode(BerEncoder ber) throws SnmpEncodingException{
        return ber.writeNullValue(this);
    }

    @Override
    public boolean equals(Object obj){
        if(obj == this) return true;
        if(obj == null) return false;
        // instanceof rejects any object that is not an SnmpNull (subclasses included are
        // accepted), so two Null values are always equal.
        return (obj instanceof SnmpNull);
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, since all instances are equal.
        return 1;
    }

}
