/*
 * Static helpers that call an operation on an MBean with no arguments or with one or two
 * String/int arguments, and that write an MBean's metadata to the debug log. Each method first
 * passes the given ObjectName through the MBeanManager singleton's getObjectName, so callers may
 * use the name they registered with even when the server assigned a different one. The MBeanServer
 * itself comes from the caller, while the name lookup uses the manager's shared registry. The
 * invoke overloads box int arguments as Integer, build the matching signature array, and never
 * throw: any exception is logged and null is returned.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.util.AppLogger;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * This class servers as the utility class
 * to invoke MBean methods.
 */
public class JmxUtil {
	
	/**
	 * Null parameter and signature arrays select a no-argument operation. The operation's result
	 * is returned, or null if the call threw; a void operation also yields null, so the return
	 * value alone cannot tell failure from an empty result.
	 */
	public static Object invoke(MBeanServer server, ObjectName obj, String mName) {
		try {
			return server.invoke(MBeanManager.getInstance().getObjectName(obj), mName, null,null);
		}catch (Exception e) {
			AppLogger.error(e);			
		}
		return null;
	}

	/**
	 * The int is boxed and described as "java.lang.Integer". The server matches the operation by
	 * these type names, so the target must declare an Integer parameter, not int; passing 3 calls
	 * op(Integer) with the value 3.
	 */
	public static Object invoke(MBeanServer server, ObjectName obj, String mName, int i) {
		Object[] objs = new Object[1];
		objs[0] = new Integer(i);
		String[] mTypes = {"java.lang.Integer"};
		try {
			return server.invoke(MBeanManager.getInstance().getObjectName(obj), mName, objs, mTypes);
		}catch (Exception e) {
			AppLogger.error(e);
		}
		return null;
	}

	public static Object invoke(MBeanServer server, ObjectName obj, String mName, String s) {
		Object[] objs = new Object[1];
		objs[0] = s;
		String[] mTypes = {"java.lang.String"};
		try {
			return server.invoke(MBeanManager.getInstance().getObjectName(obj), mName, objs, mTypes);
		}catch (Exception e) {
			AppLogger.error(e);
		}
		return null;		
	}

	/**
	 * Each position in objs pairs with the same position in mTypes, so argument order here is the
	 * order the operation declares.
	 */
	public static Object invoke(MBeanServer server, ObjectName obj, String mName, String s1, String s2) {
		Object[] objs = new Object[2];
		objs[0] = s1;
		objs[1] = s2;
		String[] mTypes = {"java.lang.String","java.lang.String"};
		try {
			return server.invoke(MBeanManager.getInstance().getObjectName(obj), mName, objs, mTypes);
		}catch (Exception e) {
			AppLogger.error(e);
		}
		return null;		
	}
	
	/**
	 * Differs from the (int, String) overload only in argument order; the two select different
	 * operation signatures.
	 */
	public static Object invoke(MBeanServer server, ObjectName obj, String mName, String s, int i) {
		Object[] objs = new Object[2];
		objs[0] = s;
		objs[1] = new Integer(i);
		String[] mTypes = {"java.lang.String","java.lang.Integer"};
		try {
			return server.invoke(MBeanManager.getInstance().getObjectName(obj), mName, objs, mTypes);
		}catch (Exception e) {
			AppLogger.error(e);
		}
		return null;		
	}
	
	public static Object invoke(MBeanServer server, ObjectName obj, String mName, int i, String s) {
		Object[] objs = new Object[2];
		objs[0] = new Integer(i);
		objs[1] = s;
		String[] mTypes = {"java.lang.Integer","java.lang.String"};
		try {
			return server.invoke(MBeanManager.getInstance().getObjectName(obj), mName, objs, mTypes);
		}catch (Exception e) {
			AppLogger.error(e);
		}
		return null;		
	}
	
