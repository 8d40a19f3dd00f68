/*
 * Turns one or more MIB files into the Java source of an SNMP agent project. The start overloads
 * split and trim the file names, load every MIB with MibParser, and graft the subtrees of later
 * files into the first parser. generate then collects groups and tables by walking the tree, lets
 * a user deselect some in a dialog when a frame is given, drops excluded names, and writes the OID
 * tree, group and table classes with their MBean interfaces, table entry classes, the Agent and
 * AgentMib classes, a config file and a README. Per-run state lives in instance fields, and
 * objectList and fileDescriptions are filled by the group and table steps before the Agent,
 * AgentMib and README steps read them. The static flags shape every generated method for all
 * instances, and the static stopRequested flag is polled in most loops to end work early.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.NameValuePair;
import com.fenbetix.protocol.snmp.TableNode;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.FileList;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.WindowCenterer;
import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.TreeNodeBase;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.SerializableBoolean;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.protocol.snmp.b.MibSelectionPanel;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 *  This class generates SNMP Agent source files.
 */
public class AgentGenerator
{
	/**
	 * sysuptime's standard oid in string format
	 */
	public final String SYS_UP_TIME_OID = ".1.3.6.1.2.1.1.3.0";

	/**
	 * MIB tree root taken from the parser in start(MibParser, ...); generateOidTree copies it and
	 * generateTable reaches index nodes through its root.
	 */
	private MibNode2 root;
	/**
	 * TableNode copy of root; it is what OidTreeWriter writes out as OIDTree.java.
	 */
	private TableNode oidTree;

	/**
	 * Base for the config directory and passed to every JavaSourceWriter; sourceDir is this joined
	 * with the package path.
	 */
	private String projectDir;
	private String sourceDir;
	private String packageName;
	/**
	 * Used as the class and file name of the generated agent class.
	 */
	private String agentName = "Agent";
	/**
	 * One ObjectInfo per generated group and table, appended in generation order;
	 * generateAgentClass lists their OIDs and generateAgentMibClass turns each into register,
	 * unregister and getter methods plus a static field.
	 */
	private ArrayList objectList = new ArrayList();
	/**
	 * Traps from every loaded MIB; created on first use and cleared at the start of each later run
	 * so traps do not pile up across runs.
	 */
	private Vector trapList;
	private final SnmpOID systemOid = new SnmpOID(".1.3.6.1.2.1.1");
	/**
	 * Prefix put in front of column names to form field names in generated entry and group
	 * classes; getters, setters, the set switch and the index suffix expression all build names
	 * with it, so they stay consistent. AgentMib fields use a literal "_" instead.
	 */
	private String memberVarPrefix = "_";

	/**
	 * STANDARD_AGENT makes the agent extend SnmpBaseAgent; the other two make it extend
	 * SnmpAgentX, and SUB_AGENT_ONLY adds no-argument constructors and a main that only sketches
	 * master-agent registration.
	 */
	public final static int STANDARD_AGENT = 0;
	public final static int MASTER_SUB_AGENT = 1;
	public final static int SUB_AGENT_ONLY = 2;
	/**
	 * Static like the two flags below it, so a value set through one generator affects every
	 * instance and every later run until changed.
	 */
	private static boolean presetNeeded = true;
	private static boolean useSnmpDataType = false;
	private static boolean addPdu = true;
	private static String objectNameDomain = "fenbeTix";
	private int agentType = STANDARD_AGENT;
	private boolean usmSupport;
	private boolean vacmSupport;
	/**
	 * Maps generated file name to a one-line description for README.txt; being a TreeMap, the
	 * README lists files sorted by name. Cleared at the start of each generate.
	 */
	private TreeMap fileDescriptions = new TreeMap();
	/**
	 * Group node to class name and the list of table nodes, kept after exclusion so generateGroups
	 * and generateTables work on the selection.
	 */
	private HashMap groups;
	private ArrayList tables;
	/**
	 * Names compared case-insensitively against group and table node names; the constructor
	 * replaces this set with the caller's.
	 */
	private HashSet excludedNames = new HashSet();
	/**
	 * When null, generate skips the selection dialog and uses every collected group and table.
	 */
	private Frame parentFrame;
	/**
	 * Only read in this class; once true, each loop that polls it stops early and every later run
	 * stops at the same points until something clears it.
	 */
	public static boolean stopRequested;

	/**
	 * Creates an <code>AgentGenerator</code> with specified GUI and names of nodes to be
	 * ignored
	 *
	 * @param parentFrame GUI frame  which invokes this, used to indicate the bounds and to be parent
	 * of pop-up dialog
	 * @param excludedNames node names to be ignored
	 */
	public AgentGenerator(Frame parentFrame, HashSet excludedNames)
	{
		// The frame is kept only for the selection dialog in generate.
		this.parentFrame = parentFrame;
		// The caller's set is kept, not copied, and must not be null because removeExcluded
		// iterates it.
		this.excludedNames = excludedNames;
	}

	/**
	 * Generates SNMP agent source files
	 *
	 * @param files comma separated MIB file names
	 * @param projectDir the project directory
	 * @param packageName the package name for the source files
	 *
	 * @throws IOException If there's I/O error during generation process
	 * @throws ParseException if some MIB is not valid
	 * @return true if Generation was successful
	 */
	public boolean start(String files, String projectDir, String packageName) throws IOException, ParseException
	{
		String mibStr = files;
		// Names may be separated by commas, semicolons or line breaks; "a.mib, b.mib;\nc.mib"
		// yields the tokens "a.mib", " b.mib" and "\nc.mib"-free "c.mib", each trimmed to "a.mib",
		// "b.mib", "c.mib".
		StringTokenizer st = new StringTokenizer(mibStr, ",;\n\r");
		// The array is sized from the token count before the loop. At least one name is required,
		// since the array overload reads files[0].
		String[] mibFiles = new String[st.countTokens()];
		int j = 0;
		while (st.hasMoreTokens())
		{
			String file = st.nextToken();
			mibFiles[j++] = file.trim();
			if (stopRequested)
				break;
		}

		// Delegates to the array overload, which does the loading and merging.
		return start(mibFiles, projectDir, packageName);
	}

	/**
	 * Generates SNMP agent source files
	 *
	 * @param files the MIB file names
	 * @param projectDir the project directory
	 * @param packageName the package name for the source files
	 *
	 * @throws IOException If there's I/O error during generation process
	 * @throws ParseException if some MIB is not valid
	 * @return true if Generation was successful
	 */
	public boolean start(String[] files, String projectDir, String packageName) throws IOException, ParseException
	{
		MibParser t = null;

		// Set before any MIB is loaded so that every parsed node has its syntax resolved;
		// generateTable and generateGroup read getRealSyntaxType for the Java types.
		MibParser.setResolveSyntax(true);

		// trapList is reused between runs: created on the first call, cleared on later ones.
		if (trapList == null)
		{
			trapList = new Vector();
		}
		else
			trapList.clear();

		String mib = files[0];
		// Drops MIBs left over from an earlier run before the first file is loaded.
		MibParser.unloadAllMibs();
		// The parser of the first file becomes the merged parser that every later file's subtree
		// is added to and that generation runs on.
		t = MibParser.loadMib(mib, true);
		trapList.addAll(t.getTraps());

		// Each later file contributes the first child of its root's first child, grafted only when
		// both levels exist; a file with an empty tree still adds its traps.
		for (int i = 1; i < files.length; i++)
		{
			MibParser t2 = MibParser.loadMib(files[i], true);
			TreeNodeBase root2 = t2.getRoot();
			// A stop request after a file is loaded drops that file's subtree and traps and goes
			// straight to generation with what was merged so far.
			if (stopRequested)
				break;
			if (root2 != null)
			{
				TreeNodeBase node2 = root2.getFirstChild();
				if (node2 != null)
				{
					node2 = root2.getFirstChild().getFirstChild();
					if (node2 != null)
					{
						t.addOtherSubTree((MibNode2) t2.getRoot().getFirstChild().getFirstChild());
					}
				}
			}
			trapList.addAll(t2.getTraps());
		}
		// Called after all files are loaded and merged, since the later loads rely on parser
		// state.
		MibParser.releaseStaticMem();

		// The merged parser is handed on; the MibParser overload sets up directories and runs
		// generate.
		return start(t, projectDir, packageName);
	}

	/**
	 * Generates SNMP agent source files
	 *
	 * @param table the loaded MIB whose tree is used for the generation
	 * @param projectDir the project directory
	 * @param packageName the package name for the source files
	 *
	 * @throws IOException If there's I/O error during generation process
	 * @return true if Generation was successful
	 */
	public boolean start(MibParser table, String projectDir, String packageName) throws IOException
	{
		// Set before generate because generateOidTree and index lookups use this root.
		this.root = table.getRoot();
		this.projectDir = projectDir;
		// sourceDir must be set and created before generate, since every JavaSourceWriter and
		// writeReadme write into it.
		this.sourceDir = getSourceDirectory(projectDir, packageName);
		FileUtil.createDirectory(sourceDir);
		this.packageName = packageName;

		return generate(table);
	}

	/**
	 * Returns the source code directory, built from the project directory and the package structure
	 * @param projectDir The project directory
	 * @param packageName the package name
	 * @return the source directory by using variable [projectDir] and [packageName]
	*/
	public static String getSourceDirectory(String projectDir, String packageName)
	{
		// The package dots become path separators and are joined to the project directory; with
		// "/" as separator, "/work/proj" and "com.acme.agent" give the path of "com/acme/agent"
		// under "/work/proj".
		return FileUtil.getFullPath(projectDir, StringUtil.replaceString(packageName, ".", File.separator));
	}

	/**
	 * @return true if for every set operation, there's a method called with name like
	 * <code>preSetXxxValue(Object newValue)</code>, where it normally do necessary validations before the setter method does
	 * the actual setting operation. If return false, the generated source code will be more concise
	 * @see #setPresetNeeded(boolean)
	 */
	public static boolean isPresetNeeded()
	{
		// Read by generateTable and generateGroup to decide whether preSetXxxValue methods are
		// written into interfaces and classes.
		return presetNeeded;
	}

