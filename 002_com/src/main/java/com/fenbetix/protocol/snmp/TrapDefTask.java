package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

import java.util.HashSet;

/**
 * One threshold check: runs the threshold's script and, when it turns true, sends its trap as
 * many times as the threshold says. The trap goes again only after the script was false once;
 * pending holds the thresholds that are true now.
 */
class TrapDefTask implements Runnable
{
    final SimulatorAgent sender;
    final TrapDef def;
    final AgentInstance agent;
    /**
     * Given by the caller; a threshold stays in it while its script keeps returning true.
     */
    final HashSet pending;

    TrapDefTask(SimulatorAgent sender, TrapDef def, AgentInstance agent, HashSet pending)
    {
        this.sender = sender;
        this.def = def;
        this.agent = agent;
        this.pending = pending;
    }

    public void run()
    {
        try
        {
            // With no session or no script text, nothing is checked and pending stays as it was.
            String script = def.session == null ? null : def.session.getText();
            if (script == null)
                return;
            // Only Boolean.TRUE counts as true. Any other result, including null, removes the
            // threshold so that the next true result sends again.
            if (!Boolean.TRUE.equals(agent.eval(script)))
            {
                pending.remove(def);
                return;
            }
            // add returns false while the threshold is already pending, so repeated true results
            // send nothing.
            if (pending.add(def))
                agent.sendTrap(def.request, def.requestId, null);
        }
        catch (Exception e)
        {
            // Failures are logged and not rethrown, and pending is left unchanged.
            AppLogger.error("Threshold " + def.host + " failed", e);
        }
    }
}
