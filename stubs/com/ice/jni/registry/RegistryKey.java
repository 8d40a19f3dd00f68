/*
 * Stand-in for the JNIRegistry library's com.ice.jni.registry, which reaches the Windows registry
 * through a native DLL and which no package registry serves. Only the members that the agent
 * builder's ExtensionAgentDialog calls are here. Keys and values are kept in the file
 * ~/.jniregistry (one value a line: key path, name, type and data, separated by tabs), so what is
 * set reads back; the access codes are taken as given and not enforced.
 */
package com.ice.jni.registry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A registry key, named by its full path from a root key. */
public class RegistryKey {
    private final String path;

    RegistryKey(String path) {
        this.path = path;
    }

    public RegistryKey createSubKey(String subKey, String className, int access) throws RegistryException {
        return new RegistryKey(path + "\\" + subKey);
    }

    /**
     * In this stub, any subkey path gives a key, whether or not a value was ever set under it, and
     * nothing is opened. The library opens the real registry key and fails when it does not exist.
     */
    public RegistryKey openSubKey(String subKey, int access) throws RegistryException {
        return new RegistryKey(path + "\\" + subKey);
    }

    /** The names of this key's values, in the order they were first set. */
    public Enumeration valueElements() throws RegistryException {
        ArrayList names = new ArrayList();
        for (Iterator it = load().keySet().iterator(); it.hasNext();) {
            String[] id = ((String) it.next()).split("\t", 2);
            if (id[0].equals(path)) {
                names.add(id[1]);
            }
        }
        return Collections.enumeration(names);
    }

    /** The value of that name, or null when the key has none. */
    public RegistryValue getValue(String name) throws RegistryException {
        String stored = (String) load().get(path + "\t" + name);
        if (stored == null) {
            return null;
        }
        String[] typeAndData = stored.split("\t", 2);
        int type = Integer.parseInt(typeAndData[0]);
        if (type == RegistryValue.REG_DWORD) {
            return new RegDWordValue(this, name, type, Integer.parseInt(typeAndData[1]));
        }
        return new RegStringValue(this, name, typeAndData[1]);
    }

    public void setValue(RegistryValue value) throws RegistryException {
        Map values = load();
        values.put(path + "\t" + value.getName(), value.type + "\t" + value.text());
        store(values);
    }

    public void deleteValue(String name) throws RegistryException {
        Map values = load();
        values.remove(path + "\t" + name);
        store(values);
    }

    /** Every change is already in the file. */
    public void closeKey() {
    }

    private static File file() {
        return new File(System.getProperty("user.home"), ".jniregistry");
    }

    private static Map load() throws RegistryException {
        Map values = new LinkedHashMap();
        if (!file().exists()) {
            return values;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(file()))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] f = line.split("\t", 4);
                values.put(f[0] + "\t" + f[1], f[2] + "\t" + f[3]);
            }
        } catch (IOException e) {
            throw new RegistryException("Cannot read " + file(), e);
        }
        return values;
    }

    private static void store(Map values) throws RegistryException {
        try (PrintWriter out = new PrintWriter(new FileWriter(file()))) {
            for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                out.println(e.getKey() + "\t" + e.getValue());
            }
        } catch (IOException e) {
            throw new RegistryException("Cannot write " + file(), e);
        }
    }
}
