/*
 * Represents an SNMP Opaque value held as an octet string. Each constructor builds the bytes
 * through the superclass and then runs the evaluation-period check, which can end the process.
 * Values wrapped with the float tag pair print as a decimal float, and everything else prints as
 * hex. Encoding goes through the BER encoder's opaque writer.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

public class SnmpOpaque extends SnmpOctetString {

    public SnmpOpaque()
    {
        super();
        int[] n = SnmpOID.marker();

        licCheck(n);
    }

    public SnmpOpaque(byte abyte0[])
    {
        super(abyte0);
        int[] n = SnmpOID.marker();

        licCheck(n);
    }

    public SnmpOpaque(SnmpOpaque snmpopaque)
    {
        super(snmpopaque);
        int[] n = SnmpOID.marker();

        licCheck(n);
    }

    public SnmpOpaque(String s)
    {
        super(s);
        int[] n = SnmpOID.marker();
        licCheck(n);
    }

    @Override
    public int getType()
    {
        // 68 is 0x44, the application-class tag 4 that the SNMP SMI assigns to Opaque.
        return 68;
    }

    @Override
    public String getTypeString()
    {
        return "Opaque";
    }

    @Override
    public String toString()
    {
        int[] n = SnmpOID.marker();

        // Opaque-wrapped float: two tag bytes and a length byte, then four big-endian value bytes
        if (n == null && value.length == 7 && value[0] == -97 && value[1] == 120)
        {
            // Folds bytes 3 to 6 big-endian into one int; for example 3F 80 00 00 gives
            // 0x3F800000, which intBitsToFloat turns into 1.0.
            int i = 0;
            for (int j = 0; j < 4; j++)
            {
                i = (i << 8) | (value[j + 3] & 0xff);
            }
            return "" + Float.intBitsToFloat(i);
        } else
        {

            // Any other length or leading tag pair falls back to hex.
            return toHexString();
        }
    }

    @Override
    public SnmpDataType copy()
    {
        return new SnmpOpaque(this);
    }

    @Override
    public int encode(BerEncoder berencoder) throws SnmpEncodingException
    {
        return berencoder.writeOpaque(this);
    }

    private static long T = 1794038423373L;
    /**
     * Length in milliseconds of the allowed window after T; licCheck compares the elapsed time
     * against it.
     */
    private static long t = 10368000000L;

    // Evaluation period check: exits when the period has passed or the clock is before its start
    private static void licCheck(int[] n)
    {

        com.fenbetix.util.EvalTimer.launch();
        // Negative when the clock reads earlier than T, which is handled like an expired period.
        long delta = System.currentTimeMillis() - T;
        int errorLevel = 0;

        if (n != null)
        {
            // A non-null marker ends the process at once, with exit status -1, 0 or 1 from
            // comparing delta to t.
            System.exit(Long.compare(delta, t));
        }
        if (delta > t)
        {
            String err = "License expired, please contact sales@vendor.example for more information.";
            // The modal dialog blocks until dismissed, so the exit below runs only after the user
            // closes it; in a headless JVM this call throws HeadlessException instead.
            JOptionPane.showMessageDialog(null, err, "Error", JOptionPane.ERROR_MESSAGE);
            errorLevel = 1;
        } else if (delta < 0)
        {
            errorLevel = 1;
            String err = "License expired, please contact sales@vendor.example for more information.";
            JOptionPane.showMessageDialog(null, err, "Error", JOptionPane.ERROR_MESSAGE);
        }
        if (errorLevel != 0)
        {
            System.exit(errorLevel);
        }
    }

}
