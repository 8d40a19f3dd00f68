/*
 * Represents the SNMP noSuchObject exception value, which carries no payload. copy returns a fresh
 * instance, encode passes itself to the encoder's noSuchObject writer and returns its result, and
 * getType reports the tag number 128, one below noSuchInstance.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

class NoSuchObjectValue implements SnmpDataType {

    public NoSuchObjectValue(){        
        // evaluation period check
        EvalTimer.go();
        // Runs on every construction, including each copy: the process shows an error dialog and
        // exits if the current time is more than 120 days after the fixed timestamp, or before it.
        if ((System.currentTimeMillis() - 1794038423373L) > 120 * 24 * 60 * 60 * 1000L || (System.currentTimeMillis() - 1794038423373L) < 0L) {
            JOptionPane.showMessageDialog(null,
              "License expired, please contact sales@vendor.example for more information.","Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public String toString(){
        return "(Snmp No Such Object) ";
    }

    public SnmpDataType copy() {
       return new NoSuchObjectValue();
    }

    public int encode(BerEncoder enc)
        throws SnmpEncodingException{
        return enc.writeNoSuchObject(this); 
    }


	public String getTypeString(){
		return "NoSuchObject";
	}

	public int getType(){
        return 128;
	}

}
