/*
 * Holds the SNMP agent statistics as SnmpCounter fields plus the enableAuthenTraps flag, and gives
 * each counter a get, set and add method. Every counter starts at zero. Within this class,
 * firePropertyChange is called only by the flag's setter; the counters do all their own updating.
 */
package com.fenbetix.protocol.snmp;

public class SnmpCounters extends BeanChangeSupport
{
    /**
     * Each counter receives this bean and a name equal to its accessor stem with a lowercase first
     * letter, such as "snmpInPkts" for getSnmpInPkts, so the string matches the bean property of
     * its accessors.
     */
    SnmpCounter inPkts = new SnmpCounter(this, "snmpInPkts", 0L);
    SnmpCounter outPkts = new SnmpCounter(this, "snmpOutPkts", 0L);
    SnmpCounter inBadVersions = new SnmpCounter(this, "snmpInBadVersions", 0L);
    SnmpCounter inBadCommunityNames = new SnmpCounter(this, "snmpInBadCommunityNames", 0L);
    SnmpCounter inBadCommunityUses = new SnmpCounter(this, "snmpInBadCommunityUses", 0L);
    /**
     * The field is inAsnParseErrs, but the name keeps ASN in uppercase to match
     * getSnmpInASNParseErrs. Renaming only one side breaks that match.
     */
    SnmpCounter inAsnParseErrs = new SnmpCounter(this, "snmpInASNParseErrs", 0L);
    SnmpCounter inTooBigs = new SnmpCounter(this, "snmpInTooBigs", 0L);
    SnmpCounter inNoSuchNames = new SnmpCounter(this, "snmpInNoSuchNames", 0L);
    SnmpCounter inBadValues = new SnmpCounter(this, "snmpInBadValues", 0L);
    SnmpCounter inReadOnlys = new SnmpCounter(this, "snmpInReadOnlys", 0L);
    SnmpCounter inGenErrs = new SnmpCounter(this, "snmpInGenErrs", 0L);
    SnmpCounter inTotalReqVars = new SnmpCounter(this, "snmpInTotalReqVars", 0L);
    SnmpCounter inTotalSetVars = new SnmpCounter(this, "snmpInTotalSetVars", 0L);
    SnmpCounter inGetRequests = new SnmpCounter(this, "snmpInGetRequests", 0L);
    SnmpCounter inGetNexts = new SnmpCounter(this, "snmpInGetNexts", 0L);
    SnmpCounter inGetBulks = new SnmpCounter(this, "snmpInGetBulks", 0L);
    SnmpCounter inSetRequests = new SnmpCounter(this, "snmpInSetRequests", 0L);
    SnmpCounter inGetResponses = new SnmpCounter(this, "snmpInGetResponses", 0L);
    SnmpCounter inTraps = new SnmpCounter(this, "snmpInTraps", 0L);
    SnmpCounter outTooBigs = new SnmpCounter(this, "snmpOutTooBigs", 0L);
    SnmpCounter outNoSuchNames = new SnmpCounter(this, "snmpOutNoSuchNames", 0L);
    SnmpCounter outBadValues = new SnmpCounter(this, "snmpOutBadValues", 0L);
    SnmpCounter outGenErrs = new SnmpCounter(this, "snmpOutGenErrs", 0L);
    SnmpCounter outGetRequests = new SnmpCounter(this, "snmpOutGetRequests", 0L);
    SnmpCounter outGetNexts = new SnmpCounter(this, "snmpOutGetNexts", 0L);
    SnmpCounter outGetBulks = new SnmpCounter(this, "snmpOutGetBulks", 0L);
    SnmpCounter outSetRequests = new SnmpCounter(this, "snmpOutSetRequests", 0L);
    SnmpCounter outGetResponses = new SnmpCounter(this, "snmpOutGetResponses", 0L);
    SnmpCounter outTraps = new SnmpCounter(this, "snmpOutTraps", 0L);
    SnmpCounter silentDrops = new SnmpCounter(this, "snmpSilentDrops", 0L);
    SnmpCounter proxyDrops = new SnmpCounter(this, "snmpProxyDrops", 0L);
    /**
     * A plain boolean, false until set, rather than an SnmpCounter, so its setter fires the change
     * event itself.
     */
    boolean enableAuthenTraps;

	/**
	 * The getter delegates to the counter and nothing is cached here, so it reflects every set and
	 * add made so far.
	 */
	public long getSnmpInPkts() {
		return inPkts.get();
		    }
	
	/**
	 * set replaces the stored value and add adds to it. With 7 stored, setSnmpInPkts(3) leaves 3
	 * while addSnmpInPkts(3) leaves 10. Every accessor triple below follows this same pattern.
	 */
	public void setSnmpInPkts(long value) {
		inPkts.set(value);
		    }
	
	/**
	 * The amount is passed to the counter unchanged.
	 */
	public void addSnmpInPkts(long value) {
		inPkts.add(value);
		
		    }
	
	public long getSnmpOutPkts() {
		return outPkts.get();
		    }
	
