/*
 * Stand-in for the JNIRegistry library's com.ice.jni.registry (Windows registry through a native
 * DLL), which no package registry serves: see RegistryKey.
 */
package com.ice.jni.registry;

/** A named value of a registry key. */
public abstract class RegistryValue {
    public static final int REG_SZ = 1;
    public static final int REG_DWORD = 4;

    final String name;
    final int type;

    RegistryValue(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /** The value's data as the text the store keeps. */
    abstract String text();

    public byte[] getByteData() {
        return text().getBytes();
    }
}
