package com.fenbetix.util;

import com.fenbetix.protocol.snmp.SnmpOID;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The MIBs loaded for lookups, in load order. Each is kept under a key: the module name it was
 * loaded into, else its absolute file name (a Reader without either: its MIB module name).
 */
public final class MibTree {

    /** Pairs of key and MibParser. */
    private static final ArrayList loaded = new ArrayList();

    private MibTree() {
    }

    public static void loadMibs(String[] mibFiles, boolean resolve) throws IOException, MibParseException {
        loadMibs(mibFiles, resolve, null);
    }

    public static void loadMibs(String[] mibFiles, boolean resolve, String moduleName)
            throws IOException, MibParseException {
        for (int i = 0; i < mibFiles.length; i++) {
            loadMib(mibFiles[i], resolve, moduleName);
        }
    }

    /**
     * @param resolve true to fail on imported symbols that cannot be found (strict parsing)
     */
    public static void loadMib(String mibFile, boolean resolve, String moduleName)
            throws IOException, MibParseException {
        // Without a module name the absolute path is the key, so the same file named by different
        // relative paths shares one key.
        MibParser parser = MibParser.loadMib(mibFile, resolve);
        add(moduleName != null ? moduleName : new File(mibFile).getAbsolutePath(), parser);
    }

    public static void loadMib(Reader mib, boolean resolve, String moduleName) throws IOException, MibParseException {
        MibParser parser = MibParser.loadMib(mib, resolve);
        add(moduleName != null ? moduleName : parser.getMibModuleName(), parser);
    }

    public static void loadMibs(Reader[] mibs, boolean resolve, String moduleName) throws IOException, MibParseException {
        for (int i = 0; i < mibs.length; i++) {
            loadMib(mibs[i], resolve, moduleName);
        }
    }

    /** Loads a MIB read from the given location (a file name or URL) strictly. */
    public static void loadMib(Reader mib, String fileName) throws IOException, MibParseException {
        add(fileName, MibParser.loadMib(mib, true, fileName));
    }

    /** A MIB loaded again under the same key replaces the earlier one when it is the same parsed tree. */
    private static synchronized void add(String key, MibParser parser) {
        // A MIB that yields no parser or no root is silently not kept.
        if (parser == null || parser.getRoot() == null) {
            return;
        }
        ((MibRootNode) parser.getRoot()).setTrapNodes(parser.getTraps());
        for (int i = 0; i < loaded.size(); i++) {
            Object[] entry = (Object[]) loaded.get(i);
            // Replaces only on the same key and the same root. The same key with a different root
            // adds a second entry, and lookups that stop at the first match then find the older
            // one.
            if (entry[0].equals(key) && ((MibParser) entry[1]).getRoot() == parser.getRoot()) {
                loaded.set(i, new Object[]{key, parser});
                return;
            }
        }
        loaded.add(new Object[]{key, parser});
    }

    public static synchronized void unloadMib(String mibFile) {
        // Removes entries keyed by mibFile as given or as its absolute path, which includes a
        // module-name key passed here verbatim.
        MibParser.unloadMib(mibFile);
        String path = new File(mibFile).getAbsolutePath();
        for (Iterator it = loaded.iterator(); it.hasNext(); ) {
            String key = (String) ((Object[]) it.next())[0];
            // Removal goes through the iterator because the list changes while it is walked.
            if (key.equals(mibFile) || key.equals(path)) {
                it.remove();
            }
        }
    }

    public static synchronized void unloadAllMibs() {
        MibParser.unloadAllMibs();
        loaded.clear();
    }

    /** The root nodes of the loaded MIBs, in load order. */
    public static synchronized ArrayList getRoots() {
        ArrayList roots = new ArrayList();
        for (int i = 0; i < loaded.size(); i++) {
            roots.add(((MibParser) ((Object[]) loaded.get(i))[1]).getRoot());
        }
        return roots;
    }