	public void setSnmpOutPkts(long value) {
		    outPkts.set(value);
		
		    }
	
	public void addSnmpOutPkts(long value) {
		outPkts.add(value);
		
		    }
	
	/**
	 * The inbound error counters from inBadVersions through inGenErrs delegate in exactly the same
	 * way as the packet counters above.
	 */
	public long getSnmpInBadVersions() {
		return inBadVersions.get();
		    }
	
	public void setSnmpInBadVersions(long value) {
		inBadVersions.set(value);		
		    }
	
	public void addSnmpInBadVersions(long value) {
		inBadVersions.add(value);
		
		    }
	
	public long getSnmpInBadCommunityNames() {
		return inBadCommunityNames.get();
		    }
	
	public void setSnmpInBadCommunityNames(long value) {
		inBadCommunityNames.set(value);
		    }
	
	public void addSnmpInBadCommunityNames(long value) {
		inBadCommunityNames.add(value);		
		    }
	
	public long getSnmpInBadCommunityUses() {
		return inBadCommunityUses.get();
		    }
	
	public void setSnmpInBadCommunityUses(long value) {
		inBadCommunityUses.set(value);
		    }
	
	public void addSnmpInBadCommunityUses(long value) {
		inBadCommunityUses.add(value);		
		    }
	
	public long getSnmpInASNParseErrs() {
		return inAsnParseErrs.get();
		    }
	
	public void setSnmpInASNParseErrs(long value) {
		inAsnParseErrs.set(value);		
		    }
	
	public void addSnmpInASNParseErrs(long value) {
		inAsnParseErrs.add(value);
		    }
	
	public long getSnmpInTooBigs() {
		return inTooBigs.get();
		    }
	
	public void setSnmpInTooBigs(long value) {
		inTooBigs.set(value);		
		    }
	
	public void addSnmpInTooBigs(long value) {
		inTooBigs.add(value);		
		    }
	
	public long getSnmpInNoSuchNames() {
		return inNoSuchNames.get();
		    }
	
	public void setSnmpInNoSuchNames(long value) {
		inNoSuchNames.set(value);		
		    }
	
	public void addSnmpInNoSuchNames(long value) {
		inNoSuchNames.add(value);		
		    }
	
	public long getSnmpInBadValues() {
		return inBadValues.get();
		    }
	
	public void setSnmpInBadValues(long value) {
		inBadValues.set(value);		
		    }
	
	public void addSnmpInBadValues(long value) {
		inBadValues.add(value);
		    }
	
	public long getSnmpInReadOnlys() {
		return inReadOnlys.get();
		    }
	
	public void setSnmpInReadOnlys(long value) {
		inReadOnlys.set(value);		
		    }
	
	public void addSnmpInReadOnlys(long value) {
		inReadOnlys.add(value);		
		    }
	
	public long getSnmpInGenErrs() {
		return inGenErrs.get();
		    }
	
	public void setSnmpInGenErrs(long value) {
		inGenErrs.set(value);		
		    }
	
	public void addSnmpInGenErrs(long value) {
		inGenErrs.add(value);		
		    }
	
	/**
	 * These two count variables named in requests rather than packets, yet they share the same
	 * get, set and add shape.
	 */
	public long getSnmpInTotalReqVars() {
		return inTotalReqVars.get();
		    }
	
	public void setSnmpInTotalReqVars(long value) {
		inTotalReqVars.set(value);		
		    }
	
	public void addSnmpInTotalReqVars(long value) {
		inTotalReqVars.add(value);
		    }
	
	public long getSnmpInTotalSetVars() {
		return inTotalSetVars.get();
		    }
	
	public void setSnmpInTotalSetVars(long value) {
		inTotalSetVars.set(value);
		    }
	
	public void addSnmpInTotalSetVars(long value) {
		inTotalSetVars.add(value);		
		    }
	
	public long getSnmpInGetRequests() {
		return inGetRequests.get();
		    }
	
	public void setSnmpInGetRequests(long value) {
		inGetRequests.set(value);		
		    }
	
	public void addSnmpInGetRequests(long value) {
		inGetRequests.add(value);		
		    }
	
	public long getSnmpInGetNexts() {
		return inGetNexts.get();
		    }
	
	public void setSnmpInGetNexts(long value) {
		inGetNexts.set(value);		
		    }
	
	public void addSnmpInGetNexts(long value) {
		inGetNexts.add(value);
		    }
	
	public long getSnmpInGetBulks() {
		return inGetBulks.get();
		    }
	
	public void setSnmpInGetBulks(long value) {
		inGetBulks.set(value);		
		    }
	
	public void addSnmpInGetBulks(long value) {
		inGetBulks.add(value);		
		    }
	
	public long getSnmpInSetRequests() {
		return inSetRequests.get();
		    }
	
	public void setSnmpInSetRequests(long value) {
		inSetRequests.set(value);		
		    }
	
	public void addSnmpInSetRequests(long value) {
		inSetRequests.add(value);		
		    }
	
	public long getSnmpInGetResponses() {
		return inGetResponses.get();
		    }
	
