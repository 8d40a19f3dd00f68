package com.fenbetix.protocol.snmp;

import java.net.InetAddress;

import javax.swing.JOptionPane;

import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.StringSplitter;

/** 
 * SnmpIpAddress class represents IpAddress SMIv2 type.
 */
public class SnmpIpAddress extends SnmpOctetString {
   
    public SnmpIpAddress() {
		setValue(new byte[]{0,0,0,0});
		EvalTimer.go();
		// evaluation period check
		long l = System.currentTimeMillis() - 1794038423373L;
		// Measures the milliseconds elapsed since a fixed instant; a negative result (clock set
		// earlier) or one above the limit shows an error dialog and calls System.exit(1).
		if(l > 10368000000L || l < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
    }
	
	public SnmpIpAddress(byte[] value){
		super(value);
		EvalTimer.go();
		// evaluation period check
		long l = System.currentTimeMillis() - 1794038423373L;
		if(l > 10368000000L || l < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}
    
    public SnmpIpAddress(SnmpIpAddress address){
        super(address);
        EvalTimer.go();
        // evaluation period check
        long l = System.currentTimeMillis() - 1794038423373L;
        if(l > 10368000000L || l < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
    
    public SnmpIpAddress(String address){
        parseAddressString(address);
        EvalTimer.go();
        // evaluation period check
        long l = System.currentTimeMillis() - 1794038423373L;
        if(l > 10368000000L || l < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }
	
	public SnmpIpAddress(InetAddress address){
		if(address == null){
			setValue(new byte[]{0,0,0,0});
		}
		else setValue(address.getAddress());
		EvalTimer.go();
		// evaluation period check
		long l = System.currentTimeMillis() - 1794038423373L;
		if(l > 10368000000L || l < 0L) {
			JOptionPane.showMessageDialog(null,
					"License expired, please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}

    private void parseAddressString(String address) {
        if(address == null || address.trim().length() == 0) {
            setValue(new byte[]{0,0,0,0}) ;
            return;
        }
        
        String[] arr = StringSplitter.parse(address, '.', true);
        byte[] b = new byte[4];
        if(arr.length != 4) {
            throw new IllegalArgumentException("Passed ip address is invalid");
        }
        for(int i = 0; i < b.length; i++) {
            int k = Integer.parseInt(arr[i]);
            if(k > 255 || k < 0) { 
                throw new IllegalArgumentException("Passed ip address is invalid");
            }
            // The cast keeps the low eight bits, so 255 is stored as -1 and formatAddress adds 256
            // back when printing.
            b[i] = (byte)k;
        }
        setValue(b);        
    }

    @Override
    public int getType(){
        return 64;
    }
    
    @Override
    public String getTypeString(){
        return "IpAddress";
    }

    @Override
    public String toString(){
        return formatAddress("");
    }

	private String formatAddress(String delim) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < value.length; i++) {
			int k = value[i];
			if(k < 0) k = 256 + k;
			sb.append(k);
			if(i != value.length - 1) sb.append(".");
		}
		return sb.toString();
	}

    public InetAddress toInetAddress(){
        try{
            // The text is a numeric literal, so getByName parses it instead of doing a name
            // lookup; any exception makes this return null.
            return InetAddress.getByName(toString());
        }
        catch(Exception e){
            return null;
        }
    }

    @Override
    public SnmpDataType copy() {
        // Going through the copy constructor means the copy also runs the evaluation check.
        return new SnmpIpAddress(this);
    }

    @Override
    public int encode(BerEncoder ber) throws SnmpEncodingException{
        return ber.writeIpAddress(this);
    }
    
    /**
     * Returns true for any non-blank string that splits into exactly four dot-separated fields;
     * the fields themselves are not parsed here.
     */
    public static boolean isValidIpAddress(String address) {
        String[] arr;
        if(address == null || address.trim().length() == 0) return false;
        arr = StringSplitter.parse(address, '.', true);
        return (arr.length == 4) ? true : false;
    }
}
