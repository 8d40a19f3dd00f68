/*
 * Forwards each result, unchanged, to the print method of the writer held by the shared
 * PrintContext.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

class PrintingResultVisitor implements ResultVisitor {

	final PrintContext context;
	
	PrintingResultVisitor(PrintContext ctx) {
		this.context = ctx;
	}
	
	public void apply(String agent, SnmpOID oid, String value, String type) throws IOException {
		context.writer.print(agent, oid, value, type);
	}

}
