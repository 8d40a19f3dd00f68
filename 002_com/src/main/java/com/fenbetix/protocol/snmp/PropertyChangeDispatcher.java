package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds the PropertyListeners of a BeanChangeSupport and sends each of them a PropertyEvent whose
 * source is the bean.
 */
class PropertyChangeDispatcher implements Serializable {
    private final Object source;
    /**
     * A listener added twice is called twice; each remove takes out one of them.
     */
    private final Vector<PropertyListener> listeners = new Vector<PropertyListener>();

    PropertyChangeDispatcher(Object source) {
        this.source = source;
    }

    void addPropertyChangeListener(PropertyListener listener) {
        listeners.add(listener);
    }

    void removePropertyChangeListener(PropertyListener listener) {
        listeners.remove(listener);
    }

    void firePropertyChange(String propName, Object oldVal, Object newVal) {
        PropertyEvent e = new PropertyEvent(source, propName, oldVal, newVal);
        // Iterates over a snapshot, so a listener may add or remove listeners during the call.
        // Those changes take effect from the next event.
        for (PropertyListener l : listeners.toArray(new PropertyListener[0])) {
            l.propertyChange(e);
        }
    }
}
