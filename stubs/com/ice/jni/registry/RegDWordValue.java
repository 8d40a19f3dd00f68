/*
 * Stand-in for the JNIRegistry library's com.ice.jni.registry (Windows registry through a native
 * DLL), which no package registry serves: see RegistryKey.
 */
package com.ice.jni.registry;

/** A REG_DWORD value. */
public class RegDWordValue extends RegistryValue {
    private final int data;

    public RegDWordValue(RegistryKey key, String name, int type, int data) {
        super(name, type);
        this.data = data;
    }

    public int getData() {
        return data;
    }

    String text() {
        return "" + data;
    }
}