	/**
	 * Both ints are boxed, so the operation must take (Integer, Integer).
	 */
	public static Object invoke(MBeanServer server, ObjectName obj, String mName, int i1, int i2) {
		Object[] objs = new Object[2];
		objs[0] = new Integer(i1);
		objs[1] = new Integer(i2);
		String[] mTypes = {"java.lang.Integer","java.lang.Integer"};
		try {
			return server.invoke(MBeanManager.getInstance().getObjectName(obj), mName, objs, mTypes);
		}catch (Exception e) {
			AppLogger.error(e);
		}
		return null;		
	}
	
	/**
	 * Retrieves and displays info for the specified MBean.
	 * @param mBeanServer an MBeanServer object
	 * @param mBeanName an MBean objectname
	 */	
	public static void printMBeanInfo(MBeanServer mBeanServer, ObjectName mBeanName) {		

		// This stays null only when getMBeanInfo throws, and in that case the method returns
		// before it is read.
		MBeanInfo mBeanInfo = null;

		// Retrieve MBeanInfo using the MBeanServer
		//
		AppLogger.debug("MBeanServer=" + mBeanServer);
		AppLogger.debug("    using the getMBeanInfo method of the MBeanServer");
		try {
			mBeanInfo = mBeanServer.getMBeanInfo(MBeanManager.getInstance().getObjectName(mBeanName));
		}
		catch (Exception e) {
			// The failure goes to standard error rather than AppLogger, and nothing is logged
			// after the server line.
			e.printStackTrace();
			return;
		}

		AppLogger.debug("\nCLASSNAME: \t" + mBeanInfo.getClassName());
		AppLogger.debug("\nDESCRIPTION: \t" + mBeanInfo.getDescription());

		// Display MBean attributes info
		//
		AppLogger.debug("\nATTRIBUTES");
		MBeanAttributeInfo [] attrInfo = mBeanInfo.getAttributes();
		// An empty attribute array logs a placeholder line instead of entries.
		if (attrInfo.length > 0) {
			for (int i=0; i<attrInfo.length; i++) {
				AppLogger.debug(" ** NAME: \t" + attrInfo[i].getName());
				AppLogger.debug("    DESCR: \t" + attrInfo[i].getDescription());
				AppLogger.debug("    TYPE: \t" + attrInfo[i].getType() +
												   "\tREAD: " + attrInfo[i].isReadable() + 
												   "\tWRITE: " + attrInfo[i].isWritable());
			}
		} else AppLogger.debug(" ** No attributes **");

		// Display MBean constructors info
		//
		AppLogger.debug("\nCONSTRUCTORS");
		MBeanConstructorInfo [] constrInfo = mBeanInfo.getConstructors();
		// Unlike the other sections, an empty constructor list logs only the heading.
		for (int i=0; i<constrInfo.length; i++) {
			AppLogger.debug(" ** NAME: \t" + constrInfo[i].getName());
			AppLogger.debug("    DESCR: \t" + constrInfo[i].getDescription());
			// Only the parameter count is logged, not the parameter types.
			AppLogger.debug("    PARAM: \t" + constrInfo[i].getSignature().length + " parameter(s)");
		}

		// Display MBean operations info
		//
		AppLogger.debug("\nOPERATIONS");
		MBeanOperationInfo [] opInfo = mBeanInfo.getOperations();
		if (opInfo.length > 0) {
			for (int i=0; i<opInfo.length; i++) {
				AppLogger.debug(" ** NAME: \t" + opInfo[i].getName());
				AppLogger.debug("    DESCR: \t" + opInfo[i].getDescription());
				AppLogger.debug("    PARAM: \t" + opInfo[i].getSignature().length + " parameter(s)");
			}
		} else AppLogger.debug(" ** No operations ** ");

		// Display MBean notifications info
		//
		AppLogger.debug("\nNOTIFICATIONS");
		// Notifications show just name and description, with a placeholder when there are none.
		MBeanNotificationInfo [] notifInfo = mBeanInfo.getNotifications();
		if (notifInfo.length > 0) {
			for (int i=0; i<notifInfo.length; i++) {
				AppLogger.debug(" ** NAME: \t" + notifInfo[i].getName());
				AppLogger.debug("    DESCR: \t" + notifInfo[i].getDescription());
			}
		} else AppLogger.debug(" ** No notifications **");
	}
}
