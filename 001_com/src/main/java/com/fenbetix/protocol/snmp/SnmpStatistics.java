/*
 * Holds SNMP statistics as a bean: one SnmpCounter per statistic plus one plain boolean, each
 * exposed through JavaBeans-style accessors. Every counter has a get, set and add method that go
 * straight to that one counter, and each counter is given this bean and a name equal to its
 * accessor's property name, so the property snmpInPkts is backed by the counter built with
 * "snmpInPkts". Only the boolean's setter raises a property change in this class.
 */
package com.fenbetix.protocol.snmp;

/** Provides SNMP statistics counters. */
public class SnmpStatistics extends ObservableBean
{
    /**
     * Each counter starts at 0 and is built by its field initializer, which runs before the
     * constructor body, so every counter exists once the bean is constructed.
     */
    SnmpCounter inPkts = new SnmpCounter(this,"snmpInPkts",0L);
    SnmpCounter outPkts = new SnmpCounter(this,"snmpOutPkts",0L);
    SnmpCounter inBadVersions = new SnmpCounter(this,"snmpInBadVersions",0L);
    SnmpCounter inBadCommunityNames = new SnmpCounter(this,"snmpInBadCommunityNames",0L);
    SnmpCounter inBadCommunityUses = new SnmpCounter(this, "snmpInBadCommunityUses",0L);
    /**
     * The name keeps ASN in capitals to match getSnmpInASNParseErrs, whose JavaBeans property
     * name, after lowering only the first letter, is snmpInASNParseErrs.
     */
    SnmpCounter inAsnParseErrs = new SnmpCounter(this, "snmpInASNParseErrs",0L);
    SnmpCounter inTooBigs = new SnmpCounter(this, "snmpInTooBigs",0L);
    SnmpCounter inNoSuchNames = new SnmpCounter(this, "snmpInNoSuchNames",0L);
    SnmpCounter inBadValues = new SnmpCounter(this, "snmpInBadValues",0L);
    SnmpCounter inReadOnlys = new SnmpCounter(this, "snmpInReadOnlys",0L);
    SnmpCounter inGenErrs = new SnmpCounter(this, "snmpInGenErrs",0L);
    SnmpCounter inTotalReqVars = new SnmpCounter(this, "snmpInTotalReqVars",0L);
    SnmpCounter inTotalSetVars = new SnmpCounter(this, "snmpInTotalSetVars",0L);
    SnmpCounter inGetRequests = new SnmpCounter(this, "snmpInGetRequests",0L);
    SnmpCounter inGetNexts = new SnmpCounter(this, "snmpInGetNexts",0L);
    SnmpCounter inGetBulks = new SnmpCounter(this, "snmpInGetBulks",0L);
    SnmpCounter inSetRequests = new SnmpCounter(this, "snmpInSetRequests",0L);
    SnmpCounter inGetResponses = new SnmpCounter(this, "snmpInGetResponses",0L);
    SnmpCounter inTraps = new SnmpCounter(this, "snmpInTraps",0L);
    SnmpCounter outTooBigs = new  SnmpCounter(this, "snmpOutTooBigs",0L);
    SnmpCounter outNoSuchNames = new SnmpCounter(this, "snmpOutNoSuchNames",0L);
    SnmpCounter outBadValues = new SnmpCounter(this, "snmpOutBadValues",0L);
    SnmpCounter outGenErrs = new SnmpCounter(this, "snmpOutGenErrs",0L);
    SnmpCounter outGetRequests = new SnmpCounter(this, "snmpOutGetRequests",0L);
    SnmpCounter outGetNexts = new SnmpCounter(this, "snmpOutGetNexts",0L);
    SnmpCounter outGetBulks = new SnmpCounter(this, "snmpOutGetBulks",0L);
    SnmpCounter outSetRequests = new SnmpCounter(this, "snmpOutSetRequests",0L);
    SnmpCounter outGetResponses = new SnmpCounter(this, "snmpOutGetResponses",0L);
    SnmpCounter outTraps = new SnmpCounter(this, "snmpOutTraps",0L);
    /**
     * Not a counter: a plain field whose changes are reported by setSnmpEnableAuthenTraps itself.
     */
    boolean     enableAuthenTraps;
    
