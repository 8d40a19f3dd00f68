/*
 * Stand-in for the JNIRegistry library's com.ice.jni.registry (Windows registry through a native
 * DLL), which no package registry serves: see RegistryKey.
 */
package com.ice.jni.registry;

/** A REG_SZ value. */
public class RegStringValue extends RegistryValue {
    private final String data;

    public RegStringValue(RegistryKey key, String name, String data) {
        super(name, REG_SZ);
        this.data = data;
    }

    public String getData() {
        return data;
    }

    String text() {
        return data;
    }
}
