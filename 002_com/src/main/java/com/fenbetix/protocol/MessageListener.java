/*
 * Callback that receives each ProtocolMessage together with a source object.
 */
package com.fenbetix.protocol;

import java.util.EventListener;

public interface MessageListener extends java.util.EventListener
{
   void handleMsg(Object src, ProtocolMessage msg);
}