    SnmpCounter silentDrops = new SnmpCounter(this, "snmpSilentDrops",0L);
    SnmpCounter proxyDrops = new SnmpCounter(this, "snmpProxyDrops",0L);
    
    /**
     * Left empty because the field initializers already build every counter.
     */
    public SnmpStatistics()
    {
    }
    
    /**
     * In each triple, get returns the counter's value, set hands v to the counter and add hands v
     * on as an increment; no method here checks v, so zero or negative values reach the counter as
     * given.
     */
    public long getSnmpInPkts()
    {
        return inPkts.get();
    }
    public void setSnmpInPkts(long v)
    {
        inPkts.set(v);
    }
    public void addSnmpInPkts(long v)
    {
        inPkts.add(v);
    }

    /**
     * Backs bean property snmpOutPkts through the outPkts counter; all three methods share that
     * single counter object.
     */
    public long getSnmpOutPkts()
    {
        return outPkts.get();
    }
    public void setSnmpOutPkts(long v)
    {
        outPkts.set(v);
    }
    public void addSnmpOutPkts(long v)
    {
        outPkts.add(v);
    }
    
    /**
     * From here the input error counters follow the same get, set and add shape, each triple bound
     * to exactly one field.
     */
    public long getSnmpInBadVersions()
    {
        return inBadVersions.get();
    }
    public void setSnmpInBadVersions(long v)
    {
        inBadVersions.set(v);
    }
    public void addSnmpInBadVersions(long v)
    {
        inBadVersions.add(v);
    }
    
    /**
     * Backs snmpInBadCommunityNames; this is a separate counter from inBadCommunityUses below, so
     * adding to one leaves the other as it was.
     */
    public long getSnmpInBadCommunityNames()
    {
        return inBadCommunityNames.get();
    }
    public void setSnmpInBadCommunityNames(long v)
    {
        inBadCommunityNames.set(v);
    }
    public void addSnmpInBadCommunityNames(long v)
    {
        inBadCommunityNames.add(v);
    }
    
    public long getSnmpInBadCommunityUses()
    {
        return inBadCommunityUses.get();
    }
    public void setSnmpInBadCommunityUses(long v)
    {
        inBadCommunityUses.set(v);
    }
    public void addSnmpInBadCommunityUses(long v)
    {
        inBadCommunityUses.add(v);
    }
    
    public long getSnmpInASNParseErrs()
    {
        return inAsnParseErrs.get();
    }
    public void setSnmpInASNParseErrs(long v)
    {
        inAsnParseErrs.set(v);
    }
    public void addSnmpInASNParseErrs(long v)
    {
        inAsnParseErrs.add(v);
    }
    
    /**
     * The four per-error-status input counters (too big, no such name, bad value, read only) and
     * generic errors each back a property named after their accessor.
     */
    public long getSnmpInTooBigs()
    {
        return inTooBigs.get();
    }
    public void setSnmpInTooBigs(long v)
    {
        inTooBigs.set(v);
    }
    public void addSnmpInTooBigs(long v)
    {
        inTooBigs.add(v);
    }
    
    public long getSnmpInNoSuchNames()
    {
        return inNoSuchNames.get();
    }
    public void setSnmpInNoSuchNames(long v)
    {
        inNoSuchNames.set(v);
    }
    public void addSnmpInNoSuchNames(long v)
    {
        inNoSuchNames.add(v);
    }
    
    public long getSnmpInBadValues()
    {
        return inBadValues.get();
    }
    public void setSnmpInBadValues(long v)
    {
        inBadValues.set(v);
    }
    public void addSnmpInBadValues(long v)
    {
        inBadValues.add(v);
    }
    
