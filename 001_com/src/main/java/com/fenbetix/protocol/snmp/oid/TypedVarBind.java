/*
 * Extends SnmpVarBind with a separately stored integer type code. Its constructors turn a
 * RelativeOid name plus a raw int, long, string, byte array, big integer or second OID into the
 * SNMP value object chosen by that code. The numeric accessors read the value back by switching on
 * the stored code, so the code and the value object must agree. Constructors keep them together,
 * but setValueType can change the code alone. The int, long, string and byte constructors raise
 * IllegalArgumentException for codes they do not map.
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.protocol.snmp.SnmpCounter32;
import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpGauge32;
import com.fenbetix.protocol.snmp.SnmpInt;
import com.fenbetix.protocol.snmp.SnmpIpAddress;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpOctetString;
import com.fenbetix.protocol.snmp.SnmpOpaque;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpUInt;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.StringUtil;

import java.math.BigInteger;

public class TypedVarBind
extends SnmpVarBind {
    /**
     * Package-visible code returned by getType; it is not derived from _value, so the two can
     * diverge after setValueType.
     */
    int valueType;

    /**
     * Leaves name and value at their defaults and the type code at 0.
     */
    public TypedVarBind() {
    }

    public TypedVarBind(RelativeOid oid) {
        super(new SnmpOID(oid.getValue()));
    }

    public TypedVarBind(RelativeOid oid, int n) {
        this(oid);
        boolean bl = OidHelper.getContexts() != null;
        this.valueType = n;
        // With no contexts from OidHelper, codes 130, 128 and 129 select the end-of-MIB-view,
        // no-such-object and no-such-instance markers. Any other code is recorded but leaves
        // _value as the single-argument constructor left it.
        if (!bl) {
            if (n == 130) {
                this._value = SnmpDataType.END_OF_MIB_VIEW_OBJECT;
                return;
            }
            if (n == 128) {
                this._value = SnmpDataType.NO_SUCH_OBJECT_OBJECT;
                return;
            }
            if (n == 129) {
                this._value = SnmpDataType.NO_SUCH_INSTANCE_OBJECT;
            }
        } else if (n == 130) {
            this._value = SnmpDataType.NO_SUCH_INSTANCE_OBJECT;
        }
    }

    public TypedVarBind(RelativeOid oid, SnmpDataType snmpDataType) {
        this(new SnmpOID(oid.getValue()), snmpDataType);
    }

    public TypedVarBind(SnmpVarBind snmpVarBind) {
        this(snmpVarBind.getName(), snmpVarBind.getValue());
    }

    public TypedVarBind(SnmpOID snmpOID, SnmpDataType snmpDataType) {
        super(snmpOID, snmpDataType);
        // The type code comes from the value object, so a copy keeps whatever type the source
        // value reports.
        this.valueType = snmpDataType.getType();
    }

    public TypedVarBind(RelativeOid oid, int n, int n2) {
        this(oid);
        boolean bl = OidHelper.getContexts() != null;
        this.valueType = n;
        if (!bl) {
            // Code 2 makes an SnmpInt, 65 a 32-bit counter, 66 a gauge, 67 time ticks and 70 a
            // 64-bit counter. Any other code, such as 4, breaks out to the throw with "unknown
            // type:4".
            switch (n) {
                default: {
                    break;
                }
                case 2: {
                    this._value = new SnmpInt(n2);
                    return;
                }
                case 65: {
                    this._value = new SnmpCounter32(n2);
                    return;
                }
                case 66: {
                    this._value = new SnmpGauge32(n2);
                    return;
                }
                case 67: {
                    this._value = new SnmpTimeTicks(n2);
                    return;
                }
                case 70: {
                    this._value = new SnmpCounter64(n2);
                    return;
                }
            }
        }
        throw new IllegalArgumentException(new StringBuffer().append("unknown type:").append(n).toString());
    }

    public TypedVarBind(RelativeOid oid, SnmpCounter64 snmpCounter64) {
        this(oid);
        // Records type 70 directly, matching the counter it stores.
        this.valueType = 70;
        this._value = snmpCounter64;
    }

    public TypedVarBind(RelativeOid oid, BigInteger bigInteger) {
        // The big integer is wrapped as a 64-bit counter, which the delegate records as type 70.
        this(oid, new SnmpCounter64(bigInteger));
    }

    public TypedVarBind(RelativeOid oid, int n, RelativeOid oid2) {
        // The int argument is ignored; the value is always stored as an OID with type 6.
        this(oid, oid2);
    }

    public TypedVarBind(RelativeOid oid, RelativeOid oid2) {
        this(oid);
        this.valueType = 6;
        this._value = new SnmpOID(oid2.getValue());
    }

    public TypedVarBind(RelativeOid oid, int n, long l) {
        this(oid);
        boolean bl = OidHelper.getContexts() != null;
        this.valueType = n;
        if (!bl) {
            switch (n) {
                default: {
                    break;
                }
                case 2: {
                    // The long is narrowed only for code 2, so 4294967297 becomes 1; the other
                    // codes receive the full long.
                    this._value = new SnmpInt((int)l);
                    return;
                }
                case 65: {
                    this._value = new SnmpCounter32(l);
                    return;
                }
                case 66: {
                    this._value = new SnmpGauge32(l);
                    return;
                }
                case 67: {
                    this._value = new SnmpTimeTicks(l);
                    return;
                }
                case 70: {
                    this._value = new SnmpCounter64(l);
                    return;
                }
            }
        }
        throw new IllegalArgumentException(new StringBuffer().append("unknown type:").append(n).toString());
    }

    public TypedVarBind(RelativeOid oid, int n, String string) {
        this(oid);
        boolean bl = OidHelper.getContexts() != null;
        this.valueType = n;
        if (!bl) {
            // Code 4 keeps the string as an octet string, 68 converts it to bytes through
            // StringUtil for an opaque value, and 64 passes it to SnmpIpAddress; other codes
            // throw.
            switch (n) {
                default: {
                    break;
                }
                case 4: {
                    this._value = new SnmpOctetString(string);
                    return;
                }
                case 68: {
                    this._value = new SnmpOpaque(StringUtil.toBytes(string));
                    return;
                }
                case 64: {
                    this._value = new SnmpIpAddress(string);
                    return;
                }
            }
        }
        throw new IllegalArgumentException(new StringBuffer().append("unknown type:").append(n).toString());
    }

    public TypedVarBind(RelativeOid oid, int n, byte[] byArray) {
        this(oid);
        boolean bl = OidHelper.getContexts() != null;
        this.valueType = n;
        if (!bl) {
            // Same three codes as the string form, but the bytes are passed through without
            // conversion.
            switch (n) {
                default: {
                    break;
                }
                case 4: {
                    this._value = new SnmpOctetString(byArray);
                    return;
                }
                case 68: {
                    this._value = new SnmpOpaque(byArray);
                    return;
                }
                case 64: {
                    this._value = new SnmpIpAddress(byArray);
                    return;
                }
            }
        }
        throw new IllegalArgumentException(new StringBuffer().append("unknown type:").append(n).toString());
    }

    public RelativeOid getOID() {
        // Builds a new RelativeOid from the stored name on each call.
        return new RelativeOid(this._name);
    }

    public void setOID(RelativeOid oid) {
        this._name = new SnmpOID(oid.getValue());
    }

    public int intValue() {
        boolean bl = OidHelper.getContexts() != null;
        int n = this.getType();
        // Dispatch uses the stored code, so a code changed by setValueType can make the casts
        // below fail with ClassCastException.
        if (!bl) {
            if (n == 2) {
                return ((SnmpInt)this._value).getValue();
            }
            if (n == 66 || n == 65 || n == 67) {
                return (int)((SnmpUInt)this._value).getValue();
            }
            if (n == 70) {
                // BigInteger.intValue keeps only the low 32 bits, so a counter of 4294967301
                // returns 5.
                return ((SnmpCounter64)this._value).getValue().intValue();
            }
        }
        throw new IllegalArgumentException(new StringBuffer().append("Unknown type:").append(this.getType()).toString());
    }

    public long longValue() {
        boolean bl = OidHelper.getContexts() != null;
        int n = this.getType();
        if (!bl) {
            if (n == 2) {
                return ((SnmpInt)this._value).getValue();
            }
            if (n == 66 || n == 65 || n == 67) {
                return ((SnmpUInt)this._value).getValue();
            }
            if (n == 70) {
                // BigInteger.longValue likewise keeps only the low 64 bits.
                return ((SnmpCounter64)this._value).getValue().longValue();
            }
        }
        throw new IllegalArgumentException(new StringBuffer().append("Unknown type:").append(this.getType()).toString());
    }

    public String stringValue() {
        // Uses the value's own text form; a value that was never set causes a
        // NullPointerException.
        return this._value.toString();
    }

    public byte[] bytesValue() {
        // Works only when the value is an SnmpOctetString or a subclass of it; otherwise the cast
        // throws ClassCastException.
        return ((SnmpOctetString)this._value).getValue();
    }

    public int getValueType() {
        // Returns the same result as getType: the stored code, not the type reported by the value.
        return this.getType();
    }

    public int getType() {
        return this.valueType;
    }

    public void setValueType(int n) {
        // Changes only the code; _value stays as it was.
        this.valueType = n;
    }
}