	public void setSnmpInGetResponses(long value) {
		inGetResponses.set(value);		
		    }
	
	public void addSnmpInGetResponses(long value) {
		inGetResponses.add(value);		
		    }
	
	public long getSnmpInTraps() {
		return inTraps.get();
		    }
	
	public void setSnmpInTraps(long value) {
		inTraps.set(value);		
		    }
	
	public void addSnmpInTraps(long value) {
		inTraps.add(value);
		    }
	
	/**
	 * The outbound counters from here through outTraps mirror the inbound ones, each with its own
	 * SnmpCounter.
	 */
	public long getSnmpOutTooBigs() {
		return outTooBigs.get();
		    }
	
	public void setSnmpOutTooBigs(long value) {
		outTooBigs.set(value);		
		    }
	
	public void addSnmpOutTooBigs(long value) {
		outTooBigs.add(value);		
		    }
	
	public long getSnmpOutNoSuchNames() {
		return outNoSuchNames.get();
		    }
	
	public void setSnmpOutNoSuchNames(long value) {
		outNoSuchNames.set(value);		
		    }
	
	public void addSnmpOutNoSuchNames(long value) {
		outNoSuchNames.add(value);		
		    }
	
	public long getSnmpOutBadValues() {
		return outBadValues.get();
		    }
	
	public void setSnmpOutBadValues(long value) {
		outBadValues.set(value);		
		    }
	
	public void addSnmpOutBadValues(long value) {
		outBadValues.add(value);		
		    }
	
	public long getSnmpOutGenErrs() {
		return outGenErrs.get();
		    }
	
	public void setSnmpOutGenErrs(long value) {
		outGenErrs.set(value);		
		    }
	
	public void addSnmpOutGenErrs(long value) {
		outGenErrs.add(value);		
		    }
	
	public long getSnmpOutGetRequests() {
		return outGetRequests.get();
		    }
	
	public void setSnmpOutGetRequests(long value) {
		outGetRequests.set(value);		
		    }
	
	public void addSnmpOutGetRequests(long value) {
		outGetRequests.add(value);		
		    }
	
	public long getSnmpOutGetNexts() {
		return outGetNexts.get();
		    }
	
	public void setSnmpOutGetNexts(long value) {
		outGetNexts.set(value);		
		    }
	
	public void addSnmpOutGetNexts(long value) {
		outGetNexts.add(value);		
		    }
	
	public long getSnmpOutGetBulks() {
		return outGetBulks.get();
		    }
	
	public void setSnmpOutGetBulks(long value) {
		outGetBulks.set(value);		
		    }
	
	public void addSnmpOutGetBulks(long value) {
		outGetBulks.add(value);		
		    }
	
	public long getSnmpOutSetRequests() {
		return outSetRequests.get();
		    }
	
	public void setSnmpOutSetRequests(long value) {
		outSetRequests.set(value);		
		    }
	
	public void addSnmpOutSetRequests(long value) {
		outSetRequests.add(value);		
		    }
	
	public long getSnmpOutGetResponses() {
		return outGetResponses.get();
		    }
	
	public void setSnmpOutGetResponses(long value) {
		outGetResponses.set(value);		
		    }
	
	public void addSnmpOutGetResponses(long value) {
		outGetResponses.add(value);		
		    }
	
	public long getSnmpOutTraps() {
		return outTraps.get();
		    }
	
	public void setSnmpOutTraps(long value) {
		outTraps.set(value);		
		    }
	
	public void addSnmpOutTraps(long value) {
		outTraps.add(value);		
		    }
	
	/**
	 * Returns the field directly, since no SnmpCounter backs this flag.
	 */
	public boolean isSnmpEnableAuthenTraps() {
		return enableAuthenTraps;
		    }
	
	public void setSnmpEnableAuthenTraps(boolean value) {
		boolean oldValue = enableAuthenTraps;
		
		    enableAuthenTraps=value;
		    // An event fires only on a real change. Going from false to true fires with old false
		    // and new true, and calling again with true fires nothing.
		    if (oldValue != enableAuthenTraps)
		      firePropertyChange("snmpEnableAuthenTraps", new Boolean(oldValue), 
		    		  													new Boolean(enableAuthenTraps));    		
		    }
	
	/**
	 * The silent and proxy drop counters sit last and use the same get, set and add delegation as
	 * the others.
	 */
	public long getSnmpSilentDrops() {
		return silentDrops.get();
      }
  	
  	public void setSnmpSilentDrops(long value) {
  		silentDrops.set(value);		
      }
  	
  	public void addSnmpSilentDrops(long value) {
  		silentDrops.add(value);		
      }
  	
  	/**
  	 * As with every counter here, a set followed by an add accumulates from the value that was
  	 * set.
  	 */
  	public long getSnmpProxyDrops() {
  		return proxyDrops.get();
      }
  	
  	public void setSnmpProxyDrops(long value) {
  		proxyDrops.set(value);		
      }
  	
  	public void addSnmpProxyDrops(long value) {
  		proxyDrops.add(value);		
      }
}
