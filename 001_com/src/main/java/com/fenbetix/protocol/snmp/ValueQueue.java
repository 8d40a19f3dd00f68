package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * This class maintains a queue of <code>ValueEntry</code>(s). The queue
 * does not hold more than two entries.
 */

class ValueQueue implements Serializable {
    /**
     * Current value of this slot, if it's NULL, it means the slot is unused.
     */
    ValueEntry current;
    /**
     * Next value of this slot.
     */
    ValueEntry next;
    /**
     * Fixed when the queue is built; ManagedObject.updateValue uses it to convert plain values.
     */
    private int type;
    /**
     * When set by set(..., true), add() ignores all further values. This is separate from
     * isFull(), which only checks whether both slots are taken.
     */
    boolean full = false;

    /**
     * Constructs a value queue according to the object type
     */
    public ValueQueue(String name) {
        type = SnmpTypes.getType(name);
    }

    public ValueQueue(int type) {
        this.type = type;
    }

    /**
     * next is only filled after current, so the size can only be 0, 1 or 2.
     */
    public synchronized int size() {
        if (current != null) {
            return next == null ? 1 : 2;
        }
        return 0;
    }

    /**
     * Adds a value to this value slot
     *
     * @param vi value entry to be added to the value slot
     */
    public synchronized void add(ValueEntry vi) {

        // If the queue is locked by the full flag, vi is dropped without any sign.
        if (!full) {
            if (current == null) {    //first value
                current = vi;
                return;
            }
            if (next == null) {
                next = vi;
                return;
            }
            // Both slots are taken, so the oldest entry is dropped and the queue slides forward.
            // For example, after adding A, B and C, current is B and next is C.
            current = next;
            next = vi;
        }
    }

    public synchronized ValueEntry get() {
        return current;
    }

    public synchronized ValueEntry getNext() {
        return next;
    }

    /**
     * Appends NA as the latest value of the queue.
     */
    public synchronized void advanceToLast() {
        add(ValueEntry.NA);
    }

    /**
     * Replaces only current and leaves next as it is. Passing null makes size() report 0 even if
     * next is set.
     */
    public synchronized void set(ValueEntry value, boolean f) {
        current = value;
        full = f;
    }

    public int getType() {
        return type;
    }

    /**
     * True when both slots hold entries. It does not report the full flag.
     */
    public synchronized boolean isFull() {
        return current != null && next != null;
    }

}
