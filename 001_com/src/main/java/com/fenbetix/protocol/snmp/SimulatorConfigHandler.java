/*
 * Reads an XML description of a simulated SNMP agent through callbacks (startElement, cdata,
 * endElement) and builds per-node value lists, trap variables, threshold definitions, named
 * scripts and global settings from it. The mode is set by instanceIndex. With a negative index
 * (first constructor) everything is collected, then variable scripts and threshold trap names are
 * resolved. With a non-negative index (second constructor) only the value at that position under
 * each node is appended to already sorted MibVariable objects, whose scripts are then resolved.
 * Parsing state such as currentNode, valueIndex, currentVariable, the simple-script flags and
 * errorHandler is shared between callbacks and reset in endElement, so callbacks must arrive in
 * document order.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.XmlContentHandler;
import com.fenbetix.util.XmlParser;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class SimulatorConfigHandler implements XmlContentHandler
{
    /**
     * Instance elements in document order; cdata stores ScriptOnSet text on the last one added.
     */
    ArrayList instanceNodes = new ArrayList();
    
    /**
     * valueType of the most recent Instance element, used when a value list is created and when
     * Value text is converted.
     */
    String valueType;
    
    /**
     * Trap name mapped to its TrapValueHolder; resolveScripts looks Threshold trapName values up
     * here.
     */
    Hashtable variables = new Hashtable();
    
    /**
     * Script name mapped to its TextValueNode, whose text is filled in later by processScriptNode.
     */
    Hashtable scripts = new Hashtable();

    
    /**
     * Attributes of the first SnmpSimulatorData element only; parseDelayRange and getTimeOffset
     * read it.
     */
    private Properties simulatorData = null;
    
    private Properties instanceSettings = null;

    
    String source;
    
    /**
     * Innermost open non-Value element, which receives the entries of Value children; null after
     * most end tags, which makes cdata drop text.
     */
    TextValueNode currentNode;
    
    /**
     * Name of the last started element; cdata uses it to decide where text goes, even after that
     * element has ended.
     */
    String currentElement;
    
    /**
     * Set by isSimpleScript=yes on a Value and consumed by the next Value text, which becomes a
     * simple script instead of a literal.
     */
    boolean simpleValueScript = false;
    
    String[] valueDepends = null;
    
    boolean simpleVariableScript = false;
    
    String[] variableDepends = null;
    
    /**
     * Built from errorOnGet/errorOnSet of the current Value and attached to the entry made from
     * it; cleared at every end tag.
     */
    ErrorHandler errorHandler = null;
    
    /**
     * Trap whose Variable children are being collected; addVariable appends to its entries.
     */
    TrapValueHolder currentVariable = null;
    
    InstanceDef currentValue = null;
    
    /**
     * Largest count of Value children seen under a single node.
     */
    int maxValueCount = 0;
    
    /**
     * Position of the Value to keep under each node in selective mode; -1 selects full parsing.
     */
    int instanceIndex = -1;
    
    /**
     * Zero-based position of the current Value within currentNode; -1 until the first Value and
     * again after the node ends.
     */
    int valueIndex = -1;

    
    /**
     * MibVariable objects sorted by OID so selectValueList can binary search them.
     */
    ArrayList sortedValues = null;
    
    Hashtable scriptVariables = null;
    
    AgentInstance agent;
    
    SnmpTarget2 thresholds;
    
    /**
     * Delays in tenfold units of the delayRange numbers; -1 means not set.
     */
    int delayMin = -1;
    
    int delayMax = -1;
    
    String initScript;
    
    String destroyScript;

    /**
     * Full load: parses every element, then links scripts and thresholds, and logs the elapsed
     * milliseconds.
     */
    public SimulatorConfigHandler(String src, AgentInstance agent)
            throws Exception
    {
        long t0 = System.currentTimeMillis();
        this.agent = agent;
        parse(src, null, -1, null, null);
        resolveScripts();
        AppLogger.info("Load data took " + (System.currentTimeMillis() - t0));
    }

    /**
     * Selective load: keeps only the value at position expectedValues under each node and appends
     * it to the matching entry in instances.
     */
    public SimulatorConfigHandler(String src, int expectedValues,
            ArrayList instances, Hashtable scriptVars) throws Exception
    {
        parse(src, null, expectedValues, instances, scriptVars);
        resolveValueScripts();
    }

    private void parse(String source, InputStream in, int expectedValues,
            ArrayList instances, Hashtable scriptVars) throws Exception
    {
        this.source = source;

        // A negative expectedValues puts every later callback into full mode.
        instanceIndex = expectedValues;

        sortedValues = instances;

        scriptVariables = scriptVars;

        // a named source file takes precedence over the given stream
        if (source != null)
        {
            XmlParser.parse(this, new CompressedFileStream(source, true)
                    .getInputStream());
            return;
        }

        XmlParser.parse(this, in);
    }

    /**
     * Picks the list a new Value entry goes into. In selective mode the node's oid attribute must
     * exist in sortedValues, since the search result is used directly as an index; in full mode
     * the list belongs to currentNode.
     */
    private ValueList selectValueList(boolean same)
    {
        ValueList values = null;
        if (instanceIndex >= 0)
        {
            String strOid = (String) currentNode.getAttributes().get("oid");

            SnmpOID oid = new SnmpOID(strOid);

            int index = Collections.binarySearch(sortedValues, oid);

            MibVariable obj = (MibVariable) sortedValues.get(index);

            values = obj.values;
        }
        else if (same)
        {
            values = currentNode.values;

            if (values == null)
                throw new SnmpRuntimeException(
                        "Value node can't use the same=yes attribute when it's the first value node");
        }
        else
        {
            values = currentNode.values;

            // The list is created on the first Value of a node, typed by the latest Instance
            // valueType.
            if (values == null)
                values = currentNode.values = new ValueList(valueType);
        }

        return values;
    }

    public int getMaxValueCount()
    {
        return maxValueCount;
    }

    /**
     * Records one Value element and, when it is the one wanted, adds its entry or prepares a
     * script; literal text arrives later through addValueText.
     */
    private void addValue(Map attrs)
    {
        // Every Value is counted, even skipped ones, so maxValueCount reflects the widest node:
        // three Value children end with valueIndex 2 and maxValueCount 3.
        valueIndex++;
        if (valueIndex + 1 > maxValueCount)
            maxValueCount = valueIndex + 1;

        boolean interesting = true;

        if (instanceIndex >= 0)
        {
            // With instanceIndex 1 only the second Value of each node is kept.
            interesting = valueIndex == instanceIndex;
        }

        if (!interesting)
            return;

        if (attrs == null)
            return;
        
        String attr = (String) attrs.get("same");

        // Any value beginning with "y" counts as yes, here and for na and isSimpleScript.
        boolean samePrevious = attr != null && attr.startsWith("y");

        ValueList values = selectValueList(samePrevious);

        // same=yes repeats the previous value
        if (samePrevious)
        {
            // The same entry object is appended again, so both positions share it.
            values.add(values.get(values.size() - 1));
            return;
        }

        attr = (String) attrs.get("na");
        if (attr != null && attr.startsWith("y"))
        {
            values.add(SnmpResult.NA);
            return;
        }
        else
        {
            // Kept in a field so that addValueText can attach it to an entry created from text.
            errorHandler = createErrorHandler(attrs);
        }

        String script = (String) attrs.get("script");

        if (script != null)
        {
            SnmpResult entry = new SnmpResult();
            entry.setErrorObject(errorHandler);
            entry.script = new ScriptEntry(script);

            values.add(entry);
            return;
        }

        String isSimple = (String) attrs.get("isSimpleScript");

        // Without a script attribute the entry is built from the element text; only
        // isSimpleScript=yes changes how that text is read.
        if (isSimple == null || !isSimple.startsWith("y"))
            return;

        simpleValueScript = true;

        attr = (String) attrs.get("depends");

        if (attr != null)
        {
            valueDepends = StringSplitter.parse(attr, ',', true);
        }
    }

    @Override
    public void startElement(String name, Map attrs)
    {
        currentElement = name;

        // ScriptOnSet leaves currentNode untouched so its text can reach the last Instance.
        if (name.equals("ScriptOnSet"))
            return;

        TextValueNode element = new TextValueNode(name, attrs);

        // Value elements do not replace currentNode, so their entries go into the enclosing node's
        // value list.
        if (name.equals("Value"))
        {
            addValue(attrs);
        }
        else
        {
            currentNode = element;
        }

        if (name.equals("Instance"))
            valueType = (String) attrs.get("valueType");

        // Selective mode stops here, so traps, thresholds, scripts and settings are only read in
        // full mode.
        if (instanceIndex >= 0)
            return;

        processOtherNodes(element, name, attrs);
    }

    /**
     * Adds one InstanceDef to the current Trap and remembers it for setVariableText. A use
     * attribute makes it a label reference with no oid or type; otherwise it gets an oid, a type
     * and a script from the attribute or from later simple-script text.
     */
    private void addVariable(Map attrs)
    {
        if (currentVariable.entries == null)
        {
            currentVariable.entries = new ArrayList();
        }

        InstanceDef value = new InstanceDef();

        currentVariable.entries.add(value);

        currentValue = value;

        String name = (String) attrs.get("use");
        String script = (String) attrs.get("script");

        if (name != null)
        {
            value.label = name;
            return;
        }

        name = (String) attrs.get("oid");

        value.oid = new SnmpOID(name);

        value.setType((String) attrs.get("valueType"));

        if (script != null)
        {
            value.script = new ScriptEntry(script);
        }
        else
        {
            String isSimple = (String) attrs.get("isSimpleScript");

            if (isSimple == null || !isSimple.startsWith("y"))
                return;

            simpleVariableScript = true;

            String attr = (String) attrs.get("depends");

            if (attr != null)
            {
                variableDepends = StringSplitter.parse(attr, ',', true);
            }
        }
    }

    /**
     * errorOnGet is registered with true and errorOnSet with false on one shared handler; returns
     * null when neither is present.
     */
    private ErrorHandler createErrorHandler(Map attrs)
    {
        ErrorHandler status = null;
        String onGet = (String) attrs.get("errorOnGet");
        String onSet = (String) attrs.get("errorOnSet");

        if (onGet != null)
        {
            status = new ErrorHandler();

            status.set(onGet, true);
        }

        if (onSet != null)
        {
            if (status == null)
                status = new ErrorHandler();

            status.set(onSet, false);
        }
        return status;
    }

    public Properties getInstanceSettings()
    {
        return instanceSettings;
    }

    /**
     * "5" gives delayMin 50 and leaves delayMax at -1; "20-10" gives delayMin 100 and delayMax 200
     * because reversed bounds are swapped.
     */
    private void parseDelayRange()
    {
        String range = (String) simulatorData.get("delayRange");

        if (range == null)
            return;

        if (range.trim().length() <= 0)
            return;

        int index = range.indexOf("-");

        if (index < 0)
        {
            delayMin = Integer.parseInt(range) * 10;
            return;
        }

        String min = range.substring(0, index);
        String max = range.substring(index + 1);

        int minVal = Integer.parseInt(min) * 10;
        int maxVal = Integer.parseInt(max) * 10;

        if (minVal < maxVal)
        {
            delayMin = minVal;
            delayMax = maxVal;
            return;
        }

        delayMin = maxVal;
        delayMax = minVal;
    }

    protected void processOtherNodes(TextValueNode element, String name,
            Map attrs)
    {
        if (simulatorData == null && name.equals("SnmpSimulatorData"))
        {
            simulatorData = new Properties();
            simulatorData.putAll(attrs);

            parseDelayRange();
        }

        // Only the first Instances element supplies instanceSettings; the later checks run
        // regardless.
        boolean shouldContinue = instanceSettings == null;

        if (shouldContinue)
        {
            shouldContinue = name.equals("Instances");

            if (shouldContinue)
            {
                instanceSettings = new Properties();
                instanceSettings.putAll(attrs);
            }
        }

        shouldContinue = name.equals("Instance");

        if (shouldContinue)
        {
            instanceNodes.add(element);
            return;
        }

        shouldContinue = name.equals("Variable");

        if (shouldContinue)
        {
            addVariable(attrs);
            return;
        }

        // Thresholds creates the shared holder and sets its interval, so a Threshold element must
        // come after one, as thresholds is dereferenced without a check.
        shouldContinue = name.equals("Thresholds");

        if (shouldContinue)
        {
            if (thresholds == null)
                thresholds = new SnmpTarget2();

            String attr = (String) attrs.get("interval");
            int minutes = Integer.parseInt(attr);

            thresholds.interval = minutes;
            return;
        }

        shouldContinue = name.equals("Threshold");

        if (shouldContinue)
        {
            if (thresholds.entries == null)
                thresholds.entries = new ArrayList();

            TrapDef entry = new TrapDef();

            // The trap name is stored in host and replaced by the matching TrapValueHolder in
            // resolveScripts; trapCount defaults to 1.
            entry.host = (String) attrs.get("trapName");
            entry.session = new ScriptEntry();

            String attr = (String) attrs.get("depends");
            entry.session.arguments = StringSplitter.parse(attr, ',', true);

            attr = (String) attrs.get("trapCount");

            entry.requestId = attr != null ? Integer.parseInt(attr) : 1;

            thresholds.entries.add(entry);
            return;
        }

        shouldContinue = name.equals("Trap");

        if (shouldContinue)
        {
            String attr = (String) attrs.get("name");

            // The new holder becomes currentVariable so following Variable elements are added to
            // this trap.
            currentVariable = new TrapValueHolder();

            currentVariable.value = createTrapObject(attrs);

            variables.put(attr, currentVariable);
            return;
        }

        shouldContinue = name.equals("Script");

        if (shouldContinue)
        {
            // The node is stored now; its body arrives through cdata because it is also
            // currentNode.
            String attr = (String) attrs.get("name");
            scripts.put(attr, element);
        }
    }

    @Override
    public void endElement(String name)
    {
        // Ending a Value or ScriptOnSet keeps currentNode and valueIndex so sibling Values keep
        // counting. Ending a Variable keeps currentVariable so the next Variable joins the same
        // Trap; any other end tag clears it.
        boolean shouldContinue = name.equals("Value");

        if (!shouldContinue)
        {
            shouldContinue = name.equals("ScriptOnSet");

            if (!shouldContinue)
            {
                currentNode = null;
                valueIndex = -1;
            }

            shouldContinue = name.equals("Variable");
        }
        else
        {
            shouldContinue = name.equals("Variable");
        }

        if (!shouldContinue)
        {
            currentVariable = null;
        }

        // Simple-script flags and the error handler apply to one element only.
        simpleValueScript = false;
        simpleVariableScript = false;

        errorHandler = null;
    }

    @Override
    public void startDocument()
    {
    }

    @Override
    public void endDocument()
    {
    }

    @Override
    public void text(String text)
    {
    }

    @Override
    public void cdata(String text)
    {
        if (currentNode == null)
            return;

        String name = currentElement;

        boolean shouldContinue = name.equals("Value");

        if (shouldContinue)
        {
            addValueText(text);
            return;
        }

        shouldContinue = name.equals("ScriptOnSet");

        if (shouldContinue)
        {
            // ScriptOnSet text is stored as the scriptOnSet attribute of the latest Instance, and
            // dropped if none exists yet.
            int count = instanceNodes.size();

            if (count > 0)
            {
                TextValueNode instanceEle = (TextValueNode) instanceNodes
                        .get(count - 1);
                Map map = instanceEle.getAttributes();
                map.put("scriptOnSet", text);
            }
            return;
        }

        shouldContinue = name.equals("Variable");

        if (shouldContinue)
        {
            // Variable, Threshold, Script, ScriptInit and ScriptDestroy text is used only in full
            // mode.
            if (instanceIndex < 0)
            {
                setVariableText(text);
            }
            return;
        }

        shouldContinue = name.equals("Threshold");

        if (shouldContinue)
        {
            if (instanceIndex < 0)
            {
                setTrapText(text);
            }
            return;
        }

        shouldContinue = name.equals("Script");

        if (shouldContinue)
        {
            if (instanceIndex < 0)
            {
                processScriptNode(name, text);
            }
            return;
        }

        shouldContinue = name.equals("ScriptInit");

        if (shouldContinue)
        {
            // Empty init text is ignored, keeping any earlier value; ScriptDestroy follows the
            // same rule.
            if (instanceIndex >= 0 || text.length() <= 0)
                return;

            initScript = text;
            return;
        }

        shouldContinue = name.equals("ScriptDestroy");

        if (!shouldContinue || instanceIndex >= 0 || text.length() <= 0)
            return;

        destroyScript = text;
    }

    /**
     * Plain text becomes the value of currentValue; after isSimpleScript=yes it becomes a simple
     * script with the pending depends list as arguments, and both the list and the flag are then
     * cleared.
     */
    private void setVariableText(String text)
    {
        InstanceDef value = currentValue;

        if (!simpleVariableScript)
        {
            value.set(text);
            return;
        }

        value.script = new ScriptEntry();
        value.script.simpleScript = true;
        value.script.setText(text);

        value.script.arguments = variableDepends;
        variableDepends = null;

        simpleVariableScript = false;
    }

    /**
     * Applies the same position filter as addValue, then appends either a literal converted with
     * valueType or a simple script built from the text.
     */
    private void addValueText(String text)
    {
        boolean interesting = true;

        if (instanceIndex >= 0)
        {
            interesting = valueIndex == instanceIndex;
        }

        if (!interesting)
            return;
        
        ValueList values = selectValueList(false);

        SnmpResult value = null;

        if (!simpleValueScript)
        {
            value = new SnmpResult(text, valueType);
            values.add(value);
        }
        else
        {
            value = new SnmpResult();
            value.script = new ScriptEntry();
            value.script.simpleScript = true;
            value.script.setText(text);

            value.script.arguments = valueDepends;
            valueDepends = null;

            values.add(value);
            simpleValueScript = false;
        }

        // errorHandler may be null here when the Value had neither error attribute.
        value.setErrorObject(errorHandler);
    }

    /**
     * Text of a Threshold becomes the script of the most recently added threshold entry.
     */
    private void setTrapText(String text)
    {
        ArrayList entries = thresholds.entries;
        TrapDef entry = (TrapDef) entries.get(entries.size() - 1);
        entry.session.setText(text);
    }

    protected void processScriptNode(String name, String text)
    {
        boolean shouldContinue = name.equals("Script");

        // Empty script bodies leave the Script node's text unset.
        if (!shouldContinue || text.length() <= 0)
            return;

        currentNode.setText(text);
    }

    @Override
    public void comment(String text)
    {
    }

    private SnmpDataType createTrapObject(Map attrs)
    {
        SnmpOID oid = agent.getConfig().getSysObjectID();
        // Uptime is the agent's current uptime plus sysUpTimeOffset; an offset of 100 adds 100 to
        // it.
        long upTime = agent.getSysUpTime() + getTimeOffset();

        return SnmpTypes.createTrapObject(attrs, oid, upTime);
    }

    /**
     * Needs a SnmpSimulatorData element to have been read first, because simulatorData is
     * otherwise null; a missing attribute gives 0.
     */
    public long getTimeOffset()
    {
        String offset = simulatorData.getProperty("sysUpTimeOffset");

        return offset != null ? Long.parseLong(offset) : 0;
    }

    /**
     * Resolves each trap variable's script against the named Script nodes, then links each
     * threshold to the Trap named by its host; an unknown name leaves request null.
     */
    private void resolveScripts()
    {
        Iterator itr = variables.entrySet().iterator();
        while (itr.hasNext())
        {
            Map.Entry entry = (Map.Entry) itr.next();

            TrapValueHolder handler = (TrapValueHolder) entry.getValue();

            ArrayList list = handler.entries;

            if (list != null)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    InstanceDef value = (InstanceDef) list.get(i);
                    MibVariable.resolveScript(value.script, scripts);
                }
            }
        }

        SnmpTarget2 ths = thresholds;

        if (ths == null || ths.entries == null)
            return;

        ArrayList entries = ths.entries;

        for (int i = 0, count = entries.size(); i < count; i++)
        {
            TrapDef entry = ((TrapDef) entries.get(i));
            entry.request = (TrapValueHolder) variables.get(entry.host);
        }
    }

    /**
     * Each MibVariable resolves its scripts with the supplied script variables and the selected
     * position.
     */
    private void resolveValueScripts()
    {
        for (int i = 0, size = sortedValues.size(); i < size; i++)
        {
            MibVariable obj = (MibVariable) sortedValues.get(i);

            obj.resolveScript(scriptVariables, instanceIndex);
        }
    }
}
