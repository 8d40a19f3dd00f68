/*
 * Stand-in for the JNIRegistry library's com.ice.jni.registry (Windows registry through a native
 * DLL), which no package registry serves: see RegistryKey.
 */
package com.ice.jni.registry;

/** A registry operation failed. */
public class RegistryException extends Exception {
    public RegistryException(String message, Throwable cause) {
        super(message, cause);
    }
}
