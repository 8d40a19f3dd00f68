/*
 * Models one managed object: its OID and name, a ValueQueue of value entries, an optional set
 * script and up to two trap descriptors, all built from an attribute map by the constructor. Reads
 * of value, script and error state look only at the queue's current entry and treat the shared
 * ValueEntry.NA as holding nothing, while updateValue and deactivate write back through
 * ValueQueue.set. Objects order by OID, and a bare SnmpOID can be compared against them directly.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringListParser;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

/**
 * Represent a managed object in the snmp package
 */
class ManagedObject implements Comparable, Serializable, SnmpValueHolder {
    SnmpOID oid;
    String name;
    ValueQueue values;
    ContextIndex scriptOnSet = null;
    RequestState[] traps;

    @Override
    public SnmpOID getOID() {
        return oid;
    }

    /**
     * Returns true if the script text was resolved from the given definitions.
     */
    public static boolean resolveScript(ContextIndex script, Hashtable scripts) {
        if (script != null) {
            String name;
            if ((name = script.name) != null) {
                XmlElement scriptDefinition;
                if ((scriptDefinition = (XmlElement) scripts.get(name)) != null) {
                    String content;
                    if ((content = scriptDefinition.getText().trim()).length() != 0) {
                        script.setText(content);
                        String s = (String) scriptDefinition.getAttributes().get("depends");
                        script.dependencies = StringListParser.parse(s, ',', true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Resolves only the current entry's script, and only when it is not yet resolved and a
     * definition table was given; the static method's result is ignored.
     */
    public void resolveScript(Hashtable scripts) {
        ValueEntry entry;
        if ((entry = values.get()) != null) {
            ContextIndex script;
            if ((script = entry.script) != null) {
                if (!script.resolved && scripts != null) {
                    resolveScript(entry.script, scripts);
                }
            }
        }
    }

    public ManagedObject(Map attrs, ValueQueue values, Hashtable scripts, Hashtable handlers, ObjectDefinition odef) {
        oid = new SnmpOID((String) attrs.get("oid"));
        this.values = values;
        // The queue holds at most two entries, so two entries here mark the shared definition as
        // multi-instance.
        if (values.size() > 1) {
            odef.setMultipleInstance(true);
        }
        resolveScript(scripts);
        name = (String) attrs.get("name");

        String scriptOnSet;
        if ((scriptOnSet = (String) attrs.get("scriptOnSet")) != null) {
            // The set script keeps the attribute text as given and is not looked up in the scripts
            // table.
            ContextIndex ci = new ContextIndex("scriptOnSet");
            ci.setText(scriptOnSet);
            this.scriptOnSet = ci;
        }

        String trapOnSet = (String) attrs.get("trapOnSet");
        String generateTrapForGet = (String) attrs.get("generateTrapForGet");
        // The trap array is sized to the traps actually present, set trap first: with only
        // generateTrapForGet, the array has length 1 and slot 0 holds the get trap.
        int trapCount = 0;
        if (trapOnSet != null) {
            trapCount++;
        }
        if (generateTrapForGet != null) {
            trapCount++;
        }
        if (trapCount > 0) {
            traps = new RequestState[trapCount];
            int c = 0;
            if (trapOnSet != null) {
                traps[c] = new RequestState(true);
                // The attribute value names a handler in the handlers table; a name not found
                // leaves owner null.
                traps[c].owner = (ContextHandler) handlers.get(trapOnSet);
                String trapOnSetCount;
                if ((trapOnSetCount = (String) attrs.get("generateTrapForSetCount")) != null) {
                    // Integer.parseInt throws NumberFormatException on text that is not a whole
                    // number, which aborts construction.
                    traps[c].retryCount = Integer.parseInt(trapOnSetCount);
                }
                c++;
            }
            if (generateTrapForGet != null) {
                traps[c] = new RequestState(false);
                traps[c].owner = (ContextHandler) handlers.get(generateTrapForGet);
                String trapOnGetCount;
                if ((trapOnGetCount = (String) attrs.get("generateTrapForGetCount")) != null) {
                    traps[c].retryCount = Integer.parseInt(trapOnGetCount);
                }
                c++;
            }
        }
    }

    public int getValueCount() {
        if (values != null)
            return values.size();
        return 0;
    }

    public ValueQueue getValues() {
        return values;
    }

    /**
     * Clears the current entry; with permanent true the queue is marked full, so later add calls
     * are ignored, otherwise the next add refills it.
     */
    public void deactivate(boolean permanent) {
        values.set(null, permanent);
    }

    @Override
    public void updateValue(Object value) {
        updateValue(value, false);
    }

    /**
     * Reuses the current entry in place and writes it back; mandatory true marks the queue full,
     * so later add calls cannot displace this value.
     */
    public void updateValue(Object value, boolean mandatory) {
        ValueEntry entry = values.get();
        // The shared NA marker must never be changed in place, so a new entry is made instead, as
        // it is for a deactivated object, whose entry is null.
        if (entry == ValueEntry.NA || entry == null) {
            entry = new ValueEntry();
        }
        SnmpDataType sdt;
        int type = values.getType();
        // Values that are not already SNMP types go through their string form and the queue's
        // declared type.
        if (value instanceof SnmpDataType)
            sdt = (SnmpDataType) value;
        else
            sdt = SnmpTypes.convertToSnmpDataType(type, value.toString());
        entry.value = sdt;

        values.set(entry, mandatory);
    }

    @Override
    public boolean isError(boolean clear) {
        ValueEntry entry;
        if ((entry = values.get()) != null) {
            if (entry != ValueEntry.NA) {
                return entry.isError(clear);
            }
        }
        return false;
    }

    @Override
    public int getErrorStatus(boolean clear) {
        ValueEntry entry;
        if ((entry = values.get()) != null) {
            if (entry != ValueEntry.NA) {
                return entry.getErrorStatus(clear);
            }
        }
        return 0;
    }

    @Override
    public SnmpDataType getValue() {
        ValueEntry entry;
        if ((entry = values.get()) != ValueEntry.NA) {
            return entry.value;
        }
        return null;
    }

    public ContextIndex getScriptOnSet() {
        return scriptOnSet;
    }

    @Override
    public ContextIndex getScript() {
        ValueEntry entry;
        if ((entry = values.get()) != ValueEntry.NA) {
            return entry.script;
        }
        return null;
    }

    public boolean isActive() {
        ValueEntry entry = values.get();
        return entry == ValueEntry.NA ? false : true;
    }

    /**
     * Accepts an SnmpOID or another ManagedObject; any other argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        if (other instanceof SnmpOID) {
            return oid.compareTo((SnmpOID) other);
        } else {
            ManagedObject omo = (ManagedObject) other;
            return oid.compareTo(omo.oid);
        }
    }
}