    public long getSnmpInReadOnlys()
    {
        return inReadOnlys.get();
    }
    public void setSnmpInReadOnlys(long v)
    {
        inReadOnlys.set(v);
    }
    public void addSnmpInReadOnlys(long v)
    {
        inReadOnlys.add(v);
    }
    
    public long getSnmpInGenErrs()
    {
        return inGenErrs.get();
    }
    public void setSnmpInGenErrs(long v)
    {
        inGenErrs.set(v);
    }
    public void addSnmpInGenErrs(long v)
    {
        inGenErrs.add(v);
    }
    
    /**
     * The request-variable and set-variable totals are two independent counters, each read and
     * changed only through its own triple.
     */
    public long getSnmpInTotalReqVars()
    {
        return inTotalReqVars.get();
    }
    public void setSnmpInTotalReqVars(long v)
    {
        inTotalReqVars.set(v);
    }
    public void addSnmpInTotalReqVars(long v)
    {
        inTotalReqVars.add(v);
    }
    
    public long getSnmpInTotalSetVars()
    {
        return inTotalSetVars.get();
    }
    public void setSnmpInTotalSetVars(long v)
    {
        inTotalSetVars.set(v);
    }
    public void addSnmpInTotalSetVars(long v)
    {
        inTotalSetVars.add(v);
    }
    
    /**
     * The input counters for each request and response kind start here: get, get-next, get-bulk,
     * set, get-response and trap each have their own counter.
     */
    public long getSnmpInGetRequests()
    {
        return inGetRequests.get();
    }
    public void setSnmpInGetRequests(long v)
    {
        inGetRequests.set(v);
    }
    public void addSnmpInGetRequests(long v)
    {
        inGetRequests.add(v);
    }
    
    public long getSnmpInGetNexts()
    {
        return inGetNexts.get();
    }
    
    public void setSnmpInGetNexts(long v)
    {
        inGetNexts.set(v);
    }
    public void addSnmpInGetNexts(long v)
    {
        inGetNexts.add(v);
    }
    
    public long getSnmpInGetBulks()
    {
        return inGetBulks.get();
    }
    public void setSnmpInGetBulks(long v)
    {
        inGetBulks.set(v);
    }
    public void addSnmpInGetBulks(long v)
    {
        inGetBulks.add(v);
    }
    
    public long getSnmpInSetRequests()
    {
        return inSetRequests.get();
    }
    public void setSnmpInSetRequests(long v)
    {
        inSetRequests.set(v);
    }
    public void addSnmpInSetRequests(long v)
    {
        inSetRequests.add(v);
    }
    
    public long getSnmpInGetResponses()
    {
        return inGetResponses.get();
    }
    public void setSnmpInGetResponses(long v)
    {
        inGetResponses.set(v);
    }
    public void addSnmpInGetResponses(long v)
    {
        inGetResponses.add(v);
    }
    
    public long getSnmpInTraps()
    {
        return inTraps.get();
    }
    public void setSnmpInTraps(long v)
    {
        inTraps.set(v);
    }
    public void addSnmpInTraps(long v)
    {
        inTraps.add(v);
    }
    
    /**
     * The output counters mirror part of the input group, with four error-status counters and one
     * per request and response kind.
     */
    public long getSnmpOutTooBigs()
    {
        return outTooBigs.get();
    }
    
    public void setSnmpOutTooBigs(long v)
    {
        outTooBigs.set(v);
    }
    public void addSnmpOutTooBigs(long v)
    {
        outTooBigs.add(v);
    }
    
    public long getSnmpOutNoSuchNames()
    {
        return outNoSuchNames.get();
    }
    public void setSnmpOutNoSuchNames(long v)
    {
       outNoSuchNames.set(v);
    }
    public void addSnmpOutNoSuchNames(long v)
    {
        outNoSuchNames.add(v);
    }
    
