/*
 * Stand-in for the JNIRegistry library's com.ice.jni.registry (Windows registry through a native
 * DLL), which no package registry serves: see RegistryKey.
 */
package com.ice.jni.registry;

/** The root keys of the registry. */
public class RegistryRoots {
    public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");
}