	/**
	 * Sets whether or not every set operation MUST have preSetXxxValue method that can be overridden by
	 * sub classes to do necessary validation. If false, the generated source code will be more concise
	 * @param isNeeded if true, a preSetXxxValue method is generated for every set operation
	 *
	 */
	public static void setPresetNeeded(boolean isNeeded)
	{
		// Static, so it also changes what any other generator instance produces.
		AgentGenerator.presetNeeded = isNeeded;
	}

	/**
	 * Sets whether or not use SnmpDataType object to represent data, e.g., using SnmpInt instead of int, using
	 * SnmpOID instead of String.
	 * @param useSnmpDataType true if use SnmpDataType object instead of simple java data type
	 */
	public static void setSnmpDataType(boolean useSnmpDataType)
	{
		// Affects the Java types chosen for columns and indices through SnmpValueFormatter, and
		// makes generated agent constructors call setUseSnmpDataType(true).
		AgentGenerator.useSnmpDataType = useSnmpDataType;
	}

	/**
	 * @return true if use SnmpDataType object to represent data, e.g., if true, generates SnmpInt instead of int.
	 * Default is false
	 */
	public static boolean isSnmpDataType()
	{
		return useSnmpDataType;
	}

	/**
	 * @return whether we want preSet* and set* method have SnmpPdu object passed in. This can be useful
	 * in many situations
	 */
	public static boolean isAddPdu()
	{
		// When true, getters take an SnmpPdu and setters are named setXxxValue(…, Object, SnmpPdu)
		// with a cast in the body; when false, setters are named setXxx and take the column's own
		// type.
		return addPdu;
	}

	/** Sets whether preSet* and set* method should have SnmpPdu object passed in
	 * @param add whether add SnmpPdu object passed in
	 */
	public static void setAddPdu(boolean add)
	{
		AgentGenerator.addPdu = add;
	}

	/** Sets the domain name for object
	 * @param name the domain name
	 * @see #getObjectNameDomain
	 */
	public static void setObjectNameDomain(String name)
	{
		// Static and shared by all instances.
		AgentGenerator.objectNameDomain = name;
	}

	/** Gets the domain name used for MBean object registration
	 * @return the domain name
	 * @see #setObjectNameDomain
	 */
	public static String getObjectNameDomain()
	{
		return objectNameDomain;
	}

	/**
	 * Drives one full generation; returns false only when the selection dialog is cancelled, and
	 * true otherwise, including when a stop request cuts work short after the dialog.
	 */
	private boolean generate(MibParser table)
	{
		// Both collections are cleared so rerunning the same instance does not register objects
		// twice or list stale files in the README.
		objectList.clear();
		fileDescriptions.clear();
		boolean res = true;

		// Names are normalized before the collectors run, so class names taken from groups and
		// tables and the names compared in removeExcluded use the normalized form.
		MibNode2.normalizeTreeNodeNames(table.getRoot());

		resetState();

		GroupCollector groupCollector = new GroupCollector();
		// The walk starts from the root of the root node; the collector builds a map from group
		// node to the class name used for it.
		TreeNodeBase.traverse(root.getRoot(), groupCollector);
		HashMap groups = groupCollector.getGroups();

		TableCollector tableCollector = new TableCollector();
		// A second walk gathers table nodes into a list in traversal order, which becomes the
		// order tables are generated.
		TreeNodeBase.traverse(root.getRoot(), tableCollector);
		ArrayList tables = tableCollector.getTables();

		boolean isOk = true;
		// The dialog appears only with a frame and at least one group or table to choose from; &&
		// binds tighter than ||, so a null frame skips it whatever was collected.
		if (parentFrame != null && (groups != null && groups.size() > 0 || tables != null && tables.size() > 0))
		{
			// The dialog receives the same groups, tables and excludedNames objects that
			// removeExcluded reads right after it closes.
			MibSelectionPanel dialog = new MibSelectionPanel(parentFrame, groups, tables, excludedNames);
			WindowCenterer.centerOnFrame(parentFrame, dialog);
			dialog.setVisible(true);
			isOk = dialog.isOk();
			// A stop request during the dialog returns the dialog's answer without writing any
			// file.
			if (stopRequested)
				return isOk;

			if (!isOk)
			{
				return false;
			}
		}
		// Runs whether or not a dialog was shown, so names excluded by the constructor's set are
		// dropped even without a frame.
		removeExcluded(groups, tables);

		this.groups = groups;
		this.tables = tables;

		// OIDTree is written first; groups and tables must come before the Agent and AgentMib
		// classes because they fill objectList, and the README comes last so it lists every
		// description added before it.
		generateOidTree();
		generateGroups();
		generateTables();
		generateAgentClass();
		generateAgentMibClass();
		copyConfigFile();

		writeReadme();

		return res;
	}

	/**
	 * For each excluded name, removes at most one matching group and one matching table; "IFTABLE"
	 * would remove a table named "ifTable".
	 */
	private void removeExcluded(HashMap groups, ArrayList tables)
	{
		Iterator iterator = excludedNames.iterator();
		while (iterator.hasNext())
		{
			String name = (String) iterator.next();

			// Groups are keyed by MibNode2, so the name is compared case-insensitively; only the
			// first match is removed for each excluded name.
			Iterator i = groups.keySet().iterator();
			while (i.hasNext())
			{
				MibNode2 node = (MibNode2) i.next();
				String n = node.getName().toString();
				if (n.equalsIgnoreCase(name))
				{
					// Breaking right after removing from the map matters: continuing the key-set
					// iterator after groups.remove would throw ConcurrentModificationException.
					groups.remove(node);
					break;
				}
			}

			// Index loop with a break after the removal, so shifting elements never skip or
			// revisit an entry.
			for (int j = 0; j < tables.size(); j++)
			{
				MibNode2 node = (MibNode2) tables.get(j);
				String n = node.getName().toString();
				if (n.equalsIgnoreCase(name))
				{
					tables.remove(node);
					break;
				}
			}
		}

	}

	/**
	 * Builds projectDir/config/SnmpAgent.xml and collapses doubled separators; projectDir
	 * "/work/proj/" gives "/work/proj//config/SnmpAgent.xml", then
	 * "/work/proj/config/SnmpAgent.xml".
	 */
	private String getConfigFilePath()
	{
		String configFilePath = projectDir + File.separator + "config";
		configFilePath += File.separator + "SnmpAgent.xml";
		// In Java source "\\\\" is two backslashes and "\\" one, so this collapses a doubled
		// backslash on Windows-style paths.
		String configFile = StringUtil.replaceString(configFilePath, "\\\\", "\\");
		configFile = StringUtil.replaceString(configFile, "//", "/");
		return configFile;
	}

