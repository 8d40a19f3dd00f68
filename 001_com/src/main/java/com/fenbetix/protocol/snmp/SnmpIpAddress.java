package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringSplitter;
import java.net.InetAddress;

/**
 * Represents an Ip Address data type.
 */
public class SnmpIpAddress extends SnmpOctetString {
    /**
     * The default address is 0.0.0.0.
     */
    public SnmpIpAddress() {
        this.setValue(new byte[]{0, 0, 0, 0});
    }

    /**
     * Instantiates an SnmpIpAddress object with the passed value.
     *
     * @param bytes the underlying byte array.
     */
    public SnmpIpAddress(byte[] bytes) {
        // The array length is not checked here, so arrays other than four bytes are kept as given.
        super(bytes);
    }

    public SnmpIpAddress(SnmpIpAddress address) {
        super(address);
    }

    public SnmpIpAddress(String address) {
        this.parseAddress(address);
    }

    public SnmpIpAddress(InetAddress address) {
        if (address != null) {
            // getAddress gives 16 bytes for an IPv6 address, and toString then prints 16 dotted
            // numbers.
            this.setValue(address.getAddress());
        } else {
            this.setValue(new byte[]{0, 0, 0, 0});
        }

    }

    private void parseAddress(String address) {
        if (address != null && address.trim().length() != 0) {
            String[] parts = StringSplitter.parse(address, '.', true);
            byte[] bytes = new byte[4];
            // Exactly four dot-separated parts are required; "10.0.0" throws.
            if (parts.length != 4) {
                throw new IllegalArgumentException("Passed ip address is invalid");
            } else {
                for(int i = 0; i < bytes.length; ++i) {
                    // A non-numeric part throws NumberFormatException, a subclass of
                    // IllegalArgumentException, so one catch covers both failures.
                    int octet = Integer.parseInt(parts[i]);
                    if (octet <= 255 && octet >= 0) {
                        // Values 128 to 255 become negative bytes, for example 200 becomes -56;
                        // formatAddress undoes this.
                        bytes[i] = (byte)octet;
                    } else {
                        throw new IllegalArgumentException("Passed ip address is invalid");
                    }
                }

                this.setValue(bytes);
            }
        } else {
            this.setValue(new byte[]{0, 0, 0, 0});
        }
    }

    /**
     * Gets the ASN.1 type for this IpAddress.
     *
     * @return the type.
     */
    public int getType() {
        // 64 is 0x40, the IpAddress application tag.
        return 64;
    }

    /**
     * Gets the ASN.1 type string of this object - "IpAddress".
     *
     * @return the ASN.1 type name
     */
    public String getTypeString() {
        return "IpAddress";
    }

    /**
     * Gets string representation of the underlying address in the following format:
     * <b>byte<sub>1</sub>.byte<sub>2</sub>.byte<sub>3</sub>.byte<sub>4</sub></b>
     *
     * @return string representation of the underlying value.
     */
    public String toString() {
        return this.formatAddress("");
    }

    private String formatAddress(String ignored) {
        StringBuffer buffer = new StringBuffer();
        int i = 0;

        do {
            if (i >= this.value.length) {
                return buffer.toString();
            }

            int octet = this.value[i];
            // Reverses the signed byte, so -56 + 256 prints as 200.
            if (octet < 0) {
                octet += 256;
            }

            buffer.append(octet);
            if (i != this.value.length - 1) {
                buffer.append(".");
            }

            ++i;
        } while(true);
    }

    /**
     * Convert this IP Address to an InetAddress
     * @return null if it cannot be converted.
     */
    public InetAddress toInetAddress() {
        try {
            InetAddress address = InetAddress.getByName(this.toString());
            return address;
        } catch (Exception e) {
            // Any failure from getByName is turned into null.
            return null;
        }
    }

    /**
     * Returns a copy object of this SnmpIpAddress.
     *
     * @return the copy object.
     */
    public SnmpDataType copy() {
        return new SnmpIpAddress(this);
    }

    /**
     * Encodes the passed BerEncoder with this SnmpIpAddress.
     *
     * @param encoder the BerEncoder to be used to encode this IpAddress.
     * @return total bytes encoded.
     * @throws SnmpEncodingException if error occurs during encoding.
     */
    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        return encoder.encode(this);
    }
}
