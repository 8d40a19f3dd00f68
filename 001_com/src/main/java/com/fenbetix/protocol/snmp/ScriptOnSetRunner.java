/*
 * Runs a managed object's on-set script on its own thread, using the agent's shared interpreter.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

class ScriptOnSetRunner extends Thread {
    final ManagedObject request;
	final ObjectDefinition agent;
    final SnmpPdu pdu;
    ScriptOnSetRunner(ObjectDefinition agent, ManagedObject request, SnmpPdu pdu) {
        this.agent=agent;
        this.request=request;
        this.pdu=pdu;
    }
    
    @Override
    public void run() {
        try{
            ContextIndex str=request.getScriptOnSet();
            if(str==null) {
                return;
			}
			// Binds the PDU as "pdu" so the script can read it, evaluates the text only when it is
			// non-empty, then removes the binding.
			agent.interpreter.set("pdu",pdu);
            String s=str.getText();
            if(s !=null &&s.length()>0) {
                agent.interpreter.eval(s);
			}    
			agent.interpreter.unset("pdu");
        } catch(Exception ex) {
            ex.printStackTrace();
            AppLogger.error(ex);
        }
    }
}
