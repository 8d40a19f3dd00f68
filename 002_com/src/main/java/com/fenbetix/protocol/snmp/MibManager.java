package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.MibRootNode;
import com.fenbetix.util.MibTree;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.SyntaxDescriptor;
import com.fenbetix.util.TreeNodeBase;

/**
 * <p>The MibManager is the entry point for MIB Manager. </p>
 * <p>It contains load/unload mib, lookup oid,translate oid etc. </p>
 */
public final class MibManager {

    private MibManager() {
        EvalTimer.go();
        // the evaluation period starts at a fixed time and lasts 120 days
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // The window is inclusive at both ends and measured in milliseconds: 120 days times
        // 86400000 ms per day is 10368000000. A clock set before the start makes elapsed negative
        // and also fails the check.
        if (elapsed >= 0L && elapsed <= 10368000000L) {
            return;
        }
        JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.", "Error",
                JOptionPane.ERROR_MESSAGE);
        // Ends the whole JVM after the dialog closes, not just this caller.
        System.exit(1);
    }

    /**
     * Set resolve syntax or not.
     *
     * @param isResolveSyntax whether to resolve the syntax.
     */
    public static void setResolveSyntax(boolean isResolveSyntax) {
        MibParser.setResolveSyntax(isResolveSyntax);
    }

    /**
     * Loads the specified MIB files.
     *
     * @param mibFiles an array of MIB file names.
     * @throws IOException
     * @throws MibParseException
     */
    public static void loadMibs(String[] mibFiles) throws IOException, MibParseException {
        loadMibs(mibFiles, true);
    }

    public static void loadMibs(String[] mibFiles, boolean resolveSyntax) throws IOException, MibParseException {
        MibTree.loadMibs(mibFiles, resolveSyntax);
    }

    /**
     * Loads the specified MIB files into the specified module.
     *
     * @param mibFiles   an array of MIB file names.
     * @param moduleName a module that the MIBs will be loaded into.
     * @throws IOException
     * @throws MibParseException
     */
    public static void loadMibs(String[] mibFiles, String moduleName) throws IOException, MibParseException {
        loadMibs(mibFiles, true, moduleName);
    }

    /**
     * Loads the specified MIB files into the specified module.
     *
     * @param mibFiles   an array of MIB file names.
     * @param moduleName a module that the MIBs will be loaded into.
     * @param resolve    whether to resolve the imported MIB symbols or not.
     * @throws IOException
     * @throws MibParseException
     */
    public static void loadMibs(String[] mibFiles, boolean resolve, String moduleName)
            throws IOException, MibParseException {
        MibTree.loadMibs(mibFiles, resolve, moduleName);
    }

    /**
     * Loads the specified MIB file.
     *
     * @param mibFile the MIB file name.
     * @throws IOException
     * @throws MibParseException
     */
    public static void loadMib(String mibFile) throws IOException, MibParseException {
        loadMib(mibFile, null);
    }

    /**
     * Loads the specified MIB file into the specified module.
     *
     * @param mibFile    the MIB file name.
     * @param moduleName a module that the MIBs will be loaded into.
     * @throws IOException
     * @throws MibParseException
     */
    public static void loadMib(String mibFile, String moduleName) throws IOException, MibParseException {
        loadMib(mibFile, true, moduleName);
    }

    /**
     * Loads the specified MIB file and resolve the imported symbols or not.
     *
     * @param mibFile the MIB file name.
     * @param resolve resolve the imported symbols or not.
     * @throws IOException
     * @throws MibParseException
     */
    public static void loadMib(String mibFile, boolean resolve) throws IOException, MibParseException {
        loadMib(mibFile, resolve, null);
    }

    /**
     * Loads the specified MIB file and resolve the imported symbols or not.
     *
     * @param mibFile    the MIB file name.
     * @param resolve    resolve the imported symbols or not.
     * @param moduleName a module that the MIBs will be loaded into.
     * @throws IOException
     * @throws MibParseException
     */
    public static void loadMib(String mibFile, boolean resolve, String moduleName)
            throws IOException, MibParseException {
        MibTree.loadMib(mibFile, resolve, moduleName);
    }


    /**
     * Loads the specified MIB from the specified Reader.
     * <p>When the MIB is loaded from Reader,unloadMib() and isMibFileLoaded() won't
     * work properly.</p>
     *
     * @param mib     a Reader that contains the content of a MIB file.
     * @param resolve resolve the imported symbols or not.
     * @throws IOException
     * @throws MibParseException
     */
    public static void loadMib(Reader mib, boolean resolve) throws IOException, MibParseException {
        MibTree.loadMib(mib, resolve, null);
    }

    /**
     * Loads the specified MIB from the specified Reader into the specified module.
     * <p>When the MIB is loaded from Reader,unloadMib() and isMibFileLoaded() won't
     * work properly.</p>
     *
     * @param mib        a Reader that contains the content of a MIB file.
     * @param resolve    resolve the imported symbols or not.
     * @param moduleName a module that the MIBs will be loaded into.
     * @throws IOException
     * @throws MibParseException
     */
    public static void loadMib(Reader mib, boolean resolve, String moduleName) throws IOException,
            MibParseException {
        MibTree.loadMib(mib, resolve, moduleName);
    }

    public static void loadMibs(Reader[] mibList, boolean resolve) throws IOException, MibParseException {
        MibTree.loadMibs(mibList, resolve, null);
    }

    /**
     * Loads MIB-II from the resource bundle.
     */
    public static void loadMib2() {
        try {
            Reader reader = ResourceLoader.getResourceAsReader("RFC1213.MIB");
            if (reader == null) {
                AppLogger.warn("Loading MIB-II from resource bundle failed. You may need to use loadMib method to load MIB-II explicitly.");
                return;
            }
            URL url = ResourceLoader.getResource("RFC1213.MIB");
            if (url == null) {
                AppLogger.warn("Loading MIB-II from resource bundle failed. You may need to use loadMib method to load MIB-II explicitly.");
                return;
            }
            MibTree.loadMib(reader, url.toString());
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Unloads the specified MIB file. If you called the loadMib(Reader) to load
     * MIB, this method won't work.
     *
     * @param mibFile the MIB file name.
     */
    public static void unloadMib(String mibFile) {
        MibTree.unloadMib(mibFile);
    }

    /**
     * Unloads all MIBs.
     */
    public static void unloadAllMibs() {
        MibTree.unloadAllMibs();
    }


    /**
     * Reports if a MIB file has been loaded.
     *
     * @param mibFile the MIB file name.
     * @return true if the specified MIB file is loaded; return false otherwise.
     */
    public static boolean isMibFileLoaded(String mibFile) {
        return MibParser.isMibFileLoaded(mibFile);
    }

    /**
     * Reports if any MIB file has been loaded.
     *
     * @return true if any MIB file is loaded; return false otherwise.
     */
    public static boolean isMibFileLoaded() {
        return MibParser.isMibFileLoaded();
    }

    /**
     * Looks up a mib node by the specified oid or mib node name. If the oid is a
     * scalar node and the instance is not specified, ".0" will be appended to the
     * oid.
     *
     * @param oid numeric oid in dot notation, or mib node name.
     * @return the SnmpOID object, or null if not found.
     */

    public static SnmpOID lookupOID(String oid) {
        return lookupOID(oid, null, true);
    }

    /**
     * Looks up a mib node by the specified oid or mib node name. If the oid is a
     * scalar node and the instance is not specified, ".0" will be appended to the
     * oid.
     *
     * @param oid      numeric oid in dot notation, or mib node name.
     * @param appendOr if append .0 when node is a scalar
     * @return the SnmpOID object, or null if not found.
     */
    public static SnmpOID lookupOID(String oid, boolean appendOr) {
        return lookupOID(oid, null, appendOr);
    }

    /**
     * Looks up a mib node by the specified oid or mib node name from the specified
     * MIB module. If the oid is a scalar node and the instance is not specified,
     * ".0" will be appended to the oid.
     *
     * @param oid  numeric oid in dot notation, or mib node name.
     * @param file mib module file name
     * @return the SnmpOID object, or null if not found.
     */
    public static SnmpOID lookupOID(String oid, String file) {
        return lookupOID(oid, file, true);
    }

    /**
     * Looks up a mib node by the specified oid or mib node name from the specified
     * MIB module. If the oid is a scalar node and the instance is not specified,
     * ".0" will be appended to the oid.
     *
     * @param oid    numeric oid in dot notation, or mib node name.
     * @param file   mib module file name
     * @param appendOr if append .0 when node is a scalar
     * @return the SnmpOID object, or null if not found.
     */
    public static SnmpOID lookupOID(String oid, String file, boolean appendOr) {
        // A leading dot is dropped so ".1.3" and "1.3" take the same path; a null oid throws here.
        if (oid.startsWith(".")) {
            oid = oid.substring(1);
        }

        // Handled before any lookup so that "ccitt.0" always yields .0.0 whatever MIBs are loaded.
        if (oid.equals("ccitt.0")) {
            return new SnmpOID(".0.0");
        }

        int idx = oid.indexOf(".");

        // A plain name with no dot; a file is passed to the tree as "name:file" to pin the module.
        if (idx < 0) {
            if (file == null) {
                return MibTree.lookupOID(oid);
            } else {
                return MibTree.lookupOID(oid + ":" + file);
            }
        }

        String head = oid.substring(0, idx);
        String subid = oid.substring(idx + 1);
        // Input that starts with a number is taken as a numeric OID and returned without
        // consulting the tree or appending ".0".
        if (StringUtil.isDigit(head)) {
            return new SnmpOID(oid);
        }
        // Only reached when the first label is a name; a path like "sysDescr.0" with a numeric
        // second label skips this block and is resolved from the head alone further down.
        if (!StringUtil.isDigit(subid)) {
            int idx2 = oid.indexOf(".", idx + 1);
            if (idx2 < 0) {
                idx2 = oid.length();
            }
            String nm = oid.substring(idx + 1, idx2);
            // the second sub-identifier is a name: resolve the whole path node by node
            if (!StringUtil.isDigit(nm)) {
                // For "system.sysDescr.0" this gives ["system", "sysDescr", "0"]; names are
                // matched case-insensitively at every level.
                String[] subids = StringSplitter.parse(oid, '.', false, true);

                ArrayList roots = MibTree.getRoots();

                MibNode2 mibNode = null;

                int size = roots.size();

                String theSuboid = subids[0];

                // find out the base node
                search:
                for (int b1 = 0; b1 < size; b1++) {
                    // Each loaded root is tried in turn until one yields a path that matches all
                    // name labels; a root that fails leaves mibNode null or unmatched and the next
                    // root is tried.
                    mibNode = ((MibNode2) roots.get(b1)).searchIgnoreCase(theSuboid);

                    if (mibNode != null) {
                        for (int b2 = 1; b2 < subids.length; b2++) {
                            if (StringUtil.isDigit(subids[b2])) {
                                // the remaining sub-identifiers are numeric, so the base node is found
                                break search;
                            }
                            MibNode2 nd = (MibNode2) mibNode.getFirstChild();
                            boolean isMatched = false;
                            for (; nd != null; nd = (MibNode2) nd.getNextSibling()) {
                                if (subids[b2].equalsIgnoreCase(nd.getName().toString())) {
                                    isMatched = true;
                                    break;
                                } // if
                            } // for
                            // When no child matched, nd is null here, so mibNode becomes null and
                            // the outer loop moves on to the next root.
                            mibNode = nd;
                            if (isMatched) {
                                if (b2 == subids.length - 1) {
                                    break search;
                                } // if
                            } else {
                                break;
                            } // if
                        } // for, finding base
                    } // if
                }

                // Null here means no root matched the whole name path.
                if (mibNode == null) {
                    return null;
                }

                SnmpOID oidBase = mibNode.getOID();

                // skip the trailing numeric sub-identifiers
                int i = subids.length - 1;
                // Walks back over the numeric tail only; for ["system", "sysDescr", "0"] i stops
                // at 1 and ".0" is appended to the node's OID.
                while (i >= 0 && StringUtil.isDigit(subids[i])) {
                    i--;
                }
                if (i != subids.length - 1) {
                    // Add the remaining OIDs.
                    String appendix = "";

                    for (int t = i + 1; t < subids.length; t++) {
                        appendix += "." + subids[t];
                    }
                    oidBase.append(appendix);
                }

                if (appendOr) {
                    if (mibNode.isScalarNode()) {
                        // The check stops a second ".0" when the caller already supplied the
                        // instance.
                        if (!oidBase.endsWith(".0")) {
                            oidBase.append(".0");
                        }
                    }
                }
                return oidBase;
            }
        }

        SnmpOID snmpOID = null;
        if (file == null) {
            // The head name is resolved and the numeric remainder is appended to its OID.
            snmpOID = MibTree.lookupOID(head);
        } else {
            snmpOID = MibTree.lookupOID(head + ":" + file);
        }

        if ((snmpOID != null)) {
            snmpOID.append(subid);
            if (snmpOID != null) {
                // OID.0.0
                if (MibTree.isScalarNode(head)) {
                    // A scalar head may come back with ".0" already appended by the tree lookup,
                    // so a user-supplied ".0" would give "x.0.0"; the last sub-identifier is
                    // removed to leave a single instance.
                    if (snmpOID.endsWith(".0.0")) {
                        snmpOID = snmpOID.suboid(0, snmpOID.getLength() - 1);
                    }
                }
            }
        }
        return snmpOID;
    }

    public static String translateOID(String oid, boolean checkInteger) {
        // An exact node match is tried first, then a search across other subtrees, and only then
        // the fixed protocol table.
        MibNode2 aMib2 = MibTree.get(oid);

        if (aMib2 != null) {
            return formatNodeName(oid, aMib2, checkInteger);
        } else {
            aMib2 = MibTree.searchOther(new SnmpOID(oid));

            if (aMib2 != null) {
                return formatNodeName(oid, aMib2, checkInteger);
            }
        }

        // Keys include the leading dot, so only dotted-form OIDs match this table.
        String name = (String) protocolNames.get(oid);
        if (name == null) {
            return null;
        }
        return name;
    }

    /**
     * OIDs the MIB tree may not contain but which should still translate to protocol names;
     * several names are reachable from two OIDs, so lookups by OID stay unique while names repeat.
     */
    private static Hashtable protocolNames = new Hashtable();

    static {
        // authentication protocols
        protocolNames.put(".1.3.6.1.6.3.10.1.1.4", "SHA224");
        protocolNames.put(".1.3.6.1.6.3.10.1.1.5", "SHA256");
        protocolNames.put(".1.3.6.1.6.3.10.1.1.6", "SHA384");
        protocolNames.put(".1.3.6.1.6.3.10.1.1.7", "SHA512");
        // privacy protocols
        protocolNames.put(".1.3.6.1.6.3.10.1.2.4", "AES128");
        protocolNames.put(".1.3.6.1.4.1.14832.1.2", "AES128");
        protocolNames.put(".1.3.6.1.6.3.10.1.2.20", "AES192");
        protocolNames.put(".1.3.6.1.4.1.14832.1.3", "AES192");
        protocolNames.put(".1.3.6.1.6.3.10.1.2.21", "AES256");
        protocolNames.put(".1.3.6.1.4.1.14832.1.4", "AES256");
    }

    /**
     * translate from OID to node name
     *
     * @param oid          the OID to be translated
     * @param checkInteger true to return the full name of the node
     * @return the name
     */
    public static String translateOID(SnmpOID oid, boolean checkInteger) {
        return translateOID(oid.toString(), checkInteger);
    }


    public static String translateSnmpV1Trap(SnmpV1Trap sv1t) {
        return translateSnmpV1Trap(sv1t.getEnterprise(), sv1t.getGeneric(), sv1t.getSpecific());
    }

    public static String translateSnmpV1Trap(SnmpOID enterprise, int generic, int specific) {

        // Generic codes 0 to 5 map to the standard trap names and never consult the MIB tree; a
        // negative or 6 and above falls through to a lookup by enterprise, ".0." and the specific
        // number.
        if (generic < 6) {
            //translate generic
            if (generic == 0) {
                return "coldStart";
            } else if (generic == 1) {
                return "warmStart";
            } else if (generic == 2) {
                return "linkDown";
            } else if (generic == 3) {
                return "linkUp";
            } else if (generic == 4) {
                return "authenticationFailure";
            } else if (generic == 5) {
                return "egpNeighborLoss";
            }
        }

        // The specific trap number is widened to unsigned with the 0xFFFFFFFFL mask, so a negative
        // int such as -1 becomes 4294967295 and the key reads like enterprise.0.4294967295 rather
        // than carrying a minus sign.
        String oid = enterprise.toString() + ".0." + (specific & 0xFFFFFFFFL);

        return MibTree.getSnmpV1TrapName(oid);

    }

    public static String translateValue(String oid, String value) {
        // Checked here because the syntax translation dereferences the value for BITS types.
        if (value == null) {
            return null;
        }

        return translateValue(MibTree.get(oid), value);
    }

    public static String translateValue(MibNode2 aMib2, String value) {
        // A null from the syntax lookup means the node or its syntax type is missing, and the raw
        // value is returned unchanged.
        String result = translateSyntaxValue(value, aMib2);
        if (result == null) {
            result = value;
        }
        return result;
    }

    public static String translateValue(SnmpOID oid, String value) {
        return translateValue(oid.toString(), value);
    }

    /**
     * Converts the OID and value to their symbolic names.
     *
     * @param oid        the oid to be translated
     * @param value      the value to be translated
     * @param checkingED true to use the full name of the node
     * @return the translated OID and its value
     */
    public static NameValuePair translate(String oid, String value, boolean checkingED) {
        // When no name is found the numeric OID is kept, so the pair's name is never null for a
        // non-null oid.
        String name = translateOID(oid, checkingED);
        if (name == null) {
            name = oid;
        }

        String newValue = translateValue(oid, value);

        return new NameValuePair(name, newValue);
    }

    public static NameValuePair translate(SnmpOID oid, String value, boolean t) {
        return translate(oid.toString(), value, t);
    }


    /**
     * Loads the specified MIB and returns the MIB Root node.
     *
     * @param mibFile the MIB file name.
     * @return the MIB Root node
     * @throws IOException
     * @throws MibParseException
     */
    public static MibNode2 parseMib(String mibFile) throws IOException, MibParseException {
        return parseMib(mibFile, true);
    }

    /**
     * Loads the specified MIB and resolve the imported symbols or not.
     *
     * @param mib     a Reader that contains the content of a MIB file.
     * @param resolve resolve the imported symbols or not.
     * @throws IOException
     * @throws MibParseException
     */
    public static MibNode2 parseMib(Reader mib, boolean resolve) throws IOException, MibParseException {
        // A null root is passed back as is; trap nodes are attached only when a root exists.
        MibParser mp = MibParser.loadMib(mib, resolve);
        MibRootNode aMib2 = (MibRootNode) mp.getRoot();

        if (aMib2 == null) {
            return aMib2;
        } else {
            aMib2.setTrapNodes(mp.getTraps());
            return aMib2;
        }
    }

    /**
     * Loads the specified MIB file and resolve the imported symbols or not.
     *
     * @param mibFile the MIB file name.
     * @param resolve resolve the imported symbols or not.
     * @throws IOException
     * @throws MibParseException
     */
    public static MibNode2 parseMib(String mibFile, boolean resolve) throws IOException, MibParseException {
        MibParser mp = MibParser.loadMib(mibFile, resolve);
        MibRootNode aMib2 = (MibRootNode) mp.getRoot();

        if (aMib2 == null) {
            return aMib2;
        } else {
            aMib2.setTrapNodes(mp.getTraps());
            return aMib2;
        }
    }


    /**
     * Loads the specified MIB files and returns the MIB Root node.
     *
     * @param mibFiles an array of MIB file names.
     * @return the MIB Root node
     * @throws IOException
     * @throws MibParseException
     */
    public static MibNode2 parseMibs(String[] mibFiles) throws IOException, MibParseException {
        return parseMibs(mibFiles, true);
    }

    public static MibNode2 parseMibs(Reader[] mibFiles, boolean resolve) throws IOException, MibParseException {
        // Every reader is loaded with the resolve flag. An empty array throws on index 0.
        MibParser aMibParser = MibParser.loadMib(mibFiles[0], resolve);
        MibRootNode aMibRootNode = (MibRootNode) aMibParser.getRoot();
        java.util.Vector vector = new java.util.Vector();
        vector.addAll(aMibParser.getTraps());
        for (int i = 1; i < mibFiles.length; i++) {
            MibParser parser = MibParser.loadMib(mibFiles[i], resolve);
            if (parser == null) continue;
            vector.addAll(parser.getTraps());
            MibNode2 aMib2 = parser.getRoot();
            if (aMib2 == null) continue;
            // If earlier MIBs produced no root, the first later MIB with a root becomes the merge
            // target together with its parser.
            if (aMibRootNode == null) {
                aMibRootNode = (MibRootNode) aMib2;
                aMibParser = parser;
                continue;
            }
            // Only the grandchild of each later root is grafted, as another subtree of the first
            // parser; traps are gathered from every parser, even when its tree is skipped.
            TreeNodeBase aTreeNodeBase = aMib2.getFirstChild();
            if (aTreeNodeBase == null) continue;
            aMibParser.addOtherSubTree(
                    (MibNode2) aTreeNodeBase.getFirstChild());
        }

        if (aMibRootNode == null) {
            return aMibRootNode;
        } else {
            aMibRootNode.setTrapNodes(vector);
            return aMibRootNode;
        }
    }


    /**
     * Loads the specified MIB files and returns the MIB Root node.
     *
     * @param mibFiles an array of MIB file names.
     * @param resolve  resolve the imported symbols or not.
     * @return the MIB Root node
     * @throws IOException
     * @throws MibParseException
     */
    public static MibNode2 parseMibs(String[] mibFiles, boolean resolve) throws IOException, MibParseException {
        MibParser aMibParser = null;
        try {
            aMibParser = MibParser.loadMib(mibFiles[0], resolve);
        } catch (MibParseException e) {
            // The file name is attached only when the parser did not already record a module name,
            // then the same exception is rethrown.
            if (e.getMibModuleName() == null) {
                e.setMibModuleName(mibFiles[0]);
            }
            throw e;
        }
        MibRootNode aMibRootNode = (MibRootNode) aMibParser.getRoot();
        java.util.Vector vector = new java.util.Vector();
        vector.addAll(aMibParser.getTraps());
        for (int i = 1; i < mibFiles.length; i++) {
            try {
                // As with readers, every file honours resolve.
                MibParser parser = MibParser.loadMib(mibFiles[i], resolve);
                if (parser == null) {
                    continue;
                }
                vector.addAll(parser.getTraps());
                MibNode2 aMib2 = parser.getRoot();
                if (aMib2 == null) {
                    continue;
                }

                if (aMibRootNode == null) {
                    aMibRootNode = (MibRootNode) aMib2;
                    aMibParser = parser;
                    continue;
                }
                TreeNodeBase aTreeNodeBase = aMib2.getFirstChild();
                if (aTreeNodeBase == null) {
                    continue;
                }
                aMibParser.addOtherSubTree((MibNode2) aTreeNodeBase.getFirstChild());
            } catch (MibParseException e) {
                if (e.getMibModuleName() == null) {
                    e.setMibModuleName(mibFiles[i]);
                }
                throw e;
            }
        }

        if (aMibRootNode == null) {
            return aMibRootNode;
        }
        aMibRootNode.setTrapNodes(vector);
        return aMibRootNode;
    }

    public static MibNode2[] parseMibsWithoutMerge(String[] mibFiles) throws IOException, MibParseException {
        return parseMibsWithoutMerge(mibFiles, true);
    }

    public static MibNode2[] parseMibsWithoutMerge(String[] mibFiles, boolean resolve) throws IOException,
            MibParseException {
        // Unlike parseMibs, each file keeps its own root, in input order; a null root stays a null
        // slot.
        MibNode2[] nodes = new MibNode2[mibFiles.length];

        for (int b = 0; b < nodes.length; b++) {
            nodes[b] = MibManager.parseMib(mibFiles[b], resolve);
        }

        return nodes;
    }

    /**
     * Translates a value to its symbolic name by the syntax of the node.
     *
     * @param value the value to be translated
     * @param aMib2 the node whose syntax is used
     * @return the translated value, or null if the node or its syntax type is missing
     */

    private static String translateSyntaxValue(String value, MibNode2 aMib2) {
        String result = value;
        if (aMib2 == null) return null;

        SyntaxDescriptor sd = aMib2.getSyntax();
        String syntaxType = aMib2.getSyntaxType();
        if (syntaxType == null) {
            return null;
        }

        // BITS-like syntaxes translate each set bit rather than the whole value, so they bypass
        // the single-entry map lookup below.
        if (syntaxType.equals("BITS") || syntaxType.equals("FcPortFCClass")) {
            return translateBitsValue(value, aMib2);
        }
        // A node with a syntax type but no descriptor returns the value untranslated, not null.
        if (sd == null) return value;
        result = sd.get(value);
        if (result != null) {
            value = result;
        }
        return value;

    }

    /**
     * Translates each bit of a BITS value and formats them as "{a, b}".
     *
     * @param value the BITS value, either in braces or as octets
     * @param aMib2 the node whose syntax is used
     * @return the translated value
     */
    private static String translateBitsValue(String value, MibNode2 aMib2) {
        // A value without braces is treated as octets and rendered by SnmpBits into the "{...}"
        // form before splitting.
        int i = value.indexOf("{");
        boolean leftBrIsFound = (i >= 0);
        SnmpBits aSnmpBits = new SnmpBits();
        if (!leftBrIsFound) {
            aSnmpBits.setValue(SnmpOctetString.getBytes(value));
            value = aSnmpBits.toString();
            i = value.indexOf("{");
        }
        int i1 = value.indexOf("}");
        // Assumes a closing brace after the opening one; the text between them is split on commas
        // with trimming.
        String list = value.substring(i + 1, i1);
        String[] bits = StringSplitter.parse(list, ',', true);
        SyntaxDescriptor sd = aMib2.getSyntax();
        value = "{";
        boolean isFirst = true;
        for (int b = 0; b < bits.length; b++) {
            String t = null;
            if (sd != null) {
                t = sd.get(bits[b]);
            }
            if (!isFirst) {
                value += ", ";
            } else {
                isFirst = false;
            }

            if (t == null) {
                value += bits[b];
            } else {
                value += t;
            }
        }

        return value + "}";
    }

    private static String formatNodeName(String oid, MibNode2 aMib2, boolean checkInteger) {
        if (aMib2 == null) return null;

        SnmpOID node_oid = aMib2.getOID();
        SnmpOID user_oid = new SnmpOID(oid);
        String suboid = "";

        // Only an OID longer than the node's gets a suffix; for node 1.3.6.1.2.1.1.1 and input
        // 1.3.6.1.2.1.1.1.0 the suffix is ".0".
        if (node_oid.getLength() < user_oid.getLength()) {
            suboid = user_oid.suboid(node_oid.getLength(), user_oid.getLength())
                    .toString();
        }

        if (checkInteger) {
            return aMib2.getFullName() + suboid;
        } else {
            return aMib2.getName().toString() + suboid;
        }
    }

    /**
     * Reverse lookup from a display label back to its syntax key; the raw value is returned when
     * there is no node, descriptor or map.
     */
    static String findSyntaxKey(String oid, String value) {
        MibNode2 aMibNode2 = MibTree.get(oid);
        if (aMibNode2 == null) {
            return value;
        }
        SyntaxDescriptor aSyntaxDescriptor = aMibNode2.getSyntax();
        if (aSyntaxDescriptor == null) {
            return value;
        }
        Hashtable ht = aSyntaxDescriptor.getSyntaxMap();
        String result = value;
        if (ht == null) {
            return result;
        }

        // A null map value would throw here.
        for (Iterator iterator = ht.entrySet().iterator(); iterator.hasNext(); ) {

            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            value = (String) entry.getValue();
            // Comparison is always against the original value held in result before any
            // replacement; if several keys share that label, whichever the hashtable iterates last
            // wins.
            if (value.equals(result)) {
                result = key;
            }

        }

        return result;
    }


    /**
     * retrieve all the information about loaded MIB modules
     *
     * @return all loaded MIB modules
     */
    public static Set getModulesInfo() {
        return MibParser.getModulesInfo();
    }


}
