package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.ProtocolMessage;
import com.fenbetix.ui.SimMainFrame;

/** This class handles responses to the GET requests issued by SnmpSession2.
 * It stores all responses to a ResultTable and shows each received value as status message.
 */
class PduResponseHandler implements MessageListener
{
	ResultTable results;
	String errorMessage;
	final SnmpSession2 poller;

	/**
	* Creates a handler that stores the received values in the given table.
	*/
	public PduResponseHandler(SnmpSession2 poller, ResultTable results)
	{
		this.poller = poller;
		this.results = results;
	}

	@Override
	public void handleMsg(Object source, ProtocolMessage msg)
	{
		SnmpPdu pdu = (SnmpPdu) msg;

			// Only the first varbind of each response is recorded.
			if ((pdu != null) && pdu.hasMore())
			{
			// A nonzero error status is noted, but the varbind is still added to the results.
			if (pdu.getErrorStatus() != 0)
			{
				errorMessage = "Error occurred. Error code:" + pdu.getErrorStatus();
			}

		      SnmpVarBind vb = pdu.getFirstVarBind();
		      SimMainFrame.setStatusMessage("Received:" + vb.getName() + ": "
		                                    + vb.getValue());
		      results.add(vb.getValue().getType(), vb);
		}
		else
		{
			if (pdu == null) {
				errorMessage = "No response received";
			}
			else if (pdu.isSnmpV3AuthenticationFailed()) {
				// Each failure overwrites errorMessage, so the poller reports the last one.
				errorMessage = "Authentication failed";
			}
		}

	} //end of handleMsg
}
