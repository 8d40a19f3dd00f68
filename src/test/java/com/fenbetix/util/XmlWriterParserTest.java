package com.fenbetix.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlWriterParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 20000)
    public void projectFileWrittenIsReadBack() throws Exception {
        // the shape SimMainFrame writes a .prj in
        String file = tmp.newFile("lab.prj").getPath();
        XmlWriter w = new XmlWriter(file);
        w.startDoc();
        // The quotes, '<' and '&' must come back unchanged, so the writer has to escape them and
        // the parser has to unescape them.
        w.setAttribute("name", "Lab <1> & \"2\"");
        w.printElement("Networks");
        // After goDown, the following elements nest inside the last one printed. The expected
        // events show mibFile, dataFile and description as children of Simulator.
        w.goDown();
        w.setAttribute("name", "agent1");
        w.setAttribute("port", 1161);
        w.printElement("Simulator");
        w.goDown();
        w.printEmptyElement("mibFile");
        w.setAttribute("name", "data.xml");
        w.printElement("dataFile");
        w.printElement("description");
        // This text holds the CDATA end marker, so it cannot go into one CDATA section as it is.
        // The test still expects a single cdata event with the whole text.
        w.printCdata("a ]]> b");
        // close ends every element still open, which gives the closing Simulator and Networks
        // events below.
        w.close();

        final List<String> events = new ArrayList<String>();
        XmlParser.parse(new XmlContentHandler() {
            public void startDocument() {}
            public void endDocument() {}
            public void startElement(String name, Map attributes) { events.add("<" + name + attributes); }
            public void endElement(String name) { events.add(">" + name); }
            public void text(String s) { events.add("text " + s); }
            public void cdata(String s) { events.add("cdata " + s); }
            public void comment(String s) {}
        }, file);
        // This expected text needs the parser's attribute map to keep the order the attributes
        // were set in, name before port.
        assertEquals(Arrays.asList("<Networks{name=Lab <1> & \"2\"}", "<Simulator{name=agent1, port=1161}",
                "<mibFile{}", ">mibFile", "<dataFile{name=data.xml}", ">dataFile", "<description{}",
                "cdata a ]]> b", ">description", ">Simulator", ">Networks"), events);
    }
}
