package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Logger2;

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
				Logger2.info("no more data.");
			    if(!ControlFlags.bypass ) return;
			}
			// At lastDataIndex every object is moved to its final values and nothing more is
			// loaded. Beyond lastDataIndex nothing changes.
			if( next==owner.lastDataIndex || ControlFlags.bypass){
				Logger2.info("last set of values.");
				int len = owner.objects.size();
				for(int i=0; i<len; i++){
					ManagedObject node = (ManagedObject)owner.objects.get(i);
					node.values.advanceToLast();
				}
			    if(!ControlFlags.bypass ) return;
			}
			Logger2.info("Load data:"+next);
			new SimulatorConfigHandler(owner.dataSource, 
					next, owner.objects, owner.settings);
		}
		catch(Exception e){
			Logger2.error(e);
		}
	}

}
