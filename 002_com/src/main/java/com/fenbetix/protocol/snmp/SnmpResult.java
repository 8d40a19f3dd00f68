/*
 * Holds one SNMP value with an optional error handler. Error status comes from that handler and
 * counts as zero when none is set. Each constructor also runs a time check that can end the
 * process.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

public class SnmpResult implements Serializable
{
	/**
	 * Shared instance built with a null value and no handler, so isError returns false for it
	 * unless a handler is later set on it.
	 */
	public static final SnmpResult NA = new SnmpResult();
	SnmpDataType value;
	ScriptEntry script;
	
	ErrorHandler errorObject;
	
	public SnmpResult()
	{
		EvalTimer.go();
		// After EvalTimer.go, the time elapsed since a fixed instant must lie inside a fixed
		// window; otherwise an error dialog is shown and System.exit(1) ends the JVM.
		if((System.currentTimeMillis()-1794038423373L) > 10368000000L || (System.currentTimeMillis()-1794038423373L) < 0)
			{JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}}
		
	public SnmpResult(SnmpDataType value) {
		this.value = value;EvalTimer.go();
		if((System.currentTimeMillis()-1794038423373L) > 10368000000L || (System.currentTimeMillis()-1794038423373L) < 0)
			{JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}}
		
	public SnmpResult(String dataType, String str) {
		// SnmpTypes converts the string using the named type; note its arguments come value first,
		// then type.
		value = SnmpTypes.convertToSnmpDataType(str, dataType);EvalTimer.go();
		if((System.currentTimeMillis()-1794038423373L) > 10368000000L || (System.currentTimeMillis()-1794038423373L) < 0)
			{JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);System.exit(1);}}
		
	public void setErrorObject(ErrorHandler eh){
		this.errorObject = eh;
	}
	
	/**
	 * Zero means no error, so a result without a handler never reports one; the flag goes to the
	 * handler unchanged.
	 */
	public int getErrorStatus(boolean considerCriticalSnmpOidsOnly) {
		if(errorObject == null)
			return 0;
		
		return errorObject.getErrorStatus(considerCriticalSnmpOidsOnly);
	}

	public boolean isError(boolean considerCriticalSnmpOidsOnly) {
		return getErrorStatus(considerCriticalSnmpOidsOnly) != 0;
	}
	
	@Override
	public String toString(){
		return "val:"+value+", script:"+script;
	}
}