    public long getSnmpOutBadValues()
    {
        return outBadValues.get();
    }
    public void setSnmpOutBadValues(long v)
    {
        outBadValues.set(v);
    }
    public void addSnmpOutBadValues(long v)
    {
        outBadValues.add(v);
    }
    
    public long getSnmpOutGenErrs()
    {
        return outGenErrs.get();
    }
    public void setSnmpOutGenErrs(long v)
    {
        outGenErrs.set(v);
    }
    public void addSnmpOutGenErrs(long v)
    {
        outGenErrs.add(v);
    }
    
    /**
     * Backs snmpOutGetRequests; like the rest, set and add go to the counter without any range
     * check in this class.
     */
    public long getSnmpOutGetRequests()
    {
        return outGetRequests.get();
    }
    public void setSnmpOutGetRequests(long v)
    {
        outGetRequests.set(v);
    }
    public void addSnmpOutGetRequests(long v)
    {
        outGetRequests.add(v);
    }
    
    public long getSnmpOutGetNexts()
    {
        return outGetNexts.get();
    }
    public void setSnmpOutGetNexts(long v)
    {
        outGetNexts.set(v);
    }
    public void addSnmpOutGetNexts(long v)
    {
        outGetNexts.add(v);
    }
    
    public long getSnmpOutGetBulks()
    {
        return outGetBulks.get();
    }
    
    public void setSnmpOutGetBulks(long v)
    {
        outGetBulks.set(v);
    }
    public void addSnmpOutGetBulks(long v)
    {
        outGetBulks.add(v);
    }
    
    public long getSnmpOutSetRequests()
    {
        return outSetRequests.get();
    }
    public void setSnmpOutSetRequests(long v)
    {
        outSetRequests.set(v);
    }
    public void addSnmpOutSetRequests(long v)
    {
        outSetRequests.add(v);
    }
    
    public long getSnmpOutGetResponses()
    {
        return outGetResponses.get();
    }
    public void setSnmpOutGetResponses(long v)
    {
        outGetResponses.set(v);
    }
    public void addSnmpOutGetResponses(long v)
    {
        outGetResponses.add(v);
    }
    
    /**
     * Backs snmpOutTraps through the outTraps counter, the last of the output counters.
     */
    public long getSnmpOutTraps()
    {
        return outTraps.get();
    }
    
    public void setSnmpOutTraps(long v)
    {
        outTraps.set(v);
    }
    public void addSnmpOutTraps(long v)
    {
        outTraps.add(v);
    }
    
    /**
     * A boolean property may use the is prefix, so this getter and setSnmpEnableAuthenTraps
     * together form the property snmpEnableAuthenTraps.
     */
    public boolean isSnmpEnableAuthenTraps()
    {
        return enableAuthenTraps;
    }
    
    /**
     * Fires only on a real change: with the field false, setting true fires false to true, and a
     * second true fires nothing. The assignment inside the condition stores v before it is
     * compared with the old value.
     */
    public void setSnmpEnableAuthenTraps(boolean v)
    {
        boolean old = enableAuthenTraps;
        if ((enableAuthenTraps = v) != old)
        {
            firePropertyChange("snmpEnableAuthenTraps",
                                new Boolean(old), new Boolean(enableAuthenTraps));
                                
        }
    }
    
    /**
     * The two drop counters are declared after the boolean but use the same triple shape as the
     * other counters.
     */
    public long getSnmpSilentDrops()
    {
        return silentDrops.get();
    }
    public void setSnmpSilentDrops(long v)
    {
        silentDrops.set(v);
    }
    public void addSnmpSilentDrops(long v)
    {
        silentDrops.add(v);
    }

    /**
     * Backs snmpProxyDrops through the proxyDrops counter, the last of the triples.
     */
    public long getSnmpProxyDrops()
    {
        return proxyDrops.get();
    }
    public void setSnmpProxyDrops(long v)
    {
        proxyDrops.set(v);
    }
    public void addSnmpProxyDrops(long v)
    {
        proxyDrops.add(v);
    }
}
