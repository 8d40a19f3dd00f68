package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * No dispatcher exists and no events are sent until the first listener is added.
 */
public class BeanChangeSupport implements Serializable{

     PropertyChangeDispatcher dispatcher;

     // Notify the dispatcher of changes unless old and new values are both non-null and equal
    public void firePropertyChange(String propName, Object oldVal, Object newVal){
        PropertyChangeDispatcher d = dispatcher;
        if(d!=null){
                // A null on either side always fires, even when both values are null. Otherwise
                // equals() decides.
                if(oldVal==null){
                    dispatcher.firePropertyChange(propName, oldVal, newVal);
                    return;
                }
                if(newVal==null){
                    dispatcher.firePropertyChange(propName, oldVal, newVal);
                    return;
                }
                if(!oldVal.equals(newVal)){
                    dispatcher.firePropertyChange(propName, oldVal, newVal);
                }
        }
    }

    // Add a PropertyChangeListener to the listener list.
    public synchronized void addPropertyChangeListener(PropertyListener listener) {
        PropertyChangeDispatcher d = dispatcher;
        if(d==null){
            // This is done inside a synchronized method, so concurrent first adds share one
            // dispatcher.
            dispatcher = new PropertyChangeDispatcher(this);
        }
        dispatcher.addPropertyChangeListener(listener);
    }

    // Removes a PropertyChangeListener from the listener list
    public synchronized void removePropertyChangeListener(PropertyListener listener) {
        PropertyChangeDispatcher d = dispatcher;
        if(d!=null){
            // Removing before any add does nothing.
            dispatcher.removePropertyChangeListener(listener);
        }
    }
}
