/*
 * Holds a name and value string pair that can both be changed, and prints them as "name:...,
 * value:...". Each construction first calls EvalTimer.go() and then shows an error dialog and ends
 * the process if the clock is outside a fixed time window.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;

public class NameValuePair implements Serializable {
    String name;
    String value;
    public NameValuePair(String n, String v){
        this.name=n;
        this.value=v;
        EvalTimer.go();
        long now = System.currentTimeMillis();
        long start = 1794038423373L;
        // The window is 120 days in milliseconds, and the final long factor keeps the product from
        // overflowing an int.
        long end = start + 120 * 24 * 60 * 60 * 1000L;
        if(now > end || now < start){
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String toString(){
        return "name:"+this.name+", value:"+this.value;
    }
}
