package com.fenbetix.protocol.snmp;

import java.util.EventObject;

/**
 * <p>An event indicates values of properties changed.</p>
 */
public class PropertyEvent extends EventObject {

    private String propertyName;
    private Object newValue;
    private Object oldValue;
	/**
	 * Left null until setPropagationId is called; the constructor never sets it.
	 */
	private Object propagationId;

    /**
     * Constructs a PropertyEvent object.
     *
     * @param    source          The object on which the PropertyEvent initially occurred.
     * @param    propertyName    The property which changes
     * @param    oldValue        The old value of the property
     * @param    newValue        The new value of the property
     *
     * @throws IllegalArgumentException if source is null.
     */
    public PropertyEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        // EventObject rejects a null source, but the property name and the old and new values may
        // all be null.
        super(source);

        this.propertyName = propertyName;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    /**
     * The property which changes.
     */
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * The new value of the property.
     */
    public Object getNewValue() {
        return newValue;
    }

    /**
     * The old value of the property.
     */
    public Object getOldValue() {
        return oldValue;
    }

    /**
     * Set the propagation id for this event.
     *
     * @see java.beans.PropertyChangeEvent
     *
     * @param    propagationId    Value to associate with the event's propagation Id.
     */
    public void setPropagationId(Object propagationId) {
        this.propagationId = propagationId;
    }

    /**
     * Get the propagation Id of the event.
     *
     * @return The propagation Id if one has been set, or null.
     *
     * @see java.beans.PropertyChangeEvent
     */
    public Object getPropagationId() {
        return propagationId;
    }
}
