/*
 * Runs the on-set script attached to a MIB variable. While the script runs, the request PDU is
 * bound under the name pdu in the agent's shared interpreter.
 */
package com.fenbetix.protocol.snmp;

class ScriptOnSetTask implements Runnable {
    final MibVariable var;
    final SnmpPdu pdu;
    final AgentInstance agent;


    ScriptOnSetTask(AgentInstance  agent, MibVariable var, SnmpPdu pdu) {        
        this.agent = agent;
        this.var = var;
        this.pdu = pdu;
    }

    public void run() {
        
        try {
            ScriptEntry entry = var.getScriptOnSet();

            if (entry != null) {
                agent.interpreter.set("pdu", pdu);

                String code = entry.getText();

                if (code != null && code.length() > 0) {
                    agent.interpreter.eval(code);
                }

                // If eval throws, this unset is skipped. The exception is only printed and logged,
                // not rethrown.
                agent.interpreter.unset("pdu");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            com.fenbetix.util.AppLogger.error(ex);
        }


    }

}