    /**
     * Finds a node by name. "name:file" looks only in the MIB loaded under that key, file name or
     * module name; a NET-SNMP "MODULE::name" looks everywhere for name, SMI base nodes included.
     */
    private static synchronized MibNode2 findNode(String name) {
        String pin = null;
        // "::" is tested first so "IF-MIB::ifIndex" is not split at its first ':'; its module part
        // is dropped. "sysDescr:RFC1213-MIB" searches only that MIB.
        int idx = name.indexOf("::");
        if (idx >= 0) {
            name = name.substring(idx + 2);
        } else if ((idx = name.indexOf(':')) >= 0) {
            pin = name.substring(idx + 1);
            name = name.substring(0, idx);
        }
        for (int i = 0; i < loaded.size(); i++) {
            Object[] entry = (Object[]) loaded.get(i);
            MibParser parser = (MibParser) entry[1];
            // The pin may match the entry's key, the parser's module name, or the pin taken as a
            // file path.
            if (pin != null && !pin.equals(entry[0]) && !pin.equals(parser.getMibModuleName())
                    && !new File(pin).getAbsolutePath().equals(entry[0])) {
                continue;
            }
            MibNode2 node = (MibNode2) parser.getRoot().search(name);
            if (node != null) {
                return node;
            }
        }
        // the SMI base nodes (iso ... enterprises), which a MIB need not import
        return pin == null ? (MibNode2) MibParser.topNodeTable.get(name) : null;
    }

    /**
     * The OID of the named node, with ".0" appended for a scalar; null if no loaded MIB has it.
     */
    public static SnmpOID lookupOID(String name) {
        MibNode2 node = findNode(name);
        if (node == null) {
            return null;
        }
        SnmpOID oid = node.getOID();
        // A scalar's instance has one more arc: .1.3.6.1.2.1.1.1 becomes .1.3.6.1.2.1.1.1.0.
        if (node.isScalarNode()) {
            oid.append(".0");
        }
        return oid;
    }

    public static boolean isScalarNode(String name) {
        MibNode2 node = findNode(name);
        return node != null && node.isScalarNode();
    }

    /** The deepest node of the tree under root whose OID begins oid. */
    private static MibNode2 deepest(MibNode2 root, SnmpOID oid) {
        MibNode2 found = null;
        MibNode2 n = (MibNode2) root.getFirstChild();
        while (n != null) {
            // Nodes with an empty OID are skipped. The walk enters the first child whose OID
            // prefixes oid and never comes back, so sibling prefixes are taken to be disjoint.
            if (n.oid.getLength() > 0 && oid.startsWith(n.oid)) {
                found = n;
                n = (MibNode2) n.getFirstChild();
            } else {
                n = (MibNode2) n.getNextSibling();
            }
        }
        return found;
    }

    /**
     * The node with exactly this OID, or the leaf object (scalar or column) of which it is an
     * instance; null if none.
     */
    public static MibNode2 get(String oid) {
        SnmpOID o = new SnmpOID(oid);
        ArrayList roots = getRoots();
        for (int i = 0; i < roots.size(); i++) {
            MibNode2 node = deepest((MibNode2) roots.get(i), o);
            // An instance such as a column OID plus an index resolves to its leaf. A non-leaf
            // counts only when equal, and otherwise the next root is tried.
            if (node != null && (node.isLeaf() || node.oid.equals(o))) {
                return node;
            }
        }
        return null;
    }

    /**
     * The deepest node defined by a loaded MIB (not one of the shared SNMPv2-SMI top nodes) whose
     * OID begins oid; null if none.
     */
    public static MibNode2 searchOther(SnmpOID oid) {
        MibNode2 best = null;
        ArrayList roots = getRoots();
        for (int i = 0; i < roots.size(); i++) {
            MibNode2 node = deepest((MibNode2) roots.get(i), oid);
            // The shared SMI nodes never win; the longest OID across all roots does, and on a tie
            // the earlier load.
            if (node != null && !"SNMPv2-SMI".equals(node.getModuleName())
                    && (best == null || node.oid.getLength() > best.oid.getLength())) {
                best = node;
            }
        }
        return best;
    }

    /**
     * The name of the trap whose SNMPv1 form "enterprise.0.specific" is oid: an SMIv1 TRAP-TYPE,
     * or a NOTIFICATION-TYPE with that OID. Null if none.
     */
    public static synchronized String getSnmpV1TrapName(String oid) {
        SnmpOID o = new SnmpOID(oid);
        for (int i = 0; i < loaded.size(); i++) {
            MibParser parser = (MibParser) ((Object[]) loaded.get(i))[1];
            for (Iterator it = parser.getTraps().iterator(); it.hasNext(); ) {
                TrapInfo trap = (TrapInfo) it.next();
                String trapOid = trap.getEnterpriseOID();
                // Traps without an enterprise OID cannot match and are skipped.
                if (trapOid == null) {
                    continue;
                }
                // Version 0 builds the SNMPv1 form: enterprise E with trap number 2 gives E.0.2.
                // Other traps compare their OID as it is.
                if (trap.getVersion() == 0) {
                    trapOid = trapOid + ".0." + trap.getTrapNumber();
                }
                if (o.equals(new SnmpOID(trapOid))) {
                    return trap.getName();
                }
            }
        }
        return null;
    }
}
