package com.fenbetix.core.jmx;

import java.util.Hashtable;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Singleton MBeanManager keeps a registry of all the MBeans in
 * the application and provides an axis of the MBeanServer
 *
 */
public class MBeanManager  {
	// <ObjectName,ObjectName>
	private Hashtable registeredNames = new Hashtable();

	/**
	 * Must be set through setMBeanServer before any other instance method is used. Every method
	 * dereferences it.
	 */
	private MBeanServer mBeanServer = null;

	/**
	 * The Constructor
	 */
	private MBeanManager() {
	}

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static MBeanManager instance = new MBeanManager();

	/**
	 * Returns the unique instance of MBeanManager.
	 */
	public static MBeanManager getInstance() {
		return instance;
	}

	/*==================================================================*/
	/*====== public methods										======*/
	/*==================================================================*/

	/**
	 * The link to MBeanServer
	 */
	public void setMBeanServer(MBeanServer mBeanServer) {
		this.mBeanServer = mBeanServer;
	}

	/**
	 * Retrieves a reference to the MBean Server
	 */
	public MBeanServer getMBeanServer() {
		return this.mBeanServer;
	}

	/**
	 * Registers the specified Bean into the MBeanServer.
	 * @param o bean
	 * @param n object name
	 * @throws InstanceAlreadyExistsException
	 * @throws MBeanRegistrationException
	 * @throws NotCompliantMBeanException
	 */
	public void registerMBean(Object o, ObjectName n) throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException {
		// The check uses the resolved name. If it is already registered, o is silently not
		// registered and no exception is thrown.
		if(mBeanServer.isRegistered(getObjectName(n))) {
			return;
		}
		// Registers under the requested name n. The server may assign a different name, which is
		// why the returned instance is consulted.
		ObjectInstance oi = mBeanServer.registerMBean(o, n);
		ObjectName o2 = oi.getObjectName();
		// Maps the requested name to the name actually assigned. getObjectName uses this mapping
		// so callers can keep using the name they asked for.
		registeredNames.put(n, o2);
	}

	/**
	 * Checks if the specified MBean is already registered
	 * @param n object name
	 * @return boolean value
	 */
	public boolean isRegistered(ObjectName n) {
		return this.mBeanServer.isRegistered(getObjectName(n));
	}

	/**
	 * Removes the specified MBean from the MBeanServer
	 * @param n object name
	 * @throws InstanceNotFoundException
	 * @throws MBeanRegistrationException
	 */
	public void unregisterMBean(ObjectName n) throws InstanceNotFoundException, MBeanRegistrationException {
		this.mBeanServer.unregisterMBean(getObjectName(n));
		// Runs only after the server unregistration succeeds. If that throws, the mapping stays in
		// place.
		this.registeredNames.remove(n);
	}

	/**
	 * Sets the attribute for the specified MBean
	 * @param n  object name
	 * @throws InstanceNotFoundException
	 * @throws AttributeNotFoundException
	 * @throws InvalidAttributeValueException
	 * @throws MBeanException
	 * @throws ReflectionException
	 */
	public void setAttribute(ObjectName n, Attribute a) throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
		this.mBeanServer.setAttribute(getObjectName(n), a);
	}

	/**
	 * Returns the value of the specified attribute
	 * @param n object name
	 * @param s attribute name
	 * @return object value
	 * @throws MBeanException
	 * @throws AttributeNotFoundException
	 * @throws InstanceNotFoundException
	 * @throws ReflectionException
	 */
	public Object getAttribute(ObjectName n, String s) throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException {
		return this.mBeanServer.getAttribute(getObjectName(n), s);
	}

	/**
	 * Invokes the specificied method for the MBean
	 * @param n object name
	 * @param s method name
	 * @param objects the arguments
	 * @param strings the argument types
	 * @return the result of the invocation
	 * @throws InstanceNotFoundException
	 * @throws MBeanException
	 * @throws ReflectionException
	 */
	public Object invoke(ObjectName n, String s, Object [] objects, String [] strings) throws InstanceNotFoundException, MBeanException, ReflectionException {
		return this.mBeanServer.invoke(getObjectName(n), s, objects, strings);
	}

	/**
	 * Removes the specified NotificationListener
	 * @param n object name
	 * @param nl Notification listener
	 * @throws InstanceNotFoundException
	 * @throws ListenerNotFoundException
	 */
	public void removeNotificationListener(ObjectName n, NotificationListener nl) throws InstanceNotFoundException, ListenerNotFoundException {
		this.mBeanServer.removeNotificationListener(getObjectName(n), nl);
	}

	public MBeanInfo getMBeanInfo(ObjectName n) throws InstanceNotFoundException, IntrospectionException, ReflectionException {
		return this.mBeanServer.getMBeanInfo(getObjectName(n));
	}

	/**
	 * Retrieves the ObjectName which the bean was registered with
	 * @param n object name
	 * @return ObjectName
	 */
	public ObjectName getObjectName(ObjectName n) {
		// Keys are compared with ObjectName equality, so an equal name built elsewhere also finds
		// the mapping.
		ObjectName n2 = (ObjectName) this.registeredNames.get(n);
		if(n2 == null) {
			// Names never registered through this manager pass through unchanged. Direct
			// registrations on the server can still be addressed here.
			n2 = n;
		}
		return n2;
	}

}
