package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

/**
 * Loads the owner's next set of values, or moves every object to its last
 * values when the final set is reached.
 */
class DataAdvanceThread extends Thread
{
	final ObjectDefinition owner;
	
	DataAdvanceThread(ObjectDefinition o)
	{
		owner = o;
	}

	@Override
	public void run(){
		try{
			// dataIndex is not updated in this method.
			int next = owner.dataIndex+1;
			if( next > owner.lastDataIndex ){
				AppLogger.info("no more data.");
			    if(!ControlFlags.bypass ) return;
			}
			// At lastDataIndex every object is moved to its final values and nothing more is
			// loaded. Beyond lastDataIndex nothing changes.
			if( next==owner.lastDataIndex || ControlFlags.bypass){
				AppLogger.info("last set of values.");
				int len = owner.objects.size();
				for(int i=0; i<len; i++){
					ManagedObject node = (ManagedObject)owner.objects.get(i);
					node.values.advanceToLast();
				}
			    if(!ControlFlags.bypass ) return;
			}
			AppLogger.info("Load data:"+next);
			new SimulatorConfigHandler(owner.dataSource, 
					next, owner.objects, owner.settings);
		}
		catch(Exception e){
			AppLogger.error(e);
		}
	}

}