	/**
	 * Puts a starting SnmpAgent.xml under projectDir/config from the bundled resource.
	 */
	private void copyConfigFile()
	{
		try
		{
			String configDir = projectDir + File.separator + "config";
			FileUtil.createDirectory(configDir);
			String configFilePath = configDir + File.separator + "SnmpAgent.xml";
			// An existing config file is left as it is, so regeneration keeps any edits made to
			// it.
			if (new File(configFilePath).exists())
				return;
			// The cast requires ResourceLoader to hand back a BufferedReader; any exception here
			// or while copying is logged and does not change the result of generate.
			BufferedReader reader = (BufferedReader) ResourceLoader.getResourceAsReader("SnmpAgent.xml");
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(configFilePath)));
			String line;
			while ((line = reader.readLine()) != null)
			{
				writer.println(line);

				if (stopRequested)
					break;
			}
			reader.close();
			writer.close();
		}
		catch (Exception e)
		{
			AppLogger.error(e);
		}
	}

	/**
	 * Writes README.txt into the source directory, one heading line "Name.java :" and one
	 * tab-indented description per entry, in file-name order from the TreeMap.
	 */
	private void writeReadme()
	{
		try
		{
			PrintWriter writer = new PrintWriter(new FileOutputStream(sourceDir + File.separator + "README.txt"));
			writer.println("Generated Java Classes:");
			writer.println("");
			Iterator iterator = fileDescriptions.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				writer.println(entry.getKey() + " :");
				writer.println("\t" + entry.getValue());

				if (stopRequested)
					return;
			}
			writer.close();
		}
		catch (IOException e)
		{
			AppLogger.error(e);
		}
	}

	private void generateOidTree()
	{
		// The copy is made from root after normalization and exclusion, so the tree written
		// contains the normalized names.
		oidTree = TableNode.copyMibTreeNode(root);

		OidTreeWriter oidTreeWriter = new OidTreeWriter(oidTree, projectDir, sourceDir, packageName, "OIDTree");
		oidTreeWriter.start();
		oidTreeWriter.close();
		// Each generation step records its files in fileDescriptions so writeReadme can list them.
		fileDescriptions.put("OIDTree.java", "A tree data structure representing the MIB tree");
	}

	/**
	 * Tables are generated in list order; each call writes the table class, its MBean interface
	 * and its entry class.
	 */
	private void generateTables()
	{
		for (int i = 0; i < tables.size(); i++)
		{
			MibNode2 entry = (MibNode2) tables.get(i);
			generateTable(entry);

			if (stopRequested)
				break;
		}
	}

	/**
	 * Writes three files for one table. Names come from the tree: a table node "ifTable" with
	 * entry child "ifEntry" gives class IfTable, interface IfTableMBean, entry class IfEntry and
	 * parameter name ifEntry.
	 */
	private void generateTable(MibNode2 tableEntry)
	{
		String tableName = StringUtil.capitalizeFirstChar((String) tableEntry.getName());
		String entryVarName = (String) tableEntry.getFirstChild().getName();
		String entryName = StringUtil.capitalizeFirstChar(entryVarName);

		// Registered as a table so AgentMib gets register, unregister and getter methods for it
		// and the sub-agent main lists its OID.
		objectList.add(new ObjectInfo(OidTreeWriter.createObjectName(tableName), tableName, true, tableEntry.getOID().toString()));

		JavaSourceWriter agTableWriter = new JavaSourceWriter(projectDir, sourceDir, packageName, tableName);
		// The table file's writer is created and given its header first, but its class body is
		// written only after the MBean interface file is finished.
		writeFileHeader(agTableWriter);

		// Six parallel lists hold one value per column at the same position; all six are appended
		// before any stop check, so they stay the same length.
		FileList nodeNames = new FileList();
		FileList defVals = new FileList();
		FileList capNodeNames = new FileList();
		FileList types = new FileList();
		FileList nodeAccess = new FileList();
		FileList oids = new FileList();

		// Columns are the children of the entry node, that is the table node's grandchildren,
		// visited in sibling order.
		MibNode2 node = (MibNode2) tableEntry.getFirstChild().getFirstChild();
		String tableEntryName = (String) tableEntry.getName();
		while (node != null)
		{
			String nName = (String) node.getName();
			String capNodeName = StringUtil.capitalizeFirstChar(nName);
			nodeNames.add(nName);
			capNodeNames.add(capNodeName);
			defVals.add(node.getDefVal());
			nodeAccess.add(node.getAccess());
			oids.add(node.getOID().toString());
			// The Java type name depends on useSnmpDataType and the node's resolved syntax; it is
			// reused for field, getter, setter and constructor types.
			types.add(SnmpValueFormatter.getObjectName(node.getRealSyntaxType(), useSnmpDataType));
			node = (MibNode2) node.getNextSibling();

			if (stopRequested)
				break;
		}

		String[] indice = null;
		String[] indiceNames = null;
		String[] indiceOIDs = null;
		Object[] indiceImplied = null;
		// Index column names from the entry's INDEX clause, or null when the MIB gives none.
		indice = tableEntry.getTableIndice();
		if (indice != null)
		{
			indiceNames = new String[indice.length];
			indiceImplied = new Object[indice.length];
			indiceOIDs = new String[indice.length];

			int i = 0;
			while (i < indice.length)
			{
				// Each index is looked up by name from the MIB root; a name that cannot be found
				// aborts the whole generation with a RuntimeException.
				MibNode2 indiceNode = (MibNode2) tableEntry.getRoot().search(indice[i]);
				if (indiceNode == null)
					throw new RuntimeException("Cannot find index node:" + indice[i]);
				// Holds the Java type of the index column, while indiceOIDs below holds its syntax
				// type name; generateTableEntry reads them as indiceTypes and indiceSyntaxes.
				indiceNames[i] = SnmpValueFormatter.getObjectName(indiceNode.getRealSyntaxType(), useSnmpDataType);
				// Only the last index can be IMPLIED; earlier ones always share the
				// SerializableBoolean.FALSE constant.
				if (i == indice.length - 1)
					indiceImplied[i] = new SerializableBoolean(tableEntry.isImplied());
				else
					indiceImplied[i] = SerializableBoolean.FALSE;
				indiceOIDs[i] = indiceNode.getSyntaxType();

				if (stopRequested)
					break;

				i++;
			}
		}

		String[] nodeNameArr = nodeNames.toArray();
		String[] nodeDefVals = defVals.toArray();
		String[] capNodeNameArr = capNodeNames.toArray();
		String[] nodeTypes = types.toArray();
		String[] acc = nodeAccess.toArray();
		String[] oidStrings = oids.toArray();

		// generate MIB table normally have a corresponding MBean interface 
		String mbeanInterfaceName = tableName + "MBean";
		JavaSourceWriter javaWriter = new JavaSourceWriter(projectDir, sourceDir, packageName, mbeanInterfaceName);
		writeFileHeader(javaWriter);
		fileDescriptions.put(mbeanInterfaceName + ".java", "MBean interface, specifying the public methods which can be called for SNMP operations");

		ArrayList tpArr = new ArrayList();
		tpArr.add(new NameValuePair("name", mbeanInterfaceName));
		tpArr.add(new NameValuePair("extends", "SnmpTableMBean"));
		javaWriter.printJavadocComment("Interface represents " + tableEntryName + " MIB object in " + tableEntry.getRoot().getName());
		javaWriter.startClass(mbeanInterfaceName);
		javaWriter.println("public interface " + mbeanInterfaceName + " extends SnmpTableMBean");
		javaWriter.openBrace();
		for (int i = 0; i < nodeNameArr.length; i++)
		{
			// A column without an ACCESS clause aborts generation here, before any method is
			// written for it.
			String used = acc[i];
			if (stopRequested)
				break;
			if (used == null)
				throw new RuntimeException("node " + nodeNameArr[i] + " does not have ACCESS clause");
			// Interface methods are written only for access the MIB allows: a getter for values
			// containing "read", preSet and setter for "write" or "create"; "read-create" gets all
			// three.
			boolean readable = isReadable(acc[i]);

			if (readable)
			{
				String methodName = "get" + capNodeNameArr[i];
				javaWriter.openMethod();
				if (addPdu)
				{
					javaWriter.printJavadocComment(new String[] { "Gets " + StringUtil.lowerFirstChar(capNodeNameArr[i]) + " value",
							"@param " + entryVarName + " table entry object", "@param pdu the received SnmpPdu object" });
					// Interface methods are printed as complete lines, ending as declarations
					// without bodies.
					javaWriter.printCompleteLine("public " + nodeTypes[i] + " " + methodName + "(SnmpTableEntry " + entryVarName + ", SnmpPdu pdu)");
				}
				else
				{
					javaWriter.printJavadocComment(new String[] { "Gets " + StringUtil.lowerFirstChar(capNodeNameArr[i]) + " value",
							"@param " + entryVarName + " table entry object" });
					javaWriter.printCompleteLine("public " + nodeTypes[i] + " " + methodName + "(SnmpTableEntry " + entryVarName + ")");
				}
				javaWriter.closeMethod();
				javaWriter.println();
			}

			boolean writable = isWritable(acc[i]);
			if (writable)
			{
				if (presetNeeded)
				{
					String methodName = "preSet" + capNodeNameArr[i] + "Value";
					javaWriter.openMethod();
					javaWriter.printJavadocComment(new String[] { "Gets called before corresponding setter method is invoked when agent receives " +
																 " an SNMP SET request.",
																  "@param " + entryVarName + " table entry object",
																  "@param newValue new value to be set", "@param pdu the received SnmpPdu object",
																  "@exception SnmpException Throw an SnmpException if the passed " +
																 "<code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field." });
					// The preSet declaration always carries the SnmpPdu parameter, whatever addPdu
					// says.
					javaWriter.printCompleteLine("public void " + methodName + "(SnmpTableEntry " + entryVarName + ", Object newValue, SnmpPdu pdu)");
					javaWriter.closeMethod();
					javaWriter.println();
				}

				String methodName = "set" + capNodeNameArr[i] + "Value";
				javaWriter.openMethod();
				if (addPdu)
				{
					javaWriter.printJavadocComment(new String[] { "Sets new " + StringUtil.lowerFirstChar(capNodeNameArr[i]) + " value",
							"@param " + entryVarName + " table entry object", "@param newValue new value to be set", "@param pdu the received SnmpPdu object" });
					javaWriter.printCompleteLine("public void " + methodName + "(SnmpTableEntry " + entryVarName + ", Object newValue, SnmpPdu pdu)");
				}
				else
				{
					// Without addPdu the setter is named setXxx and takes the column's own type,
					// so it must match the class method written with the same rule below.
					methodName = "set" + capNodeNameArr[i];
					javaWriter.printJavadocComment(new String[] { "Sets new " + StringUtil.lowerFirstChar(capNodeNameArr[i]) + " value",
							"@param " + entryVarName + " table entry object", "@param newValue new value to be set" });
					javaWriter.printCompleteLine("public void " + methodName + "(SnmpTableEntry " + entryVarName + ", " + nodeTypes[i] + " newValue)");
				}
				javaWriter.closeMethod();
				javaWriter.println();
			}
		}
		javaWriter.closeBrace();
		javaWriter.close();
		fileDescriptions.put(tableName + ".java", "Snmp Table class represents " + tableName + " MIB table");

		agTableWriter.printJavadocComment("Class represents " + tableEntryName + " MIB object in " + tableEntry.getRoot().getName());
		agTableWriter.startClass(tableName);
		// The table class implements the interface just written, so its methods must cover every
		// interface method with matching names and parameters.
		agTableWriter.println("public class " + tableName + " extends SnmpTable implements " + mbeanInterfaceName);
		agTableWriter.openBrace();
		agTableWriter.openMethod();
		agTableWriter.printJavadocComment(new String[] { "Constructor", "@param root SnmpOID tree root",
														 "@param oid the SnmpOID of this table. For example, \".1.3.6.1.2.1.2.2\" for IfTable in RFC1213  ",
														 "@param args the objects passed from caller for Initialization purpose" });
		// Generated constructor signature is (OIDTreeNode, String, Object[]), which is what the
		// register methods in AgentMib call with args null.
		agTableWriter.println("public " + tableName + " (OIDTreeNode root, String oid, Object[] args)");
		agTableWriter.openBrace();
		agTableWriter.printCompleteLine("super(root, oid)");
		agTableWriter.printComment("TODO: Add your implementation");
		agTableWriter.closeBrace();
		agTableWriter.closeMethod();
		agTableWriter.println();

		agTableWriter.printJavadocComment("Creates a new instance of table entry object");
		agTableWriter.println("public SnmpTableEntry newEntryInstance()");
		agTableWriter.openBrace();
		// Entries are created as the entry class built by generateTableEntry, passing the table
		// itself.
		agTableWriter.printCompleteLine("return new " + entryName + " (this)");
		agTableWriter.closeBrace();
		agTableWriter.println();

		// Unlike the interface, the class gets a getter, optional preSet and a setter for every
		// column; those the interface lacks carry a generated note instead.
		for (int i = 0; i < nodeNameArr.length; i++)
		{
			String nodeName = capNodeNameArr[i];
			String methodName = "get" + nodeName;
			agTableWriter.openMethod();
			if (stopRequested)
				return;

			if (addPdu)
			{
				agTableWriter.printJavadocComment(new String[] { "Gets " + StringUtil.lowerFirstChar(capNodeNameArr[i]) + " value",
						"@param " + entryVarName + " table entry object", "@param pdu the received SnmpPdu object" });
				agTableWriter.println("public " + nodeTypes[i] + " " + methodName + "(SnmpTableEntry " + entryVarName + ", SnmpPdu pdu)");
			}
			else
			{
				agTableWriter.printJavadocComment(new String[] { "Gets " + StringUtil.lowerFirstChar(capNodeNameArr[i]) + " value",
						"@param " + entryVarName + " table entry object" });
				agTableWriter.println("public " + nodeTypes[i] + " " + methodName + "(SnmpTableEntry " + entryVarName + ")");
			}

			agTableWriter.openBrace();
			String used = acc[i];
			if (!isReadable(used))
			{
				agTableWriter.printComment("This MIB node is not readable, so " + mbeanInterfaceName + " does not have this method");
			}
			// Generated getters and setters lock on the entry object and cast it to the entry
			// class before touching its field.
			agTableWriter.println("synchronized (" + entryVarName + ")");
			agTableWriter.openBrace();
			agTableWriter.printCompleteLine(entryName + " entry = (" + entryName + ") " + entryVarName);
			// Field names are prefix plus column name, e.g. "_ifIndex" with the default prefix;
			// the setter below reuses this name.
			String fieldName = memberVarPrefix + nodeNameArr[i];
			agTableWriter.printComment("TODO: Add your implementation");
			agTableWriter.printCompleteLine("return entry." + fieldName);
			agTableWriter.closeBrace();
			agTableWriter.closeBrace();
			agTableWriter.closeMethod();
			agTableWriter.println();

			if (presetNeeded)
			{
				methodName = "preSet" + nodeName + "Value";
				agTableWriter.openMethod();
				agTableWriter.printJavadocComment(new String[] { "Gets called before corresponding setter method is invoked when agent receives an SNMP SET request.",
																 "@param " + entryVarName + " table entry object", "@param newValue new value to be set",
																 "@param pdu the received SnmpPdu object",
																 "@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field." });
				agTableWriter.println("public void " + methodName + "(SnmpTableEntry " + entryVarName + ", " + "Object newValue, SnmpPdu pdu)");
				agTableWriter.openBrace();
				agTableWriter.closeBrace();
				agTableWriter.closeMethod();
				agTableWriter.println();
			}

			methodName = "set" + nodeName + "Value";
			agTableWriter.openMethod();
			if (addPdu)
			{
				agTableWriter.printJavadocComment(new String[] { "Sets new " + StringUtil.lowerFirstChar(capNodeNameArr[i]) + " value",
						"@param " + entryVarName + " table entry object", "@param newValue new value to be set", "@param pdu the received SnmpPdu object" });
				agTableWriter.println("public void " + methodName + "(SnmpTableEntry " + entryVarName + ", " + "Object newValue, SnmpPdu pdu)");
			}
			else
			{
				methodName = "set" + nodeName;
				agTableWriter.printJavadocComment(new String[] { "Sets new " + StringUtil.lowerFirstChar(capNodeNameArr[i]) + " value",
						"@param " + entryVarName + " table entry object", "@param newValue new value to be set" });
				agTableWriter.println("public void " + methodName + "(SnmpTableEntry " + entryVarName + ", " + nodeTypes[i] + " newValue)");
			}

			agTableWriter.openBrace();
			boolean writable = isWritable(acc[i]);
			if (!writable)
			{
				agTableWriter.printComment("This MIB node is not writeable, so " + mbeanInterfaceName + " does not have this method");
			}

			agTableWriter.println("synchronized (" + entryVarName + ")");
			agTableWriter.openBrace();
			agTableWriter.printCompleteLine(entryName + " entry = (" + entryName + ") " + entryVarName);
			if (addPdu)
			{
				// With addPdu the setter receives an Object: int columns unbox an Integer, String
				// columns cast, any other type casts to that type. Without addPdu the parameter
				// already has the column's type and is assigned directly.
				if (nodeTypes[i].equals("int"))
				{
					agTableWriter.printCompleteLine("entry." + fieldName + " = ( (Integer) newValue).intValue() ");
				}
				else if (nodeTypes[i].equals("String"))
				{
					agTableWriter.printCompleteLine("entry." + fieldName + " = (String) newValue");
				}
				else
				{
					agTableWriter.printCompleteLine("entry." + fieldName + " = (" + nodeTypes[i] + ") newValue");
				}
			}
			else
			{
				agTableWriter.printCompleteLine("entry." + fieldName + " = newValue");
			}

			agTableWriter.printComment("TODO: Add your implementation");
			agTableWriter.closeBrace();
			agTableWriter.closeBrace();
			agTableWriter.closeMethod();
			agTableWriter.println();

			if (stopRequested)
				break;
		}

		agTableWriter.closeBrace();
		agTableWriter.close();

		// Index names go on unchanged; the Java types and syntax names computed above travel as
		// indiceTypes and indiceSyntaxes.
		generateTableEntry(tableEntry, nodeTypes, nodeNameArr, indice, indiceNames, indiceImplied, indiceOIDs, entryName, oidStrings, nodeDefVals);
	}

	/**
	 * Works out whether this table borrows index columns from another table. Every index name not
	 * among the entry's own columns is set to null in the caller's array; the result is the name
	 * of the table owning the last such column, or null. The holder is set true when two different
	 * foreign index columns occur.
	 */
	private String findBaseTable(MibNode2 tableEntry, String[] indiceNames, SerializableBoolean implied)
	{
		if (indiceNames == null)
			return null;

		// Own column names of the entry, used to tell local indices from borrowed ones.
		HashSet entries = new HashSet();
		MibNode2 node = (MibNode2) tableEntry.getFirstChild().getFirstChild();
		while (node != null)
		{
			entries.add(node.getName());

			node = (MibNode2) node.getNextSibling();
			if (stopRequested)
				break;
		}

		boolean hasIndexInOtherTable = false;
		boolean found = false;
		boolean con = false;
		String baseTable = null;
		MibNode2 idxNode = null;
		int i = 0;
		// Trace for INDEX { ifIndex, fooId } with fooId an own column: ifIndex is foreign, so
		// idxNode is ifIndex, baseTable is its name and the flag stays false; fooId is local. The
		// array becomes [null, "fooId"] and the method returns the table two levels above ifIndex.
		while (i < indiceNames.length)
		{
			con = entries.contains(indiceNames[i]);
			if (stopRequested)
				break;
			if (!con)
			{
				if (!hasIndexInOtherTable)
				{
					idxNode = (MibNode2) tableEntry.getRoot().search(indiceNames[i]);
				}

				if (!found)
				{
					baseTable = idxNode.getName().toString();
					found = true;
				}

				if (!hasIndexInOtherTable)
				{
					// Once a second foreign index column with a different name appears the flag
					// becomes true and idxNode is no longer updated, so the returned table is
					// taken from that second column.
					hasIndexInOtherTable = !idxNode.getName().toString().equals(baseTable);
				}
				indiceNames[i] = null;
			}

			i++;
		}

		implied.setValue(hasIndexInOtherTable);
		if (!found)
		{
			return null;
		}
		// Column, then entry, then table: the grandparent is returned only when it really is a
		// table node.
		MibNode2 baseTableNode = (MibNode2) idxNode.getParent().getParent();
		if (baseTableNode.isTableNode())
		{
			return baseTableNode.getName().toString();
		}
		return null;
	}

	/**
	 * Writes the entry class for one table: a field per column, two constructors, base-table
	 * helpers when the table augments or borrows from another, getIndexSuffix and the set switch.
	 */
	private void generateTableEntry(MibNode2 tableEntry, String[] nodeTypes, String[] nodeNames, String[] indice, String[] indiceTypes, Object[] indiceImplied, String[] indiceSyntaxes, String entryName, String[] oids, String[] nodeDefVals)
	{
		String[] indiceNames = null;
		if (indice != null)
		{
			// A copy is taken because findBaseTable nulls the borrowed index names in place, and
			// the caller's array must stay intact.
			indiceNames = new String[indice.length];
			System.arraycopy(indice, 0, indiceNames, 0, indice.length);
		}

		String className = entryName;
		String fileName = className + ".java";
		fileDescriptions.put(fileName, "Snmp Table entry class");
		JavaSourceWriter javaWriter = new JavaSourceWriter(projectDir, sourceDir, packageName, className);
		writeFileHeader(javaWriter);

		javaWriter.startClass(className);
		javaWriter.printJavadocComment("Table entry class");
		javaWriter.println("public class " + className + " extends SnmpTableEntry");
		javaWriter.openBrace();
		for (int i = 0; i < nodeNames.length; i++)
		{
			writeMemberVar(javaWriter, nodeTypes[i], nodeNames[i], oids[i], nodeDefVals[i]);

			if (stopRequested)
				break;
		}

		javaWriter.println();
		javaWriter.openMethod();
		javaWriter.printJavadocComment(new String[] { "Constructor", "@param table the Table which contains this table entry class" });
		javaWriter.println("public " + className + "(SnmpTable table)");
		javaWriter.openBrace();
		javaWriter.printCompleteLine("super(table)");
		javaWriter.closeBrace();
		javaWriter.closeMethod();
		javaWriter.println();

		javaWriter.openMethod();
		javaWriter.printJavadocComment(new String[] { "Constructor. Initializes member variables", "@param table the Table which contains this table entry class" });
		// The second constructor takes one parameter per column in column order; the loop adds ",
		// " after every column but the last.
		javaWriter.print("public " + className + "( SnmpTable table, ");
		boolean anything = false;
		for (int i = 0; i < nodeNames.length; i++)
		{
			javaWriter.print(nodeTypes[i] + " " + nodeNames[i]);
			anything = i != nodeNames.length - 1;
			if (anything)
				javaWriter.print(", ");

			if (stopRequested)
				break;
		}
		javaWriter.println(")");
		javaWriter.openBrace();
		javaWriter.printCompleteLine("super(table)");
		javaWriter.println();
		for (int i = 0; i < nodeNames.length; i++)
		{
			javaWriter.printCompleteLine("this." + memberVarPrefix + nodeNames[i] + " = " + nodeNames[i]);

			if (stopRequested)
				break;
		}

		javaWriter.println();
		javaWriter.closeBrace();
		javaWriter.closeMethod();
		javaWriter.println();

		// Name of the augmented table from the MIB, or null; it is checked before any borrowed
		// base table.
		String augmentsTable = tableEntry.getAugmentsTable();
		SerializableBoolean isImplied = new SerializableBoolean();
		// From here on, null slots in indiceNames mark indices owned by the base table and are
		// left out of the local suffix.
		String baseTableName = findBaseTable(tableEntry, indiceNames, isImplied);
		boolean implied = true;

		// true unless this table's first index column is one of its own columns
		boolean containsAllIndice = true;
		if (baseTableName != null)
		{
			// When the first index is borrowed, the base row's suffix goes in front of the local
			// part; otherwise it is appended after it.
			containsAllIndice = indiceNames[0] == null;
			for (int j = 0; j < indiceNames.length; j++)
			{
				if (indiceNames[j] != null)
				{
					break;
				}
			}
		}

		String baseClassName = null;
		if (augmentsTable != null || baseTableName != null)
		{
			javaWriter.openMethod();
			if (augmentsTable != null)
			{
				javaWriter.printJavadocComment("This table is a augmenting table. This method returns its base table");
				// The base class name is the capitalized table name, which matches the getter that
				// generateAgentMibClass writes into AgentMib for that table.
				baseClassName = StringUtil.capitalizeFirstChar(augmentsTable);
			}
			else if (baseTableName != null)
			{
				javaWriter.printJavadocComment("This table use index from other table. This method returns its base table");
				baseClassName = StringUtil.capitalizeFirstChar(baseTableName);
			}
			javaWriter.println("private SnmpTable getBaseTable()");
			javaWriter.openBrace();
			javaWriter.printComment("Gets the base table reference");
			javaWriter.printCompleteLine(baseClassName + " table = AgentMib.get" + baseClassName + "()");
			javaWriter.printCompleteLine("return table");
			javaWriter.closeBrace();
			javaWriter.closeMethod();
			javaWriter.println();

			javaWriter.openMethod();
			javaWriter.printJavadocComment("Returns the base table's row at specified index");
			javaWriter.println("private SnmpTableEntry getBaseTableEntry(int index)");
			javaWriter.openBrace();
			javaWriter.printCompleteLine("SnmpTable table = getBaseTable()");
			javaWriter.printCompleteLine("return table.getRow(index)");
			javaWriter.closeBrace();
			javaWriter.closeMethod();
			javaWriter.println();
		}

		javaWriter.openMethod();
		javaWriter.printJavadocComment(new String[] { "Returns the index string for this row", "@return the index string for this row. Return null to indicate that this row will not be added" });
		javaWriter.println("public String getIndexSuffix()");
		javaWriter.openBrace();
		// The generated method fills _suffix only while it is empty, so each row computes its
		// suffix once and later calls return the cached string.
		javaWriter.println("if(_suffix.length() == 0)");
		javaWriter.openBrace();
		boolean possibleMoreThanOneIndex = false;
		if (augmentsTable == null)
		{
			// Builds a Java expression starting with "." and joining each local index converted by
			// SnmpTableEntry.getIndexString. The second argument is false for IMPLIED, IpAddress
			// and NetworkAddress indices and for Java types other than String and SnmpOID, and
			// true for String, SnmpOID and PhysAddress indices.
			String idxString = "\".\" + ";
			int i = 0;
			while (true)
			{
				if (indiceNames == null)
				{
					AppLogger.warn("no index, table =" + tableEntry.getName());
					break;
				}

				if (i >= indiceNames.length)
					break;
				if (indiceNames[i] != null)
				{
					String type = indiceSyntaxes[i];
					String dataType = indiceTypes[i];
					boolean impliedIndex = ((SerializableBoolean) indiceImplied[i]).getValue();

					String name = memberVarPrefix + indiceNames[i];
					String resultPart = "\"\" + " + name;
					if (impliedIndex || type.equals("IpAddress") || type.equals("NetworkAddress"))
						resultPart = "SnmpTableEntry.getIndexString(" + resultPart + ", false)";
					else if(type.equals("PhysAddress"))
						resultPart = "SnmpTableEntry.getIndexString( physAddressToIndexSuffix(" + resultPart + "), true)";
					else if (dataType.equals("String") || dataType.equals("SnmpOID"))
					{
						resultPart = "SnmpTableEntry.getIndexString(" + resultPart + ", true)";
					}
					else
					{
						resultPart = "SnmpTableEntry.getIndexString(" + resultPart + ", false)";
					}

					// With indices _fooIndex (int) and _fooName (String) the expression becomes
					// "." + getIndexString("" + _fooIndex, false) + "." + getIndexString("" +
					// _fooName, true).
					idxString += resultPart;
					if (i != indiceNames.length - 1)
						idxString += " + \".\" + ";
				}

				if (stopRequested)
					break;

				i++;
			}

			// The expression is written only when at least one local index was added; a trailing
			// separator, left when the last index was borrowed, is cut off first.
			if (!idxString.equals("\".\" + "))
			{
				String separator = " + \".\" + ";
				if (idxString.endsWith(separator))
				{
					idxString = idxString.substring(0, idxString.length() - separator.length());
				}
				possibleMoreThanOneIndex = true;

				javaWriter.printCompleteLine("_suffix = " + idxString);
			}
			else if (baseTableName == null)
			{
				// With no local index and no base table, the row gets no suffix code and a note
				// asks for it to be written by hand.
				javaWriter.printComment("Can't figure out table index based on MIB, it needs to be added manually.");
			}
		}

		if (augmentsTable != null || baseTableName != null)
		{
			javaWriter.printCompleteLine("SnmpTable baseTable = getBaseTable()");
			if (baseTableName != null)
			{
				javaWriter.println();
				javaWriter.printComment("========================================================================================");
				javaWriter.printComment("TODO: The following code is for reference only. It's not like augmentation relationship.");
				javaWriter.printComment("      There's no one to one mapping between this row and base table's row. So you may");
				javaWriter.printComment("      need to customize them to suite your needs.");
				javaWriter.printComment("========================================================================================");
				if (isImplied.getValue())
				{
					javaWriter.printComment("This table has more than one base tables. Index computing code has to be manually added!");
					javaWriter.printComment("========================================================================================");
				}
				javaWriter.println();
			}
			// The generated check refuses a row once this table has as many rows as the base
			// table: with 3 base rows and 3 rows already here it returns null, with 2 it pairs the
			// new row with base row 2.
			javaWriter.printCompleteLine("int count = baseTable.getRowCount()");
			javaWriter.printCompleteLine("int currentNumOfRows = _table.getRowCount()");
			javaWriter.println("if(currentNumOfRows > count - 1)");
			javaWriter.openBrace();
			javaWriter.printComment("This table can not have more rows than base table. So this row won't be added");
			javaWriter.printCompleteLine("return null");
			javaWriter.closeBrace();
			javaWriter.printCompleteLine("SnmpTableEntry baseEntry = getBaseTableEntry(currentNumOfRows)");
			javaWriter.println();
			javaWriter.printComment("Important: Add this row to the base table's dependents list");
			// Linking the row as a dependent of its base row comes before the suffix is read from
			// that base row.
			javaWriter.printCompleteLine("baseEntry.addDependentRow(_table, this)");
			if (possibleMoreThanOneIndex)
			{
				// For INDEX { ifIndex, fooId } the result is the base row's suffix followed by "."
				// and fooId; an augmenting table has no local part and takes the base suffix
				// alone.
				if (containsAllIndice)
					javaWriter.printCompleteLine("_suffix = baseEntry.getIndexSuffix() + _suffix");
				else
					javaWriter.printCompleteLine("_suffix =  _suffix + baseEntry.getIndexSuffix() ");
			}
			else
				javaWriter.printCompleteLine("_suffix = baseEntry.getIndexSuffix()");
		}
		javaWriter.closeBrace();
		javaWriter.printCompleteLine("return _suffix");
		javaWriter.closeBrace();
		javaWriter.closeMethod();
		javaWriter.println();

		writeSetSwitch(javaWriter, nodeTypes, nodeNames, oids);
		javaWriter.closeBrace();
		javaWriter.close();
	}

	/**
	 * Writes set(int, SnmpDataType), which assigns a column by its position after sorting.
	 */
	void writeSetSwitch(JavaSourceWriter javaWriter, String[] types, String[] nodeNames, String[] nodeOids)
	{
		ColumnInfo[] columnInfos = new ColumnInfo[types.length];
		for (int i = 0; i < columnInfos.length; i++)
		{
			columnInfos[i] = new ColumnInfo(types[i], nodeNames[i], nodeOids[i]);

			if (stopRequested)
				break;
		}
		// Columns are sorted by ColumnInfo's natural ordering, so case numbers are positions in
		// that sorted order, not in the MIB's column order.
		Arrays.sort(columnInfos);

		javaWriter.openMethod();
		javaWriter.printJavadocComment(new String[] { "Sets column value at specified index", "@param index the index of column to be set new value, ordered by their corresponding OID values",
													  "@param value new value of the column" });
		javaWriter.println("public void set(int index, SnmpDataType value)");
		javaWriter.openBrace();
		javaWriter.println("switch(index)");
		javaWriter.openBrace();
		for (int i = 0; i < columnInfos.length; i++)
		{
			javaWriter.println("case " + i + " :");
			String type = columnInfos[i].type;
			String var = memberVarPrefix + columnInfos[i].name;
			if (stopRequested)
				return;
			// int fields read SnmpInt.getValue, String fields read SnmpOctetString.toString2, and
			// other fields take the value cast to their own type.
			if (type.equals("int"))
				javaWriter.println("    " + var + " = ((SnmpInt) value).getValue();");
			else if (type.equals("String"))
				javaWriter.println("    " + var + " = ((SnmpOctetString)value).toString2();");
			else
				javaWriter.println("    " + var + " = (" + type + ") value;");
			javaWriter.println("    break;");

			if (stopRequested)
				break;
		}
		javaWriter.closeBrace();
		javaWriter.closeBrace();
		javaWriter.closeMethod();
		javaWriter.println();
	}

	/**
	 * Generates each selected group; groups is a HashMap, so the order in which groups reach
	 * objectList, and so AgentMib's registration order, follows the map's iteration order.
	 */
	private void generateGroups()
	{
		Iterator t = groups.entrySet().iterator();
		while (t.hasNext())
		{
			Map.Entry entry = (Map.Entry) t.next();
			MibNode2 node = (MibNode2) entry.getKey();
			generateGroup((String) entry.getValue(), node);
			if (stopRequested)
				break;
		}
	}

	/**
	 * Writes a group's MBean interface and class. Only scalar children become members; child
	 * tables and deeper subtrees are skipped here.
	 */
	private void generateGroup(String name, MibNode2 groupNode)
	{
		// Registered as a non-table object so AgentMib creates and registers it and the sub-agent
		// main lists its OID.
		objectList.add(new ObjectInfo(OidTreeWriter.createObjectName(name), name, false, groupNode.getOID().toString()));
		JavaSourceWriter javaWriter = new JavaSourceWriter(projectDir, sourceDir, packageName, name);
		writeFileHeader(javaWriter);

		FileList nodeNames = new FileList();
		FileList defVals = new FileList();
		FileList capNodeNames = new FileList();
		FileList types = new FileList();
		FileList nodeAccess = new FileList();
		FileList oids = new FileList();

		MibNode2 node = (MibNode2) groupNode.getFirstChild();
		String groupNodeName = (String) groupNode.getName();
		while (node != null)
		{
			if (node.isScalarNode())
			{
				String nName = (String) node.getName();
				String cName = StringUtil.capitalizeFirstChar(nName);
				nodeNames.add(nName);
				defVals.add(node.getDefVal());
				capNodeNames.add(cName);
				nodeAccess.add(node.getAccess());
				oids.add(node.getOID().toString());
				types.add(SnmpValueFormatter.getObjectName(node.getRealSyntaxType(), useSnmpDataType));
			}

			node = (MibNode2) node.getNextSibling();
			if (stopRequested)
				break;
		}
		String[] nodeName = nodeNames.toArray();
		String[] nodeDefVals = defVals.toArray();
		String[] capNodeName = capNodeNames.toArray();
		String[] nodeTypes = types.toArray();
		String[] nodeAccesses = nodeAccess.toArray();
		String[] oidStrings = oids.toArray();

		// generate MIB group normally have a corresponding MBean interface 
		String className = name + "MBean";
		fileDescriptions.put(className + ".java", "MBean interface, specifying the public methods which can be called for SNMP operations");
		JavaSourceWriter bis = new JavaSourceWriter(projectDir, sourceDir, packageName, className);
		writeFileHeader(bis);
		bis.printJavadocComment("Interface represents " + groupNodeName + " mib object in " + groupNode.getRoot().getName());
		bis.startClass(className);
		// Group interfaces extend SnmpBaseGroupMBean, and their method lines end in ";" since they
		// are printed with println rather than as complete lines.
		bis.println("public interface " + className + " extends SnmpBaseGroupMBean");
		bis.openBrace();

		for (int i = 0; i < nodeName.length; i++)
		{
			// As for tables, the interface only gets a getter for readable nodes and preSet and
			// setter for nodes whose access contains "write" or "create".
			boolean anything = isReadable(nodeAccesses[i]);
			if (stopRequested)
				break;
			if (anything)
			{
				String methodName = "get" + capNodeName[i];
				bis.openMethod();
				if (addPdu)
				{
					bis.printJavadocComment(new String[] { "Gets new " + StringUtil.lowerFirstChar(capNodeName[i]) + " value", "@param pdu the received SnmpPdu object" });
					bis.println("public " + nodeTypes[i] + " " + methodName + "(SnmpPdu pdu);");
				}
				else
				{
					bis.printJavadocComment(new String[] { "Gets new " + StringUtil.lowerFirstChar(capNodeName[i]) + " value" });
					bis.println("public " + nodeTypes[i] + " " + methodName + "();");
				}
				bis.closeMethod();
				bis.println();
			}

			boolean flag = isWritable(nodeAccesses[i]);
			if (flag)
			{
				if (presetNeeded)
				{
					String methodName = "preSet" + capNodeName[i] + "Value";
					bis.openMethod();
					bis.printJavadocComment(new String[] { "Gets called before corresponding setter method is invoked when agent receives an SNMP SET request.",
														   "@param value the new value", "@param pdu the received SnmpPdu object",
														   "@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field." });
					bis.println("public void " + methodName + "(Object value, SnmpPdu pdu);");
					bis.closeMethod();
					bis.println();
				}

				String methodName = "set" + capNodeName[i] + "Value";
				bis.openMethod();
				if (addPdu)
				{
					bis.printJavadocComment(new String[] { "Sets new " + StringUtil.lowerFirstChar(capNodeName[i]) + " value", "@param value the new value",
														   "@param pdu the received SnmpPdu object" });
					bis.println("public void " + methodName + "(Object value, SnmpPdu pdu);");
				}
				else
				{
					methodName = "set" + capNodeName[i];
					bis.printJavadocComment(new String[] { "Sets new " + StringUtil.lowerFirstChar(capNodeName[i]) + " value", "@param value the new value" });
					bis.println("public void " + methodName + "(" + nodeTypes[i] + " value);");
				}
				bis.closeMethod();
				bis.println();
			}
		}
		bis.closeBrace();
		bis.close();

		fileDescriptions.put(name + ".java", "Snmp Group class");
		javaWriter.printJavadocComment("Class represents " + groupNodeName + " mib object in " + groupNode.getRoot().getName());
		javaWriter.startClass(name);
		// The group class implements the interface above and extends SnmpBaseGroup; its getters,
		// preSets and setters are synchronized on the group instance.
		javaWriter.println("public class " + name + " extends SnmpBaseGroup implements " + className);
		javaWriter.openBrace();

		for (int i = 0; i < nodeName.length; i++)
		{
			writeMemberVar(javaWriter, nodeTypes[i], nodeName[i], oidStrings[i], nodeDefVals[i]);

			if (stopRequested)
				break;
		}

		javaWriter.println();
		javaWriter.openMethod();
		javaWriter.printJavadocComment(new String[] { "Constructor", "@param root SnmpOID tree root", "@param oid the SnmpOID of this group",
												  "@param args the objects passed from caller for Initialization purpose" });
		javaWriter.println("public " + name + "(OIDTreeNode root, String oid, Object [] args)");
		javaWriter.openBrace();
		javaWriter.printCompleteLine("super(root, oid)");
		javaWriter.printComment("TODO: Add your implementation");
		javaWriter.closeBrace();
		javaWriter.closeMethod();
		javaWriter.println();

		// Every scalar gets getter, optional preSet and setter in the class, whatever its access.
		for (int i = 0; i < nodeName.length; i++)
		{
			String methodName = "get" + capNodeName[i];
			javaWriter.openMethod();
			if (stopRequested)
				return;

			if (addPdu)
			{
				javaWriter.printJavadocComment(new String[] { "Gets new " + StringUtil.lowerFirstChar(capNodeName[i]) + " value", "@param pdu the received SnmpPdu object" });
				javaWriter.println("public synchronized " + nodeTypes[i] + " " + methodName + "(SnmpPdu pdu)");
			}
			else
			{
				javaWriter.printJavadocComment(new String[] { "Gets new " + StringUtil.lowerFirstChar(capNodeName[i]) + " value" });
				javaWriter.println("public synchronized " + nodeTypes[i] + " " + methodName + "()");
			}

			javaWriter.openBrace();
			String varName = "this." + memberVarPrefix + nodeName[i];
			boolean flag3 = writeSpecialGetter(javaWriter, oidStrings[i], true);
			if (!flag3)
			{
				javaWriter.printComment("TODO: Add your implementation");
				javaWriter.printCompleteLine("return " + varName);
			}

			javaWriter.closeBrace();
			javaWriter.closeMethod();
			javaWriter.println();

			if (presetNeeded)
			{
				methodName = "preSet" + capNodeName[i] + "Value";
				javaWriter.openMethod();
				javaWriter.printJavadocComment(new String[] { "Gets called before corresponding setter method is invoked when agent receives an SNMP SET request.",
														  "@param newValue the new value", "@param pdu the received SnmpPdu object",
														  "@exception SnmpException Throw an SnmpException if the passed <code>newValue</code> is not acceptable, and you need to set SnmpException object's errorStatus field, which will be used in the response PDU's errorStatus field." });
				javaWriter.println("public synchronized void " + methodName + "(Object newValue, SnmpPdu pdu)");
				javaWriter.openBrace();
				javaWriter.closeBrace();
				javaWriter.closeMethod();
				javaWriter.println();
			}
			javaWriter.openMethod();
			if (addPdu)
			{
				methodName = "set" + capNodeName[i] + "Value";
				javaWriter.printJavadocComment(new String[] { "Sets new " + StringUtil.lowerFirstChar(capNodeName[i]) + " value", "@param value the new value",
														  "@param pdu the received SnmpPdu object" });
				javaWriter.println("public synchronized void " + methodName + "(Object newValue, SnmpPdu pdu)");
			}
			else
			{
				methodName = "set" + capNodeName[i];
				javaWriter.printJavadocComment(new String[] { "Sets new " + StringUtil.lowerFirstChar(capNodeName[i]) + " value", "@param value the new value" });
				javaWriter.println("public synchronized void " + methodName + "(" + nodeTypes[i] + " newValue)");
			}

			javaWriter.openBrace();
			javaWriter.printComment("TODO: Add your implementation");
			// Same conversions as the table setters: unbox Integer for int, cast for String and
			// other types with addPdu, direct assignment otherwise.
			if (addPdu)
			{
				if (nodeTypes[i].equals("int"))
				{
					javaWriter.printCompleteLine(varName + " = ( (Integer) newValue).intValue() ");
				}
				else if (nodeTypes[i].equals("String"))
				{
					javaWriter.printCompleteLine(varName + " = (String) newValue");
				}
				else
				{
					javaWriter.printCompleteLine(varName + " = (" + nodeTypes[i] + ") newValue");
				}
			}
			else
			{
				javaWriter.printCompleteLine(varName + " = newValue");
			}

			javaWriter.closeBrace();
			javaWriter.closeMethod();
			javaWriter.println();

			if (stopRequested)
				break;
		}

		javaWriter.closeBrace();
		javaWriter.close();
	}

	/**
	 * Writes a fixed getter body for two OIDs and reports whether it did, so the caller skips the
	 * default body.
	 */
	private boolean writeSpecialGetter(JavaSourceWriter javaWriter, String lastEntryOid, boolean hasSyntax)
	{
		boolean flag3 = false;
		// For the sysUpTime OID, the getter returns an SnmpTimeTicks built from
		// SnmpBaseAgent.getSysUpTime().
		if (".1.3.6.1.2.1.1.3.0".equals(lastEntryOid))
		{
			javaWriter.printCompleteLine("return new SnmpTimeTicks( SnmpBaseAgent.getSysUpTime() )");
			flag3 = true;
		}
		else if (lastEntryOid.equals(".1.3.6.1.2.1.2.1.0"))
		{
			if (useSnmpDataType)
				javaWriter.printCompleteLine("return new SnmpInt(AgentMib.getIfTable().getRowCount())");
			else
				javaWriter.printCompleteLine("return AgentMib.getIfTable().getRowCount()");
			flag3 = true;
		}
		return flag3;
	}

	/**
	 * Writes one protected field preceded by an OID note; the DEFVAL, when present, goes into
	 * printMemberVar's second argument as text such as DEFVAL is "1", and does not become the
	 * initial value.
	 */
	private void writeMemberVar(JavaSourceWriter javaWriter, String typesItem, String name, String oid, String defval)
	{

		javaWriter.printComment("SnmpOID: " + oid);
		String varName = memberVarPrefix + name;

		if (defval != null)
		{
			defval = "DEFVAL is \"" + defval + "\"";
		}
		// Initial values are "" for String, 0 for int and a no-argument constructor call for any
		// other type, so other generated types need such a constructor.
		if (typesItem.equals("String"))
			javaWriter.printMemberVar("protected " + typesItem + " " + varName + " = \"\"", defval);
		else if (typesItem.equals("int"))
			javaWriter.printMemberVar("protected " + typesItem + " " + varName + " = 0", defval);
		else
			javaWriter.printMemberVar("protected " + typesItem + " " + varName + " = new " + typesItem + "()", defval);
	}

	/**
	 * Case-insensitive substring test: "read-only", "read-write" and "READ-CREATE" are readable,
	 * "not-accessible" is not. A null access throws.
	 */
	private static boolean isReadable(String access)
	{
		boolean toRead = access.toLowerCase().indexOf("read") >= 0;

		return toRead;
	}

	/**
	 * "write" or "create" anywhere, ignoring case, counts as writable, so "read-create" qualifies
	 * and "read-only" does not.
	 */
	private boolean isWritable(String access)
	{
		access = access.toLowerCase();
		boolean isWriteable = access.indexOf("write") >= 0;
		if (!isWriteable)
		{
			isWriteable = access.indexOf("create") >= 0;
		}
		return isWriteable;
	}

	/**
	 * Writes the agent class: constructors depend on agentType and useSnmpDataType, main starts
	 * the agent, and the three overrides connect it to OIDTree and AgentMib.
	 */
	private void generateAgentClass()
	{
		String className = agentName;
		String fileName = className + ".java";
		fileDescriptions.put(fileName, "Agent class");
		JavaSourceWriter agJavaWriter = new JavaSourceWriter(projectDir, sourceDir, packageName, className);
		writeFileHeader(agJavaWriter);
		agJavaWriter.println();
		agJavaWriter.startClass(className);
		agJavaWriter.printJavadocComment("Agent main class");

		// Any agentType other than STANDARD_AGENT selects SnmpAgentX.
		String superClass = "SnmpBaseAgent";// no sub agent
		if (agentType != STANDARD_AGENT)
			superClass = "SnmpAgentX";
		agJavaWriter.println("public class " + className + " extends " + superClass);
		agJavaWriter.openBrace();
		agJavaWriter.println();

		if (agentType == SUB_AGENT_ONLY)
		{
			agJavaWriter.openMethod();
			agJavaWriter.printJavadocComment(new String[] { "Constructor, without loading config file" });
			agJavaWriter.println("public  " + className + " () throws Exception");
			agJavaWriter.openBrace();
			agJavaWriter.println("super();");
			if (useSnmpDataType)
				agJavaWriter.println("setUseSnmpDataType(true);");
			agJavaWriter.closeBrace();
			agJavaWriter.closeMethod();
			agJavaWriter.println();

			agJavaWriter.openMethod();
			agJavaWriter.printJavadocComment(new String[] { "Constructor, without loading config file" });
			agJavaWriter.println("public  " + className + " (MBeanServer server) throws Exception");
			agJavaWriter.openBrace();
			agJavaWriter.println("super(server);");
			if (useSnmpDataType)
				agJavaWriter.println("setUseSnmpDataType(true);");
			agJavaWriter.closeBrace();
			agJavaWriter.closeMethod();
			agJavaWriter.println();
		}

		agJavaWriter.openMethod();
		agJavaWriter.printJavadocComment(new String[] { "Constructor. Create MBeanServer instance internally. Agent will be listening on port specified in config file, which can be retrieved by using SnmpAgentConfig.getPort().", "@param configFileName Agent's config file name. If absolute path is not specified, the file will be assumed located under ./config directory or current directory" });
		agJavaWriter.println("public " + className + "(String configFileName) throws Exception");
		agJavaWriter.openBrace();

		// The boolean passed to the base constructor is true for SUB_AGENT_ONLY and false for
		// every other non-standard type.
		if (agentType == STANDARD_AGENT)
			agJavaWriter.println("super(configFileName);");
		else if (agentType == SUB_AGENT_ONLY)
			agJavaWriter.println("super(configFileName, true);");
		else
			agJavaWriter.println("super(configFileName, false);");

		if (useSnmpDataType)
			agJavaWriter.println("setUseSnmpDataType(true);");
		agJavaWriter.closeBrace();
		agJavaWriter.closeMethod();
		agJavaWriter.println();

		agJavaWriter.openMethod();
		agJavaWriter.printJavadocComment(new String[] {"Constructor. Use MBeanServer object passed from caller",
														 "@param server MBeanServer object",
														 "@param configFileName Agent's config file name. If absolute path is not specified, the file will be assumed located under ./config directory or current directory" });
		agJavaWriter.println("public " + className + "(MBeanServer server, String configFileName) throws Exception");
		agJavaWriter.openBrace();
		if (agentType == STANDARD_AGENT)
			agJavaWriter.println("super(server, configFileName);");
		else if (agentType == SUB_AGENT_ONLY)
			agJavaWriter.println("super(server, configFileName, true);");
		else
			agJavaWriter.println("super(server, configFileName, false);");

		if (useSnmpDataType)
			agJavaWriter.println("setUseSnmpDataType(true);");
		agJavaWriter.closeBrace();
		agJavaWriter.closeMethod();
		agJavaWriter.println();

		agJavaWriter.openMethod();
		agJavaWriter.printMain();
		agJavaWriter.openBrace();

		agJavaWriter.printTry();
		if (agentType == SUB_AGENT_ONLY)
		{
			agJavaWriter.printCompleteLine("Agent agent = new Agent()");
		}
		else
		{
			// The path is embedded in a Java string literal, so each backslash is doubled:
			// C:\proj\config\SnmpAgent.xml is written as C:\\proj\\config\\SnmpAgent.xml.
			String configFilePath = StringUtil.replaceString(getConfigFilePath(), "\\", "\\\\");
			agJavaWriter.printCompleteLine("String configFile = \"" + configFilePath + "\"");
			agJavaWriter.printCompleteLine("Agent agent = new Agent(configFile)");
		}
		if (agentType == SUB_AGENT_ONLY)
		{
			agJavaWriter.println();
			agJavaWriter.printComment("TODO : connect to master agent, write code like the followining:");
			agJavaWriter.printComment("String host = ...;");
			agJavaWriter.printComment("int port = ...;//default is 705");
			agJavaWriter.printComment("SubAgentSession session = agent.connect(host, port);");
			agJavaWriter.printComment("To register OID subtrees ... ");
			// One commented register line per generated group and table, with its OID and class
			// name, so the user can enable the ones needed.
			for (int i = 0; i < objectList.size(); i++)
			{
				ObjectInfo objectInfo = (ObjectInfo) objectList.get(i);
				agJavaWriter.printComment("session.register(\"" + objectInfo.oid + "\"); //" + objectInfo.name);

				if (stopRequested)
					break;
			}
			agJavaWriter.printComment("...");
			agJavaWriter.printComment("Use sendTrapToMasterAgents(SnmpTrap trap) method to forward trap to master agent");
		}
		else
		{
			if (agentType != STANDARD_AGENT)
			{
				agJavaWriter.println("agent.startMasterAgent();//start master agent listening on a port specified in config file");
			}

			agJavaWriter.printComment("UnComment one of the following two lines if you want to send coldStart trap");
			agJavaWriter.printCompleteLine("// sendV1ColdStartTrap()");
			agJavaWriter.printCompleteLine("// sendV2ColdStartTrap()");
		}

		agJavaWriter.printCatch("Exception", "Logger.error(e);");

		agJavaWriter.closeBrace();
		agJavaWriter.closeMethod();
		agJavaWriter.println();

		agJavaWriter.openMethod();
		agJavaWriter.printJavadocComment("Sets the MIB tree data structure. This method gets called by base class");
		agJavaWriter.println("protected void setOIDTree()");
		agJavaWriter.openBrace();
		agJavaWriter.printCompleteLine("_root = OIDTree.getTree()");
		agJavaWriter.closeBrace();
		agJavaWriter.closeMethod();
		agJavaWriter.println();

		agJavaWriter.openMethod();
		agJavaWriter.printJavadocComment("Registers necessary MBeans");
		agJavaWriter.println("protected void registerMBeans() throws SnmpException");
		agJavaWriter.openBrace();
		// The generated registerMBeans sets the tree first when it is still null, because AgentMib
		// constructors take the root node.
		agJavaWriter.printCompleteLine("if(_root == null) setOIDTree()");
		agJavaWriter.printCompleteLine("AgentMib.registerMBeans(_mbeanServer, _root)");
		agJavaWriter.closeBrace();
		agJavaWriter.closeMethod();
		agJavaWriter.println();

		agJavaWriter.openMethod();
		agJavaWriter.printJavadocComment("Unregisters necessary MBeans");
		agJavaWriter.println("protected void unregisterMBeans()");
		agJavaWriter.openBrace();
		agJavaWriter.printCompleteLine("AgentMib.unregisterMBeans()");
		// The tree is reset after unregistering so a later registration starts from a fresh tree.
		agJavaWriter.printCompleteLine("OIDTree.resetTree()");
		agJavaWriter.closeBrace();
		agJavaWriter.closeMethod();

		agJavaWriter.closeBrace();
		agJavaWriter.close();
	}

	/**
	 * Writes AgentMib, which holds one static instance per generated group and table and registers
	 * each with the MBeanManager.
	 */
	private void generateAgentMibClass()
	{
		String className = "AgentMib";
		String fileName = className + ".java";
		fileDescriptions.put(fileName, " Class stores and register MBeans");
		JavaSourceWriter agJavaWriter = new JavaSourceWriter(projectDir, sourceDir, packageName, className);

		// Printed before the shared imports of writeFileHeader, so it appears with them at the top
		// of the file.
		agJavaWriter.printCompleteLine("import com.fenbetix.core.jmx.MBeanManager");
		writeFileHeader(agJavaWriter);
		agJavaWriter.println();
		agJavaWriter.startClass(className);
		agJavaWriter.printJavadocComment("Class for registering MBeans");
		agJavaWriter.println("public class " + className);
		agJavaWriter.openBrace();
		agJavaWriter.printCompleteLine("private static MBeanManager _mgr = MBeanManager.getInstance()");
		agJavaWriter.printComment("Root node of OID tree");
		agJavaWriter.printMemberVar("private static OIDTreeNode _root");
		agJavaWriter.println();

		agJavaWriter.openMethod();
		agJavaWriter.printJavadocComment("Registers all necessary MBeans");
		agJavaWriter.println("public static void registerMBeans(MBeanServer server, OIDTreeNode root)");
		agJavaWriter.openBrace();
		agJavaWriter.printCompleteLine("_root = root");
		agJavaWriter.printTry();

		ArrayList names = new ArrayList();
		ArrayList fields = new ArrayList();
		for (Iterator i = objectList.iterator(); i.hasNext(); )
		{
			ObjectInfo objectInfo = (ObjectInfo) i.next();
			// Field names are "_" plus the class name with a lowered first letter, e.g. "IfTable"
			// becomes "_ifTable", independent of memberVarPrefix.
			String field = "_" + StringUtil.lowerFirstChar(objectInfo.name);
			names.add(objectInfo.name);
			fields.add(field);
			agJavaWriter.printCompleteLine("register" + objectInfo.name + "()");

			if (stopRequested)
				break;
		}

		agJavaWriter.printCatch("Exception", "Logger.error(e);", "throw new SnmpException(e.toString());");
		agJavaWriter.closeBrace();
		agJavaWriter.closeMethod();
		agJavaWriter.println();

		agJavaWriter.openMethod();
		agJavaWriter.printJavadocComment("Unregisters MBeans");
		agJavaWriter.println("public static void unregisterMBeans()");
		agJavaWriter.openBrace();
		agJavaWriter.printTry();
		// The lists are rebuilt in the same order; their size, len, bounds the remaining loops, so
		// a stop request here shortens them too.
		names = new ArrayList();
		fields = new ArrayList();
		for (Iterator i = objectList.iterator(); i.hasNext(); )
		{
			ObjectInfo objectInfo = (ObjectInfo) i.next();
			String field = "_" + StringUtil.lowerFirstChar(objectInfo.name);
			names.add(objectInfo.name);
			fields.add(field);
			agJavaWriter.printCompleteLine("unregister" + objectInfo.name + "()");

			if (stopRequested)
				break;
		}

		agJavaWriter.printCatch("Exception", "Logger.error(e);", "throw new SnmpException(e.toString());");
		agJavaWriter.closeBrace();
		agJavaWriter.closeMethod();
		agJavaWriter.println();

		int len = names.size();
		for (int i = 0; i < len; i++)
		{
			ObjectInfo objectInfo = (ObjectInfo) objectList.get(i);
			String field = (String) fields.get(i);
			agJavaWriter.openMethod();
			agJavaWriter.printJavadocComment("Creates instance and registers MBean");
			agJavaWriter.println("public static void register" + objectInfo.name + "() throws Exception");
			agJavaWriter.openBrace();
			// The generated register method builds the instance only when its field is null and
			// registers it only when that ObjectName is not registered yet, so repeated calls do
			// no harm.
			agJavaWriter.println("if ( " + field + " == null )");
			agJavaWriter.openBrace();
			if (objectInfo.isTable)
				agJavaWriter.println(field + " = new " + objectInfo.name + "(_root, \"" + objectInfo.oid + "\", null);");
			else
				agJavaWriter.println(field + " = new " + objectInfo.name + "(_root, \"" + objectInfo.oid + "\", null);");
			agJavaWriter.closeBrace();
			agJavaWriter.printCompleteLine("ObjectName objName = new ObjectName(\"" + objectInfo.objectName + "\")");
			agJavaWriter.println("if(!_mgr.isRegistered(objName))");
			agJavaWriter.openBrace();
			agJavaWriter.println("_mgr.registerMBean(" + field + ", objName);");
			agJavaWriter.closeBrace();
			agJavaWriter.closeBrace();
			agJavaWriter.closeMethod();
			agJavaWriter.println();


			agJavaWriter.openMethod();
			agJavaWriter.printJavadocComment("Unregisters MBean");
			agJavaWriter.println("public static void unregister" + objectInfo.name + "() throws Exception");
			agJavaWriter.openBrace();
			agJavaWriter.println("_mgr.unregisterMBean(new ObjectName(\"" + objectInfo.objectName + "\"));");
			// Clearing the field lets a later register call build a fresh instance.
			agJavaWriter.println(field + " = null;");
			agJavaWriter.closeBrace();
			agJavaWriter.closeMethod();
			agJavaWriter.println();

			if (stopRequested)
				break;
		}

		for (int i = 0; i < len; i++)
		{
			String name = (String) names.get(i);
			String field = (String) fields.get(i);
			agJavaWriter.openMethod();
			agJavaWriter.printJavadocComment("Returns " + name + " object. If " + name + " is null, it 'll register the corresponding MBean first");
			agJavaWriter.println("public static " + name + " get" + name + "( )");
			agJavaWriter.openBrace();
			// Generated getters register on first use, which lets entry classes fetch a base table
			// through AgentMib before registerMBeans has reached it.
			agJavaWriter.println("if( " + field + " == null )");
			agJavaWriter.openBrace();
			agJavaWriter.printTry();
			agJavaWriter.printCompleteLine("register" + name + "()");
			agJavaWriter.printCatch("Exception", "Logger.error(e);");
			agJavaWriter.closeBrace();

			agJavaWriter.printCompleteLine("return " + field);
			agJavaWriter.closeBrace();
			agJavaWriter.closeMethod();
			agJavaWriter.println();

			if (stopRequested)
				break;
		}
		agJavaWriter.println();

		for (int i = 0; i < len; i++)
		{
			String name = (String) names.get(i);
			String field = (String) fields.get(i);
			// Static fields are declared last, one per object, package-private.
			agJavaWriter.printMemberVar("static " + name + " " + field);
			if (stopRequested)
				return;
		}

		agJavaWriter.closeBrace();
		agJavaWriter.close();
	}

	/**
	 * Imports shared by every generated file; each generator calls it right after creating a
	 * writer.
	 */
	private void writeFileHeader(JavaSourceWriter javaWriter)
	{

		javaWriter.printImportJavaIoAndUtil();
		javaWriter.println("import com.fenbetix.util.*;");
		javaWriter.println("import com.fenbetix.protocol.snmp.*;");
		javaWriter.println("import javax.management.*;");
		javaWriter.println();
	}

	private void resetState()
	{
	}

	/**
	 * Expected to be one of the three constants; any other value is handled like MASTER_SUB_AGENT
	 * in generateAgentClass, giving SnmpAgentX, base constructors with false and a main that
	 * starts the master agent.
	 */
	public void setAgentType(int agentType)
	{
		this.agentType = agentType;

	}

	/**
	 * Must be set before start, since every field name in entry and group classes and in the index
	 * suffix is built with it.
	 */
	public void setMemberVarPrefix(String prefix)
	{
		memberVarPrefix = prefix;
	}

	/**
	 * Records whether the project asked for USM (SNMPv3 user) support; nothing generated here reads it yet.
	 */
	public void setUsmSupport(boolean usmSupport)
	{
		this.usmSupport = usmSupport;
	}

	/**
	 * Records whether the project asked for VACM (view access) support; nothing generated here reads it yet.
	 */
	public void setVacmSupport(boolean vacmSupport)
	{
		this.vacmSupport = vacmSupport;
	}

	/**
	 * Flow guards read by the protocol.snmp.b classes: true, true, false and false on the normal path.
	 */
	public static boolean checkEnabled()
	{
		return true;
	}

	public static boolean isMainFlow()
	{
		return true;
	}

	public static boolean isAltFlow()
	{
		return false;
	}

	public static boolean isHelpRequest()
	{
		return false;
	}
}
